/*
 * A figure placed on a grid field, numbered by the Situation and drawn as a coloured square whose
 * colour marks its state: black normal, red active, green calling.
 */
package heeb.roboworld;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

public class MikroWeltObjekt extends MikroWeltVirtualObjekt implements Serializable {
	/**
	 * Direction codes run from 1 to 4, counterclockwise from east.
	 */
	public static final int EAST = 1;
	public static final int NORTH = 2;
	public static final int WEST = 3;
	public static final int SOUTH = 4;

	protected int objektNr;
	protected Feld ort;
	protected int figurTyp;
	protected Color color;

	public MikroWeltObjekt() {
	}

	/**
	 * Registers itself with the Situation unless it is a Figur.GEGENSTAND; the Feld-based
	 * constructor never registers.
	 */
	public MikroWeltObjekt(int figurTyp, int zeile, int spalte, Situation situation) {
		objektNr = situation.getObjektNr();
		this.situation = situation;
		ort = new Feld(zeile, spalte);
		this.figurTyp = figurTyp;
		this.color = Color.black;
		// Figurtyp 5 wird nicht in die Situation eingefuegt
		if (figurTyp != Figur.GEGENSTAND)
			situation.fuegeEin(this);
	}

	public MikroWeltObjekt(int figurTyp, Feld ort, Situation situation) {
		objektNr = situation.getObjektNr();
		this.situation = situation;
		this.ort = ort;
		this.figurTyp = figurTyp;
		this.color = Color.black;
	}

	public void activate() {
		color = Color.red;
	}

	public void deactivate() {
		color = Color.black;
	}

	/**
	 * The copy shares the same Feld object and is not given this object's Situation.
	 */
	public MikroWeltObjekt getCopy() {
		MikroWeltObjekt copy = new MikroWeltObjekt();
		copy.objektNr = objektNr;
		copy.ort = ort;
		copy.figurTyp = figurTyp;
		copy.color = color;
		return copy;
	}

	public Image getImage() {
		return Figur.getImage(figurTyp);
	}

	public int getObjektNr() {
		return objektNr;
	}

	public Feld getOrt() {
		return ort;
	}

	public int getSpalte() {
		return ort.getSpalte();
	}

	public int getZeile() {
		return ort.getZeile();
	}

	public void revitalize() {
		color = Color.black;
	}

	public void setCalling() {
		color = Color.green;
	}

	protected void setFigurTyp(int figurTyp) {
		this.figurTyp = figurTyp;
	}

	public void setOrt(double zeile, double spalte) {
		ort = new Feld(zeile, spalte);
	}

	public void setOrt(Feld feld) {
		ort = feld;
	}

	public String toString() {
		return "#" + objektNr;
	}

	/**
	 * y comes before x in the parameters; the square's top-left corner is at (x, y) with side
	 * size.
	 */
	public void zeichne(Graphics g, int y, int x, int size) {
		g.setColor(color);
		g.fillRect(x, y, size, size);
	}
}
