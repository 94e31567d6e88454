/*
 * Keeps variables in a chain of scopes, each linked to its parent, so lookups and assignments
 * climb the chain until the name is found. A scope owned by a class or robot uses that class's
 * attribute table, and the this and super lookups stop at such scopes. A separate actual value
 * slot carries results upward from child scopes.
 */
package heeb.roboworld;

import java.util.Enumeration;
import java.util.Hashtable;

public class NameDomaine {

  private transient MikroWeltValue actualValue;

  private Hashtable listOfVariables;

  private Object parentCode;

  private NameDomaine parentNameDomaine;

  private Feedback feedback;

  public NameDomaine(Object pCode, NameDomaine parentDomaine) {
    parentCode = pCode;
    parentNameDomaine = parentDomaine;

    feedback = Situation.feedback;

    // For a class or robot owner, variables defined here go into the table returned by
    // getAttributes(), not into a new one.
    if (pCode instanceof MikroWeltKlasse) {
      listOfVariables = ((MikroWeltKlasse) pCode).getAttributes();
    } else if (pCode instanceof UrRoboter) {
      listOfVariables = ((UrRoboter) pCode).getKlasse().getAttributes();
    } else {
      listOfVariables = (new Hashtable());
    }
  }

  /**
   * defines a new variable in this name domain with the given value
   * 
   * @param name
   * @param wert
   */
  public void defineVariable(String name, MikroWeltValue wert) {
    // Puts into this scope only, replacing any value of the same name here, even if a parent scope
    // also has that name.
    listOfVariables.put(name, wert);
  }

  public MikroWeltValue getActualValue() {
    return this.actualValue;
  }

  public MikroWeltValue getSuperValue(String name) throws MikroWeltException {
    if (parentCode instanceof UrRoboter) {
      // Reached only on a class or robot scope: the search restarts from the parent, so it finds
      // the next class or robot scope above, not this one.
      return parentNameDomaine.getThisValue(name);
    }
    if (parentCode instanceof MikroWeltKlasse) {
      return parentNameDomaine.getThisValue(name);
    }
    return parentNameDomaine.getSuperValue(name);
  }

  public MikroWeltValue getThisValue(String name) throws MikroWeltException {
    // Plain scopes climb until the first class or robot scope, then look up from there.
    if (parentCode instanceof UrRoboter) {
      return getValue(name);
    }
    if (parentCode instanceof MikroWeltKlasse) {
      return getValue(name);
    }
    return parentNameDomaine.getThisValue(name);
  }

  public MikroWeltValue getValue(String name) throws MikroWeltException {
    if (listOfVariables.containsKey(name)) {
      return (MikroWeltValue) listOfVariables.get(name);
    } else if (parentNameDomaine == null) {
      throw new MikroWeltException("Value not found");
    }else {
      return parentNameDomaine.getValue(name);
    }
  }

  public void setActualValue(MikroWeltValue value) {
    this.actualValue = value;
  }

  public void setReturnValue(MikroWeltValue wert) {
    // Writes into the parent's slot, so the caller owning the parent scope can read the result
    // with getActualValue().
    parentNameDomaine.setActualValue(wert);
  }

  public void setValue(String name, MikroWeltValue neuerWert)
      throws MikroWeltException {
    if (listOfVariables == null) {
      throw new MikroWeltException("Wert listOfVariables nicht definiert");
    }

    // Only a name already defined here is overwritten; otherwise the nearest ancestor holding it
    // is changed, and no scope ever gains a new name this way.
    if (listOfVariables.containsKey(name)) {
      listOfVariables.put(name, neuerWert);
    } else {
      if (parentNameDomaine == null) {
        throw new MikroWeltException(MikroWeltException.VARIABLE_NOT_FOUND + name + "]"
            + parentCode);
      } else {
        parentNameDomaine.setValue(name, neuerWert);
      }
    }
  }

  public String toString() {
    StringBuffer ergebnis = new StringBuffer();
    // Each value is prefixed with ", ", and the parent scopes' text is appended after this scope's
    // values.
    Enumeration e = listOfVariables.elements();
    while (e.hasMoreElements()) {
      ergebnis.append(", ");
      ergebnis.append(((MikroWeltValue) e.nextElement()).toString());
    }
    if (parentNameDomaine != null) {
      ergebnis.append(parentNameDomaine.toString());
    }
    return ergebnis.toString();
  }
}
