/*
 * Shows the scenario manager window: a list of stored scenario names, a name field, and buttons to
 * create, save, open, delete or restore a scenario, or quit. Each button hands its work to static
 * methods of Situation, and the list is then reloaded from Situation.getScenarioList. The
 * constructor stores itself in the static field dialog, which is how MainFrame.showDialog reaches
 * the window. Creating, opening or closing a scenario hides this window and shows the parent
 * MainFrame again.
 */
package heeb.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Fenster zum Anlegen, Speichern, Oeffnen und Loeschen von Szenarien.
 * 
 */
public class ManageScenarios extends Frame implements ActionListener, ItemListener, WindowListener {
	static final int WIDTH = 700;
	static final int HEIGHT = 400;

	MainFrame parent;

	/**
	 * Holds the most recently constructed instance and is null until one exists, so static callers
	 * such as MainFrame.showDialog need a manager to have been built first.
	 */
	public static ManageScenarios dialog;

	TextField scenarioName;
	List scenarios = new List();
	Panel content;

	Button saveScenario, useScenario, newScenario, disposeScenario, exitMicroWorld;

	Label helpText;
	/**
	 * Name remembered from the last successful delete, passed to Situation.undoScenario when
	 * Dispose currently shows its undo label.
	 */
	String deletedScenario;

	public ManageScenarios(MainFrame parent) {
		super("Micro World of Robots : Manage Scenarios");
		dialog = this;
		this.parent = parent;

		this.content = new Panel();
		this.add(content);
		this.setSize(WIDTH, HEIGHT);
		addWindowListener(this);

		content.setLayout(new BorderLayout());
		content.add(scenarios, BorderLayout.CENTER);
		scenarios.addItemListener(this);

		helpText = new Label("Choose Scenario to open");
		content.add(helpText, BorderLayout.NORTH);

		Container other = new Panel();

		newScenario = new Button("New");
		newScenario.addActionListener(this);
		other.add(newScenario);

		content.add(other, BorderLayout.SOUTH);
		scenarioName = new TextField("New Scenario", 40);
		other.add(scenarioName);

		saveScenario = new Button("Save");
		saveScenario.addActionListener(this);
		other.add(saveScenario);

		useScenario = new Button("Use Scenario");
		other.add(useScenario);
		useScenario.addActionListener(this);

		disposeScenario = new Button("Dispose");
		other.add(disposeScenario);
		disposeScenario.addActionListener(this);

		exitMicroWorld = new Button("Exit");
		other.add(exitMicroWorld);
		exitMicroWorld.addActionListener(this);
	}

	/**
	 * Tests the event source against each button in turn; Use, Save and Dispose take the name
	 * field's text as argument, and Exit ends the whole JVM.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == newScenario) {
			Situation.newScenario();
			this.setVisible(false);
			// The main window is shown only after Situation has replaced the scenario and
			// refreshed the display.
			Situation.updateAfterChanges();
			this.parent.setVisible(true);
		}
		if (event.getSource() == useScenario)
			this.useScenario(scenarioName.getText());
		if (event.getSource() == saveScenario) {
			this.saveScenario(scenarioName.getText());
		}
		if (event.getSource() == disposeScenario)
			this.disposeScenario(scenarioName.getText());
		if (event.getSource() == exitMicroWorld)
			System.exit(0);

	}
	
	/**
	 * Acts as a toggle: a delete remembers the name and switches the label to undo, and the next
	 * press restores that remembered scenario instead of deleting whatever name is typed.
	 */
	private void disposeScenario(String scenario) {
		if (disposeScenario.getLabel().equals("undo")) {
			Situation.undoScenario(deletedScenario);
			disposeScenario.setLabel("dispose");
		} else {
			try {
				Situation.deleteScenario(scenario);
				deletedScenario = scenario;
				helpText.setText("The following Scenario was deleted: " + scenario + ". Click undo to restore it.");
				disposeScenario.setLabel("undo");
			} catch (Exception e) {
				helpText.setText("Scenario could not be deleted, this error should not occure and is not your fault");
				e.printStackTrace();
			}
		}
		// Runs on every path, so the list matches the stored scenarios after a delete, a restore
		// or a failure.
		update();
	}

	/**
	 * Copying the clicked entry into the name field is what lets the buttons act on a scenario
	 * chosen from the list.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == scenarios) {
			scenarioName.setText(scenarios.getSelectedItem());
		}
	}

	private void saveScenario(String scenario) {
		// Stores the current situation under the given name, then persists the whole collection
		// before the list is reloaded.
		Situation.saveScenario(scenario);
		Situation.saveScenarios();
		helpText.setText("The scenario has been saved as " + scenario);
		update();
	}

	public void update() {
		String[] scenarioList = Situation.getScenarioList();
		// The list is cleared before refilling so names never appear twice; an empty array leaves
		// it empty.
		this.scenarios.removeAll();
		for (int i = 0; i < scenarioList.length; i++) {
			this.scenarios.add(scenarioList[i]);
		}
	}

	public void update(String text) {
		this.update();
		helpText.setText(text);
	}

	private void useScenario(String scenario) {
		try{
			Situation.openScenario(scenario);
			disposeScenario.setLabel("Dispose");
			this.setVisible(false);
			this.parent.setVisible(true);
		} catch (Exception e) {
			helpText.setText("Scenario could not be opend, this error should not occure and is not your fault");
			e.printStackTrace();
		}
		// Runs even when opening failed, so the display is refreshed from whatever situation is
		// current.
		Situation.updateAfterChanges();
	}

	public void windowActivated(WindowEvent l) {
	}

	public void windowClosed(WindowEvent l) {
	}

	/**
	 * Closing the manager only hides it; the application keeps running with the main window shown.
	 */
	public void windowClosing(WindowEvent l) {
		this.setVisible(false);
		this.parent.setVisible(true);
	}

	public void windowDeactivated(WindowEvent l) {
	}

	public void windowDeiconified(WindowEvent l) {
	}

	public void windowIconified(WindowEvent l) {
		this.parent.setVisible(true);
	}

	public void windowOpened(WindowEvent l) {
	}
}
