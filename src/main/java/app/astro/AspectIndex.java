/*
 * Indexes aspects three ways: in insertion order, by a name-and-layer key stored in both
 * directions, and by each planet name that takes part. addAspect is the only writer and keeps the
 * three views in step, and clear empties all three together.
 */
package app.astro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AspectIndex {

	private List<Aspect> aspects = new ArrayList<Aspect>();
	public Map<String, Aspect> aspectsByKey = new HashMap<String, Aspect>();
	public Map<String, List<Aspect>> aspectsByPlanet = new HashMap<String, List<Aspect>>();

	/**
	 * Assumes layer 1 on both sides, so Sun and Moon look up "Sun1-Moon1".
	 */
	public Aspect findAspect(String point, String point2) {
		return aspectsByKey.get(point + "1-" + point2 + "1");
	}

	public Aspect findAspectAt(String from, int fromLayer, String to, int toLayer) {
		return aspectsByKey.get(from + fromLayer + "-" + to + toLayer);
	}

	void addAspect(Aspect a) {
		aspects.add(a);
		// Both directions are stored, so an aspect from Sun layer 1 to Moon layer 2 is found as
		// "Sun1-Moon2" and also as "Moon2-Sun1".
		aspectsByKey.put(a.getFromName() + a.getFromLayer() + "-" + a.getToName() + a.getToLayer(), a);
		aspectsByKey.put(a.getToName() + a.getToLayer() + "-" + a.getFromName() + a.getFromLayer(), a);

		if (!aspectsByPlanet.containsKey(a.getFromName())) {
			aspectsByPlanet.put(a.getFromName(), new ArrayList<Aspect>());
		}
		if (!aspectsByPlanet.containsKey(a.getToName())) {
			aspectsByPlanet.put(a.getToName(), new ArrayList<Aspect>());
		}
		// When both ends share a name, the aspect lands twice in that planet's list.
		aspectsByPlanet.get(a.getFromName()).add(a);
		aspectsByPlanet.get(a.getToName()).add(a);
	}

	/**
	 * Returns null, not an empty list, for a planet with no aspects.
	 */
	public List<Aspect> getAspectsFor(String planet) {
		return aspectsByPlanet.get(planet);
	}

	public void clear() {
		aspects.clear();
		aspectsByKey.clear();
		aspectsByPlanet.clear();
	}

	public Collection<Aspect> getAllAspects() {
		return aspects;
	}

}
