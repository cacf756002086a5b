package app.astro;

/**
 * Plain mutable record; nothing checks house, longitude and degree against each other.
 */
public class Placement {

	public String label;
	public int house;
	public double longitude;
	public double degree;

}
