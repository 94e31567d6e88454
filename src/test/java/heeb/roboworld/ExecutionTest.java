/*
 * Exercises the execution panel on robots made through its "new" fields. Run keeps stepping on its
 * own at the speed set by the first scroll bar, and Stop ends it. Step with the first checkbox set
 * also writes the call into the editor. Other tests cover field input that is rejected, operations
 * that take the robot off the map, and queries whose answers appear in the trace. Timed tests poll
 * with waitFor instead of waiting on the run itself.
 */
package heeb.roboworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The execution panel: new, Step, Run, Stop, learn */
public class ExecutionTest extends RoboWorldFixture
{
	@Before
	public void newScenarioOpen()
	{
		newScenario();
	}

	private static void waitFor(long millis)
	{
		// An interrupt is rethrown unchecked, so the test fails instead of carrying on after a
		// short wait.
		try { Thread.sleep(millis); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	private void setSpeed(int value)
	{
		((Scrollbar) components(execution(), Scrollbar.class).get(0)).setValue(value);
	}

	@Test
	public void runStepsOnItsOwnAndStopEndsIt()
	{
		setSpeed(0);
		UrRoboter robot = newRobot("UrRoboter", "5", "3", "0", "10");
		pickOperation(robot, "move()");
		press(execution(), "Run");
		// Polls at most 50 times at 100 ms; field column 5 is getSpalte index 4, so one move east
		// reads 5.
		for (int i = 0; i < 50 && robot.getSpalte() != 5; i++) waitFor(100);
		assertEquals(5, robot.getSpalte());

		compile("class Walker extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tloop(12)\n\t\t{\n\t\t\tmove();\n\t\t}\n\t}\n}");
		UrRoboter walker = newRobot("Walker", "1", "8", "0", "10");
		pickOperation(walker, "doTask()");
		setSpeed(1);
		press(execution(), "Run");
		// The walker starts at index 0 and is stopped once it has moved at least twice, which is
		// mid-loop. The two reads half a second apart must then agree, and a value below 12 shows
		// the twelve-move loop did not finish.
		for (int i = 0; i < 50 && walker.getSpalte() < 2; i++) waitFor(100);
		press(execution(), "Stop");
		waitFor(500);
		int stoppedAt = walker.getSpalte();
		waitFor(500);
		assertEquals(stoppedAt, walker.getSpalte());
		assertTrue(stoppedAt < 12);
	}

	@Test
	public void learnWritesTheCallIntoTheEditor()
	{
		editor().setText("\t\t");
		// The caret sits after the two tabs, so the learnt call is inserted there, followed by a
		// newline and the same indentation, giving "\t\tturnLeft();\n\t\t".
		editor().setCaretPosition(2);
		((Checkbox) components(execution(), Checkbox.class).get(0)).setState(true);
		UrRoboter robot = newRobot("UrRoboter", "5", "3", "0", "10");
		pickOperation(robot, "turnLeft()");
		press(execution(), "Step");
		assertEquals("\t\tturnLeft();\n\t\t", editor().getText());
	}

	@Test
	public void aLetterInAFieldIsReportedAndNoRobotMade()
	{
		// newRobot returns null because the robot list did not grow; afterwards the fields show
		// their defaults again.
		assertNull(newRobot("UrRoboter", "x", "4", "1", "2"));
		assertTrue(trace().contains("Enter numbers for arguments as set by default."));
		List fields = components(execution(), TextField.class);
		String[] preset = {"5", "3", "0", "10"};
		for (int i = 0; i < preset.length; i++)
			assertEquals(preset[i], ((TextField) fields.get(i)).getText());
		assertTrue(Situation.aktuelleSituation.getRobotList().isEmpty());
	}

	private UrRoboter runOn(String operation, String beepers)
	{
		return runNewRobot("UrRoboter", "5", beepers, operation);
	}

	@Test
	public void getPutAndDisapearEndTheRobot()
	{
		UrRoboter robot = runOn("getBeeper()", "10");
		assertTrue(trace().contains(MikroWeltException.NO_MORE_TOKENS));
		assertFalse(onMap(robot));
		assertFalse(inRobotList(robot));

		robot = runOn("putBeeper()", "0");
		assertTrue(trace().contains(MikroWeltException.CARRY_NO_TOKENS));
		assertFalse(onMap(robot));
		assertFalse(inRobotList(robot));
		// Column 5 row 3 is (2, 4) zero-based, the square the robot stood on, and it holds no
		// beeper after the failed putBeeper.
		assertEquals(0, Situation.aktuelleSituation.aendereGegenstaende(0, 2, 4));

		robot = runOn("disapear()", "0");
		assertTrue(trace().contains("disapear() as UrRoboter"));
		assertFalse(onMap(robot));
		assertFalse(inRobotList(robot));
	}

	private String answerOf(String operation)
	{
		// Scans from the newest trace line backwards, so a repeated query yields its latest
		// answer. A reply line holds " <-" after some text and ends with the operation plus " as
		// UrRoboter". The answer is the text before " (", e.g. "false" from a line beginning
		// "false (boolean".
		String[] lines = trace().split("\n");
		for (int i = lines.length - 1; i >= 0; i--)
			if (lines[i].indexOf(" <-") > 0 && lines[i].endsWith(operation + " as UrRoboter"))
				return lines[i].substring(0, lines[i].indexOf(" ("));
		return null;
	}

	@Test
	public void queriesAnswerInTheTrace()
	{
		// The beeper goes on the robot's start square, so areThereBeepers answers true while the
		// robot itself carries 0.
		setUpMap("add one beeper", new int[] {5, 3});
		UrRoboter robot = runOn("areThereBeepers()", "0");
		assertEquals("true", answerOf("areThereBeepers()"));
		pick(operationList(), "isCarringBeepers()");
		stepToEnd(5);
		assertEquals("false", answerOf("isCarringBeepers()"));
		pick(operationList(), "headingNorth()");
		stepToEnd(5);
		assertEquals("false", answerOf("headingNorth()"));
		// A left turn from east heads north, so the following headingNorth answers true.
		pick(operationList(), "turnLeft()");
		stepToEnd(5);
		pick(operationList(), "headingNorth()");
		stepToEnd(5);
		assertEquals("true", answerOf("headingNorth()"));
		assertTrue(onMap(robot));
	}
}
