package heeb.roboworld;

import java.awt.Choice;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Eine Klasse für alle Panels, die eine Liste mit den Namen der im System angemeldeten Klassen besitzen.
 * Derzeit besitzen CodePanel und ExecutionPanel eine derartige Liste.
 *
 */

public abstract class ClassListPanel extends Panel implements ActionListener, ItemListener
{
	protected Choice chcClassList;
	protected Feedback feedback;
	protected MikroWeltKlasse currentClass;
	
	public ClassListPanel(Feedback feedback)
	{
		this.feedback = feedback;
		this.chcClassList = new Choice();
		chcClassList.addItemListener(this);
	}
	
	public void actionPerformed(ActionEvent a)
	{
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == chcClassList)
		{
			saveClassContent();	
			currentClass = Situation.aktuelleSituation.getKlasse(chcClassList.getSelectedItem());
			updateClassContent();
		}
		
	}
	
	protected void saveClassContent()
	{
	}
	
	protected abstract void updateClassContent();

	/**
	 * Die Liste mit allen verfügbaren Klassennamen wird aktualisiert. Auf den soeben behandelten Namen wird dabei gesetzt.
	 * Falls es keine derartigen Klassen gibt, bleibt sie leer.
	 */

	public void updateClassList()
	{
		String[] classList = Situation.aktuelleSituation.getClassList();
		chcClassList.removeAll();
		if(classList!=null)
			for (int i = 0; i < classList.length; i++) 
				chcClassList.add(classList[i]);
		if(currentClass!=null) chcClassList.select(currentClass.getKlassenName());
	}

}
