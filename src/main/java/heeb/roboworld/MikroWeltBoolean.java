/*
 * Wraps a Java boolean as an interpreter value of type BOOLEAN with its own serial number.
 */
package heeb.roboworld;

public class MikroWeltBoolean extends MikroWeltValue {
	protected boolean value;
	public MikroWeltBoolean(boolean value) {
		setSerialNumber();
		this.type=BOOLEAN;
		this.value=value;
	}
	public boolean booleanValue() {
		return value;
	}

	public Object getValue(){
		return new Boolean(value);
	}
}
