package heeb.roboworld;

/**
 * Diese Klasse repräsentiert eine simple While Schleife.
 */

public class MikroWeltWhile extends MikroWeltControlStructure {

  // result of the last evaluation of the loop condition
  private boolean enterBlock;

  /**
   * Leaves every field empty; getNewRuntimeInstance fills them in.
   */
  protected MikroWeltWhile() {
    super();
  }

  /**
   * erster Konstruktor, um einen Operationscode aus einem String zu initialisieren
   * @param op der String
   * @throws MikroWeltException
   *             we are only able to parse some simple cases.
   */
  public MikroWeltWhile(String op) throws MikroWeltException {
    // super(op) sets expressionAsText, and the condition is parsed from it as a boolean
    // expression.
    super(op);
    // we have simple cases only, briefly we can assume our expression to be
    // boolean
    expression = new MikroWeltBooleanExpression(expressionAsText);
  }

  /**
   * do enter is the value of the condition of this loop as last evaluated
   * ...
   */
  protected boolean doEnter() {
    return this.enterBlock;
  }

  /**
   * called while evaluating: each time this statement is executed this function
   * evaluates the expression (the condition of the while structure) and stores the
   * result in enterBlock ...
   */
  protected void evaluatePreconditions() throws MikroWeltException {
    if (expression != null) {
      // The condition copy is made once per runtime instance, so its stepping state survives
      // between calls.
      if (!this.preconditionsEvaluationStarted) {
        // then we use an instance of the maybe not simple instance that
        // we could have ...
        expression = (MikroWeltExpression) expression.getNewRuntimeInstance(
            actingRobot, feedBack, parentOperation, nameDomaine);
        this.preconditionsEvaluationStarted = true;
      }
      // Runs one step per call. Until the condition terminates, enterBlock keeps its previous
      // result and preconditionsEvaluated stays unchanged.
      ExecutionStatus operationAfterExpression = this.expression
          .executeNextStep();

      if (operationAfterExpression.hasTerminated(actingRobot)) {
        this.preconditionsEvaluated = true;

        // The condition leaves its result as the domain's actual value, so that value must answer
        // booleanValue().
        this.enterBlock = nameDomaine.getActualValue().booleanValue();

        // create a fresh runtime instance of the body
        // to avoid unwanted sharing ...
        if (enterBlock) {
          // A fresh body for each entered pass, so every iteration starts at the body's first
          // statement.
          this.body = (MikroWeltOperation) this.body.getNewRuntimeInstance(
              actingRobot, feedBack, parentOperation, nameDomaine);
        }
      }
    }
  }

  protected void feedbackOnLoop() {
    Situation.feedback.addLine(new StringBuffer("Loop ").append(
        this.loopCounter).append(" enter ").append(this.enterBlock).toString());
  }

  protected String getCodeWord() {
    return Parser.WHILE;
  }

  /**
   * This method is the base for starting the execution of a command.
   * 
   * @return Returning a new instance of MikroWeltCodes which holds a reference to
   *         this code and this actual state
   */
  public MikroWeltCode getNewRuntimeInstance(UrRoboter aktiverRoboter,
      Feedback rueckmeldung, MikroWeltOperation oberOperation,
      NameDomaine uebergebeneDomaine, MikroWeltKlasse methodenKlasse) throws MikroWeltException {
    // The new instance shares the parsed condition template; evaluatePreconditions replaces it
    // with its own copy on first use.
    MikroWeltWhile neueOperation = new MikroWeltWhile();
    neueOperation.parentOperation = oberOperation;
    neueOperation.codeText = this.codeText;

    neueOperation.nameDomaine = uebergebeneDomaine;
    neueOperation.feedBack = rueckmeldung;
    neueOperation.actingRobot = aktiverRoboter;

    // The body's parent operation is the loop's parent, not the loop itself.
    neueOperation.body = (MikroWeltOperation) this.body.getNewRuntimeInstance(
        aktiverRoboter, rueckmeldung, neueOperation.parentOperation,
        uebergebeneDomaine);
    neueOperation.loopCounter = 1;

    neueOperation.expression = this.expression;

    return neueOperation;
  }

  /**
   * A prefix test at position 0: text with leading blanks fails, and any text starting with
   * "while" matches.
   */
  public static boolean isPartOf(String expression)
      throws MikroWeltParsingException {
    return expression.indexOf(Parser.WHILE) == 0;
  }
}
