package heeb.roboworld;

public class Parser {

  static final char BLOCK_BEGINN = '{';
  static final char BLOCK_END = '}';

  public static final char EXECUTE = ';';
  public static final String EQUAL = "=";
  public static final String NEW = "new";
  public static final String LOOP = "loop";
  public static final String WHILE = "while";
  public static final String IF = "if";

  public static boolean areBalanced(String pattern1, String pattern2,
      String quoted) {
    return countStringInString(pattern1, quoted) == countStringInString(
        pattern2, quoted);
  }
  
  /**
   * Counts non-overlapping matches: "aa" occurs once in "aaa".
   */
  public static int countStringInString(String findString, String inString){
    int anzahl=0;
    int letzteGefunden = inString.indexOf(findString);
    while (letzteGefunden >-1){
      anzahl++;
      letzteGefunden = inString.indexOf(findString, letzteGefunden + findString.length());
    }
    return anzahl;
  }

  /**
   * Methode zum Zerteilen eines Kommandos in einen Kopf und einen Körper. Der
   * Kopf ist der Text vor der ersten öffnenden Klammer, der Körper ist der
   * Inhalt des nachfolgenden Blocks in {}.
   * 
   * @param command
   *            enthält den zu zerlegenden String
   * @param head
   *            enthält nach der Rückkehr von der Funktion den Kopf des Strings
   * @param body
   *            enthält nach der Rückkehr von der Funkion den Körper des Strings
   * @return boolean indicating wheter or not the string could be seperated in
   *         head and body
   */
  public static boolean devideInHeadAndBody(String command, StringBuffer head,
      StringBuffer body) {
    // Null buffers give false, and the caller's buffers are left untouched.
    if (head == null || body == null) {
      head = new StringBuffer();
      body = new StringBuffer();
      return false;
    }

    // Cleared first, so every failed split leaves both buffers empty.
    head.delete(0, Integer.MAX_VALUE);
    body.delete(0, Integer.MAX_VALUE);

    // "while(a){ b(); }" gives head "while(a)" and body "b();". Inner braces stay in the body.
    int endOfBlock = getEndOfBlock(command);
    if (endOfBlock == -1 || isBlock(command) == false) {
      return false;
    }

    int beginOfBlock = getBeginOfBlock(command);

    if ((beginOfBlock > endOfBlock) || (beginOfBlock == -1)) {
      return false;
    }

    // Trennen der Anweisung in ihre
    // Einzelteile
    head.append(command.substring(0, beginOfBlock).trim());
    body.append((command.substring(beginOfBlock + 1, endOfBlock).trim()));
    return true;

  }

  public static int getBeginOfBlock(String command) {
    return command.indexOf(BLOCK_BEGINN);
  }

  /**
   * @param command
   *            the command of which we are to find the end of block, for example
   *            '{ unter_smily(); }'
   * @return will return an index to the accolade of the end of block, or -1 if
   *         the block is not closed.
   */
  public static int getEndOfBlock(String command) {
    // we assume we are in the a block !
    int anzahlKlammern = 1;
    // With no '{', indexOf gives -1, so scanning starts at 0 as if already inside a block. For
    // "a(); }" this returns 5.
    int posi = command.indexOf(BLOCK_BEGINN) + 1;

    // now count the Klammern ...
    while (posi < command.length() && anzahlKlammern > 0) {
      if (command.charAt(posi) == BLOCK_BEGINN) {
        anzahlKlammern++;
      }
      if (command.charAt(posi) == BLOCK_END) {
        anzahlKlammern--;
      }
      posi++;
    }
    if (anzahlKlammern == 0) {
      // posi is one past the matching '}'. For "{a{}}" this returns 4.
      return posi - 1;
    } else {
      return -1;
    }
  }

  /**
   * is called to get the next instruction in a string. An instruction can be a
   * simple statement i.e. like (a=a+1;) or a kontrolstructure.
   * 
   * @param aString
   *            which contains the instruction, which is to end somewhere.
   * @return an index to the end of this instruction
   */
  public static int getEndOfNextInstruction(String aString) {
    // Holds index+1 of the first '{', so 0 means there is no block.
    int endOfBlock = aString.indexOf(BLOCK_BEGINN);
    endOfBlock++;

    int posiEndeSpeicher = aString.indexOf(EXECUTE);

    // There is no block, so the instruction ends at the first ';'.
    if (endOfBlock == 0 && posiEndeSpeicher > -1) {
      return posiEndeSpeicher;
    } else if (posiEndeSpeicher < endOfBlock && posiEndeSpeicher > -1) {
      // then we are in the same direct sequence
      return posiEndeSpeicher;
    } else if ((endOfBlock + posiEndeSpeicher) == -1) {
      return -1;
    } else {
      // A '{' comes before the first ';', so the instruction ends at its matching '}'.
      return getEndOfBlock(aString);
    }
  }

  public static boolean isBlock(String command) {
    int pos = getEndOfBlock(command);
    if (pos == -1) {
      return false;
    } else {
      return (command.charAt(pos) == BLOCK_END);
    }
  }

  public static boolean isSimpleInstruction(String command) {
    // The command must be non-empty; charAt(-1) throws StringIndexOutOfBoundsException.
    return (command.charAt(command.length() - 1) == EXECUTE);
  }
}
