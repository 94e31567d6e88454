/*
 * Shows a dialog for managing saved scenarios: a list filled from Situation.getScenarioList(), a
 * name field, and buttons for new, save, use, delete and exit. Picking a list entry copies its
 * name into the field; save and use act on the field's text, while delete acts on the list
 * selection. The delete button doubles as an undo button: after a deletion its label switches to
 * UNDO and deletedScenario remembers the name, and any later new, save or use switches it back.
 * The constructor registers the instance in the static dialog field.
 */
package heeb.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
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

public class SaveDialog extends Dialog implements ActionListener, ItemListener,
    WindowListener {

  /**
   * Width and height in pixels passed to setSize in the constructor.
   */
  static final int WIDTH = 700;

  static final int HEIGHT = 400;

  static final String DISPOSE = "dispose";

  static final String UNDO = "undo";

  MainFrame parent;

  public static SaveDialog dialog;

  TextField scenarioName;

  List scenarios = new List();

  Panel content;

  Button saveScenario;

  Button useScenario;

  Button newScenario;

  Button disposeScenario;

  Button exitMicroWorld;

  Label helpText;

  /**
   * Name of the last deleted scenario, used only when the delete button is in its undo state.
   */
  String deletedScenario;

  public SaveDialog(MainFrame parent) {
    super(parent, "Roboworld Manage Scenarios");

    dialog = this;
    this.parent = parent;

    content = new Panel();
    add(content);
    this.setSize(WIDTH, HEIGHT);
    addWindowListener(this);

    // wir malen jetzt unsere Panels auf die Scene (content)
    content.setLayout(new BorderLayout());

    content.add(scenarios, BorderLayout.CENTER);
    scenarios.addItemListener(this);

    helpText = new Label("Choose Scenario to open");
    content.add(helpText, BorderLayout.NORTH);

    Container southPanel = new Panel();

    newScenario = new Button("New");
    newScenario.addActionListener(this);
    southPanel.add(newScenario);

    content.add(southPanel, BorderLayout.SOUTH);

    scenarioName = new TextField("New Scenario", 40);
    southPanel.add(scenarioName);

    saveScenario = new Button("Save");
    saveScenario.addActionListener(this);
    southPanel.add(saveScenario);

    useScenario = new Button("Use Scenario");
    southPanel.add(useScenario);
    useScenario.addActionListener(this);

    disposeScenario = new Button("dispose");
    southPanel.add(disposeScenario);
    disposeScenario.addActionListener(this);

    exitMicroWorld = new Button("Exit");
    southPanel.add(exitMicroWorld);
    exitMicroWorld.addActionListener(this);

  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == newScenario) {
      Situation.newScenario();
      this.setVisible(false);
      Situation.updateAfterChanges();
      disposeScenario.setLabel(SaveDialog.DISPOSE);
    }
    if (e.getSource() == useScenario) {
      useScenario(scenarioName.getText());
    }
    if (e.getSource() == saveScenario) {
      saveScenario(scenarioName.getText());
    }
    if (e.getSource() == disposeScenario) {
      // The button label decides between deleting and restoring; disposeScenario sets it to UNDO
      // and the other actions reset it to DISPOSE.
      if (disposeScenario.getLabel() == SaveDialog.DISPOSE) {
        disposeScenario(scenarios.getSelectedItem());
      } else {
        undoScenario(deletedScenario);
        disposeScenario.setLabel(SaveDialog.DISPOSE);
      }
    }
    if (e.getSource() == exitMicroWorld) {
      // Ends the whole program, not only this dialog.
      System.exit(0);
    }
  }

  private void disposeScenario(String fileName) {
    try {
      Situation.deleteScenario(fileName);
      deletedScenario = fileName;
      disposeScenario.setLabel(SaveDialog.UNDO);
      // Clears the selection before the list is rebuilt; update() then selects the first entry
      // again if there is one.
      scenarios.select(-1);
      this.update();
      helpText.setText("The scenario has been deleted, use undo to restore it " + fileName);
    } catch (Exception ex) {
      helpText.setText("The scenario was not deleted " + fileName + " Reason: "+ ex);
    }
    scenarios.repaint();
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == scenarios) {
      scenarioName.setText(scenarios.getSelectedItem());
    }
  }

  private void saveScenario(String fileName) {
    Situation.saveScenario(fileName);
    helpText.setText("The scenario has been saved as " + fileName);
    this.update();
    // After saving, undo of a previous deletion is no longer offered.
    disposeScenario.setLabel(SaveDialog.DISPOSE);
    parent.setTitle("Roboworld : " + fileName);
  }

  private void undoScenario(String fileName) {
    Situation.undoScenario(fileName);
    helpText.setText("The scenario has been restored " + fileName);
    this.update();
  }

  public void update() {
    // Rebuilds the list from scratch each time, so entries always mirror the current scenario
    // list.
    String scenarioList[] = Situation.getScenarioList();

    scenarios.removeAll();

    for (int i = 0; i < scenarioList.length; i++) {
      scenarios.add(scenarioList[i]);
    }

    if (scenarioList.length > 0) {
      scenarios.select(0);
    }

    scenarios.repaint();
  }

  private void useScenario(String scenarioName) {
    try {
      Situation.openScenario(scenarioName);
      parent.toFront();
      disposeScenario.setLabel(SaveDialog.DISPOSE);
      parent.setTitle("Roboworld : " + scenarioName);
    } catch (Exception ex) {
      helpText
          .setText("Scenario could not be opend, this error should not occure and is not your fault");
    }
    // Runs whether or not opening succeeded, so the view is refreshed in both cases.
    Situation.updateAfterChanges();
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
    // Closing only hides this dialog and brings back the main window; the instance stays in the
    // static dialog field.
    this.setVisible(false);
    parent.setVisible(true);
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
    // Minimising the dialog also makes the main window visible.
    parent.setVisible(true);
  }

  public void windowOpened(WindowEvent e) {
  }

}
