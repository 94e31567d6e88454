/*
 * Lets the user create robots of a registered class on the grid, choose one of them and one of its
 * operations, and run that operation one step per click or continuously. Each robot is stored in
 * the robot choice and in the bots table under the same "class@ #number" name. Choosing an
 * operation calls resetOperation, which builds a fresh runtime instance for the acting robot;
 * doStep advances it, and run calls doStep in a loop on its own thread. The flags isExecuting,
 * firstStep and justTerminated are shared by the AWT event thread and that run thread.
 */
package heeb.roboworld;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;
import java.util.Vector;

public class ExecutionPanel extends ClassListPanel	implements Runnable
{
	public static ExecutionPanel display;

	/**
	 * resetRobotList puts this entry at index 0, and updateOperationList lists operations only
	 * when an index above 0 is selected.
	 */
	private static String CHOOSE_ROBOT = "Choose robot ";
	/**
	 * Always index 0 of the operation list; choosing it disables Step, Run and Stop, and
	 * resetOperation ignores it.
	 */
	private static String CHOOSE_OPERATION = "Choose operation";

	private Button btnNewObject,btnStep, btnStop, btnRun;
	private TextField[] tfArguments;
	private Scrollbar sbSpeed;
	private Choice chcRobotList, chcOperationList;
	private Checkbox cbLearn;
	private int counter;

	/**
	 * The runtime instance of the chosen operation: rebuilt by resetOperation and advanced one
	 * step by each doStep.
	 */
	private MikroWeltCode executing;
	protected Hashtable bots;
	private boolean isExecuting, firstStep, justTerminated;
	protected LagePlan lagePlan;

	private UrRoboter actingBot;
	/**
	 * Delay in milliseconds between steps in run; updateSpeed sets it to the scrollbar value times
	 * 100.
	 */
	private int sleepTime;
	private NameDomaine nameDomaine;

	public ExecutionPanel(Feedback feedback, LagePlan lagePlan)
	{
		super(feedback);
		tfArguments = new TextField[4];
		cbLearn = new Checkbox("learn");
		setLayout(new BorderLayout());
		this.lagePlan = lagePlan;
		sleepTime = 500;

		Panel pNorth = new Panel();
		add(pNorth, BorderLayout.NORTH);

		btnNewObject = new Button("new");
		pNorth.add(btnNewObject);

		pNorth.add(this.chcClassList);

		// The four fields hold column, row, direction and item count for a new robot.
		for(int i = 0; i < tfArguments.length; i++)
		{
			tfArguments[i] = new TextField(2);
			pNorth.add(tfArguments[i]);
		}
		presetArguments();

		Panel pCenter = new Panel();
		bots = new Hashtable();
		chcRobotList = new Choice();
		chcRobotList.addItemListener(this);
		chcOperationList = new Choice();
		chcOperationList.addItem(CHOOSE_OPERATION);		
		pCenter.add(chcRobotList);
		pCenter.add(chcOperationList);
		chcOperationList.addItemListener(this);
		add(pCenter, BorderLayout.CENTER);

		Panel pSouth = new Panel();
		btnStep = new Button("Step");		
		pSouth.add(btnStep);
		btnRun = new Button("Run");
		pSouth.add(btnRun);
		pSouth.add(new Label("fast"));
		// Value 5, visible amount 10 and range 0 to 40 give values 0 to 30, so 0 to 3000 ms;
		// "fast" sits at the low end.
		sbSpeed =  new Scrollbar(Scrollbar.HORIZONTAL, 5,10,0,40);
		pSouth.add(sbSpeed);
		pSouth.add(new Label("slow"));
		btnStop = new Button("Stop");
		pSouth.add(btnStop);
		pSouth.add(cbLearn);
		add(pSouth, BorderLayout.SOUTH);


		// These stay disabled until an operation is chosen and resetOperation enables Step and
		// Run.
		btnStep.setEnabled(false);	
		btnRun.setEnabled(false);
		btnStop.setEnabled(false);

		btnNewObject.addActionListener(this);
		btnStep.addActionListener(this);
		btnRun.addActionListener(this);
		btnStop.addActionListener(this);
		display = this;
		System.out.println("Execution panel initialised");
	}
	public synchronized void actionPerformed(ActionEvent a)
	{
		super.actionPerformed(a);
		if(a.getSource() == btnNewObject)
		{
			currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());
			int x = 0, y = 0, dir = 1, anzahlGegenstaende = 0;
			try
			{
				// The fields are one-based for the user: the defaults 5, 3, 0, 10 give column
				// index 4, row index 2, direction 1 and 10 items; note the constructor takes
				// direction, row, column.
				x = Integer.parseInt(tfArguments[0].getText()) - 1;
				y = Integer.parseInt(tfArguments[1].getText()) - 1;
				dir = Integer.parseInt(tfArguments[2].getText()) + 1;
				anzahlGegenstaende = Integer.parseInt(tfArguments[3].getText());
				UrRoboter newBot = new UrRoboter(dir,y,x, Situation.aktuelleSituation);
				newBot.setKlasse(currentClass);
				
				newBot.revitalize();
				newBot.setAnzahlGegenstaende(anzahlGegenstaende);
				addBot(newBot);
				nameDomaine = newBot.getNameDomaine();
				lagePlan.repaint();
			}
			catch(Exception e)
			{	
				// Any exception in the block, not only a parse error, leads here and restores the
				// default arguments.
				feedback.addLine("Enter numbers for arguments as set by default.");
				presetArguments();
				e.printStackTrace();
			}
		}
		if(a.getSource()==btnStep)
		{
			doStep();		
		}
		if(a.getSource()==btnRun)
		{
			btnRun.setEnabled(false);
			// Run disables itself until the next resetOperation enables it again.
			new   Thread(this).start();
		}
		// Stop only sets the flag; the next doStep, from the run loop or a Step click, performs
		// the reset.
		if(a.getSource()==btnStop) 
			justTerminated = true;

	}
	/**
	 * For example object 3 of class MeinRoboter becomes "MeinRoboter@ #3"; removeBot builds the
	 * same string to find it again.
	 */
	void addBot(UrRoboter kaefer)
	{
		String roboterName = kaefer.getKlasse().getKlassenName()+"@ #"+
				kaefer.getObjektNr();
			chcRobotList.add(roboterName);
			bots.put(roboterName, kaefer);
	}

	boolean doFirstStep()
	{
			return false;
	}
	
	/**
	 * The first call after a reset optionally inserts the operation name into the code editor and
	 * enables Stop. A pending justTerminated resets the operation, which clears isExecuting and so
	 * ends the run loop; otherwise one step is executed. A step that reports termination only sets
	 * the flag, so the reset happens on the following call.
	 */
	public synchronized void doStep()
	{
		updateSpeed();
		if(firstStep)
		{
			if(cbLearn.getState())
				//Eine Operation zum erstenmal ausgewählt und cbLearn gesetzt:
				//Code in das CodePanel einfügen.
				CodePanel.insertCode(chcOperationList.getSelectedItem());
			
			btnStop.setEnabled(true);
			isExecuting=true;
			firstStep = false;
		}
		if(justTerminated)
		{
			justTerminated = false;
			resetOperation();
		}
		else if(isExecuting)
		{
			try
			{
				 if((executing.executeNextStep()).hasTerminated(actingBot))
				{
				 	justTerminated = true;
				}
			else
			{
				counter++;
			}
			}
			catch(Exception e)
			{
				feedback.addLine("Exception occured: "+e);
				if(!(e instanceof MikroWeltException))
				{
					e.printStackTrace();
				}
				// Both script errors and other exceptions end the operation; only the latter print
				// a stack trace.
				resetOperation();
			}
		}
		lagePlan.repaint();
	}
	public void itemStateChanged(ItemEvent e)
	{
		super.itemStateChanged(e);
		// A different robot needs a different operation list; a real operation selection prepares
		// a fresh run.
		if(e.getSource() == chcRobotList)	updateOperationList();
		if(e.getSource() == chcOperationList)
		{
			if(chcOperationList.getSelectedIndex()==0)
			{
			btnStep.setEnabled(false);
			btnRun.setEnabled(false);
			btnStop.setEnabled(false);
			}
			else resetOperation();
		}
	}

	private void presetArguments()
	{
		tfArguments[0].setText("5");
		tfArguments[1].setText("3");
		tfArguments[2].setText("0");
		tfArguments[3].setText("10");
	}
	void removeBot(UrRoboter kaefer)
	{
		removeBot(kaefer.getKlasse().getKlassenName()+"@ #"+
			kaefer.getObjektNr());
	}
	void removeBot(String roboterName)
	{
		chcRobotList.remove(roboterName);
		chcRobotList.select(0);
		chcOperationList.select(0);
		bots.remove(roboterName);
	}
	/**
	 * firstStep true and isExecuting false leave the start of execution to the next doStep.
	 */
	private synchronized void resetOperation()
	{if(chcOperationList.getSelectedIndex()>0)
	{
		String opName = chcOperationList.getSelectedItem();
		executing = new MikroWeltCode(opName);
		try
		{
			executing = executing.getNewRuntimeInstance(actingBot,feedback,null, nameDomaine);
			Situation.feedback.resetExecution(actingBot, opName);
		}
		catch(Exception e)
		{
			Situation.feedback.addLine(""+actingBot+" not ready: "+opName);
			e.printStackTrace();
		}
		btnStep.setEnabled(true);	
		btnRun.setEnabled(true);
		btnStop.setEnabled(false);
		firstStep = true;
		isExecuting = false;
	}}
	
	/**
	 * Static so the world can refresh the list; it does nothing before a panel exists.
	 */
	public static void resetRobotList()
	{
		if(display==null) return;
		// The selection is remembered by name so it survives the rebuild while that robot still
		// exists.
		String selection = display.chcRobotList.getSelectedItem();
		display.chcRobotList.removeAll();
		display.chcRobotList.add(CHOOSE_ROBOT);
		Vector v = Situation.aktuelleSituation.getRobotList();
		for(int i=0; i<v.size(); i++)
			display.addBot((UrRoboter)v.get(i));
		display.chcRobotList.select(selection);
		if(display.chcRobotList.getSelectedIndex()<=-1)
			display.chcRobotList.select(0);
		display.resetOperation();
	}
	
	public void run()
	{
		
		btnStop.setEnabled(true);
		// When Run is pressed before any Step, firstStep is set so doStep still performs the
		// first-step setup.
		if(!isExecuting) {
		     firstStep = true;
			 isExecuting = true;
			}
			while(isExecuting) 
			{
					// sleepTime is read again on each pass, and doStep updates it from the
					// scrollbar, so moving it changes the speed during a run.
					try {Thread.sleep(sleepTime);}
						catch(Exception e){feedback.addLine("Interrupted: "+e);}
					doStep();
			}
			
	}
	protected void updateClassContent()
	{
	}
	
	public void updateClassList()
	{
		super.updateClassList();
		// Falls back to the first class, so currentClass matches the visible choice.
		if(chcClassList.getSelectedIndex()<1) chcClassList.select(0);
		currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());
	}
	/**
	 * Deactivates the previous acting robot and activates the newly selected one; the placeholder
	 * is not in bots, so actingBot becomes null. A real robot gets its class's own operations
	 * followed by the built-in UrRoboter operations.
	 */
	public void updateOperationList()
	{
		chcOperationList.removeAll();
		if(actingBot!=null) actingBot.deactivate();
		actingBot = (UrRoboter)bots.get(chcRobotList.getSelectedItem());
		
		if(actingBot!=null) 
		{
			actingBot.activate();
			nameDomaine = actingBot.getNameDomaine();
			lagePlan.repaint();
		}
		chcOperationList.add(CHOOSE_OPERATION);
		if(chcRobotList.getSelectedIndex()>0)
		{
		nameDomaine = actingBot.getNameDomaine();
		String[] s = actingBot.getKlasse().getOperationsNamen();
		if(s!=null) for(int i=0; i<s.length; i++) chcOperationList.add(s[i]);
		chcOperationList.add(UrRoboter.TURN_LEFT);
		chcOperationList.add(UrRoboter.MOVE);
		chcOperationList.add(UrRoboter.IS_FREE);
		chcOperationList.add(UrRoboter.HAS_TOKEN);
		chcOperationList.add(UrRoboter.CARRYS_TOKEN);
		chcOperationList.add(UrRoboter.HEADING_NORTH);
		chcOperationList.add(UrRoboter.PUT);
		chcOperationList.add(UrRoboter.GET);
		chcOperationList.add(UrRoboter.REMOVE);
		}
		chcOperationList.select(0);
		counter = 0;
		repaint();
	}

	private void updateSpeed()
	{
		sleepTime = sbSpeed.getValue()*100;
	}
}
