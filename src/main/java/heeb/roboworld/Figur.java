/*
 * Holds six shared images indexed by the int constants: a wall, four robot headings and an object;
 * initialisieren must run before getImage, or getImage returns null.
 */
package heeb.roboworld;

import java.awt.Image;
import java.awt.Toolkit;

/**
	Die Bilder, die verwendet werden, um Gegenstände, Roboter wie auch
	Barrieren darzustellen.
*/

public class Figur
{
	private static Image[] figuren = new Image[6];

	public static final int MAUER = 0;
	public static final int OST = 1;
	public static final int NORD = 2;
	public static final int WEST = 3;
	public static final int SUED = 4;
	public static final int GEGENSTAND = 5;

	public static Image getImage(int choice) { return figuren[choice]; }

	public static void initialisieren()
	{
		for(int i = 0; i< 6; i++) ladeBild(i);
	}

	private static void ladeBild(int i)
	{
		Toolkit tk =Toolkit.getDefaultToolkit();
		// The file name follows the index, so index 3 loads figur3.gif.
		String bildname = "figur"+i+".gif";
		figuren[i] = tk.getImage(bildname);
	}
}
