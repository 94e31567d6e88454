package heeb.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Mein Robo-Frame, der alle anderen Komponenten enthaelt und
 * zusammenhaelt.
 * 
 */
public class MainFrame extends Frame implements ActionListener {
	static final int FENSTER_BREITE = 790;
	static final int FENSTER_HOEHE = 500;

	CodePanel codePanel;

	/**
	 * 
	 * Groesse eines Rasterfeldes im Lageplan
	 * 
	 */
	public static int rasterGroesse;

	/**
	 * 
	 * Der Container, in den die Bereiche des Fensters eingefuegt werden
	 * 
	 */
	private Container inhalte;

	/**
	 * 
	 * Angeordnet werden Lageplan, Code-/Map-Bereich und die Ausfuehrungsleiste
	 *  
	 */
	private LayoutManager anordnung;

	/**
	 * 
	 * der Dialog, dass es beim verlassen noch zu speichern gilt
	 * 
	 */
	private SaveDialog saveDialog;

	private LagePlan plan;

	TextArea codeEingabe;
	TextArea feedback;
	List bildElemente;
	Panel links;
	Button card1;


	/**
	 * 
	 * baut ALLES zusammen zu dem, was dann im Frame angezeigt wird
	 *  
	 */
	public MainFrame() {
		setTitle("Micro World of java driven Robots");
		// Aussehen (Outfit) zusammensetzen

		this.inhalte = this;
		anordnung = new BorderLayout();
		inhalte.setLayout(anordnung);

		rasterGroesse = 20;
		plan = new LagePlan(rasterGroesse);
		
		feedback = new TextArea("", 4, 80);
		Situation.feedback=new Feedback(feedback);
		ExecutionPanel steuerElemente= new ExecutionPanel(Situation.feedback,plan);
		
		links=new Panel();
		links.setLayout(new CardLayout());
		
		codePanel=new CodePanel(Situation.feedback,links,steuerElemente);
		links.add("Edit Code",codePanel);
		
		links.add("Setup Map",setUpMapSetup());
		


		plan.addMouseListener(new LagePlanAendern(plan,bildElemente));

		Container menus = new Panel();
		menus.setLayout(new BorderLayout());
		menus.add(steuerElemente, BorderLayout.WEST);
		menus.add(feedback);

		System.out.println("Main Frame done");
		
		setSize(FENSTER_BREITE, FENSTER_HOEHE);

		inhalte.add(plan, BorderLayout.CENTER);
		inhalte.add(links, BorderLayout.WEST);
		inhalte.add(menus, BorderLayout.SOUTH);
	}

	// Zurueck zur ersten Karte (Code-Editor)
	public void actionPerformed(ActionEvent arg) {
		if (arg.getSource() == card1)  
			((CardLayout)links.getLayout()).first(links);
	}

	private Panel setUpMapSetup(){
		Panel setUpMapPanel=new Panel();
		setUpMapPanel.setLayout(new BorderLayout());
		
		Container setUpMapCommands=new Panel();
		setUpMapPanel.add(setUpMapCommands,BorderLayout.NORTH);
		card1=new Button("Back to Code Editor");
		setUpMapCommands.add(card1);
		card1.addActionListener(this);
		
		bildElemente=new List(5,false);
		bildElemente.add("Wall");		
		bildElemente.add("add one beeper");
		bildElemente.add("remove a beeper");	
		bildElemente.add("remove wall or robot");
		bildElemente.select(0);

		setUpMapPanel.add(bildElemente);
		
		return setUpMapPanel;
	}

	public void showDialog(){
		ManageScenarios.dialog.update("Scenario has been changed but not saved. Enter Scenario name and save it!");
		ManageScenarios.dialog.setVisible(true);
	}

}
