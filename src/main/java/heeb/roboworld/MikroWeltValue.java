package heeb.roboworld;

import java.util.Hashtable;

/**
 * Base of all runtime values. Subclasses override booleanValue and getIntValue for their own type;
 * otherwise these throw "wrong type".
 */
abstract public class MikroWeltValue {
  // Values used for building up Variables and access attributes of them...
  public static final String INTEGER = "int";
  public static final String VOID = "void";
  public static final String BOOLEAN = "boolean";
  public static final String STRING = "string";
  public static final String NO = "false";
  public static final String YES = "true";
  public static final String TEST_EQUALITY = "istGleich()";

  /**
   * Incremented before use, so the first serial number handed out is "1".
   */
  public static int nextSerialNumber = 0;

  /**
   * Maps a serial number string to its value. Only storeValue fills it, and get reads it.
   */
  public static Hashtable storage = new Hashtable();

  protected String serialNumber;
  protected String type;

  /**
   * boolean indicating whether this value contains true or
   * false ...
   * @throws MikroWeltException
   */
  public boolean booleanValue() throws MikroWeltException {
    throw new MikroWeltException("wrong type");
  }

  /**
   * Creates a new integer Value.
   * 
   * @param v
   *            the initial value
   * @return the newly created Value, initialised with value v
   */
  public static MikroWeltValue defineValue(int v) {
    return new MikroWeltInteger(v);
  }

  /**
   * Each robot can be stored in a variable ...
   * 
   * @param r
   */
  public static MikroWeltValue defineValue(UrRoboter r) {
    return new MikroWeltRobotReference(r);
  }

  public static MikroWeltValue defineValue(boolean b) {
    return new MikroWeltBoolean(b);
  }

  /**
   * Two values are equal only if their type strings match and their contents are equal. Null
   * contents match only null contents.
   */
  public boolean equals(Object anObject) {
    if (anObject == null) {
      return false;
    }
    if (!(anObject instanceof MikroWeltValue)) {
      return false;
    }

    // value
    MikroWeltValue anotherValue = ((MikroWeltValue) anObject);

    // types
    boolean typeOfObjectsEqual = anotherValue.type.equals(this.type);

    // content
    boolean contentOfObjectsEqual = (anotherValue.getValue() == null ? this
        .getValue() == null : anotherValue.getValue().equals(this.getValue()));

    return typeOfObjectsEqual && contentOfObjectsEqual;
  }

  /**
   * @param id the id of the MikroWeltValue wanted
   */
  public static MikroWeltValue get(String id) throws MikroWeltException {
    // Throws instead of returning null, so callers never need to check the result for null.
    MikroWeltValue v = (MikroWeltValue) storage.get(id);
    if (v == null) {
      throw new MikroWeltException(MikroWeltException.NO_SUCH_VALUE);
    }
    return v;
  }

  public String getID() {
    return serialNumber;
  }

  /**
   * Any type name other than "boolean" or "int" is taken as a class name and yields a robot
   * reference.
   */
  static public MikroWeltValue getInitialised(String type) {
    if (BOOLEAN.equals(type)) {
      return new MikroWeltBoolean(false);
    } else if (INTEGER.equals(type)) {
      return new MikroWeltInteger(0);
    } else {
      return new MikroWeltRobotReference(type);
    }
  }

  /**
   * Integer indicating the current value of this Value
   * @throws MikroWeltException
   */
  public int getIntValue() throws MikroWeltException {
    throw new MikroWeltException("wrong type");
  }

  public String getType() {
    return type;
  }

  /**
   * Returns the value stored in this MikroWeltValue.
   */
  abstract public Object getValue();

  /**
   * indicating whether the type stored in this model is found in the parent
   * derivation tree
   * 
   * @param className
   */
  public boolean instanceOf(String className) {
    // Equal names need no class lookup; otherwise this value's class chain is searched for
    // className.
    if (className.equals(this.getType())) {
      return true;
    } else {
      Situation aktuelleSituation = Situation.aktuelleSituation;
      MikroWeltKlasse parent = aktuelleSituation.getKlasse(this.getType());
      MikroWeltKlasse derived = aktuelleSituation.getKlasse(className);

      return isInstanceOf(parent, derived);
    }
  }

  /**
   * Walks upward from root through getOberKlasse until it meets derivated. For C extends B extends
   * A, isInstanceOf(C, A) visits C, B, A and is true, while isInstanceOf(A, C) is false. A null on
   * either side gives false.
   */
  public static boolean isInstanceOf(MikroWeltKlasse root,
      MikroWeltKlasse derivated) {
    if ((root == null) || (derivated == null)) {
      return false;
    } else if (root == derivated) {
      return true;
    } else {
      MikroWeltKlasse parent = root.getOberKlasse();
      if (parent == null) {
        return false;
      } else {
        return isInstanceOf(parent, derivated);
      }
    }
  }

  protected synchronized void setSerialNumber() {
    nextSerialNumber++;
    serialNumber = new Integer(nextSerialNumber).toString();
  }

  /**
   * Stores this value for later retrieval by its serialNumber ...
   */
  public void storeValue() {
    // setSerialNumber must have run first, because Hashtable throws NullPointerException for a
    // null key.
    storage.put(serialNumber, this);
  }

  public String toString() {
    return this.getValue() + " (" + this.type + "," + this.serialNumber + ")";
  }
}
