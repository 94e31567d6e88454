/*
 * Holds one parsed call and, as a runtime instance, steps through it. getNewRuntimeInstance strips
 * a this., super. or robot-variable prefix, chooses the acting robot, and searches that robot's
 * class and then its superclasses for a user-defined operation, which becomes executingSubCode.
 * executeNextStep first displays the call. It then either steps that operation until its status
 * reports termination, or runs a built-in robot command in one step. basicCall stores a result as
 * returnValue, as the name domain's actual value, and in a status carrying it; subclasses reuse
 * it.
 */
package heeb.roboworld;

/**
 * Eine Klasse dieses Typs speichert ein Stueck Code, z.B. den Aufruf
 * einer Operation.
 */
public class MikroWeltCode {
	public final static String RETURN=";";
	/**
	 * Used as a prefix with the unknown command text appended.
	 */
	public final static String NOT_DEFINED="Laufzeitfehler: Operation nicht bekannt: ";
	protected String codeText;
	protected MikroWeltValue returnValue;
	/**
	 * Status of the running call; it is null before the first step, which tells executeNextStep to
	 * display the call first.
	 */
	protected ExecutionStatus executionOfCalledOperation;
	protected Feedback feedBack;
	protected UrRoboter actingRobot;
	/**
	 * Robot shown as the caller in displays; it is set to null for code that has no parent
	 * operation.
	 */
	protected UrRoboter callingRobot;

	// Namensraum der Methode
	protected NameDomaine nameDomaine;
	protected MikroWeltOperation parentOperation;
	// Unterelement auf aktuellem Element
	protected MikroWeltCode executingSubCode;

	// Klasse in der der Code definiert ist
	protected MikroWeltKlasse methodFromType;

	protected MikroWeltCode() {
	}

	/**
	 * Konstruktor fuer MikroWeltCode, speichert den Text rechts eines
	 * allfaelligen Gleichheitszeichens als codeText ab.
	 */
	public MikroWeltCode(String peek) {
		// Drops an assignment's left side: for "a = b" the stored text is "b".
		int pos=peek.indexOf(Parser.EQUAL);
		if (pos>-1) peek=peek.substring(pos+1);
		codeText=peek.trim();
	}

	public void basicCall(MikroWeltValue ret) {
		// Publishing the result to nameDomaine is what a following MikroWeltAssignment reads
		// through getActualValue.
		returnValue=ret;
		if (nameDomaine != null)
			nameDomaine.setActualValue(ret);
		executionOfCalledOperation=new ExecutionStatus(actingRobot,ret);
	}
	/**
	 * Fuehrt den naechsten Schritt dieses Codes aus. Zuerst wird der Aufruf
	 * angezeigt; danach wird entweder die gefundene Operation schrittweise
	 * ausgefuehrt oder ein Grundbefehl des Roboters aufgerufen. Unbekannte
	 * Befehle werden als Laufzeitfehler gemeldet.
	 */
	public ExecutionStatus executeNextStep() throws MikroWeltException {
		
		// Once the stored status has terminated, each further call repeats the return display and
		// hands back the same status.
		if (executionOfCalledOperation	!= null
			&& executionOfCalledOperation.hasTerminated()
			) {
			executionOfCalledOperation.displayReturn(callingRobot);
			return executionOfCalledOperation;
		} else {

			if (executingSubCode != null) {
				if (executionOfCalledOperation == null) {
					// The first step only displays the call together with the class that defines
					// the operation, and returns without executing it.
					actingRobot.displayOperation(this,callingRobot, methodFromType.toString());
					executionOfCalledOperation = new ExecutionStatus(actingRobot);
					return executionOfCalledOperation;
				}
	
				// Each later step advances the user-defined operation by one step and keeps the
				// status it returns.
				executionOfCalledOperation = executingSubCode.executeNextStep();
				executionOfCalledOperation.hasTerminated(actingRobot);
						
			} else {
					if (executionOfCalledOperation == null) {
					actingRobot.displayOperation(this, callingRobot, methodFromType.getKlassenName());
					executionOfCalledOperation = new ExecutionStatus(actingRobot);
					return executionOfCalledOperation;
				}
				
				// The second step of a built-in command compares codeText with each command
				// constant and stores the robot's result through basicCall.
				if (codeText.equals(UrRoboter.TURN_LEFT))         basicCall(   (actingRobot.linksUm()));
				else if (codeText.equals(UrRoboter.MOVE))        basicCall(   (actingRobot.schritt()));
				else if (codeText.equals(UrRoboter.IS_FREE)) basicCall(   (actingRobot.istWegFrei()));
				else if (codeText.equals(UrRoboter.HAS_TOKEN)) basicCall(   (actingRobot.hatEsWas()));
				else if (codeText.equals(UrRoboter.CARRYS_TOKEN)) basicCall(   (actingRobot.traegtEtwas()));
				else if (codeText.equals(UrRoboter.HEADING_NORTH)) basicCall(   (actingRobot.isHeadingNorth()));
				else if (codeText.equals(UrRoboter.PUT))    basicCall(   (actingRobot.legeAb()));
				else if (codeText.equals(UrRoboter.GET))    basicCall(   (actingRobot.nimmAuf()));
				else if (codeText.equals(UrRoboter.REMOVE))    basicCall(   (actingRobot.removeRobot()));
				else {
					throw new MikroWeltException(NOT_DEFINED + codeText);
				}
			}
		}

		// Returned after each step that does not return early; the next call tests the stored
		// status, not this one, for termination.
		return new ExecutionStatus(actingRobot);
	}

	public String getCodeText() {
		return codeText;
	}
	
	/**
	 * Erzeugt eine neue Laufzeitinstanz dieses Codes, beginnend mit der
	 * Klasse des handelnden Roboters.
	 */
	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback feedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine)
		throws MikroWeltException {
		// A null class means the search starts at the acting robot's own class.
		return getNewRuntimeInstance(actingRobot,feedBack,parentOperation,nameDomaine,null);
	}
	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback feedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine,
		MikroWeltKlasse klasse)
		throws MikroWeltException {
		MikroWeltCode runtimeInstance=new MikroWeltCode();
		runtimeInstance.parentOperation=parentOperation;
		runtimeInstance.codeText=codeText;
		runtimeInstance.executingSubCode=null;
		runtimeInstance.nameDomaine=nameDomaine;
		runtimeInstance.feedBack=feedBack;
		runtimeInstance.callingRobot=actingRobot;
		runtimeInstance.actingRobot=actingRobot;
		// Default class for displays when no user operation is found, so built-in commands are
		// shown with the base robot class.
		runtimeInstance.methodFromType = Situation.aktuelleSituation.getKlasse(UrRoboter.BASIS_KLASSE);
		boolean superCall=false;
		// The prefix "this." is cut with 5 characters and "super." with 6. After a super prefix
		// the starting class is skipped, so "super.turn()" becomes "turn()" and the lookup begins
		// in the superclass.
		if  (runtimeInstance.codeText.indexOf("this.")==0) 
			runtimeInstance.codeText=runtimeInstance.codeText.substring(5);
		else if (runtimeInstance.codeText.indexOf("super.")==0){ 
			runtimeInstance.codeText=runtimeInstance.codeText.substring(6);
			superCall=true;
		}else{
			// Any other dot marks a robot variable: for "r.move()" the variable r is looked up and
			// its robot acts. A value that is not a robot reference makes the cast fail.
			int pos=runtimeInstance.codeText.indexOf(".");
			if (pos>0) {
				String rname=runtimeInstance.codeText.substring(0,pos);
				runtimeInstance.codeText=runtimeInstance.codeText.substring(pos+1);
				runtimeInstance.actingRobot=((MikroWeltRobotReference) nameDomaine.getValue(rname)).getRobot(); 
				if (runtimeInstance.actingRobot==null) throw new MikroWeltException(MikroWeltException.ROBOT_NOT_FOUND+rname);
			}
				
		}
		if (runtimeInstance.actingRobot==null) throw new MikroWeltException(MikroWeltException.ROBOT_NOT_FOUND);
		
		MikroWeltKlasse actClass=null;
		if (klasse==null) actClass=runtimeInstance.actingRobot.getKlasse(); 
		else actClass=klasse;
		
		MikroWeltKlasse superKlasse=actClass.getOberKlasse();
		if (superCall) {
			runtimeInstance.executingSubCode = null;
		} else {
			runtimeInstance.executingSubCode = actClass.getOperation(runtimeInstance.codeText);
		}
		
		// Operation in den Oberklassen suchen
		while (runtimeInstance.executingSubCode == null && superKlasse != null) {
			actClass=superKlasse;
			runtimeInstance.executingSubCode=actClass.getOperation(runtimeInstance.codeText);
			superKlasse=actClass.getOberKlasse();
		}

		if  (runtimeInstance.parentOperation==null) runtimeInstance.callingRobot=null;
		
		// The found operation is itself instantiated for this robot and its defining class, so
		// nested calls get their own step state.
		if (runtimeInstance.executingSubCode != null) {
			runtimeInstance.methodFromType=actClass;
			runtimeInstance.executingSubCode =
				runtimeInstance.executingSubCode.getNewRuntimeInstance(
					runtimeInstance.actingRobot,
					feedBack,
					runtimeInstance.parentOperation,
					runtimeInstance.nameDomaine,
					actClass);
		}
		return runtimeInstance;
	}

	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback feedBack,
		NameDomaine nameDomaine)
		throws MikroWeltException {
		// Reuses this instance's own parent operation.
		return getNewRuntimeInstance(actingRobot, feedBack,this.parentOperation, nameDomaine);
	}

	public static boolean isPartOf(String peek) throws MikroWeltParsingException {
		// Accepts any text.
		return true;
	}
	public String toString(){
		return getCodeText();
	}
}
