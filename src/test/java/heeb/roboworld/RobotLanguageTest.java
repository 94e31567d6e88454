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
		return Situation.aktuelleSituation.aendereGegenstaende(0, row - 1, column - 1);
	}

	private UrRoboter run(String klasse, String operation)
	{
		UrRoboter robot = newRobot(klasse, "5", "3", "0", "10");
		pickOperation(robot, operation);
		stepToEnd(200);
		return robot;
	}

	@Test
	public void whileAfterAnotherStatementRunsToTheEdge()
	{
		compile("class Walker extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tputBeeper();\n"
			+ "\t\twhile(isFrontClear())\n\t\t{\n\t\t\tmove();\n\t\t}\n\t\tputBeeper();\n\t}\n}");
		UrRoboter robot = run("Walker", "doTask()");

		assertFalse(trace().contains("Exception"));
		assertEquals(19, robot.getSpalte());
		assertEquals(1, beepers(5, 3));
		assertEquals(1, beepers(20, 3));
		assertTrue(onMap(robot));
	}

	@Test
	public void frontIsNotClearAtTheEdge()
	{
		UrRoboter robot = newRobot("UrRoboter", "20", "3", "0", "10");
		pickOperation(robot, "isFrontClear()");
		stepToEnd(5);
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
		assertNotNull(Situation.aktuelleSituation.get(2, 5));

		UrRoboter atEdge = newRobot("UrRoboter", "20", "3", "0", "10");
		pickOperation(atEdge, "move()");
		stepToEnd(5);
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
		assertEquals(6, robot.getSpalte());
	}

	@Test
	public void aWrongLoopHeadIsReported()
	{
		compile("class Bad extends UrRoboter\n{\n\tvoid doTask()\n\t{\n"
			+ "\t\tloop 2\n\t\t{\n\t\t\tmove();\n\t\t}\n\t}\n}");
		assertTrue(trace().contains("Loop nicht korrekt"));
	}
}
