/*
 * Holds house cusps keyed by their house number. Adding a cusp whose number is already present
 * replaces the earlier one, so addCusp and replaceCusp act the same.
 */
package app.astro;

import java.util.HashMap;
import java.util.Map;

public class CuspTable {

	Map<Integer, HouseCusp> cusps = new HashMap<Integer, HouseCusp>();
	
	public void addCusp(HouseCusp cusp) {
		cusps.put(cusp.getHouse(), cusp);
	}
	
	public HouseCusp getCusp(int number) {
		return cusps.get(number);
	}

	public void replaceCusp(HouseCusp cusp) {
		cusps.put(cusp.getHouse(), cusp);
	}
	
	public void clear() {
		cusps.clear();
	}

	/**
	 * Slot i-1 holds house i; a house from 1 to 12 not present gives null.
	 */
	public HouseCusp[] toArray() {
		HouseCusp[] arr = new HouseCusp[12];
		for(int i=1;i<=12;i++) {
			arr[i-1] = this.getCusp(i);
		}
		return arr;
	}
	
	@Override
	public String toString() {
		return cusps.toString();
	}
	

}
