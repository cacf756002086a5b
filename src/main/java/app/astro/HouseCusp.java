package app.astro;

/**
 * Holds one house cusp. house is the key CuspTable stores it under, so it must be set before
 * adding. ruler has no getter and appears only in toString.
 */
public class HouseCusp {
	
	private int house;
	private ZodiacSign sign;
	private double degree;
	private double longitude;
	private Planet ruler;
	private int rulerHouse;
	private int strength;

	public void setRuler(Planet ruler) {
		this.ruler = ruler;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public int getRulerHouse() {
		return rulerHouse;
	}
	public void setRulerHouse(int rulerHouse) {
		this.rulerHouse = rulerHouse;
	}
	public int getStrength() {
		return strength;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public int getHouse() {
		return house;
	}
	public void setHouse(int house) {
		this.house = house;
	}
	public double getDegree() {
		return degree;
	}
	public void setDegree(double degree) {
		this.degree = degree;
	}
	public ZodiacSign getSign() {
		return sign;
	}
	public void setSign(ZodiacSign sign) {
		this.sign = sign;
	}
	
	@Override
	public String toString() {
		return house + "/" + sign + "/" + degree + "/" + longitude + "/" + ruler;
	}
}
