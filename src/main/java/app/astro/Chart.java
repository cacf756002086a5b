/*
 * Keeps a chart's points in two maps keyed by code, one per layer, and spreads their drawing
 * angles apart. addPlanet routes a point by its layer and throws for any other layer;
 * addPlanetSafe first copies longitude into the drawing angle and swallows that error. Name
 * lookups go through AstroTables.nameToIndex and pointCodes to reach the code key. spreadPlanets
 * changes only the angle field, so the longitudes used for aspects stay as added.
 */
package app.astro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A chart's planets and points, keyed by code, on layer 1 or layer 2.
 */
public class Chart {

	public interface PlanetVisitor {
		void visit(Planet planet, Horoscope source, Horoscope target);
	}


	 /**
	  * Returns the 25 listed points in this order for the given layer; a point missing from that
	  * layer leaves a null slot.
	  */
	 public Planet[] getDefaultPlanets(int layer) {
		String[] planets = new String[]{"Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Chir", "Cere", "Pall", "Juno", "Vest", "Node", "Lili", "Fort", "Vert", "East", "Asc", "Bot", "Top", "Dec", "Sout"};
		return getPlanetsByName(planets, layer);
	}
	 
	/**
	 * Visits layer 1 only, in HashMap order, which is not fixed.
	 */
	public void visitPlanets(PlanetVisitor visitor, Horoscope source, Horoscope target) {
		for (String code : layer1Planets.keySet()) {
			visitor.visit(layer1Planets.get(code), source, target);
		}
	}


	Map<String, Planet>	layer1Planets	= new HashMap<String, Planet>();
	Map<String, Planet>	layer2Planets	= new HashMap<String, Planet>();

	private double chartWidth = 94;
	/**
	 * Upper bound on relaxation passes per layer in spreadPlanets.
	 */
	private double iterations = 20;
	private double spacing = 20.0;

	/**
	 * try to compute a proper spot for the planet icons, so that they don't collide
	 */
	public void spreadPlanets() {
		double indent = CoordTimeUtil.layer1SpacingRadians;
		double indent2 = CoordTimeUtil.layer2SpacingRadians;
		double fullCircle = CoordTimeUtil.fullCircleRadians;
		Set<String> layer1 = layer1Planets.keySet();
		Set<String> layer2 = layer2Planets.keySet();
		Set<String> planets = layer1;
		// Each pass finds, for every planet, the nearest neighbour above (up, smallest positive
		// gap) and below (down, largest gap at or under zero), with gaps wrapped into plus or
		// minus PI. Passes stop once none moves or after iterations passes.
		for (int visited = 0,moved = 1; moved != 0 && visited < iterations; ++visited) {
		    moved = 0;
			for (String planet : planets) {
				// 1000 and -1000 mean no neighbour on that side, so a planet with no others on its
				// layer never moves.
				double up = 1000;
				double down = -1000;
				for (String pOther : planets) {
					if (planet.equals(pOther)) {
						continue;
					}
					double diff = (layer1Planets.get(pOther).getAngle() - layer1Planets.get(planet).getAngle());
					if (Math.abs(diff) > Math.PI) {
						diff -= fullCircle * CoordTimeUtil.signOf(diff);
					}
					// A planet at exactly the same angle counts as below (down becomes 0), so one
					// of a coincident pair gets pushed upward.
					if (diff < up && diff > 0) {
						up = diff;
					}
					else if (diff > down && diff <= 0) {
						down = diff;
					}
				}
				// Only the lower neighbour is too close, so the planet shifts up by 0.51 indent
				// plus 0.49 down. Example: indent 0.1 and down -0.04 give a shift of 0.0314 and a
				// new gap of 0.0714.
				if (down > -indent && up > indent) {
					layer1Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer1Planets.get(planet).getAngle() + 0.51 * indent + 0.49 * down));
					moved = 1;
				}
				else if (up < indent && down < -indent) {
					layer1Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer1Planets.get(planet).getAngle() - 0.51 * indent + 0.49 * up));
					moved = 1;
				}
				else if (down > -indent && up < indent){
					moved = 1;
					layer1Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer1Planets.get(planet).getAngle() + 0.5 * (down + up)));
				}
			}
		}

		// Layer 2 repeats the same relaxation using indent2; an empty layer skips the loop.
		planets = layer2;
		boolean moved;
		if (planets.size() < 1) {
			moved = false;
		} else {
			moved = true;
		}
		for (int visited = 0; moved && 
			visited < iterations; ++visited) {
			moved = false;
			for (String planet : planets) {
				double up = 1000;
				double down = -1000;
				for (String pOther : planets) {
					if (planet.equals(pOther)) {
						continue;
					}
					double diff = (layer2Planets.get(pOther).getAngle() - layer2Planets.get(planet).getAngle());
					if (Math.abs(diff) > Math.PI) {
						diff -= fullCircle * CoordTimeUtil.signOf(diff);
					}
					if (diff < up && diff > 0) {
						up = diff;
					}
					else if (diff > down && diff <= 0) {
						down = diff;
					}
				}
				if (down > -indent2 && up > indent2) {
					layer2Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer2Planets.get(planet).getAngle() + 0.51 * indent2 + 0.49 * down));
					moved = true;
				}
				else if (up < indent2 && down < -indent2) {
					layer2Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer2Planets.get(planet).getAngle() - 0.51 * indent2 + 0.49 * up));
					moved = true;
				}
				else if (down > -indent2 && up < indent2){
					moved = true;
					layer2Planets.get(planet).setAngle(CoordTimeUtil.normalizeRadians(layer2Planets.get(planet).getAngle() + 0.5 * (down + up)));
				}
			}
		}
	}

	/**
	 * The result always has names.length entries, and a slot stays null when the layer is invalid
	 * or no planet has that code.
	 */
	public Planet[] getPlanetsByName(String[] names, int layer) {
		Planet required[] = new Planet[names.length];
		for (int i = 0; i < names.length; i++) {
			try {
				required[i] = getPlanetOnLayer(names[i], layer);
			} catch (AstrologException e) {
				// unknown layer: leave the entry empty
			}
		}
		return required;
	}

	public Planet getPlanet(String name) {
		return layer1Planets.get(AstroTables.pointCodes[AstroTables.nameToIndex.get(name)]);
	}

	public Planet getPlanetOnLayer(String name, int layer) throws AstrologException {
		if (layer == 1) {
			return layer1Planets.get(AstroTables.pointCodes[AstroTables.nameToIndex.get(name)]);
		} else if (layer == 2) {
			return layer2Planets.get(AstroTables.pointCodes[AstroTables.nameToIndex.get(name)]);
		} else {
			throw new AstrologException("WrongLayer", "wrong layer for %s.", name);
		}
	}

	/**
	 * Seeding angle from longitude lets spreadPlanets start from the true positions. A point whose
	 * layer is not 1 or 2 is dropped.
	 */
	void addPlanetSafe(Planet point) {
		try {
			point.setAngle(point.getLongitude());
			addPlanet(point);
		} catch (AstrologException e) {
			// unknown layer: the point is not added
		}
	}

	/**
	 * A later point with the same code on the same layer replaces the earlier one.
	 */
	public void addPlanet(Planet point) throws AstrologException {
		if (point.getLayer() == 1) {
			layer1Planets.put(point.getCode(), point);
		} else if (point.getLayer() == 2) {
			layer2Planets.put(point.getCode(), point);
		} else {
			throw new AstrologException("WrongLayer", "wrong layer for %s.", point);
		}
	}

	public Planet findPlanet(String code) {
		return layer1Planets.get(code);
	}

	/**
	 * Any layer other than 1 reads layer 2, unlike getPlanetOnLayer, which throws.
	 */
	public Planet findPlanetOnLayer(String code, int layer) {
		return (layer == 1) ? layer1Planets.get(code) : layer2Planets.get(code);
	}

	public void clear() {
		layer1Planets.clear();
		layer2Planets.clear();
	}

	/**
	 * With layer 2 empty this returns the layer 1 map's live values view, so later changes show
	 * through; otherwise it returns a new list with layer 1 first.
	 */
	public Collection<Planet> getAllPlanets() {
		if (layer2Planets.size() > 0) {
			List<Planet> all = new ArrayList<Planet>();
			all.addAll(layer1Planets.values());
			all.addAll(layer2Planets.values());
			return all;
		}
		return layer1Planets.values();
	}

	public int getLayerCount() {
		int cnt = 0;
		if (layer1Planets.size() > 0) {
			++cnt;
		}
		if (layer2Planets.size() > 0) {
			++cnt;
		}
		return cnt;
	}

}
