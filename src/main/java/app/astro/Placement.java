package app.astro;

/**
 * Plain mutable record; nothing checks aspectType, strength and orb against each other.
 */
public class Placement {

	public String label;
	public int aspectType;
	public double strength;
	public double orb;

}
