/*
 * Turns a statement holding Parser.NEW into a step that creates a robot. The constructor parses
 * the type name and the argument strings once, and getNewRuntimeInstance copies them into a fresh
 * instance for each run. On that copy the first executeNextStep builds, classes, draws and stores
 * the robot. The second call reports the return to the calling robot and hands back the saved
 * final status.
 */
package heeb.roboworld;

import java.util.StringTokenizer;

public class MikroWeltInstantiation extends MikroWeltCode {


	protected String robotType;
	private String[] arguments;

	protected MikroWeltInstantiation() {
	}

	public MikroWeltInstantiation(String text) {
		super(text);

		// Parsing Instantiation: 
		int newPos = codeText.indexOf(Parser.NEW);
		// Drops everything up to four characters past the start of Parser.NEW; a '(' and a later
		// ')' must follow, or substring throws.
		codeText = codeText.substring(newPos + 4);
		int posLeftBracket = codeText.indexOf("(");
		int posRightBracket = codeText.indexOf(")");

		robotType = codeText.substring(0, posLeftBracket).trim();
		String argumentsString = codeText.substring(posLeftBracket + 1, posRightBracket);
		// Commas and blanks both act as separators, so "3, 2, 1, 0" yields four tokens.
		StringTokenizer st = new StringTokenizer(argumentsString, ", ");
		arguments = new String[st.countTokens()];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = st.nextToken();
		}

	}

	public ExecutionStatus executeNextStep() throws MikroWeltException {
		// case 1: wait for nested call: 
		if (executionOfCalledOperation != null) {
			//wait for called robot perform nested method call: 
			executionOfCalledOperation.displayReturn(callingRobot);
			return executionOfCalledOperation;
		}
		// run method: 

		int posX = getArgument(0) - 1;
		// Positions are given 1-based: new R(3, 2, 0, 5) gives posX 2, posY 1, dir 1 and 5 items.
		int posY = getArgument(1) - 1;
		int dir = getArgument(2) + 1;
		int anzGegenstaende = getArgument(3);

		Situation mySituation = Situation.aktuelleSituation;
		actingRobot = new UrRoboter(dir, posY, posX, mySituation);

		MikroWeltKlasse klasse = mySituation.getKlasse(robotType);
		if (klasse == null) {
			throw new MikroWeltException(MikroWeltException.ROBOT_NOT_FOUND + robotType);
		}
		actingRobot.setKlasse(klasse);
		actingRobot.revitalize();
		actingRobot.setAnzahlGegenstaende(anzGegenstaende);

		callingRobot.displayOperation(this, actingRobot, klasse.toString());
		ExecutionPanel.display.addBot(actingRobot);

		MikroWeltRobotReference value = new MikroWeltRobotReference(actingRobot); //This is a Value create from the Instantation, not the variable results here
		if (value == null) {
			throw new MikroWeltException("Instanzierung ergibt keine Roboterreferenz");
		}
		nameDomaine.setActualValue(value);

		// Saved for the next call, which returns it; this call returns the one-argument status
		// instead.
		executionOfCalledOperation = new ExecutionStatus(actingRobot, value);
		return new ExecutionStatus(actingRobot);
	}

	public int getArgument(int pos) throws MikroWeltException {
		int result = 0;
		try {
			result = Integer.parseInt(arguments[pos]);
		}
		catch (Exception ex) {
			// A missing position is caught here too, so fewer than four arguments are reported as
			// not being a number.
			throw new MikroWeltException("Argument " + (pos + 1) + " von new " + robotType + " ist keine Zahl");
		}
		return result;
	}

	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback aFeedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine,
		MikroWeltKlasse methodFromType)
		throws MikroWeltException {

		MikroWeltInstantiation copy = new MikroWeltInstantiation();
		copy.parentOperation = parentOperation;
		copy.codeText = codeText;
		copy.nameDomaine = nameDomaine;
		copy.feedBack = aFeedBack;
		// The caller's acting robot becomes the calling robot; the arguments array is shared, not
		// copied.
		copy.callingRobot = actingRobot;
		copy.robotType = robotType;
		copy.arguments = arguments;
		return copy;
	}

	public static boolean isPartOf(String codeText) throws MikroWeltParsingException {
		return codeText.indexOf(Parser.NEW) > -1;
	}
}
