/*
 * Holds one grid world: the robots and other objects on their fields, the token count per field,
 * and the robot classes known there. It also keeps the static table of named scenarios that is
 * read from and written to one serialized file. openSavedScenarios must fill that table before the
 * other static scenario methods use it, since it stays null until then. openScenario makes a copy
 * of a stored scenario the current one, parses its classes and rebinds its objects. saveScenario
 * stores a copy of the current one and rewrites the file, and lastScenario keeps one earlier
 * version for undoScenario.
 */
package heeb.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.TextArea;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/** A situation contains a list of objects that exist in the Micro Welt   */
public class Situation implements Serializable, Cloneable
{
	/**
	 * Number of columns; a column index must stay below this value.
	 */
	public static final int BREITE = 20;
	/**
	 * Number of rows; a row index must stay below this value.
	 */
	public static final int HOEHE = 16;
	/**
	 * Levels per colour channel in the default colour branch of anzeigen; 6 levels times 51 cover
	 * 0 to 255.
	 */
	public static final int COLORS = 6;

	public static String fileName = "scenarios.mws";
	/**
	 * Maps each scenario name to a stored Situation; this whole table is what saveScenarios writes
	 * to fileName.
	 */
	protected static Hashtable situationen;
	/**
	 * Version that undoScenario puts back; it is set by openScenario and deleteScenario.
	 */
	protected static Situation lastScenario;
	public static Situation aktuelleSituation;
	public  static Feedback feedback;
    public static boolean verbose;
	
	private int naechsteObjektNr;	
	public  Hashtable klassenListe = new Hashtable(); //used for instances of MikroWeltKlasse
	/**
	 * Maps a Feld to the one MikroWeltObjekt standing on it; fuegeEin keeps this to at most one
	 * object per field.
	 */
	Hashtable inhalte = new Hashtable();

	/**
	 * Maps a Feld to its token count; only counts above zero are stored, so a missing key means
	 * zero tokens.
	 */
	Hashtable gegenstaende = new Hashtable();

	public static void addScenarioToList(String key, Situation situation)
	{
	    situationen.put(key, situation);
	}
	
	public synchronized int aendereGegenstaende(int anzahl, int zeile, int spalte)
	{
		return aendereGegenstaende(anzahl, new Feld(zeile, spalte));
	}
	
	/**
	 * Adds anzahl to the count and returns the new total, even when that total is zero or
	 * negative, in which case the entry is removed. Passing 0 reads the count without changing it,
	 * returning 0 for an empty field. Example: a count of 2 and anzahl -3 removes the entry and
	 * returns -1.
	 */
	public synchronized int aendereGegenstaende(int anzahl, Feld ort)
	{
		Object anz = gegenstaende.get(ort);

		if (anz == null) {
			if (anzahl > 0) gegenstaende.put(ort, new Integer(anzahl));
			return anzahl;
		} else {
			int neuerWert = ((Integer)anz).intValue() + anzahl;
			if (neuerWert > 0) {
				gegenstaende.put(ort, new Integer(neuerWert));
			} else {
				gegenstaende.remove(ort);
			}
			return ((Integer)anz).intValue() + anzahl;
		}
	}

	public synchronized void anzeigen(Graphics g, int delta)
	{
        // Each key is paired with the value at the same position of elements(), so both
        // enumerations are advanced together.
        java.util.Enumeration werte = gegenstaende.elements();
        java.util.Enumeration orte = gegenstaende.keys();
        while (orte.hasMoreElements())
        {
            Feld ort = (Feld)orte.nextElement();
            Integer wert = (Integer)werte.nextElement();
            int i = wert.intValue();
            int r = 0;
            int g2 = 0;
            int b = 0;
            int max = COLORS*COLORS;
            switch(i)
             {
                case 1: r = 255; g2 = 255; b = 255; break;
                case 2: r = 0; g2 = 0; b = 0; break;
                case 3: r = 255; g2 = 0; b = 0; break;
                case 4: r = 255; g2 = 255; b = 0; break;
                case 5: r = 0; g2 = 255; b = 0; break;
                case 6: r = 0; g2 = 255; b = 255; break;
                case 7: r = 0; g2 = 0; b = 255; break;
                case 8: r = 255; g2 = 0; b = 255; break;
                // Counts above 8 go through a 6x6x6 palette. Example: 9 gives i = 1, and 1 % 216 =
                // 1, so r = 0, g2 = 51 * (1 / 6) = 0 and b = 51 * 1 = 51.
                default:
                    i -= 8;
                    i = i % (max*6);
                    int w = 51;
                    r = w * ( i / max );
                    g2 = w * ((i % max) / COLORS);
                    b = w * ( i % COLORS );
             }
            g.setColor(new Color(r, g2, b));
            // Cells are offset by one cell so that row 0 and column 0 sit one delta from the edge,
            // and the +1 / delta-1 sizing leaves a one-pixel gap between cells.
            g.fillRect(delta * (ort.getSpalte()+1) + 1,
					   delta * (ort.getZeile()+1) + 1,
					   delta-1, delta-1);
			// Dark fills get white digits and light fills get black ones; for example, count 2 is
			// black and gets white text.
			if ((g2 <= 100) && (b+r <= 300))
			    g.setColor(Color.white);
            else
                g.setColor(Color.black);
            g.drawString(String.valueOf(wert),
						 delta * (ort.getSpalte()+1)+2,
						 delta * (ort.getZeile()+1)+delta);
        }

		java.util.Enumeration aktuelleObjekte = inhalte.elements();
		while (aktuelleObjekte.hasMoreElements())
		{
			MikroWeltObjekt mwo = (MikroWeltObjekt)aktuelleObjekte.nextElement();
			Feld ort = mwo.getOrt();
			// zeichne takes the pixel y (row) before the pixel x (column).
			mwo.zeichne(g, delta*(ort.getZeile()+1) , delta*(ort.getSpalte()+1), delta);
		}
	}

	/**
	 * Returns false at once if mwo is not the object stored at its own field. Otherwise it takes
	 * mwo out of inhalte before checking the target. If the target is off the grid, mwo stays out
	 * of inhalte with its old field. If the target is taken, fuegeEin returns false after setOrt
	 * has already given mwo the new field.
	 */
	public synchronized boolean bewege(MikroWeltObjekt mwo, int dir) //used by UrRoboter
	{
		Feld feld = mwo.getOrt();
		boolean stehtDort = mwo == get(feld);
		if (!stehtDort) return stehtDort;
		entferne(feld);
			
		int x = feld.getSpalte();
		int y = feld.getZeile();
		switch (dir) 
		{
			case MikroWeltObjekt.EAST:	x++; break;
			case MikroWeltObjekt.SOUTH:	y++; break;
			case MikroWeltObjekt.WEST:	x--; break;
			case MikroWeltObjekt.NORTH:	y--; break;
			default:;
		}
		
		if ( (x == -1) | (y == -1) | (x >= BREITE) | (y >= HOEHE) ) return false;

		mwo.setOrt(y, x);
		return fuegeEin(mwo);
	}
	
    /**
     * Keeps the removed scenario in lastScenario so undoScenario can put it back, then rewrites
     * the file.
     */
    public static void deleteScenario(String key) throws IOException
    {
        if (!situationen.containsKey(key))
            throw new IOException("the scenario name does not exist");
        lastScenario = (Situation)situationen.remove(key);
        if(lastScenario == null)
            throw new IOException("not removed");
        if(situationen.containsKey(key))
            throw new IOException("not removed ");
        saveScenarios();            
    }

	public synchronized MikroWeltObjekt entferne(Feld ort) //used by situation.bewege
	{
		return (MikroWeltObjekt)inhalte.remove(ort);
	}
	
	/** Removes the object on the field; resets the robot list if a robot was removed and updateView is set */
	public synchronized MikroWeltObjekt entferne(Feld ort, boolean updateView)
	{
		MikroWeltObjekt z = (MikroWeltObjekt) inhalte.remove(ort);
		if (z instanceof UrRoboter && updateView)
			ExecutionPanel.resetRobotList();

		return z;
	}

	/** Inserts the object on its field if that field is still free */
	public synchronized boolean fuegeEin(MikroWeltObjekt mwo) //used by bewege
	{
		if (!inhalte.containsKey( mwo.getOrt() ) )
		{	
			inhalte.put( mwo.getOrt(), mwo );
			return true;
		}
		return false;
	}
	
	public MikroWeltObjekt get(int zeile, int spalte)//used by robot.isFrontClear
	{
		return get(new Feld(zeile, spalte));
	}

	public MikroWeltObjekt get(Feld ort)
	{
		return (MikroWeltObjekt)inhalte.get(ort);
	}

    public String[] getClassList() //used by open
    {
        // Array order follows the Hashtable's key enumeration, which is not sorted.
        String[] result = new String[klassenListe.size()];
        int i = 0;
        for (java.util.Enumeration e = klassenListe.keys(); e.hasMoreElements(); i++)
            result[i] = (String)e.nextElement();
        return result;
    }

	/**
	 * Builds a separate copy: each class and object is copied through its own getCopy, and each
	 * count gets a new Integer. If any step throws, the result is instead a new scenario holding
	 * only the base class.
	 */
	public Situation getCopy()
	{
		try {
			Situation kopie = new Situation();
			kopie.naechsteObjektNr = naechsteObjektNr; //wird doppelt vergeben!
			kopie.verbose = verbose;

			kopie.klassenListe = new Hashtable();
			java.util.Enumeration keysK = klassenListe.keys();
			java.util.Enumeration elementsK = klassenListe.elements();
			while (elementsK.hasMoreElements())
				kopie.klassenListe.put(keysK.nextElement(), ((MikroWeltKlasse)elementsK.nextElement()).getCopy());

			kopie.inhalte = new Hashtable();
			java.util.Enumeration keysI = inhalte.keys();
			java.util.Enumeration elementsI = inhalte.elements();
			while (elementsI.hasMoreElements())
				kopie.inhalte.put(keysI.nextElement(), ((MikroWeltObjekt)elementsI.nextElement()).getCopy());

			kopie.gegenstaende = new Hashtable();
			java.util.Enumeration keysG = gegenstaende.keys();
			java.util.Enumeration elementsG = gegenstaende.elements();
			while (elementsG.hasMoreElements())
				kopie.gegenstaende.put(keysG.nextElement(), new Integer(((Integer)elementsG.nextElement()).intValue()));
			return kopie;
		}	catch (Exception e) 
		{//default scenario
			Situation kopie = new Situation();
			kopie.klassenListe.put(UrRoboter.BASIS_KLASSE, new MikroWeltKlasse((MikroWeltKlasse) null));	
			return kopie;
		}
	}
	
	public static Feedback getFeedback()
	{
		return feedback;
	}

	public MikroWeltKlasse getKlasse(String name)
	{
		return (MikroWeltKlasse) klassenListe.get(name);
	}
	
	public int getObjektNr()
	{
		// Pre-increment, so a fresh Situation hands out 1 first.
		return ++naechsteObjektNr; 
	}
	
	/** Returns a vector containing all the Robots.
	*/
	public Vector getRobotList()
	{
		Vector roboter = new Vector();
		java.util.Enumeration aktuelleObjekte = inhalte.elements();
		while (aktuelleObjekte.hasMoreElements())
		{
			Object o = aktuelleObjekte.nextElement();
			if (o instanceof UrRoboter) roboter.addElement(o);
		}
		return roboter;
	}
	
	public static Situation getScenario(String key)
	{
		return (Situation) situationen.get(key);
	}
	
	public static String[] getScenarioList()
	{
		String[] liste = new String[situationen.size()];
		int i = 0;
		for (java.util.Enumeration e = situationen.keys(); e.hasMoreElements(); i++)
			liste[i] = (String)e.nextElement();
		return liste;
	}

    public void loescheKlasse(String name)
    {
        klassenListe.remove(name);
    }

	/** creates a new scenario containing only the UrRoboter klasse
	**/
	public static void newScenario()
	{
		aktuelleSituation = new Situation();
		aktuelleSituation.klassenListe.put(UrRoboter.BASIS_KLASSE, new MikroWeltKlasse((MikroWeltKlasse) null));
		updateAfterChanges();
	}

	/**
	* Deserializes the scenarios from the specified file
	*/
	public static void openSavedScenarios()
	{
		try {
			File f = new File(fileName);
			if (f.exists())
			{
				FileInputStream in = new FileInputStream(f);
				try {
					ObjectInputStream oi = new ObjectInputStream(in);
					situationen = (Hashtable) oi.readObject();
				} finally { in.close(); }
			}
			else
			{
				situationen = new Hashtable();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			situationen = new Hashtable();//recovering 
		}
	}
	
	/**Makes a copy of a stored situation the current one and parses its classes*/
	public static void openScenario(String key) throws IOException
	{
		if (!situationen.containsKey(key)) 
		    throw new IOException("the scenario does not exist");

		aktuelleSituation = ((Situation)situationen.get(key)).getCopy();
		String[] klassenListe = aktuelleSituation.getClassList();
		Feedback feedback = new Feedback(new TextArea());
		for (int i = 0; i < klassenListe.length; i++)
			aktuelleSituation.getKlasse(klassenListe[i]).parse(feedback);
		for (int i = 0; i < klassenListe.length; i++)
			aktuelleSituation.getKlasse(klassenListe[i]).parse(feedback);

		//assign to all Robots their NameDomaines
		java.util.Enumeration objekte = aktuelleSituation.inhalte.elements();
		while (objekte.hasMoreElements())		
			((MikroWeltObjekt)objekte.nextElement()).revitalize();

        lastScenario = ((Situation)situationen.get(key)).getCopy();
		updateAfterChanges();
	}
	
	public String retrieveClassCode(String name)
	{
	    MikroWeltKlasse mwk = getKlasse(name);
	    // Any name with no registered class gets the fixed text instead of code.
	    if (mwk == null) //BASIS_KLASSE
	        return "Robot's world API class, no code aveilable";
	    return mwk.getCodeText();
	}
	    
    /** Stores the scenario.*/
	public static void saveScenario(String key)
	{
		// A copy is stored, so later edits to the current situation do not reach the saved one; an
		// existing key is overwritten.
		situationen.put(key, aktuelleSituation.getCopy());
		saveScenarios();
	}

	/** Stores the scenario for the first time*/
	public static void saveScenarioAs(String key) throws IOException
	{
        // Unlike saveScenario, this refuses a name already in the table.
        if (situationen.containsKey(key)) //that is, if existing scenario is overwriten
            throw new IOException("this key is allready taken");
		saveScenario(key);
	}

	/** Serializes the scenarios to the specified file */
	public static void saveScenarios()
	{
		try {
			File f = new File(fileName);
			FileOutputStream out = new FileOutputStream(f);
			try {
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(situationen);
				oo.close();
			} finally { out.close(); }
		} catch (IOException e){ feedback.addLine("The scenarios could not be saved: " + e); }
	}
    
    /** Puts back the situation to the old value*/
    public static void undoScenario(String key)
	{
		// lastScenario must have been set by openScenario or deleteScenario, because a Hashtable
		// rejects a null value.
		situationen.put(key, lastScenario);
		saveScenarios();
    }

    /** Reset frames in case of opening new scenario or creating new one*/
    public static void updateAfterChanges()
    {
        // The panels may not exist yet, so each one is refreshed only when its display is set.
        if (ExecutionPanel.display != null)
        {
            ExecutionPanel.resetRobotList();
            ExecutionPanel.display.updateClassList();
        }
        if (CodePanel.display != null )
            CodePanel.display.updateClassList();
    }
    
    public void verzeichneKlasse(MikroWeltKlasse mwk)
    {
        klassenListe.put(mwk.getKlassenName(), mwk);
    }

}
