/*
 * Executes a statement of the form name = expression by copying the name domain's actual value,
 * which earlier code publishes through basicCall, into the variable on the left. The constructor
 * keeps the trimmed text before the equals sign as that variable name. Each runtime instance
 * shares that name and finishes in a single step.
 */
package heeb.roboworld;

public class MikroWeltAssignment extends MikroWeltCode {
	String recievingVariableName;
	protected MikroWeltAssignment() 
		{
		}

	public MikroWeltAssignment(String codeText) {
		this.codeText=codeText;
		int pos=this.codeText.indexOf(Parser.EQUAL);
		// The receiving name is everything before the first Parser.EQUAL, trimmed; for "a = b" it
		// is "a". This relies on isPartOf having found the sign.
		this.recievingVariableName=this.codeText.substring(0,pos).trim();
	}

	public ExecutionStatus executeNextStep() throws MikroWeltException {
		MikroWeltValue act=this.nameDomaine.getActualValue();
		if (act==null) throw new MikroWeltException("Wert act nicht zugewiesen");
		if (nameDomaine==null) throw new MikroWeltException("Wert nameDomaine nicht zugewiesen");
		if (recievingVariableName==null) throw new MikroWeltException("Wert recievingVariableName nicht zugewiesen");
		// Completes in one step, returning a status with a null value.
		nameDomaine.setValue(recievingVariableName,act);
		return new ExecutionStatus(actingRobot,null);
	}

	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback feedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine,
		MikroWeltKlasse methodFromType)
		throws MikroWeltException {
		MikroWeltAssignment code=new MikroWeltAssignment();
		code.parentOperation=parentOperation;
		code.codeText=codeText;
		code.nameDomaine=nameDomaine;
		code.feedBack=feedBack;
		code.actingRobot=actingRobot;
		code.recievingVariableName=this.recievingVariableName;
		return code;
	}

	public static boolean isPartOf(String peek) throws MikroWeltParsingException {
		int pos=peek.indexOf(Parser.EQUAL);
		// A sign at position 0 means there is no variable name and is reported as a missing
		// attribute. No sign gives -1, so the method returns false.
		if (pos==0) throw new MikroWeltParsingException(MikroWeltParsingException.MISSING_ATTRIBUTE);
		return pos>0;
	}

}
