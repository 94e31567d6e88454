/*
 * Exception for parsing errors; its message puts the given reason after a leading newline.
 */
package heeb.roboworld;

public class MikroWeltParsingException extends MikroWeltException {

	public static final String MISSING_ATTRIBUTE
		= "Attribut name in front of equal sign is missing.";

	public MikroWeltParsingException() {
	}

	public MikroWeltParsingException(String reason) {
		super("\n" + reason);
	}
}
