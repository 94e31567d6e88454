/*
 * Models a robot on the grid of a Situation that turns left, steps forward, and picks up or drops
 * tokens. Each action returns null and each query returns a MikroWeltBoolean. A failed action
 * first removes the robot through die and then throws a MikroWeltException that names the field.
 * The class, name domain and call-display fields are transient and are not copied by getCopy, so
 * revitalize must rebuild them against the current situation after loading or copying.
 * displayOperation and displayReturn record one call, which zeichne draws once and then clears.
 */
package heeb.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class UrRoboter extends MikroWeltObjekt  {
	public static final String STANDARD_KLASSE = "MeinRoboter";
	public static final String BASIS_KLASSE = "UrRoboter";
	public static final String TURN_LEFT = "turnLeft()";
	public static final String MOVE = "move()";
	public static final String IS_FREE = "isFrontClear()";
	public static final String HAS_TOKEN = "areThereBeepers()";
	public static final String CARRYS_TOKEN = "isCarringBeepers()";
	public static final String PUT = "putBeeper()";
	public static final String GET = "getBeeper()";
	public static final String REMOVE = "disapear()";
	public static final String HEADING_NORTH = "headingNorth()";

	/**
	 * Heading used for moving and drawing; the constructors and linksUm keep it equal to figurTyp.
	 */
	private int richtung;
	private int anzahlGegenstaende;
	private transient MikroWeltKlasse klasse;
	/**
	 * Kept in addition to klasse because it survives serialization and getCopy, letting revitalize
	 * find the class again.
	 */
	private String klassenName;
	private transient NameDomaine nameDomaine;

	private transient UrRoboter calledRobot;
	private transient String call;
	private transient UrRoboter callingRobot;
	private transient boolean isCall;

	public UrRoboter()
	{
	}
	
	public UrRoboter(int art, int y, int x, Situation s) //System-ULRoboter
	{
		super(art , y, x, s); 
		richtung = figurTyp;
		klassenName = BASIS_KLASSE;
	}

	public UrRoboter(int art, Feld ort, Situation s)
	{
		super(art, ort, s);
		richtung = figurTyp;
		setKlasse(situation.getKlasse(BASIS_KLASSE));
	}
	
	/** constructor taking the direction by name*/
	public UrRoboter(String art, int y, int x, Situation s) //System-ULRoboter
	{
		// Starts as EAST and is then overwritten; any name other than SOUTH, WEST or NORTH stays
		// EAST.
		super(EAST , y, x, s);
		if ("SOUTH".equals(art))		figurTyp = SOUTH;
		else if ("WEST".equals(art))	figurTyp = WEST;
		else if ("NORTH".equals(art))figurTyp = NORTH;
		else		 			figurTyp = EAST;
		richtung = figurTyp;
		klassenName = BASIS_KLASSE;
	}

	/** creates a robot of the base class in the current situation; the parameter is not used*/
	public UrRoboter(boolean bedeutungslos)
	{
		super(EAST, new Feld(0.0, 0.0), Situation.aktuelleSituation);
		richtung = figurTyp;
		setKlasse(situation.getKlasse(BASIS_KLASSE));
	}
	
	public void die()
	{
		if (situation.get(getOrt()) == this) situation.entferne(getOrt(), true);
		else ExecutionPanel.resetRobotList(); // already taken out by a failed move
	}
	
	/** Console display
	    displays a method call 
	*/
	public void displayOperation(MikroWeltCode mwc, UrRoboter caller, String symbol) {
		// When another robot makes the call, this robot is activated and the caller is marked as
		// calling. A robot calling itself changes neither state.
		if (caller != this) {
			activate();
			if (caller != null)
				caller.setCalling();
		}
		callingRobot = caller;
		call = mwc.toString();
		isCall = true;
		Situation.feedback.enterMethod(this, mwc, symbol);
	}

	/** Console display
	    display a return from method 
	*/
	public void displayReturn(String symbol, UrRoboter caller) {
		if (caller != this) {
			deactivate();
			if (caller != null)
				caller.activate();
		}
		callingRobot = caller;
		call = symbol;
		isCall = false;
		Situation.feedback.exitMethod(symbol);
	}

	public MikroWeltObjekt getCopy()
	{
		// Copies only the persisted fields and shares the same Feld object; situation, klasse and
		// nameDomaine stay unset until revitalize runs.
		UrRoboter kopie = new UrRoboter();
		kopie.objektNr = objektNr;
		kopie.ort = ort;
		kopie.figurTyp = 		this.figurTyp;
		kopie.color = 			this.color;
		kopie.richtung = 		this.richtung;
		kopie.anzahlGegenstaende =this.anzahlGegenstaende;
		kopie.klassenName = 	this.klassenName;
		return kopie;
	}
	
	public MikroWeltKlasse getKlasse()
	{
		return klasse;
	}

	public NameDomaine getNameDomaine() 
	{
		return nameDomaine;
	}

	public MikroWeltValue hatEsWas()
	{
		Feld ort = getOrt();
		// Adding 0 reads the field's token count without changing it.
		if(situation.aendereGegenstaende(0, ort) > 0)
			return new MikroWeltBoolean(true);
		return new MikroWeltBoolean(false);
	}

	public MikroWeltValue isHeadingNorth()
	{
		if (figurTyp == NORTH)
		    return new MikroWeltBoolean(true);
		return new MikroWeltBoolean(false);
	}
	
	public MikroWeltValue istWegFrei()
	{
		Feld feld = getOrt();
		int x = feld.getSpalte();
		int y = feld.getZeile();
		// The neighbour is worked out the same way as in Situation.bewege. Example: at row 0
		// facing NORTH, y becomes -1, so the result is false.
		switch (richtung) 
		{
			case MikroWeltObjekt.EAST:	x++; break;
			case MikroWeltObjekt.SOUTH:	y++; break;
			case MikroWeltObjekt.WEST:	x--; break;
			case MikroWeltObjekt.NORTH:	y--; break;
			default:;
		}
		if ( (x == -1) | (y == -1) | (x >= Situation.BREITE) | (y >= Situation.HOEHE) )
			return new MikroWeltBoolean(false);
		MikroWeltObjekt aktuellesFeld = situation.get(y, x);
		// Any object on the target field blocks it, not only robots.
		if (aktuellesFeld == null)
		    return new MikroWeltBoolean(true);
		return new MikroWeltBoolean(false);
	}

	public MikroWeltValue legeAb() throws MikroWeltException
	{
		Feld ort = getOrt();
		// With nothing carried, the robot is removed before the exception is thrown.
		if (anzahlGegenstaende < 1) 
		{
			die();
			throw new MikroWeltException(MikroWeltException.CARRY_NO_TOKENS + ort);
		}
		situation.aendereGegenstaende(1, ort);
		anzahlGegenstaende--;
		return null;
	}

	public MikroWeltValue linksUm()
	{
		// Moves to the next direction constant, wrapping from SOUTH back to EAST. figurTyp follows
		// so the drawn heading matches.
		if (richtung == SOUTH) richtung = EAST;
		else richtung++;
		figurTyp = richtung;
		return null;
	}

	public MikroWeltValue nimmAuf() throws MikroWeltException
	{
		Feld ort = getOrt();
		// Reads the count first, so an empty field removes the robot and throws instead of going
		// negative.
		if (situation.aendereGegenstaende(0, ort) < 1) 
		{
			die();
			throw new MikroWeltException(MikroWeltException.NO_MORE_TOKENS + ort);
		}
		situation.aendereGegenstaende(-1, ort);
		anzahlGegenstaende++;
		return null;
	}

	/** Removes this robot from the situation */
	public MikroWeltValue removeRobot() throws MikroWeltException
	{
		die();
		return null;
	}
	
	public void revitalize()
	{
		color = Color.black;
		situation = Situation.aktuelleSituation;
		klasse = situation.getKlasse(klassenName);
		if (klasse == null) System.out.println("Klasse nicht definiert" + klassenName);
		nameDomaine = klasse.getNameDomaine(this);
	}
	
	public MikroWeltValue schritt() throws MikroWeltException
	{
		// Once bewege fails, the robot is no longer stored at its field, so die only resets the
		// robot list.
		if (situation.bewege(this, richtung)) return null;
		die();
		throw new MikroWeltException(MikroWeltException.ILLEGAL_MOVE + getOrt());
	}

	public void setAnzahlGegenstaende(int a)
	{
		this.anzahlGegenstaende = a;
	}
	public void setKlasse(MikroWeltKlasse k)
	{
		klasse = k;
		klassenName = klasse.getKlassenName();
	}

	public String toString()
	{
		return (klassenName + "@ #" + getObjektNr() + ": " + ort + ", dir " + (figurTyp-1) + " carries " + anzahlGegenstaende);
	}

	public MikroWeltValue traegtEtwas()
	{
		if (anzahlGegenstaende > 0)	
			return new MikroWeltBoolean(true);
		return new MikroWeltBoolean(false);		
	}

	/**
	 * y and x are the pixel corner of the cell. The body is a circle half a cell wide, and a
	 * triangle on the heading side shows the direction. Example for EAST with delta 20: the points
	 * are (x+20, y+10), (x+15, y+5) and (x+15, y+15).
	 */
	public void zeichne(Graphics g, int y, int x, int delta)
	{
		g.setColor(color);
		g.fillOval( x + delta / 4, y + delta / 4, 
							  delta / 2 , delta / 2);
		Polygon p = new Polygon();
		switch (richtung) 
		{
			case MikroWeltObjekt.EAST: 
				p.addPoint(x + delta, 			y + delta / 2);
				p.addPoint(x + delta * 3 / 4, 	y + delta / 4);
				p.addPoint(x + delta * 3 / 4, 	y + delta * 3 / 4);
				break;
			case MikroWeltObjekt.SOUTH:
				p.addPoint(x + delta / 2, 		y + delta);
				p.addPoint(x + delta * 3 / 4, 	y + delta * 3 / 4);
				p.addPoint(x + delta / 4, 		y + delta * 3 / 4);
				break;
			case MikroWeltObjekt.WEST: 
				p.addPoint(x, 					y + delta / 2);
				p.addPoint(x + delta / 4, 		y + delta / 4);
				p.addPoint(x + delta / 4, 		y + delta * 3 / 4);
				break;
			case MikroWeltObjekt.NORTH:
				p.addPoint(x + delta / 2, 		y);
				p.addPoint(x + delta / 4, 		y + delta / 4);
				p.addPoint(x + delta * 3 / 4, 	y + delta / 4);
				break;
			default:;
		}
		g.fillPolygon(p);
		if (call != null) {
			// A call is drawn in red and a return in black.
			if (isCall)
				g.setColor(Color.red);
			else
				g.setColor(Color.black);
			// For a call to itself, a loop arc is drawn with an arrowhead: a downward one for a
			// call and a sideways one for a return.
			if (callingRobot == this) {
				g.drawArc( x + delta/2, y + delta/2, delta, delta, 180, 270);
				if (isCall) {
					g.drawLine( x + delta/2, y + delta, x + delta/2-2, y + delta+4);
					g.drawLine( x + delta/2, y + delta, x + delta/2+2, y + delta+4);
				} else {
					g.drawLine( x + delta, y + delta/2, x + delta+4, y + delta/2-2);
					g.drawLine( x + delta, y + delta/2, x + delta+4, y + delta/2+2);
				}
				g.drawString(call, (int) (x + 1.5 * delta), (int) (y + 1.5 * delta));
			} else {
				int fromX = 0;
				int fromY = 0;
				if (callingRobot != null) {
					// Converts the caller's field to pixels with the same one-cell offset as
					// Situation.anzeigen. With no caller, the line starts at pixel (0, 0).
					fromX = (callingRobot.getSpalte() + 1) * delta;
					fromY = (callingRobot.getZeile() + 1) * delta;
				}
				g.drawLine( x + delta/2, y+ delta/2, fromX + delta/2, fromY + delta/2);
				g.drawString(call, (x + fromX) /2 + delta/2, (y + fromY) /2 + delta/2);
			}

			// Cleared so each recorded call or return is drawn only once.
			call = null;
		}
	}
}
