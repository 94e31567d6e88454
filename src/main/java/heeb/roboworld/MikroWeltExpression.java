/*
 * Abstract base for expression code that cuts the next expression out of source text. Both static
 * helpers end it at the next instruction end, else at a block start, else at the text's end. The
 * string constructor keeps the result without parentheses.
 */
package heeb.roboworld;

public abstract class MikroWeltExpression extends MikroWeltCode {
	protected String variable;
	protected MikroWeltCode calledMethod;

	protected MikroWeltExpression() 
	{
	}
	
	protected MikroWeltExpression(String peek) 
		{
		// The expression goes into the inherited codeText field.
		codeText=getNextExpression(peek);
		}



	/**
	 * Liefert den naechsten Ausdruck aus root, ohne umschliessende Klammern.
	 */
	public static String getNextExpression(String root) {
		String first = null;
		int pos = Parser.getEndOfNextInstruction(root);
		if (pos == -1) {
			pos = Parser.getBeginOfBlock(root);
			// If there is neither an instruction end nor a block start, the whole of root is
			// taken.
			if (pos == -1) pos = root.length();
		}
		first = root.substring(0, pos).trim();
		int length=first.length();

		// remove paranthesis

		if (first.charAt(0) == '(' && first.charAt(length-1) == ')') {
			first=first.substring(1,length-1).trim();
		}
		return first;
	}

/**
 * Prueft, ob der naechste Ausdruck aus root in Klammern steht.
 */
public static boolean inParenthesis(String root) {
	String first= null;
	int pos = Parser.getEndOfNextInstruction(root);
	if (pos == -1) {
		pos = Parser.getBeginOfBlock(root);
		if (pos == -1) pos = root.length();
	}
	first = root.substring(0, pos).trim();
	int length=first.length();

	// This is the same test that getNextExpression uses before it strips the parentheses.
	if (first.charAt(0) == '(' && first.charAt(length-1) == ')') {
		return true;
	}
	return false;
	}
}
