/*
 * Plain holder for a retrograde flag, start and end indices, and a count.
 */
package app.astro;

class TimeSpan {

	public boolean retrograde;
	public int startIndex;
	public int endIndex;
	public int count;

}
