/*
 * Tests the "Setup Map" mode, saving and loading named scenarios in the fixture's temporary file
 * across a restart, and how the main window and the scenario manager hand over visibility when one
 * is closed or iconified. Map contents are read straight from Situation.aktuelleSituation.
 * Scenario names come from the manager's list and are sorted, so the checks do not depend on list
 * order.
 */
package heeb.roboworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Setup Map, Manage Scenarios and the windows' close buttons */
public class MapAndScenariosTest extends RoboWorldFixture
{
	@Before
	public void newScenarioOpen()
	{
		newScenario();
	}

	private Situation map()
	{
		return Situation.aktuelleSituation;
	}

	@Test
	public void setUpMapPlacesAndRemovesWallsBeepersAndRobots()
	{
		UrRoboter robot = newRobot("UrRoboter", "5", "3", "0", "10");
		setUpMap("Wall", new int[] {1, 1, 2, 1});
		// Square (4,4) gets two beepers and loses one below, leaving 1; square (6,6) gets one and
		// loses it, leaving 0.
		setUpMap("add one beeper", new int[] {4, 4, 4, 4, 6, 6});
		setUpMap("remove a beeper", new int[] {4, 4, 6, 6});
		// Removing at (2,1) clears the second wall, and removing at (5,3) clears the robot, which
		// leaves both the map and the robot list.
		setUpMap("remove wall or robot", new int[] {2, 1, 5, 3});

		// Clicks use the same one-based column,row as the robot fields, so (1,1) is map cell
		// get(0,0) and (2,1) is get(0,1).
		assertNotNull(map().get(0, 0));
		assertNull(map().get(0, 1));
		assertEquals(1, map().aendereGegenstaende(0, 3, 3));
		assertEquals(0, map().aendereGegenstaende(0, 5, 5));
		assertFalse(onMap(robot));
		assertFalse(inRobotList(robot));
	}

	private void saveAs(String name)
	{
		manager().scenarioName.setText(name);
		press(manager(), "Save");
	}

	private String[] listed()
	{
		String[] items = manager().scenarios.getItems();
		Arrays.sort(items);
		return items;
	}

	@Test
	public void savedScenariosComeBackAfterARestart()
	{
		setUpMap("Wall", new int[] {1, 1});
		setUpMap("add one beeper", new int[] {2, 2});
		compile("class Mover extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}");
		UrRoboter mover = newRobot("Mover", "5", "3", "0", "10");
		// "first" is saved before the robot moves, so once it is loaded again its robot is still
		// at column 5 row 3, that is get(2, 4), and one move gives column index 5.
		saveAs("first");
		pickOperation(mover, "doTask()");
		stepToEnd(20);
		saveAs("second");

		restart();
		assertArrayEquals(new String[] {"first", "second"}, listed());
		manager().scenarioName.setText("first");
		press(manager(), "Use Scenario");

		assertTrue(mainWindow().isVisible());
		assertNotNull(map().get(0, 0));
		assertEquals(1, map().aendereGegenstaende(0, 1, 1));
		assertNotNull(map().getKlasse("Mover"));
		UrRoboter robot = (UrRoboter) map().get(2, 4);
		assertTrue(inRobotList(robot));
		pickOperation(robot, "doTask()");
		stepToEnd(20);
		assertEquals(5, robot.getSpalte());

		manager().scenarioName.setText("second");
		press(manager(), "Dispose");
		assertArrayEquals(new String[] {"first"}, listed());
		manager().scenarioName.setText("first");
		press(manager(), "undo");
		// After undo, the disposed scenario is listed again.
		assertArrayEquals(new String[] {"first", "second"}, listed());

		manager().scenarioName.setText("second");
		press(manager(), "dispose");
		manager().scenarioName.setText("first");
		press(manager(), "Use Scenario");
		// After a lowercase "dispose" and loading another scenario, no undo button is offered.
		assertNull(button(manager(), "undo"));
	}

	private static void close(Frame window, int id)
	{
		window.dispatchEvent(new WindowEvent(window, id));
	}

	@Test
	public void closingOneWindowShowsTheOther()
	{
		close(mainWindow(), WindowEvent.WINDOW_CLOSING);
		assertTrue(manager().isVisible());
		assertTrue(manager().helpText.getText().startsWith("Scenario has been changed but not saved"));

		close(manager(), WindowEvent.WINDOW_CLOSING);
		assertFalse(manager().isVisible());
		assertTrue(mainWindow().isVisible());

		// Iconifying the main window also brings up the manager.
		close(mainWindow(), WindowEvent.WINDOW_ICONIFIED);
		assertTrue(manager().isVisible());
	}
}
