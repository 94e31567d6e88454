/*
 * Paints the world grid: a header row and column numbered 1 to Situation.BREITE and 1 to
 * Situation.HOEHE, then lets the current Situation draw its contents at the given cell size.
 */
package heeb.roboworld;

import java.awt.Graphics;
import java.awt.Panel;

/**
	Die Lageplan-Flaeche, die als Canvas eine
	MainWindow ausfuellt.
*/
public class LagePlan extends Panel
{
	private int rasterGroesse, hoehe, breite;


	public LagePlan(int rG)
	{
		rasterGroesse = rG;
		// Always 21 by 17 cells including the header strip, independent of the Situation sizes.
		breite = rG*21;
		hoehe = rG*17;
	}

	public void paint(Graphics g)
	{
		g.drawLine(0,0,0,hoehe);
		g.drawLine(rasterGroesse,0,rasterGroesse,hoehe);
		for(int x=1; x<=Situation.BREITE; x++)
		{
			g.drawLine(x*rasterGroesse,0,x*rasterGroesse,hoehe);
			g.drawString(String.valueOf(x),x*rasterGroesse+4,(rasterGroesse/3)*2);
		}
		g.drawLine(breite,0,breite,hoehe);
		g.drawLine(0,0,breite,0);
		g.drawLine(0,rasterGroesse,breite,rasterGroesse);
		for(int y=1; y<=Situation.HOEHE; y++)
		{
			g.drawLine(0,y*rasterGroesse,breite,y*rasterGroesse);
			g.drawString(String.valueOf(y),4,y*rasterGroesse+(rasterGroesse/3)*2);
		}
		g.drawLine(0,hoehe,breite,hoehe);

		Situation.aktuelleSituation.anzeigen(g,rasterGroesse);
	}
}
