/*
 * Wraps a robot, or a null of a named type, as a value whose type string comes from the robot's
 * class.
 */
package heeb.roboworld;

public class MikroWeltRobotReference extends MikroWeltValue {

	protected UrRoboter value;

	public MikroWeltRobotReference(UrRoboter initialValue) {
		super();
		super.setSerialNumber();

		// The initialValue argument must not be null, since its class name is read here.
		type = initialValue.getKlasse().getKlassenName();
		value = initialValue;
	}

	/**
	 * Builds an empty reference, so getRobot and getValue return null until value is set.
	 */
	public MikroWeltRobotReference(String type) {
		super();
		super.setSerialNumber();

		this.type = type;
		this.value = null;
	}
	public UrRoboter getRobot() {
		return value;
	}

	public Object getValue() {
		return value;
	}

}
