/*
 * Checks how compiled robot source behaves once stepped: while and loop statements, boolean
 * attributes and assignments, calls through this, super, another robot and inherited operations,
 * robots made with new, and how wrong heads and crashes are reported. Most tests compile a class
 * through the fixture and make a robot at column 5 row 3 heading east with 10 beepers. They step
 * the chosen operation to its end, then read positions, headings and beeper counts from the map
 * and messages from the trace.
 */
package heeb.roboworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The robot language as the parser reads it: written in the editor, compiled, stepped */
public class RobotLanguageTest extends RoboWorldFixture
{
	@Before
	public void newScenarioOpen()
	{
		newScenario();
	}

	private int beepers(int column, int row)
	{
		// One-based field numbers become zero-based row-then-column arguments, so beepers(5, 3)
		// reads (0, 2, 4).
		return Situation.aktuelleSituation.aendereGegenstaende(0, row - 1, column - 1);
	}

	private UrRoboter run(String klasse, String operation)
	{
		return runNewRobot(klasse, "5", "10", operation);
	}

	@Test
	public void whileAfterAnotherStatementRunsToTheEdge()
	{
		compile("class Walker extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tputBeeper();\n"
			+ "\t\twhile(isFrontClear())\n\t\t{\n\t\t\tmove();\n\t\t}\n\t\tputBeeper();\n\t}\n}");
		UrRoboter robot = run("Walker", "doTask()");

		assertFalse(trace().contains("Exception"));
		// The robot puts a beeper at column 5 and walks while the front is clear to the last
		// column, index 19. There the second beeper lands, at column 20.
		assertEquals(19, robot.getSpalte());
		assertEquals(1, beepers(5, 3));
		assertEquals(1, beepers(20, 3));
		assertTrue(onMap(robot));
	}

	@Test
	public void frontIsNotClearAtTheEdge()
	{
		runNewRobot("UrRoboter", "20", "10", "isFrontClear()");
		// The robot stands in column 20, the last one, so the query answers false.
		assertTrue(trace().contains("false (boolean"));
	}

	@Test
	public void crashIntoWallOrEdgeTakesOutOnlyTheRobot()
	{
		setUpMap("Wall", new int[] {6, 3});
		UrRoboter robot = run("UrRoboter", "move()");
		assertTrue(trace().contains("Roboter durch aufprall"));
		assertFalse(onMap(robot));
		assertFalse(inRobotList(robot));
		// The wall clicked at (6,3) sits at get(2,5). The robot that moved into it is gone, but
		// the wall stays, even after further steps.
		assertNotNull(Situation.aktuelleSituation.get(2, 5));
		stepToEnd(5);
		assertNotNull(Situation.aktuelleSituation.get(2, 5));

		UrRoboter atEdge = runNewRobot("UrRoboter", "20", "10", "move()");
		assertFalse(onMap(atEdge));
		assertFalse(inRobotList(atEdge));
	}

	@Test
	public void assignmentsInsideALoopCompileAndRun()
	{
		compile("class Builder extends UrRoboter\n{\n\tboolean b;\n\tvoid doTask()\n\t{\n"
			+ "\t\tloop(2)\n\t\t{\n\t\t\tb = isFrontClear();\n\t\t\tmove();\n\t\t}\n\t}\n}");
		assertTrue(trace().contains("Parsing/Compiling OK."));
		UrRoboter robot = run("Builder", "doTask()");
		// Two passes of the loop take it from index 4 to 6, so the assignment inside the body does
		// not stop the loop.
		assertEquals(6, robot.getSpalte());
	}

	@Test(timeout = 30000)
	public void aWrongLoopHeadIsReported()
	{
		compile("class Bad extends UrRoboter\n{\n\tvoid doTask()\n\t{\n"
			+ "\t\tloop 2\n\t\t{\n\t\t\tmove();\n\t\t}\n\t\tjump();\n\t}\n}");
		assertTrue(trace().contains("Loop nicht korrekt"));
		run("Bad", "doTask()");
		assertFalse(trace().contains("NullPointerException"));
		// Splitting with limit -1 keeps trailing empty parts, so the number of pieces minus one
		// counts how often the not-defined message for jump appears: exactly once.
		assertEquals(1, trace().split(MikroWeltCode.NOT_DEFINED + "jump", -1).length - 1);
		compile("class Typo extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\t= turnLeft();\n\t\tmove();\n\t}\n}");
		assertTrue(trace().contains("Attribut name in front of equal sign is missing."));
		// The editor still selects Typo although its body was reported as wrong.
		assertEquals("Typo", editorClassList().getSelectedItem());
	}

	@Test
	public void inheritedOperationRunsItsLoop()
	{
		compile("class Base extends UrRoboter\n{\n\tvoid turnRight()\n\t{\n\t\tmove();\n"
			+ "\t\tloop(3)\n\t\t{\n\t\t\tturnLeft();\n\t\t}\n\t}\n}");
		compile("class Child extends Base\n{\n\tvoid doTask()\n\t{\n\t\tturnRight();\n\t}\n}");
		UrRoboter robot = run("Child", "doTask()");

		assertFalse(trace().contains(MikroWeltCode.NOT_DEFINED));
		// turnRight moves once, to index 5, then turns left three times from east, ending south.
		assertEquals(5, robot.getSpalte());
		assertEquals(MikroWeltObjekt.SOUTH, robot.figurTyp);
		assertTrue(trace().contains("done <-" + robotName(robot)));
	}

	@Test
	public void whileDecidesByLiteralOrBooleanAttribute()
	{
		compile("class Checker extends UrRoboter\n{\n\tboolean b;\n\tvoid doTask()\n\t{\n"
			+ "\t\twhile(b)\n\t\t{\n\t\t\tturnLeft();\n\t\t}\n"
			+ "\t\twhile(false)\n\t\t{\n\t\t\tturnLeft();\n\t\t}\n"
			+ "\t\tb = isFrontClear();\n"
			+ "\t\twhile(b)\n\t\t{\n\t\t\tmove();\n\t\t\tb = isFrontClear();\n\t\t}\n\t}\n"
			+ "\tvoid runAway()\n\t{\n\t\twhile(true)\n\t\t{\n\t\t\tmove();\n\t\t}\n\t}\n}");
		UrRoboter robot = run("Checker", "doTask()");
		// Heading still east shows that neither turnLeft loop ran: the unassigned b and the
		// literal false both count as false. The third loop then walks to index 19.
		assertEquals(19, robot.getSpalte());
		assertEquals(MikroWeltObjekt.EAST, robot.figurTyp);

		UrRoboter runner = run("Checker", "runAway()");
		// while(true) only ends when the robot crashes at the edge.
		assertTrue(trace().contains("Roboter durch aufprall"));
		assertFalse(onMap(runner));
		assertFalse(trace().contains("NullPointerException"));
	}

	@Test
	public void robotMadeWithNewRunsItsOwnOperations()
	{
		compile("class Builder extends UrRoboter\n{\n\tBuilder helper;\n\tvoid doTask()\n\t{\n"
			+ "\t\thelper = new Builder(2,2,0,5);\n\t\thelper.move();\n\t}\n"
			+ "\tturnAround()\n\t{\n\t\tturnLeft();\n\t\tturnLeft();\n\t}\n}");
		run("Builder", "doTask()");
		// The helper made at column 2 row 2 heading east has moved once, to get(1, 2).
		UrRoboter helper = (UrRoboter) Situation.aktuelleSituation.get(1, 2);
		assertNotNull(helper);
		assertTrue(inRobotList(helper));

		pickOperation(helper, "turnAround()");
		stepToEnd(20);
		assertFalse(trace().contains("Exception"));
		// Two left turns from east leave the helper heading west.
		assertEquals(MikroWeltObjekt.WEST, helper.figurTyp);
	}

	@Test
	public void operationsCallEachOtherThisSuperAndAnotherRobot()
	{
		compile("class Base extends UrRoboter\n{\n\tvoid step()\n\t{\n\t\tmove();\n\t}\n}");
		compile("class Caller extends Base\n{\n\tBase other;\n\tvoid step()\n\t{\n\t\tturnLeft();\n\t}\n"
			+ "\tvoid doTask()\n\t{\n\t\tother = new Base(1,1,0,0);\n\t\tthis.step();\n\t\tsuper.step();\n"
			+ "\t\tback();\n\t\tother.step();\n\t}\n"
			+ "\tvoid back()\n\t{\n\t\tstep();\n\t\tsuper.step();\n\t}\n}");
		UrRoboter robot = run("Caller", "doTask()");

		// this.step() uses Caller's step and turns north, and super.step() uses Base's and moves
		// north to row index 1. back() turns west and moves to column index 3, and other.step()
		// moves the Base robot east from (0,0) to get(0,1).
		assertEquals(3, robot.getSpalte());
		assertEquals(1, robot.getZeile());
		UrRoboter other = (UrRoboter) Situation.aktuelleSituation.get(0, 1);
		assertEquals("Base", other.getKlasse().getKlassenName());
		assertTrue(trace().contains(".step() as Caller"));
		assertTrue(trace().contains(".step() as Base"));
		assertTrue(trace().contains(".back() as Caller"));
		assertTrue(trace().contains("done <-" + robotName(robot)));
	}
}
