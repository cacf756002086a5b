/*
 * Holds one astrological chart: its planets, house cusps, aspects and zodiac sign positions, plus
 * birth and place data. Planets come in singly or from another chart, optionally shifted by the
 * difference of the two charts' longitudes, and are tagged with layer 1 or 2 so computeAspects can
 * pair one layer against another. computeAspects clears the aspects, tests each admitted pair with
 * Aspect.findAspect and adds each match's strength to both planets' positive or negative score.
 * scoreAspects then blends those scores into every aspect. houseOf places a planet by cusp angles,
 * assignHouses attaches rulers to cusps, and groupPlanetsByHouse buckets the ten planets by house.
 */
package app.astro;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 星盘固定对象：行星 宫位 相位 容器
 *
 */
public class Horoscope {
    public class Options {
    }
    /**
     * Names must match Planet.getName exactly, including the four-letter forms. This set equals
     * planetNames plus Asc.
     */
    protected static Set<String> bodyNamesWithAsc = new HashSet<>();
    /**
     * The ten planet names without Asc; groupPlanetsByHouse keeps only planets named here.
     */
    protected static Set<String> planetNames = new HashSet<>();
    static {
        bodyNamesWithAsc.add("Sun");
        bodyNamesWithAsc.add("Moon");
        bodyNamesWithAsc.add("Mars");
        bodyNamesWithAsc.add("Venu");
        bodyNamesWithAsc.add("Jupi");
        bodyNamesWithAsc.add("Satu");
        bodyNamesWithAsc.add("Uran");
        bodyNamesWithAsc.add("Nept");
        bodyNamesWithAsc.add("Plut");
        bodyNamesWithAsc.add("Merc");
        bodyNamesWithAsc.add("Asc");
        planetNames.add("Sun");
        planetNames.add("Moon");
        planetNames.add("Mars");
        planetNames.add("Venu");
        planetNames.add("Jupi");
        planetNames.add("Satu");
        planetNames.add("Uran");
        planetNames.add("Nept");
        planetNames.add("Plut");
        planetNames.add("Merc");
    }

    public Options options = new Options();

    protected String chartName;
    public Date birthDate;
    protected String city, country;
    protected String timeZone;
    /**
     * Used in radians: it is the origin of the sign angles in initPositions, and addShiftedPlanets
     * adds this value minus the source chart's to each planet.
     */
    protected double longitude;
    protected String ayanamsa;
    protected String houseSystem;
    //分析输出
    protected Map<Integer, List<Planet>> planetsByHouse = new HashMap<>();
    protected AspectIndex aspects = new AspectIndex();
    protected CuspTable houses = new CuspTable();
    protected Chart planets = new Chart();
    /**
     * Filled by initPositions, one ZodiacSign per sign-letter key.
     */
    protected Map<String, ZodiacSign> positions = new HashMap<>();

    /**
     * Takes a sign and returns the planet that rules it.
     */
    public Planet findRuler(String zodiac) {
        // The ruler name from AstroTables.rulerOfSign is looked up among this chart's planets, so
        // rulers resolve only after the planets are added.
        return planets.getPlanet(AstroTables.rulerOfSign(zodiac));
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String name) {
        this.chartName = name;
    }

    public CuspTable getHouses() {
        return houses;
    }

    public Chart getPlanets() {
        return planets;
    }

    // 返回行星所在宫位；不在1到11宫之间时返回12
    public int houseOf(Planet planet, CuspTable houseGroup) {
        // Reads cusps from the CuspTable passed in rather than from this chart's houses field, so
        // a planet can be placed in another chart's houses.
        double h = 0.0D;
        double lon = CoordTimeUtil.normalizeRadians(planet.getLongitude() + Math.PI);
        int i = 1;
        double angle = 0.0D;
        // The first band starts at 0 rather than at cusp 1. A shifted longitude below shifted cusp
        // 2 counts as house 1, and one outside every band falls through with i == 12.
        for (; i < 12; i++) {
            // After the first pass each band runs from the previous upper cusp to the next, so
            // pass i tests [cusp i, cusp i+1) after shifting. For example, shifted cusp 2 at 0.5,
            // cusp 3 at 1.0 and a planet at 0.7 miss pass 1 and stop at pass 2, returning 2.
            if (i != 1)
                angle = h;
            // Cusps 2 to 12 are read, so all twelve must be present. Both the planet and the cusps
            // get the same π shift before comparing.
            h = CoordTimeUtil.normalizeRadians(houseGroup.getCusp(i + 1).getDegree() + Math.PI);
            if (lon >= angle && lon < h)
                break;
        }
        return i;
    }

    public void addPlanetsFrom(Horoscope chart) {
        addPlanetsFrom(chart, true);
    }

    public void addPlanetsFrom(Horoscope chart, boolean allLayers) {
        // setLayer is applied to each planet that getAllPlanets returns, before it is added to
        // this chart.
        for (Planet p : chart.planets.getAllPlanets()) {
            // The flag picks the layer, 2 when true and 1 when false.
            if (allLayers)
                p.setLayer(2);
            else
                p.setLayer(1);
            addPlanet(p);
        }
    }

    public void addShiftedPlanets(Horoscope chart) {
        addShiftedPlanets(chart, true);
    }

    /**
     * Each planet moves by this chart's longitude minus the source chart's. For example, with 1.2
     * and 0.2, a planet at 0.5 becomes 1.5.
     */
    public void addShiftedPlanets(Horoscope chart, boolean allLayers) {
        for (Planet p : chart.planets.getAllPlanets()) {
            double x = p.getLongitude();
            x = x + longitude - chart.longitude;
            // The sum is stored without normalizing, e.g. 6.0 + 1.0 − 0.2 gives 6.8.
            p.setLongitude(x);
            if (allLayers)
                p.setLayer(2);
            else
                p.setLayer(1);
            addPlanet(p);
        }
    }

    public void addPlanet(Planet planet) {
        planets.addPlanetSafe(planet);
    }

    public void addHouse(HouseCusp house) {
        houses.addCusp(house);
    }

    public void addAspect(Aspect aspect) {
        aspects.addAspect(aspect);
    }

    public void computeAspects(int layer1, int layer2, ChartConfig config) throws AstrologException {
        // Only aspects are cleared. Planet scores are not reset, so each call adds to them again.
        aspects.clear();
        for (Planet p1 : planets.getDefaultPlanets(layer1)) {
            if (p1 == null) continue;
            for (Planet p2 : planets.getDefaultPlanets(layer2)) {
                if (p2 == null) continue;
                // 两个点都是轴点时不计算相位
                if ((p1.getName().equals("Asc") || p1.getName().equals("Top") || p1.getName().equals("Dec") || p1.getName().equals("Bot"))
                        && (p2.getName().equals("Asc") || p2.getName().equals("Top") || p2.getName().equals("Dec") || p2.getName().equals("Bot")))
                    continue;
                // The layer1 and layer2 arguments are compared against planet layers.
                if (p1.getLayer() != layer1 || p2.getLayer() != layer2)
                    continue;
                // Here each pair is taken once, only when p1's code sorts before p2's, which also
                // drops self pairs.
                if (!config.isRetro() && p1.getCode().compareTo(p2.getCode()) >= 0)	//只计算i < j
                    continue;
                if (p1.getLayer() == p2.getLayer()) {
                }
                if (!config.containsPlanetInMode(p1.getName()) || !config.containsPlanetInMode(p2.getName()))
                    continue;
                // When config.isRetro() is true, neither this check nor the code ordering above
                // runs. Each pair then reaches findAspect in both orders, and same-named planets
                // on the two layers are paired too.
                if (!config.isRetro() && (p1.getName().equals(p2.getName())))
                    continue;
                Placement match = Aspect.findAspect(p1, p2, config);
                // aspectType > -1 means findAspect matched an aspect.
                if (match.aspectType > -1) {
                    Aspect aspect = new Aspect(p1, p2, match.aspectType, match.orb, match.label);
                    aspect.setFromLayer(p1.getLayer());
                    aspect.setToLayer(p2.getLayer());
                    aspect.setStrength(match.strength);
                    p1.setVisible(false);
                    p2.setVisible(false);
                    // 0, 60 and 120 count as harmony, and every other angle as tension.
                    if (match.aspectType == 0 || match.aspectType == 60 || match.aspectType == 120) {
                        // For example, a planet in a 120 aspect of strength 3 and a 90 aspect of
                        // strength 2 gains 3 positive and 2 negative.
                        p1.score.addPositive(match.strength);
                        p2.score.addPositive(match.strength);
                    } else {
                        p1.score.addNegative(match.strength);
                        p2.score.addNegative(match.strength);
                    }
                    // Each matched planet goes back through Chart.addPlanet once per aspect it
                    // takes part in.
                    planets.addPlanet(p1);
                    planets.addPlanet(p2);
                    addAspect(aspect);
                }
            }
        }
        // Runs after all pairs, because it reads the final planet scores.
        scoreAspects();
    }

    public void scoreAspects() throws AstrologException {
        for (Aspect aspect : getAspects().getAllAspects()) {
            // Every aspect endpoint name must be a key of codeToIndex, and a planet with that name
            // must exist on the recorded layer.
            String from = AstroTables.allPointNames[AstroTables.codeToIndex.get(aspect.getFromName())];
            String to = AstroTables.allPointNames[AstroTables.codeToIndex.get(aspect.getToName())];
            // Looked up by name and by the layer stored on the aspect, because the same name can
            // exist on both layers.
            Planet fromPlanet = getPlanets().getPlanetOnLayer(from, aspect.getFromLayer());
            Planet toPlanet = getPlanets().getPlanetOnLayer(to, aspect.getToLayer());
            // For example, 10, 5 and 20 give 6 + 1 + 4 = 11. The result is stored in the
            // score field.
            double score = 0.6 * aspect.getStrength() + 0.2 * fromPlanet.getScore().getValue() + 0.2 * toPlanet.getScore().getValue();
            aspect.setScore(score);
        }
    }

    public double getLongitude() {
        return longitude;
    }


    public void reset() {
        // Options, the birth and place fields, longitude and planetsByHouse are left unchanged.
        positions.clear();
        houses.clear();
        planets.clear();
        aspects.clear();
    }


    public AspectIndex getAspects() {
        return aspects;
    }


    public void initPositions() {
        // Twelve signs are spaced π/6 (30°) apart from this chart's longitude, so index 3 sits at
        // longitude + π/2.
        for (int i = 0; i < AstroTables.zodiacAbbrevs.length; i++) {
            // put replaces by key, so a repeated call rebuilds the same twelve entries.
            // signLetters must be at least as long as zodiacAbbrevs. The stored index is 1-based,
            // e.g. i = 0 gives index 1 at the chart's own longitude.
            positions.put(AstroTables.signLetters[i], new ZodiacSign().withName(AstroTables.signLetters[i]).withLabel(AstroTables.zodiacAbbrevs[i]).withIndex(i+1)
                    .withAngle(longitude+i*Math.PI/6.0));
        }
    }

    /**
     * Only the ten names in planetNames are grouped, so Asc is skipped. The map is never cleared
     * here or in reset(), so repeat calls add the planets again.
     */
    public void groupPlanetsByHouse() {
        for (Planet planet : planets.getAllPlanets()) {
            if (!planetNames.contains(planet.getName()))
                continue;

            // The house comes from the cusp already set on the planet, not from houseOf, so cusps
            // must be assigned to planets first.
            int house = planet.getHouseCusp().getHouse();
            if (!planetsByHouse.containsKey(house))
                planetsByHouse.put(house, new ArrayList<Planet>());
            planetsByHouse.get(house).add(planet);
        }
    }

    /**
     * Expects cusps 1 to 12 to exist, each with a sign set.
     */
    public void assignHouses() {
        for (int i = 1; i <= 12; i++) {
            // The sign's label is what findRuler passes to rulerOfSign, and rulers come from this
            // chart's planets, so planets must be added before this runs.
            String zodiacName = houses.getCusp(i).getSign().getLabel();
            houses.getCusp(i).setRuler(findRuler(zodiacName));
        }
    }

	@Override
    public String toString() {
        // Planets come first, space separated with no line break, so the first cusp text follows
        // them on the same line; each cusp then ends with a newline.
        StringBuilder text = new StringBuilder();
        for (Planet pl : planets.getAllPlanets())
            text.append(pl.toString() + " ");
        for (HouseCusp ho : houses.toArray()) {
            text.append("H" + ho.getHouse() + " " + ho.getDegree() + "\n");
        }
        return text.toString();
    }
}
