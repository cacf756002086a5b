/*
 * Holds one chart point: code, name, longitude in radians, speed, retrograde flag, sign degree and
 * minute, house cusp, layer, visibility and a Score. Aspect math reads longitude, while angle is a
 * separate drawing position that Chart seeds from longitude and then moves apart.
 */
package app.astro;

public class Planet {
	/**
	 * Aspect.offsetsFor reads only its sign and the relative size of two speeds.
	 */
	public double speed;
	private String code;
	private String name;
	private double longitude;
	private double angle; // drawing position, spread apart in Chart
	private ZodiacSign sign;
	private int signDegree;
	private int signMinute;
	private HouseCusp houseCusp;
	private boolean retro;
	/**
	 * Defaults to 1; Chart accepts only layers 1 and 2.
	 */
	private int layer = 1;
	private boolean visible = true;

	/**
	 * Throws NullPointerException unless sign and houseCusp are set.
	 */
	public String toString() {
		return (name + "(" + layer + ") " + signDegree + " " + sign.getLabel() + " " + signMinute + " " + houseCusp.getHouse()+"\n");
	}
	
	public Score score = new Score();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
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

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HouseCusp getHouseCusp() {
		return houseCusp;
	}

	public void setHouseCusp(HouseCusp houseCusp) {
		this.houseCusp = houseCusp;
	}

	/**
	 * Returns the first character's char value, or 0 when code is null.
	 */
	public int getCodeChar() {
		return (code != null ? code.charAt(0) : 0);
	}

	public double getLongitude() {
		return (longitude);
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isRetro() {
		return retro;
	}

	public void setRetro(boolean retro) {
		this.retro = retro;
	}

	public ZodiacSign getSign() {
		return sign;
	}

	public void setSign(ZodiacSign sign) {
		this.sign = sign;
	}

	public Score getScore() {
		return score;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public double getAngle() {
		return angle;
	}
}
