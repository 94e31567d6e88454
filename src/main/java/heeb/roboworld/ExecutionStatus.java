/*
 * Result of one execution request: the one-argument constructor marks a call still running, the
 * two-argument one a finished call with its value, which may be null. hasTerminated ignores its
 * robot argument.
 */
package heeb.roboworld;

/**
	Die Rueckgabe einer Ausfuehrungsanfrage: Der Status
	und ein Objekt mit dem Ergebnis.
*/
public class ExecutionStatus
{
	private boolean terminated;
	private UrRoboter calledRobot;
	private MikroWeltValue returnValue;

	public ExecutionStatus(UrRoboter p)
	{
		terminated = false;
		calledRobot = p;
	}

	public ExecutionStatus(UrRoboter p, MikroWeltValue value)
	{
		terminated = true;
		calledRobot = p;
		returnValue = value;
	}

	protected void displayReturn(UrRoboter p)
	{
		if(p!= calledRobot) calledRobot.deactivate();
		// A null value is shown as "done".
		if(returnValue==null) calledRobot.displayReturn("done",p);
		else calledRobot.displayReturn(returnValue.toString(),p);

	}

	public MikroWeltValue  getReturnValue()
	{
		return returnValue;
	}

	public boolean hasTerminated() { return terminated; }

	public boolean hasTerminated(UrRoboter p) { return terminated; }
}
