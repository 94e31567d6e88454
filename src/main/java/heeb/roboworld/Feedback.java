/*
 * Writes messages to a text area and traces nested calls of running robot code. enterMethod pushes
 * callee, robot and call type onto three parallel vectors and indents by depth; exitMethod pops
 * the same index, and resetExecution clears them before a new operation.
 */
package heeb.roboworld;

import java.awt.TextArea;
import java.util.Vector;

public class Feedback
{
	private int executionDepth, lineCounter, cutAt;
	private Vector methodCalls, robotCalls, methodType;
	private TextArea target;

	public Feedback(TextArea ausgabe)
	{
		methodCalls=new Vector();
		robotCalls=new Vector();
		methodType = new Vector();
		target = ausgabe;
		lineCounter = 0;
	}


	public void add(String s)
	{
		target.append(s);
	}

	/**
	 * At the 100th line the text length is remembered; at the 200th everything before that mark is
	 * dropped and the counter returns to 100, so about 100 to 200 lines stay visible.
	 */
	public void addLine(String s)
	{
		target.append(""+s+"\n");
		lineCounter ++;
		if(lineCounter==100) cutAt = target.getText().length();
		else if(lineCounter==200)
		{
			lineCounter = 100;
			target.setText(target.getText().substring(cutAt));
			cutAt = target.getText().length();
		}
	}

	private void displayExecutionDepth()
	{
		StringBuffer s = new StringBuffer();
		// Up to depth 9 indents three spaces per level; deeper calls show depth and free heap
		// share, e.g. 0.4567 rounds to 457 per mille, printed as 45.7%.
		if(executionDepth<10)
		for(int i = 0; i < executionDepth; i++) s.append("   ");
		else
		{
			Runtime r = Runtime.getRuntime();
			int freePerMille = (int)Math.round(((double)r.freeMemory()/(double)r.totalMemory())*1000);
			s.append("Depth: "+executionDepth+", available Memory "+(freePerMille/10)+"."+(freePerMille%10)+"%) ");
		}
		add(s.toString());
	}

	public void enterMethod(UrRoboter kaefer, MikroWeltCode aufgerufen, String methodentyp)
	{
		methodCalls.addElement(aufgerufen);
		robotCalls.addElement(kaefer);
		methodType.addElement(methodentyp);
		displayExecutionDepth();
		executionDepth++;
		addLine("->"+kaefer+"."+aufgerufen+" as "+methodentyp);
	}

	public void erase()
	{
		target.setText("");
	}

	public void exitMethod(String returnString)
	{
		executionDepth--;
		displayExecutionDepth();
		// Depth -1 means more returns than calls; the stacks are then left untouched.
		if(executionDepth==-1) addLine("Mehr R\u00fcckgaben als Aufrufe");
		else
		{
		MikroWeltCode aufgerufen = (MikroWeltCode)methodCalls.get(executionDepth);
		UrRoboter p = (UrRoboter)robotCalls.get(executionDepth);
		String methodentyp = (String)methodType.get(executionDepth);
		methodCalls.removeElementAt(executionDepth);
		robotCalls.removeElementAt(executionDepth);
		methodType.removeElementAt(executionDepth);
		addLine(returnString+" <-"+p+"."+aufgerufen+" as "+methodentyp);
	} }

	public void resetExecution(UrRoboter bot, String operation)
	{
		executionDepth = 0;
		methodCalls.clear();
		robotCalls.clear();
		methodType.clear();
		addLine(""+bot+" ready to run: "+operation);
	}

}
