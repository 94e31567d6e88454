/*
 * A counted loop whose repeat count is fixed when the text is parsed, by evaluating the header's
 * integer expression with no name domain.
 */
package heeb.roboworld;

public class MikroWeltLoop extends MikroWeltControlStructure {

	
	protected int numberOfLoops;
	
	protected MikroWeltLoop() {
	}
	
	public MikroWeltLoop(String codeText) throws MikroWeltException {
		super(codeText);
		expression = new MikroWeltIntegerExpression (expressionAsText);
		numberOfLoops = ((MikroWeltIntegerExpression)expression).getValue (null)  ;
	}

	protected boolean doEnter (){
		// A runtime copy starts loopCounter at 1, so a count of 3 enters for 1, 2 and 3, and a
		// count of 0 never enters.
		return  (loopCounter <= numberOfLoops);
	}
	
	protected void evaluatePreconditions() {
		preconditionsEvaluated = true;
	}
	
	protected void feedbackOnLoop (){
		Situation.feedback.addLine ("Loop "+loopCounter+" of "+numberOfLoops);
	}
	
	protected String getCodeWord(){
		return Parser.LOOP;
	}
	
	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback aFeedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine,
		MikroWeltKlasse methodFromType)
		throws MikroWeltException {
		MikroWeltLoop wertKopie = new MikroWeltLoop();
		wertKopie.parentOperation = parentOperation;
		wertKopie.codeText = codeText;
		wertKopie.nameDomaine = nameDomaine;
		wertKopie.feedBack = aFeedBack;
		wertKopie.actingRobot = actingRobot;
		// The body gets its own runtime instance per copy, with the enclosing operation as its
		// parent rather than the loop.
		wertKopie.body = (MikroWeltOperation) body.getNewRuntimeInstance(actingRobot, aFeedBack, wertKopie.parentOperation, nameDomaine);
		wertKopie.numberOfLoops = numberOfLoops;
		wertKopie.loopCounter = 1;
		return wertKopie;		
	}


	/**
	 * Only text starting with Parser.LOOP counts as a loop.
	 */
	public static boolean isPartOf(String codeText) throws MikroWeltParsingException {
		// Detect "loop XXX {"
		return codeText.indexOf(Parser.LOOP) == 0;
	}
}
