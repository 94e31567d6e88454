package heeb.roboworld;

public class MikroWeltIntegerExpression extends MikroWeltExpression {


	private int value;
	MikroWeltIntegerExpression(String text) throws MikroWeltException {
		super(text);
		// determine ident (if identifier, then identifier of variable) 

		if (Character.getType(codeText.charAt(0)) == Character.DECIMAL_DIGIT_NUMBER) {
			try {
				value = new Integer(codeText).intValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new MikroWeltException("No number in Loop");
			}
		}
		//else we have a variable: 
		else {
			variable = codeText;
		}
	}

	//Return the values: Variables substitute if needed
	public int getValue(NameDomaine nd) throws MikroWeltException {
		// Literals ignore the name domain, so null may be passed for them.
		if (variable == null)
			return value;
		else
			return nd.getValue(variable).getIntValue();
	}
}
