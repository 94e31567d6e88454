/*
 * Starts the standalone program: it loads saved scenarios before building the main frame, then
 * shows the scenario manager for that frame; closing or iconifying the frame calls its showDialog.
 */
package heeb.roboworld;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
	Startet RoboWorld als eigenständige Anwendung.
*/
public class Main extends WindowAdapter
{
	private MainFrame mainWindow;
	private ManageScenarios managementWindow;
	
	Main()
	{
		Situation.openSavedScenarios();
		mainWindow = new MainFrame();
		mainWindow.addWindowListener(this);
		managementWindow = new ManageScenarios(mainWindow);
		managementWindow.update();
		managementWindow.setVisible(true);
	}
	public static void main(String[] args)
	{
		new Main();	
	}
	
	public void windowClosing(WindowEvent e) {mainWindow.showDialog();}
	public void windowIconified(WindowEvent e) {mainWindow.showDialog();}	
}
