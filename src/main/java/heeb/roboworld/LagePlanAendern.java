/*
 * Edits the world on mouse clicks over the LagePlan according to the list entry chosen: wall, add
 * item, remove item or clear the field.
 */
package heeb.roboworld;

import java.awt.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class LagePlanAendern extends MouseAdapter
{
	LagePlan lagePlan;
	List elemente;
	boolean first_click;
	LagePlanAendern(LagePlan c, List l)
	{
		lagePlan = c;
		lagePlan.addMouseListener(this);
		elemente = l;
		first_click = true;
	}
	
	public void mouseClicked(MouseEvent m)
	{
		if(first_click)
		{
			int x = m.getX();
			// Subtracting 1 skips the header strip; with cell size 30 a click at x 95 gives column
			// index 2.
			x = (x / MainFrame.rasterGroesse) - 1;
			int y = m.getY();
			y = (y / MainFrame.rasterGroesse) - 1;
			Situation aktuelle = Situation.aktuelleSituation;
			if(x >-1 && y > -1)
			{
			switch(elemente.getSelectedIndex())
			{
			case 0:
				new MikroWeltObjekt(Figur.MAUER,y,x,aktuelle);
				break;
			case 1:
				aktuelle.aendereGegenstaende(+1,y,x);
				break;
			case 2:
				aktuelle.aendereGegenstaende(-1,y,x);
				break;
			case 3:
				aktuelle.entferne(new Feld(y,x), true);
				break;
			default:	
			}
			lagePlan.repaint();
			}
		}
		// The flag toggles on every click, so only every other click edits the map.
		first_click = !first_click;
	}
}
