/*
 * Holds one int as a MikroWeltValue of type INTEGER, numbered on creation.
 */
package heeb.roboworld;

public class MikroWeltInteger extends MikroWeltValue {
	protected int value;

	public MikroWeltInteger(int initialValue) {
		super();
		super.setSerialNumber();
		type = INTEGER;
		value = initialValue;
	}
	public Object getValue() {
		return new Integer(value);
	}

	public int intValue() {
		return value;
	}
}
