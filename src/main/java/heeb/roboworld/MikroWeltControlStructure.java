/*
 * Shared base for keyword-headed blocks such as loops. The constructor removes the keyword from
 * getCodeWord, splits the rest into a parenthesised head and a body, and parses the body as a
 * MikroWeltOperation. At run time, subclasses evaluate the preconditions over one or more steps
 * and decide through doEnter whether the body runs. The body is then stepped; when it terminates,
 * loopCounter is raised and both precondition flags are cleared for another round.
 */
package heeb.roboworld;

public abstract class MikroWeltControlStructure
	extends MikroWeltCode {
	protected MikroWeltOperation body;
	protected MikroWeltExpression expression;
	protected String expressionAsText;
	protected int loopCounter;
	protected boolean preconditionsEvaluated;
	protected boolean preconditionsEvaluationStarted;

	protected MikroWeltControlStructure() 
	{
	}
	
	public MikroWeltControlStructure(String peek) throws MikroWeltException {
	  codeText = peek.trim();
	  
	  int posOfKeyWord=this.codeText.indexOf(getCodeWord());
	  // The keyword and everything before it are cut off; with the default empty code word nothing
	  // is removed.
	  this.codeText=codeText.substring(posOfKeyWord+getCodeWord().length()).trim();
	  StringBuffer exprAsText = new StringBuffer();	  
  
	  StringBuffer bodyPart = new StringBuffer();
  
	  // devideInHeadAndBody fills both buffers. A false result, or a head without its surrounding
	  // parentheses, is rejected at construction.
	  if (!Parser.devideInHeadAndBody(codeText, exprAsText, bodyPart))
		  throw new MikroWeltException("Loop nicht korrekt");

	  if (!MikroWeltExpression.inParenthesis(exprAsText.toString()))
		  throw new MikroWeltException("Loop nicht korrekt, eine der Klammern fehlt");
	  expressionAsText =
		  MikroWeltExpression.getNextExpression(exprAsText.toString());

	  body = new MikroWeltOperation(bodyPart.toString());

	  // Counts rounds starting at 1 and is raised after each completed run of the body.
	  loopCounter = 1;
	}
	
	protected abstract boolean doEnter();
	protected abstract void evaluatePreconditions() throws MikroWeltException ;
	
	public ExecutionStatus executeNextStep() throws MikroWeltException {
		// Precondition
		if (!preconditionsEvaluated) {
			evaluatePreconditions(); // Wenn ein Code-Stück abgearbeitet wurde,
			// dann ist diese Methode anschliessend erfolgreich fertig
			if (preconditionsEvaluated) {
				if (doEnter()) {
					// Each round takes a fresh runtime instance of the body, so its step state
					// starts over.
					body=(MikroWeltOperation)body.getNewRuntimeInstance(actingRobot,feedBack,parentOperation,nameDomaine);
					feedbackOnLoop();
					executionOfCalledOperation = new ExecutionStatus(actingRobot);
				} else {
					executionOfCalledOperation = new ExecutionStatus(actingRobot,null);
				}
			}
			executionOfCalledOperation = new ExecutionStatus(actingRobot);
		} else if (!doEnter()) {
			executionOfCalledOperation = new ExecutionStatus(actingRobot,null);
		} else {
			// When the body has finished, clearing both flags makes the next step evaluate the
			// condition again.
			if (body.executeNextStep().hasTerminated(actingRobot)) {
				loopCounter++;

				preconditionsEvaluated = false;
				preconditionsEvaluationStarted = false;
			}
			executionOfCalledOperation = new ExecutionStatus(actingRobot);
		}
		return executionOfCalledOperation;
	}
	
	protected abstract void feedbackOnLoop() ;
	protected String getCodeWord() {
		return "";
	} 
	



	/**
	 * Copies only the shared context fields into the given instance; body, expression and the
	 * counters are left to the caller.
	 */
	protected void initializeNewRuntimeInstance(
		MikroWeltControlStructure instance,
		UrRoboter actingRobot,
		Feedback feedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine)  throws MikroWeltException {
		instance.parentOperation = parentOperation;
		instance.codeText = codeText;
		instance.nameDomaine = nameDomaine;
		instance.feedBack = feedBack;
		instance.actingRobot = actingRobot;
	}

	public static boolean isPartOf(String peek) throws MikroWeltParsingException {
		// The base type matches no statement and throws with an empty message.
		throw new MikroWeltParsingException("" );
	}
}
