/*
 * Stores one grid cell as a byte column and row, compared by value so that equal cells also share
 * a hash code.
 */
package heeb.roboworld;

import java.io.Serializable;

/**
	Eine Koordinate der Lageplanmatrix.
*/
public class Feld implements Serializable{
		private byte spalte, zeile;

		public Feld()
		{}

		/**
		 * Arguments come row first, and the casts truncate, so (1.9, 2.7) gives row 1, column 2.
		 */
		public Feld(double y, double x)
		{
		spalte = (byte)x;
		zeile = (byte)y; }
		
		public boolean equals(Object feld)
		{
			if(feld==null) return false;
			if(!(feld instanceof Feld)) return false;
			Feld f = (Feld)feld;
			return f.spalte == spalte && f.zeile == zeile;
		}

		public int getSpalte(){ return spalte;}

		public int getZeile(){ return zeile;}

		public int hashCode() { return spalte*16+zeile; }

		public String toString() { return "c "+(spalte+1)+", r "+(zeile+1); }
	}
