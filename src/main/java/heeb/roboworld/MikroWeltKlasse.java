/*
 * Holds one robot class written as source text and parses it into a class name, an optional
 * superclass and two tables: attribute names mapped to initial values, and operation signatures
 * mapped to MikroWeltOperation objects. parse checks the outer braces and reads the head with
 * parseHead, which registers the class in the current Situation and looks up the superclass there.
 * It then lets parseAttributes consume the definitions and erfasseNaechsteOperation take one
 * operation at a time. Empty or API code stands for the base robot class.
 */
package heeb.roboworld;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MikroWeltKlasse extends MikroWeltVirtualObjekt implements Serializable {
	public static final String CLASS = "class";
	public static final String EXTENDS = "extends";
	/**
	 * Braces are found by their leading line break and tabs: the class brace must open a line, and
	 * operation braces must be indented by one tab.
	 */
	public static final String CLASS_BEGIN = "\n{";
	public static final String CLASS_END = "\n}";
	public static final String OPERATION_BEGIN = "\n\t{";
	public static final String OPERATION_END = "\n\t}";
	public static final String CLASS_INDENT = "\n\t";
	public static final String OPERATION_INDENT = "\n\t\t";

	// Der verwendete Syntaxbaum 
	// MikroWeltKlasse -->
	// AttributName -> Value
	// OperationsName -> MikroWeltOperation -> MikroWeltCode Vektor (parsed with this.parse or this.parseOperations, this.parseAttributes)

	private transient Situation situation;
	private transient boolean geladen;
	private transient boolean parsed;

	private boolean apiKlasse;

	/**
	 * Transient fields, initializers included, are not restored on deserialization, so these
	 * tables are then null; getAttributes, getOperation and getOperationsNamen check for that.
	 */
	protected transient Hashtable mikroWeltAttribute = new Hashtable();
	protected transient Hashtable mikroWeltOperationen = new Hashtable();
	private String klassenName;
	private String oberKlassenName;
	private transient MikroWeltKlasse oberKlasse;
	private String codeText;

	public MikroWeltKlasse() {
		this.mikroWeltAttribute = new Hashtable();
		this.mikroWeltOperationen = new Hashtable();
		situation = Situation.aktuelleSituation;
	}

	public MikroWeltKlasse(MikroWeltKlasse aKlasse) {
		codeText = "";
		oberKlasse = aKlasse;
		apiKlasse = true;
		klassenName = UrRoboter.BASIS_KLASSE;
		situation = Situation.aktuelleSituation;
	}

	public MikroWeltKlasse(String codeText) {
		this.codeText = codeText;
		apiKlasse = false;
		parsed = false;
		geladen = false;
		situation = Situation.aktuelleSituation;
	}

	public boolean equals(Object other) {

		if (other instanceof MikroWeltKlasse) {
			MikroWeltKlasse otherKlasse = (MikroWeltKlasse) other;
			// Classes are equal when their source texts match exactly, whatever their names or
			// parsed state.
			return otherKlasse.codeText.equals(codeText);
		}
		else {
			return false;
		}
	}

	/**
	 * Takes the trimmed text before the first "\n\t{" as signature and the text up to the first
	 * "\n\t}" as body, stores the operation under its signature (replacing a duplicate) and
	 * returns the rest; with no opening marker it returns "", which ends the loop in parse.
	 * Example: "\nvoid gehe()\n\t{\n\t\tgo();\n\t}\n}" stores "gehe()" with body "go();" and
	 * returns "\n}".
	 */
	String erfasseNaechsteOperation(String nochZuParsendesCode, Feedback feedback) {
		// Ermittle Bereich der Operation:

		int posOperationBeginn = nochZuParsendesCode.indexOf(OPERATION_BEGIN);
		int posOperationEnde = nochZuParsendesCode.indexOf(OPERATION_END);
		if (posOperationBeginn > -1) {
			String operationSignatur = nochZuParsendesCode.substring(0, posOperationBeginn).trim();
			String operationBody = nochZuParsendesCode.substring(posOperationBeginn + OPERATION_BEGIN.length(), posOperationEnde).trim();
			MikroWeltOperation operation = new MikroWeltOperation(operationBody, operationSignatur);
			mikroWeltOperationen.put(operation.getSignatur(), operation);
			return nochZuParsendesCode.substring(posOperationEnde + OPERATION_END.length());
		}
		else {
			return "";
		}
	}

	public Hashtable getAttributes() {
		// Returns a new table with the same value objects, so callers can change entries without
		// touching this class's map; a null map gives an empty table.
		Hashtable neu = new Hashtable();

		String s = null;
		MikroWeltValue wert = null;
		if (mikroWeltAttribute != null) {
			Enumeration keys = mikroWeltAttribute.keys();
			Enumeration values = mikroWeltAttribute.elements();
			while (values.hasMoreElements()) {
				wert = (MikroWeltValue) values.nextElement();
				s = (String) keys.nextElement();
				neu.put(s, wert);
			}

			return neu;
		}
		else {
			return neu;
		}
	}

	public String[] getAttributesNames() {
		String[] names = new String[mikroWeltAttribute.size()];
		int counter = 0;
		Enumeration e = mikroWeltAttribute.keys();
		while (e.hasMoreElements()) {
			names[counter] = (String) e.nextElement();
			counter++;
		}
		return names;
	}

	public String getCodeText() {
		return codeText;
	}

	public MikroWeltKlasse getCopy() {
		// The copy is unparsed: its tables are empty and its superclass object unset until parse
		// runs on it.
		MikroWeltKlasse copy = new MikroWeltKlasse(codeText);
		copy.apiKlasse = apiKlasse;
		copy.klassenName = klassenName;
		copy.oberKlassenName = oberKlassenName;
		return copy;
	}

	public String getKlassenName() {
		return klassenName;
	}

	/**
	 * Each call replaces the nameDomaine field; without a superclass the new domain is chained to
	 * the previous one, so repeated calls build a chain, otherwise it is chained to the
	 * superclass's domain.
	 */
	public NameDomaine getNameDomaine(UrRoboter robot) {
		// new name domain for the robot, chained to the inherited one
		if (getOberKlasse() == null) {
			nameDomaine = new NameDomaine(robot, nameDomaine);
		}
		else
			nameDomaine = new NameDomaine(robot, getOberKlasse().getNameDomaine());
		return nameDomaine;
	}

	public MikroWeltKlasse getOberKlasse() {
		return oberKlasse;
	}

	public MikroWeltOperation getOperation(String signature) {
		if (mikroWeltOperationen == null) {
			return null;
		}
		return (MikroWeltOperation) mikroWeltOperationen.get(signature);
	}

	public String[] getOperationsNamen() {
		if (mikroWeltOperationen != null) {
			String[] erg = new String[mikroWeltOperationen.size()];
			Enumeration e = mikroWeltOperationen.keys();
			int counter = 0;
			while (e.hasMoreElements()) {
				erg[counter] = (String) e.nextElement();
				counter++;
			}
			return erg;
		}
		else {
			return new String[0];
		}
	}

	//Returns the nameDomaine of this class
	public NameDomaine getStaticNameDomaine() {
		if (nameDomaine == null) {
			oberKlasse = getOberKlasse();
		}
		return nameDomaine;
	}

	// Methoden zum Parsen: ---

	public boolean parse(Feedback feedback) {
		// Erfasse Attributdefinitionen

		if (codeText == null || apiKlasse == true || codeText.equals("")) {
			// Null, empty or API code marks the base class and counts as a successful parse.
			klassenName = UrRoboter.BASIS_KLASSE;
			apiKlasse = true;
			return true;
		}
		situation = Situation.aktuelleSituation;
		nameDomaine = null;

		// Zerlege Klassendefinition in Klassenkopf und Klassenkoerper:
		// Zerlege Klassenkoerper in Attributdefinitionen und Operationen:
		feedback.addLine("Start parsing code");
		int posKlassenBeginn = codeText.indexOf(CLASS_BEGIN);
		if (posKlassenBeginn == -1) {
			feedback.addLine("{ = Beginn des Klassenkoerper nicht gefunden");
			return false;
		}
		String klassenKopf = codeText.substring(0, posKlassenBeginn);
		// The body starts at the brace itself, skipping only the line break; parseAttributes skips
		// that first character.
		String klassenKoerper = codeText.substring(posKlassenBeginn + 1);
		if (klassenKopf == null)
			klassenKopf = "";
		if (klassenKoerper == null)
			klassenKoerper = "";
		// Existiert keine gueltige Klassenbegrenzung?
		int posKlassenEnde = codeText.lastIndexOf(CLASS_END);
		if (posKlassenEnde == -1) {
			feedback.addLine("} = Ende des Klassenkoerpers nicht gefunden");
			return false;
		}

		// pruefe auf ueberfluessige Zeichen nach }
		if (klassenKoerper.length() - 3 > posKlassenEnde) {
			feedback.addLine("Warnung: es hat unnoetige Zeichen nach dem Klassenende } loeschen Sie diese");
			return false;
		}

		// Starte Parsing: 
		if (!parseHead(klassenKopf, feedback))
			return false;
		// From here on a false result leaves the class registered under its new name while its
		// tables still hold the previous parse.
		if (Parser.areBalanced(OPERATION_BEGIN, OPERATION_END, klassenKoerper) == false) {
			feedback.add("Einrueckungen der Operationen nicht korrekt.\nBei Operationen { und } um 1 Tabulator einruecken!\n");
			return false;
		}
		// Reset only after every check passed, so a reparse replaces all earlier attributes and
		// operations.
		mikroWeltAttribute = new Hashtable();
		mikroWeltOperationen = new Hashtable();
		String nochZuParsendesCode = parseAttributes(klassenKoerper, feedback);
		while (nochZuParsendesCode.equals("") == false) {
			nochZuParsendesCode = erfasseNaechsteOperation(nochZuParsendesCode, feedback);
		}
		return true;
	}

	String parseAttributes(String klassenKoerper, Feedback feedback) {
		String definitionen = "";

		// Ermittle Bereich der Attributdefinitionen zwischen Klassenkoerperbegin und Expressions
		int posExpressionBeginn = klassenKoerper.indexOf(OPERATION_BEGIN);
		if (posExpressionBeginn == -1)
			posExpressionBeginn = klassenKoerper.length();
		// Index 1 skips the body's opening brace; the definitions end at the first indented
		// operation brace or at the end of the body.
		definitionen = klassenKoerper.substring(1, posExpressionBeginn);

		/* Durchlaufe alle definierten Definitionen */
		String definition = null;
		String rest = definitionen;
		int posDefinitionEnde = rest.indexOf(';');
		// The loop stops when no ';' remains or one sits at index 0; each definition must be
		// exactly two tokens, type then name, or it is reported and skipped.
		while (posDefinitionEnde > 0) {
			definition = rest.substring(0, posDefinitionEnde);
			rest = rest.substring(posDefinitionEnde + 1);
			posDefinitionEnde = rest.indexOf(';');
			/* erfasse Attribut (z.b. RoboterName) */
			StringTokenizer defStrTokenizer = new StringTokenizer(definition);
			if (defStrTokenizer.countTokens() != 2) {
				feedback.addLine("Attributdefinition falsch bei: " + definition);
				feedback.addLine("Attributdefinition muss lauten: RoboterTyp roboterName");
			}
			else {
				String type = defStrTokenizer.nextToken();
				String varName = defStrTokenizer.nextToken();
				mikroWeltAttribute.put(varName, MikroWeltValue.getInitialised(type));
			}
		}
		// Text after the last ';' is the first operation's signature, so it stays in front of the
		// operation text. Example: "{\n\tRoboter r;\nvoid gehe()\n\t{..." adds r and returns
		// "\nvoid gehe()\n\t{...".
		return rest + klassenKoerper.substring(posExpressionBeginn);
	}

	/**
	 * Expects the tokens class and name, optionally followed by extends and a superclass name;
	 * tokens after the superclass name are ignored.
	 */
	boolean parseHead(String codeText, Feedback feedback) {
		// bestimme Klassenname:  class=klassenName, Oberklassenname
		StringTokenizer kopfTokenizer = new StringTokenizer(codeText);
		if (kopfTokenizer.hasMoreTokens()) {
			String schluesselwort = kopfTokenizer.nextToken();
			if (schluesselwort.equals(CLASS)) {
				if (kopfTokenizer.hasMoreTokens()) {
					// verzeichne Klasse 
					if (klassenName != null) {
						// Removes the entry under the old name so a renamed class is not
						// registered twice.
						situation.loescheKlasse(klassenName);
					}
					klassenName = kopfTokenizer.nextToken();
					// Registered before the superclass is checked, so the class stays registered
					// even when the head is rejected.
					situation.verzeichneKlasse(this);
					// bestimme Oberklasse
					if (kopfTokenizer.hasMoreTokens()) {
						String extendsTxt = kopfTokenizer.nextToken();
						if (extendsTxt.equals(EXTENDS)) {
							if (kopfTokenizer.hasMoreTokens()) {
								oberKlassenName = kopfTokenizer.nextToken();
								MikroWeltKlasse oberKlasse = situation.getKlasse(oberKlassenName);
								if (oberKlasse == null) {
									feedback.addLine("Fehler: Oberklasse " + oberKlassenName + " nicht gefunden");
									return false;
								}
								else {
									this.oberKlasse = oberKlasse;
								}
							}
							else {
								feedback.addLine("Fehler: Oberklassenangabe fehlt nach extends");
								return false;
							}
						}
						else {
							feedback.addLine("Fehler: Oberklassendefinition lautet nicht korrekt auf extends");
							return false;
						}
					}
					else {
						feedback.addLine("Warnung: Oberklasse nicht explizit genannt");
						feedback.addLine("Standardklasse UrRoboter wurde daher angenommen.");
						oberKlassenName = UrRoboter.BASIS_KLASSE;
						this.oberKlasse = situation.getKlasse(oberKlassenName);
						return true;
					}
				}
				else {
					feedback.addLine("Fehler: Klassenname fehlt ");
					return false;
				}
			}
			else {
				feedback.addLine("Fehler: Klassendefinition beginn immer mit class");
				return false;
			}
		}
		else {
			feedback.addLine("Fehler: Klassendefinition beginn immer mit class");
			return false;
		}
		return true;
	}

	/**
	 * Only replaces the text; parse must run again before the name and tables reflect it.
	 */
	public void setCodeText(String text) {
		codeText = text;
	}

	public String toString() {
		return getKlassenName();
	}
}
