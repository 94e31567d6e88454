/*
 * Checked exception for interpreter run-time errors. Its constants are German message texts, used
 * alone or as prefixes with a name appended, as MikroWeltCode does with ROBOT_NOT_FOUND.
 */
package heeb.roboworld;

/**
 * Exceptionklasse fuer alle Laufzeitfehler.
 */
public class MikroWeltException extends Exception {
	final public static String RUN_TIME_ERROR="Fehler zur Laufzeit (Run-Time-Error): "; 

	final public static String NO_MORE_TOKENS="Es hat keine Gegenstaende auf diesem Feld: "; 
	final public static String CARRY_NO_TOKENS="Roboter hat keine Gegenstaende dabei: "; 
	final public static String ILLEGAL_MOVE ="Roboter durch aufprall zerst\u0161rt: "; 
	final public static String NO_SUCH_VARIABLE="Die Variable ist nicht korrekt geschrieben";
	final public static String NO_SUCH_VALUE="Nicht Ihr Fehler: Wert befindet sich nicht im Speicher"; 
	final public static String WRONG_TYPE="Typ der Variablen ist nicht korrekt"; 
	final public static String DIFFERENT_TYPE="Typ der Variablen stimmen nicht ueberein"; 
	final public static String ROBOT_TYPE_NOT_FOUND="Robotertyp nicht gefunden";
	final public static String ROBOT_NOT_FOUND="Roboter nicht gefunden";
	final public static String VARIABLE_NOT_FOUND="Variable nicht gefunden";

	public MikroWeltException() {
		super();
	}
	public MikroWeltException(String s) {
		// Each message starts with a line break, so it begins on a new line when shown after other
		// text.
		super("\n"+s);
	}
}
