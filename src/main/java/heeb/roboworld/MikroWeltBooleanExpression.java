/*
 * Evaluates a boolean operand that is either a YES or NO literal, a variable name, or an operation
 * call, and delegates the call to a wrapped MikroWeltCode.
 */
package heeb.roboworld;

public class MikroWeltBooleanExpression extends MikroWeltExpression {
	private boolean value;

	protected MikroWeltBooleanExpression() 
	{
	}
	
	MikroWeltBooleanExpression(String peek) throws MikroWeltException {
		super(peek);
		if      (codeText.equals(MikroWeltValue.YES))     {
			value=true;
			}
		else if  (codeText.equals(MikroWeltValue.NO))  {
			value=false;
			}
		else if  (codeText.indexOf("(")>0)    calledMethod=new MikroWeltCode(codeText);
		else variable=codeText;
	}

	public ExecutionStatus executeNextStep() throws MikroWeltException {
		// Finishes in one step: the value is published through basicCall and its status is
		// returned.
		if (calledMethod == null) { // a literal or a variable
			basicCall(new MikroWeltBoolean(getValue(nameDomaine)));
			return executionOfCalledOperation;
		}
		return calledMethod.executeNextStep();
	}
	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback feedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine)
		throws MikroWeltException {
		MikroWeltBooleanExpression e=new MikroWeltBooleanExpression();
		e.actingRobot=actingRobot;
		e.feedBack=feedBack;
		e.parentOperation=parentOperation;
		e.nameDomaine=nameDomaine;
		e.codeText=codeText;
		e.value=value;
		e.variable=variable;
		// The call gets its own runtime instance, so each execution starts with fresh step state.
		if (calledMethod!=null) e.calledMethod=calledMethod.getNewRuntimeInstance(actingRobot, feedBack, parentOperation, nameDomaine);
		return e;
	}
	public boolean getValue(NameDomaine nameDomaine) throws MikroWeltException {
		// A null variable means a literal whose value the constructor fixed.
		if (variable==null) return value;
		else return nameDomaine.getValue(variable).booleanValue();
	}
}
