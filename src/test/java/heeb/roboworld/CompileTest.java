/*
 * Drives the code panel through the fixture: each test starts a new scenario, types class source
 * into the editor, presses Compile and checks the trace and the editor's class list. Success shows
 * as the trace line "Parsing/Compiling OK.", while a rejected class head shows as an error line.
 */
package heeb.roboworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Compile in the code panel */
public class CompileTest extends RoboWorldFixture
{
	private static final String BASE = "class Base extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}";
	/**
	 * CHILD extends BASE, so BASE has to be compiled first for CHILD to find its superclass.
	 */
	private static final String CHILD = "class Child extends Base\n{\n\tvoid turn()\n\t{\n\t\tturnLeft();\n\t}\n}";

	@Before
	public void newScenarioOpen()
	{
		newScenario();
	}

	@Test
	public void templateCompilesIntoBothClassLists()
	{
		pick(editorClassList(), "New Class");
		String template = editor().getText();
		press(CodePanel.display, "Compile");
		assertTrue(trace().contains("Parsing/Compiling OK."));
		assertEquals("MeinRoboter", editorClassList().getSelectedItem());
		// Compiling leaves the template text as it was; the editor list now selects the new class.
		assertEquals(template, editor().getText());
		// The compiled class can also be picked in the execution panel's class list.
		pick(classList(), "MeinRoboter");
		assertEquals("MeinRoboter", classList().getSelectedItem());
	}

	@Test
	public void wrongClassHeadsAreReportedAndNotCompiled()
	{
		compile("class Foo extends Nobody\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n}");
		assertTrue(trace().contains("Fehler: Oberklasse Nobody nicht gefunden"));
		compile("klass Foo\n{\n}");
		assertTrue(trace().contains("Fehler: Klassendefinition beginn immer mit class"));
		compile("class Foo extends UrRoboter\n{\n\tvoid doTask()\n\t{\n\t\tmove();\n\t}\n");
		assertTrue(trace().contains("} = Ende des Klassenkoerpers nicht gefunden"));
		// The success line is absent after all three attempts, so none of them compiled.
		assertFalse(trace().contains("Parsing/Compiling OK."));
	}

	@Test
	public void editorKeepsTheClassJustCompiled()
	{
		compile(BASE);
		compile(CHILD);
		assertEquals("Child", editorClassList().getSelectedItem());
		assertEquals(CHILD, editor().getText());
		// A second class with BASE's body under another name is kept in the editor just like the
		// first.
		compile(BASE.replace("Base", "Zeta"));
		assertEquals("Zeta", editorClassList().getSelectedItem());
		assertTrue(editor().getText().startsWith("class Zeta"));
		compile("class Empty extends Base\n{\n}");
		assertEquals("Empty", editorClassList().getSelectedItem());
	}
}
