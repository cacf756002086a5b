/*
 * Combines a weight with accumulated positive and negative amounts into one value.
 */
package app.astro;

public class Score {
	
	private double weight;
	private double positive;
	private double negative;
	
	/**
	 * Returns weight when nothing is added; weight 2, positive 3 and negative 1 give 2*3.1/4.1,
	 * about 1.51.
	 */
	public double getValue() {
		return weight*((positive + 0.1)/(positive + negative + 0.1));
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	public void addPositive(double value) {
		positive += value;
	}
	
	public void addNegative(double value) {
		negative += value;
	}


}
