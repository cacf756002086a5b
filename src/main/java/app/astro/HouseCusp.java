/*
 * Mutable record for one house cusp: its house number, sign, degree, end longitude, ruling planet,
 * and whole degree and minute within the sign. ChartReport uses end longitude and degree for the
 * cusp position, and sign, degree and minute for the house list.
 */
package app.astro;

public class HouseCusp {
	
	private int house;
	private ZodiacSign sign;
	private double degree;
	private double endLongitude;
	private Planet ruler;
	private int signDegree;
	private int signMinute;

	public void setRuler(Planet ruler) {
		this.ruler = ruler;
	}
	public double getEndLongitude() {
		return endLongitude;
	}
	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}
	public int getSignDegree() {
		return signDegree;
	}
	public void setSignDegree(int signDegree) {
		this.signDegree = signDegree;
	}
	public int getSignMinute() {
		return signMinute;
	}
	public void setSignMinute(int signMinute) {
		this.signMinute = signMinute;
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
		// The ruler has no getter and is read only here.
		return house + "/" + sign + "/" + degree + "/" + endLongitude + "/" + ruler;
	}
}
