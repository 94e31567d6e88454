/*
 * Walks the first session end to end on a freshly started program. The scenario manager shows
 * first, then New opens the main window with UrRoboter in both class lists, and the template class
 * compiles and runs.
 */
package heeb.roboworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends RoboWorldFixture
{
	/** The first session of the README: New, New Class, Compile, new, doTask(), Step */
	@Test
	public void firstSessionMovesTheRobotOneSquare()
	{
		assertTrue(manager().isVisible());
		newScenario();
		assertTrue(mainWindow().isVisible());
		assertEquals("UrRoboter", classList().getItem(0));
		assertEquals("UrRoboter", editorClassList().getItem(0));
		pick(editorClassList(), "New Class");
		press(CodePanel.display, "Compile");
		assertTrue(trace().contains("Parsing/Compiling OK."));

		UrRoboter robot = newRobot("MeinRoboter", "5", "3", "0", "10");
		pickOperation(robot, "doTask()");
		stepToEnd(20);

		// Column 5 row 3 are indices 4 and 2; the template's doTask moves once east, giving column
		// index 5.
		assertEquals(5, robot.getSpalte());
		assertEquals(2, robot.getZeile());
		assertTrue(trace().contains("." + "doTask() as MeinRoboter"));
		assertTrue(trace().contains("done <-"));
		assertTrue(trace().contains("move() as UrRoboter"));
	}
}
