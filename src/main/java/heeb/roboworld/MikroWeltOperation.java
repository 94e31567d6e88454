/*
 * Holds an operation or block body as a list of parsed commands and runs it one step at a time.
 * Parsing splits the body into simple instructions and loop or while blocks. getNewRuntimeInstance
 * makes a per-call copy that shares this list but keeps its own position and chained name domain.
 * Each executeNextStep advances the current command, turning the next parsed command into its own
 * runtime instance when the previous one terminates.
 */
package heeb.roboworld;

import java.util.Vector;

public class MikroWeltOperation extends MikroWeltCode {
	public static final String VOID = "void";


	protected Vector codeBefehle = new Vector();
	/**
	 * Index of the current command; -1 on a fresh runtime copy, meaning no command has started.
	 */
	protected int codeBefehleNr;
	protected MikroWeltCode nextCode;
	public boolean operationHasReturned;

	private String signatur;
	private String returnType;
	private String nameDomain;

	protected MikroWeltOperation() {
	}

	public MikroWeltOperation(String codeText) {
		super(codeText.trim());
		parseMethodBody(codeText.trim());
		signatur="body of if, while, loop";
	}
	
	
	public MikroWeltOperation(String operationBody, String operationSignatur) {
		super(operationBody.trim());
		operationSignatur=operationSignatur.trim();
		// Signature: A2(1,1,2)
		// or "int foo(int i , int j)" etc
		int posBlank = operationSignatur.indexOf(" ");
		if (posBlank == -1) {
			returnType = "";
		}
		else {
			returnType = operationSignatur.substring(0, posBlank);
		}
		// Splits at the first blank: "int foo(int i)" gives return type "int" and signature
		// "foo(int i)", while "A2(1,1,2)" has no blank, so the return type is "" and the whole
		// text is the signature.
		this.signatur = operationSignatur.substring(posBlank + 1);
		if (operationBody==null){
			System.out.println("signature="+signatur);
			System.out.println("body="+operationBody);
		}
		parseMethodBody(operationBody.trim());
	}

	public MikroWeltOperation(String operationBody, String signatur, String returnType) {
		super(operationBody.trim());
		this.signatur = signatur;
		this.returnType = returnType;
		parseMethodBody(operationBody.trim());
	}

	public ExecutionStatus executeNextStep() throws MikroWeltException {
		if ((codeBefehleNr == -1) && codeBefehle.size() > 0) {
			// first Call
			nextCode = (MikroWeltCode) codeBefehle.elementAt(0);
			// Commands of an operation from the robot's own class are instanced with four
			// arguments; otherwise the class the operation came from is passed along.
			if (methodFromType == actingRobot.getKlasse()) {
				nextCode = nextCode.getNewRuntimeInstance(actingRobot, feedBack, this, nameDomaine);
			}
			else {
				nextCode = nextCode.getNewRuntimeInstance(actingRobot, feedBack, this, nameDomaine, methodFromType);
			}
			codeBefehleNr++;
		}
		// Reached at once for an empty body, since nothing was set up; the two-argument finishing
		// status is returned.
		if (nextCode == null) {
			return new ExecutionStatus(actingRobot, null);
		}
		else {
			// cases: 1.) Return value; 2.) operation call; 3.) Next command; 4.) last command

			// case 1: abort early if on return value 
			if (returnValue != null) {
				// A set return value ends the operation before any further command runs, and it is
				// also stored in the name domain.
				nameDomaine.setReturnValue(returnValue);
				return new ExecutionStatus(actingRobot, returnValue);
			}

			// case 2: run operation: 
			
			// delegate to currently operation: 

			ExecutionStatus subResult = nextCode.executeNextStep();
			// Only one step of the current command runs per call; when it terminates, the next
			// command is prepared here but starts on the following call.
			if (subResult.hasTerminated(actingRobot)) {

				//operation terminated successfully: proceed to next code command 
				codeBefehleNr++;

				// does next command exist: 
				if (codeBefehleNr == codeBefehle.size()) {
					nameDomaine.setReturnValue(null);
					// No further commands: Operation finished
					return new ExecutionStatus(actingRobot, returnValue);
				}
				// case 3: next command: 
				//setup next instruction: 
				nextCode = (MikroWeltCode) codeBefehle.elementAt(codeBefehleNr);
				if (methodFromType == actingRobot.getKlasse()) {
					nextCode = nextCode.getNewRuntimeInstance(actingRobot, feedBack, this, nameDomaine);
				}
				else {
					nextCode = nextCode.getNewRuntimeInstance(actingRobot, feedBack, this, nameDomaine, methodFromType);
				}
				return new ExecutionStatus(actingRobot);
			}
			else {
				// the nested operation coordinator is responsible to set the correct ret value:
				return new ExecutionStatus(actingRobot);
			}
		}
	}

	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback aFeedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine)
		throws MikroWeltException {
		return getNewRuntimeInstance(
			actingRobot,
			aFeedBack,
			parentOperation,
			nameDomaine,
			actingRobot.getKlasse());
	}

	public MikroWeltCode getNewRuntimeInstance(
		UrRoboter actingRobot,
		Feedback aFeedBack,
		MikroWeltOperation parentOperation,
		NameDomaine nameDomaine,
		MikroWeltKlasse methodFromType)
		throws MikroWeltException {

		MikroWeltOperation wertKopie = new MikroWeltOperation();
		wertKopie.parentOperation = parentOperation;

		// Each runtime copy gets a new name domain built from this operation and chained to the
		// caller's.
		wertKopie.nameDomaine = new NameDomaine(this, nameDomaine);
		wertKopie.feedBack = aFeedBack;
		wertKopie.actingRobot = actingRobot;
		wertKopie.returnType = returnType;

		wertKopie.codeBefehle = codeBefehle; // shares the parsed command objects of the original
		wertKopie.signatur = signatur;
		// Marks the copy as not started, so its first executeNextStep sets up command 0.
		wertKopie.codeBefehleNr = -1;
		wertKopie.methodFromType = methodFromType;

		return wertKopie;
	}

	public String getSignatur() {
		return signatur;
	}

	protected void parseMethodBody(String codeText) {

		String alleCodeTexte = codeText.trim();
		feedBack = Situation.getFeedback();
		int posEnde = Parser.getEndOfNextInstruction(alleCodeTexte);
		String einzelnerCodeBefehl = "";
		MikroWeltCode nextCommand = null;
		while (posEnde > -1) {
			try {
				einzelnerCodeBefehl = alleCodeTexte.substring(0, posEnde + 1);
				if (Parser.isSimpleInstruction(einzelnerCodeBefehl)) {
					// The end character itself is left out of the command text.
					einzelnerCodeBefehl = alleCodeTexte.substring(0, posEnde);
					// 1.) Einfache Anweisung: 
					if (MikroWeltInstantiation.isPartOf(einzelnerCodeBefehl)) {
						nextCommand = new MikroWeltInstantiation(einzelnerCodeBefehl);
						codeBefehle.addElement(nextCommand);
					}
					else {
						nextCommand = new MikroWeltCode(einzelnerCodeBefehl);
						codeBefehle.addElement(nextCommand);
					}
					// Checked separately, so an assignment adds a MikroWeltAssignment after the
					// command already added for the same text: "x = new R(1,1,0,0)" yields an
					// instantiation and then an assignment.
					if (MikroWeltAssignment.isPartOf(einzelnerCodeBefehl)) {
						nextCommand = new MikroWeltAssignment(einzelnerCodeBefehl);
						codeBefehle.addElement(nextCommand);
					}
				}
				else {
					// 2.) Komplexe Anweisung: 
					posEnde = Parser.getEndOfBlock(alleCodeTexte);
					// A block reaches to the end given by Parser.getEndOfBlock; text that is
					// neither loop nor while adds no command, and construction failures are only
					// reported.
					einzelnerCodeBefehl = alleCodeTexte.substring(0, posEnde + 1);
					if (MikroWeltLoop.isPartOf(einzelnerCodeBefehl)) {
						MikroWeltLoop mwl = null;
						try {
							mwl = new MikroWeltLoop(einzelnerCodeBefehl);
							codeBefehle.addElement(mwl);
						}
						catch (Exception e) {
							feedBack.addLine(e.toString());
						}
					}
					if (MikroWeltWhile.isPartOf(einzelnerCodeBefehl)) {
						MikroWeltWhile mww = null;
						try {
							mww = new MikroWeltWhile(einzelnerCodeBefehl);
							codeBefehle.addElement(mww);
						}
						catch (Exception e) {
							feedBack.addLine(e.toString());
							e.printStackTrace();
						}
					}
				}
			}
			catch (MikroWeltParsingException e) {
				feedBack.addLine(e.toString());
			}
			alleCodeTexte = alleCodeTexte.substring(posEnde + 1).trim();
			posEnde = Parser.getEndOfNextInstruction(alleCodeTexte);
		}
	}

	public String toString() {
		return getSignatur();
	}
}
