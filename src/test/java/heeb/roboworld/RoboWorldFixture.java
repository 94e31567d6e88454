package heeb.roboworld;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** Starts the program as Main does, on a scenario file of its own, and drives its controls as a user would. */
public abstract class RoboWorldFixture
{
	protected File scenarioFile;

	@Before
	public void startProgram() throws Exception
	{
		// createTempFile yields a unique path; deleting the file leaves only the path, so the
		// program starts with no scenarios saved by another test.
		scenarioFile = File.createTempFile("scenarios", ".mws");
		scenarioFile.delete();
		// Must be set before new Main(), which starts the program on this file.
		Situation.fileName = scenarioFile.getPath();
		new Main();
	}

	@After
	public void closeProgram()
	{
		// Disposes every Frame of the process, so no window of this test lingers into the next.
		closeWindows();
		scenarioFile.delete();
	}

	/** Ends the program as if it had been quit and starts it afresh on the same scenario file */
	protected void restart()
	{
		// The scenario file is kept, so what was saved before survives into the new run.
		closeWindows();
		new Main();
	}

	private static void closeWindows()
	{
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			frames[i].dispose();
	}

	protected ManageScenarios manager()
	{
		return ManageScenarios.dialog;
	}

	protected MainFrame mainWindow()
	{
		return ManageScenarios.dialog.parent;
	}

	protected ExecutionPanel execution()
	{
		return ExecutionPanel.display;
	}

	protected void newScenario()
	{
		press(manager(), "New");
	}

	protected static Button button(Container c, String label)
	{
		// Depth-first in panel order; returns the first match, or null when no button carries the
		// label.
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++)
		{
			if (all[i] instanceof Button && label.equals(((Button) all[i]).getLabel()))
				return (Button) all[i];
			if (all[i] instanceof Container)
			{
				Button b = button((Container) all[i], label);
				if (b != null) return b;
			}
		}
		return null;
	}

	protected static void press(Container c, String label)
	{
		// Fails with NullPointerException when no button has the label.
		Button b = button(c, label);
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	/** The components of a kind in the order the panel holds them */
	protected static List components(Container c, Class kind)
	{
		List found = new ArrayList();
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++)
		{
			// A matching container comes before its own children; the fixed indices used below
			// rely on this order.
			if (kind.isInstance(all[i])) found.add(all[i]);
			if (all[i] instanceof Container) found.addAll(components((Container) all[i], kind));
		}
		return found;
	}

	protected static void pick(Choice choice, String item)
	{
		// Choice.select fires no ItemEvent, so the event is sent by hand for the program's
		// listeners to react.
		choice.select(item);
		choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	/**
	 * The execution panel holds the class, robot and operation lists in that order.
	 */
	protected Choice editorClassList() { return (Choice) components(CodePanel.display, Choice.class).get(0); }
	protected Choice classList() { return (Choice) components(execution(), Choice.class).get(0); }
	protected Choice robotList() { return (Choice) components(execution(), Choice.class).get(1); }
	protected Choice operationList() { return (Choice) components(execution(), Choice.class).get(2); }
	protected TextArea editor() { return (TextArea) components(CodePanel.display, TextArea.class).get(0); }

	protected String trace()
	{
		return mainWindow().feedback.getText();
	}

	/** Types the code of a new class into the editor and presses Compile */
	protected void compile(String code)
	{
		pick(editorClassList(), "New Class");
		editor().setText(code);
		press(CodePanel.display, "Compile");
	}

	/** Fills in the fields beside "new" and presses it; returns the robot made, or null */
	protected UrRoboter newRobot(String klasse, String column, String row, String direction, String beepers)
	{
		// The first four text fields are column, row, direction and beeper count.
		List fields = components(execution(), TextField.class);
		String[] values = {column, row, direction, beepers};
		for (int i = 0; i < values.length; i++)
			((TextField) fields.get(i)).setText(values[i]);
		pick(classList(), klasse);
		int before = robotList().getItemCount();
		press(execution(), "new");
		// An unchanged robot list means "new" made no robot.
		if (robotList().getItemCount() == before) return null;
		// The newest robot is the last entry, and bots looks it up by that entry.
		return (UrRoboter) execution().bots.get(robotList().getItem(robotList().getItemCount() - 1));
	}

	protected static String robotName(UrRoboter robot)
	{
		// Matches the robot list entries: class Base with object number 2 gives "Base@ #2".
		return robot.getKlasse().getKlassenName() + "@ #" + robot.getObjektNr();
	}

	protected void pickOperation(UrRoboter robot, String operation)
	{
		pick(robotList(), robotName(robot));
		pick(operationList(), operation);
	}

	/** Makes a robot in row 3 heading east, picks its operation and steps it to the end */
	protected UrRoboter runNewRobot(String klasse, String column, String beepers, String operation)
	{
		UrRoboter robot = newRobot(klasse, column, "3", "0", beepers);
		pickOperation(robot, operation);
		stepToEnd(200);
		return robot;
	}

	/** Presses Step until the picked operation is done or the robot is gone, at most max times */
	protected void stepToEnd(int max)
	{
		Button step = button(execution(), "Step");
		// Index 0 of the operation list is no operation, so the loop ends once nothing is picked.
		for (int i = 0; i < max && step.isEnabled() && operationList().getSelectedIndex() > 0; i++)
		{
			// Only text added by this step is searched, so an earlier "ready to run" does not end
			// the loop.
			int lines = trace().length();
			press(execution(), "Step");
			if (trace().indexOf("ready to run", lines) > -1) return;
		}
	}

	/** Picks an element in "Setup Map" and clicks the squares given as column, row, column, row, ... */
	protected void setUpMap(String element, int[] squares)
	{
		press(CodePanel.display, "Setup Map");
		java.awt.List elements = mainWindow().bildElemente;
		// An element not in the list leaves the selection as it was.
		for (int i = 0; i < elements.getItemCount(); i++)
			if (elements.getItem(i).equals(element)) elements.select(i);
		LagePlan plan = execution().lagePlan;
		// Squares are counted from 1; each click lands 5 pixels inside the square, e.g. column 6
		// at x = 6 * rasterGroesse + 5.
		for (int i = 0; i < squares.length; i += 2)
			plan.dispatchEvent(new MouseEvent(plan, MouseEvent.MOUSE_CLICKED, 0, 0,
				squares[i] * MainFrame.rasterGroesse + 5, squares[i + 1] * MainFrame.rasterGroesse + 5, 1, false));
		press(mainWindow(), "Back to Code Editor");
	}

	protected boolean onMap(UrRoboter robot)
	{
		return Situation.aktuelleSituation.getRobotList().contains(robot);
	}

	protected boolean inRobotList(UrRoboter robot)
	{
		for (int i = 0; i < robotList().getItemCount(); i++)
			if (robotList().getItem(i).equals(robotName(robot))) return true;
		return false;
	}
}
