/*
 * Holds one chart's settings and turns them into aspect orbs in radians. Each orb getter adds
 * sumPlanetAdds for the pair to either a built-in default or the radians field that computeRadians
 * derives from a non-negative override, so computeRadians must run after the integer overrides
 * change. toParams writes the settings as a JSONObject. parseChart reads that text back on top of
 * ChartFactory's config for the chart type, and parseChartLegacy reads every key into a fresh
 * object, with 0 or false for what is absent. containsPlanet and containsPlanetInMode filter names
 * by the planets string or by a planetMode table.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aspect settings for a chart: which aspects are enabled, per-aspect orb overrides in whole
 * degrees, and extra orb degrees per planet.
 */
public class ChartConfig {

    /**
     * Each value is the named number of degrees in radians; for example 6 * PI / 180 = 0.10472.
     */
    public static double orbRadians10 = 0.17453292519943295;
    /**
     * The constants are static and not final, so assigning one changes the default orb for every
     * ChartConfig in the process.
     */
    public static double orbRadians8 = 0.13962634015954636;
    public static double orbRadians7 = 0.12217304763960307;
    public static double orbRadians6 = 0.10471975511965977;
    public static double orbRadians5 = 0.08726646259971647;
    public static double orbRadians4 = 0.06981317007977318;
    public static double orbRadians3 = 0.05235987755982988;

    /**
     * 358, 353 and 352 degrees in radians.
     */
    public static double radians358 = 6.2482787221397;
    public static double radians353 = 6.161012259539983;
    public static double radians352 = 6.14355896702004;

    public static String cacheDir;

    /**
     * Stored under the key "id" by toParams and by both parsers.
     */
    public String chartId;

    public String chartName;

    /**
     * Picks the factory config in parseChart and decides isRetro through
     * ChartTypes.comparesTwoLayers.
     */
    public int chartType;
    public boolean siderealMode;

    /**
     * Selects the name table that containsPlanet uses when planets is empty.
     */
    public int planetMode;

    public String houseType;

    /**
     * Parsed by truncating a JSON number, so 2.7 becomes 2, and a missing key gives 0 in
     * parseChartLegacy.
     */
    public int houseCusp;

    public String authorId;

    /**
     * One string holding the planet list; containsPlanet tests it by substring.
     */
    public String planets;
    /**
     * Boxed so a flag can be null. Both parsers set a flag true only when its JSON text equals
     * "true" exactly; "TRUE" or "1" read as false, while a JSON true reads as "true" through
     * optString.
     */
    public Boolean a0Enable;
    public Boolean a30Enable;
    public Boolean a45Enable;
    public Boolean a60Enable;
    public Boolean a72Enable;
    public Boolean a90Enable;
    public Boolean a120Enable;
    public Boolean a135Enable;
    public Boolean a144Enable;
    public Boolean a150Enable;
    public Boolean a180Enable;

    /**
     * Extra orb in degrees, added when this planet is in the pair. sunAdd and moonAdd default to 1
     * and the others to 0.
     */
    public double sunAdd;
    public double moonAdd;
    public double mercuryAdd;
    public double venusAdd;
    public double marsAdd;
    public double jupiterAdd;
    public double saturnAdd;

    /**
     * Orb overrides in whole degrees. A negative value selects the built-in default. The radians
     * fields below are derived from these only by computeRadians.
     */
    public int contOrb;
    /**
     * JSON keys differ from the field names here: contOrb is "cont", sextOrb "sext", tritOrb
     * "trit", oppOrb "oppt" and squtOrb "squt".
     */
    public int sextOrb;
    public int tritOrb;
    public int oppOrb;
    public int squtOrb;

    /**
     * These six use their own names as JSON keys. With a negative value, a72t and a144t fall back
     * to 2 degrees and the other four to 3.
     */
    public int a30t;
    public int a45t;
    public int a72t;
    public int a135t;
    public int a144t;
    public int a150t;

    /**
     * These hold 0 until computeRadians runs.
     */
    private double contRadians;
    private double sextRadians;
    private double tritRadians;
    private double oppRadians;
    private double squtRadians;

    private double a30Radians;
    private double a45Radians;
    private double a72Radians;
    private double a135Radians;
    private double a144Radians;
    private double a150Radians;

    /**
     * a0, a60, a90, a120 and a180 are enabled by default; the other aspects are off.
     */
    public ChartConfig() {
        siderealMode = false;
        // planetMode 3 makes containsPlanet and containsPlanetInMode check
        // AstroTables.planetNameSet when planets is empty.
        planetMode = 3;
        houseType = "P";
        a30Enable = Boolean.FALSE;
        a45Enable = Boolean.FALSE;
        a72Enable = Boolean.FALSE;
        a135Enable = Boolean.FALSE;
        a144Enable = Boolean.FALSE;
        a150Enable = Boolean.FALSE;
        a0Enable = Boolean.TRUE;
        a60Enable = Boolean.TRUE;
        a90Enable = Boolean.TRUE;
        a120Enable = Boolean.TRUE;
        a180Enable = Boolean.TRUE;
        // Every override starts at -1, and toParams writes -1 as is, so the defaults survive a
        // toParams and parseChart round trip.
        contOrb = -1;
        sextOrb = -1;
        tritOrb = -1;
        oppOrb = -1;
        squtOrb = -1;
        a30t = -1;
        a45t = -1;
        a72t = -1;
        a135t = -1;
        a144t = -1;
        a150t = -1;
        // The other five adds keep Java's default 0.0, so by default only a pair holding Sun or
        // Moon gets a wider orb, for example 1 extra degree for Sun-Mars.
        sunAdd = 1.0;
        moonAdd = 1.0;
    }

    /**
     * Orb in radians: the planet adds plus the override, or 6 degrees by default. Sun-Moon with
     * default adds gives 2 + 6 = 8 degrees, about 0.1396.
     */
    public double getConjunctionOrb(Planet planetA, Planet planetB) {
        // sumPlanetAdds already returns radians, so both terms add directly.
        double out = sumPlanetAdds(planetA, planetB);
        return contOrb < 0 ? out + orbRadians6 : out + contRadians;
    }

    /**
     * Default 3 degrees: Sun-Venus with default adds gives 1 + 0 + 3 = 4 degrees, about 0.0698
     * radians.
     */
    public double getSextileOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return sextOrb < 0 ? out + orbRadians3 : out + sextRadians;
    }

    /**
     * Default 5 degrees. After tritOrb = 7 and computeRadians, Mars-Saturn with zero adds gives 7
     * degrees, about 0.1222.
     */
    public double getTrineOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return tritOrb < 0 ? out + orbRadians5 : out + tritRadians;
    }

    /**
     * Reads the override stored under the JSON key "oppt"; the default is 5 degrees.
     */
    public double getOppositionOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return oppOrb < 0 ? out + orbRadians5 : out + oppRadians;
    }

    /**
     * Unlike the other getters, this writes the 5-degree default into squtRadians. That value
     * stays until computeRadians runs with squtOrb >= 0.
     */
    public double getSquareOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        if (squtOrb < 0) {
            squtRadians = orbRadians5;
        }
        // If squtOrb is non-negative but computeRadians has not run, squtRadians holds its last
        // stored value, which is 0 on a new object.
        return out + squtRadians;
    }

    /**
     * Default 3 degrees, as for the semi-square, sesquiquadrate and quincunx getters below.
     */
    public double getSemiSextileOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return a30t < 0 ? out + orbRadians3 : out + a30Radians;
    }

    public double getSemiSquareOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return a45t < 0 ? out + orbRadians3 : out + a45Radians;
    }

    /**
     * With a72t = 4 after computeRadians, a Sun-Moon pair with default adds gives 2 + 4 = 6
     * degrees, about 0.1047.
     */
    public double getQuintileOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        // default orb of 2 degrees
        return a72t < 0 ? out + CoordTimeUtil.twoDegreesRadians : out + a72Radians;
    }

    public double getSesquiquadrateOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return a135t < 0 ? out + orbRadians3 : out + a135Radians;
    }

    public double getBiquintileTightOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        // default orb of 2 degrees
        return a144t < 0 ? out + CoordTimeUtil.twoDegreesRadians : out + a144Radians;
    }

    /**
     * Override key "a150t". For example, a150t = 2 with Mars-Jupiter and zero adds gives 2
     * degrees, about 0.0349.
     */
    public double getQuincunxOrb(Planet planetA, Planet planetB) {
        double out = sumPlanetAdds(planetA, planetB);
        return a150t < 0 ? out + orbRadians3 : out + a150Radians;
    }

    /**
     * True for types 1, 6, 25 and 14 to 18, the ones ChartTypes.comparesTwoLayers accepts.
     */
    public boolean isRetro() {
        return ChartTypes.comparesTwoLayers(chartType);
    }

    // Adds the extra orbs of at most the two planets of the pair, in radians.
    public double sumPlanetAdds(Planet planetA, Planet planetB) {
        // Each add is degrees converted with PI/180, so Sun-Moon with both adds at 1 returns 2 *
        // 0.017453 = 0.0349 radians. Names are matched exactly against four-letter codes, so
        // "Venus" or "sun" adds nothing.
        double extra = 0.0D;
        // Checks run in a fixed order and stop after two matches. Each check fires once even if
        // both planets share a name, so Sun-Sun adds sunAdd only once. Names outside these seven
        // add nothing, and a null planet gives 0.
        int match = 0;
        if (planetA != null && planetB != null) {
            if (planetA.getName().equals("Sun") || planetB.getName().equals("Sun")) {
                extra += sunAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Moon") || planetB.getName().equals("Moon"))) {
                extra += moonAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Merc") || planetB.getName().equals("Merc"))) {
                extra += mercuryAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Venu") || planetB.getName().equals("Venu"))) {
                extra += venusAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Mars") || planetB.getName().equals("Mars"))) {
                extra += marsAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Jupi") || planetB.getName().equals("Jupi"))) {
                extra += jupiterAdd * Math.PI/180.0;
                ++match;
            }

            if (match != 2 && (planetA.getName().equals("Satu") || planetB.getName().equals("Satu"))) {
                extra += saturnAdd * Math.PI/180.0;
                ++match;
            }

        } else {
            extra = 0.0D;
        }
        return extra;
    }

    /**
     * Enable flags are written as "true"/"false" strings, with a null flag written as "false",
     * matching what parseChart reads back.
     */
    public JSONObject toParams() throws JSONException {
        JSONObject param = new JSONObject();
        // org.json's put removes a key when the value is null, so a null chartId, authorId,
        // chartName or planets is absent from the output, and parseChart then keeps the factory
        // value.
        param.put("id", chartId);
        param.put("authorId", authorId);
        param.put("name", chartName);
        param.put("chartType", chartType);
        param.put("houseType", houseType);
        param.put("houseCusp", houseCusp);
        // siderealMode, planetMode and houseType are written, but parseChart does not read them
        // back; they come from the factory config for chartType.
        param.put("siderealMode", siderealMode ? "true" : "false");
        param.put("planetMode", planetMode);
        // Adds are written under short keys: mercuryAdd as "mercAdd", venusAdd "venuAdd",
        // jupiterAdd "jupiAdd" and saturnAdd "satuAdd".
        param.put("sunAdd", sunAdd);
        param.put("moonAdd", moonAdd);
        param.put("mercAdd", mercuryAdd);
        param.put("venuAdd", venusAdd);
        param.put("marsAdd", marsAdd);
        param.put("jupiAdd", jupiterAdd);
        param.put("satuAdd", saturnAdd);
        param.put("a0Enable", a0Enable != null && a0Enable.booleanValue() ? "true" : "false");
        param.put("a30Enable", a30Enable != null && a30Enable.booleanValue() ? "true" : "false");
        param.put("a45Enable", a45Enable != null && a45Enable.booleanValue() ? "true" : "false");
        param.put("a60Enable", a60Enable != null && a60Enable.booleanValue() ? "true" : "false");
        param.put("a72Enable", a72Enable != null && a72Enable.booleanValue() ? "true" : "false");
        param.put("a90Enable", a90Enable != null && a90Enable.booleanValue() ? "true" : "false");
        param.put("a120Enable", a120Enable != null && a120Enable.booleanValue() ? "true" : "false");
        param.put("a135Enable", a135Enable != null && a135Enable.booleanValue() ? "true" : "false");
        param.put("a144Enable", a144Enable != null && a144Enable.booleanValue() ? "true" : "false");
        param.put("a150Enable", a150Enable != null && a150Enable.booleanValue() ? "true" : "false");
        param.put("a180Enable", a180Enable != null && a180Enable.booleanValue() ? "true" : "false");
        param.put("cont", contOrb);
        param.put("sext", sextOrb);
        param.put("trit", tritOrb);
        param.put("oppt", oppOrb);
        param.put("squt", squtOrb);
        param.put("a30t", a30t);
        param.put("a45t", a45t);
        param.put("a72t", a72t);
        param.put("a135t", a135t);
        param.put("a144t", a144t);
        param.put("a150t", a150t);
        // planets is written as the single string the object holds, not as an array.
        param.put("planets", planets);
        return param;
    }

    /**
     * Must run after the overrides change. A negative override leaves its radians field untouched,
     * because the getters use the default in that case.
     */
    public void computeRadians() {
        // Example: contOrb 8 gives 8 * PI / 180 = 0.1396, while contOrb 0 gives 0, which is an
        // override of zero degrees, not the default.
        if (contOrb >= 0) {
            contRadians = (double) contOrb * Math.PI / 180.0D;
        }
        if (sextOrb >= 0) {
            sextRadians = (double) sextOrb * Math.PI / 180.0D;
        }
        if (tritOrb >= 0) {
            tritRadians = (double) tritOrb * Math.PI / 180.0D;
        }
        if (oppOrb >= 0) {
            oppRadians = (double) oppOrb * Math.PI / 180.0D;
        }
        if (squtOrb >= 0) {
            squtRadians = (double) squtOrb * Math.PI / 180.0D;
        }
        if (a30t >= 0) {
            a30Radians = (double) a30t * Math.PI / 180.0D;
        }
        if (a45t >= 0) {
            a45Radians = (double) a45t * Math.PI / 180.0D;
        }
        if (a72t >= 0) {
            a72Radians = (double) a72t * Math.PI / 180.0D;
        }
        if (a135t >= 0) {
            a135Radians = (double) a135t * Math.PI / 180.0D;
        }
        if (a144t >= 0) {
            a144Radians = (double) a144t * Math.PI / 180.0D;
        }
        if (a150t >= 0) {
            a150Radians = (double) a150t * Math.PI / 180.0D;
        }
    }

    /**
     * A non-empty planets string takes precedence over planetMode. Otherwise modes 3, 1 and 2
     * select a table, and any other mode accepts every name.
     */
    public boolean containsPlanet(String name) {
        // Example: with planets "Sun,Moon,Mars", both "Mars" and "Ma" pass and "Satu" fails; with
        // planets null or empty and planetMode 3, the answer comes from AstroTables.planetNameSet.
        boolean out = true;
        if (StringUtil.isNotEmpty(planets)) {
            // String.contains is a substring test, so a name matches if it occurs anywhere in the
            // list text.
            out = planets.contains(name);
        } else if (planetMode == 3) {
            out = AstroTables.planetNameSet.contains(name);
        } else if (planetMode == 1) {
            // Mode 1 maps to ascTopSet and mode 2 to ascDecSet, and containsPlanetInMode keeps the
            // same mapping.
            out = AstroTables.ascTopSet.contains(name);
        } else if (planetMode == 2) {
            out = AstroTables.ascDecSet.contains(name);
        }
        return out;
    }

    /**
     * Differs from containsPlanet only for other modes: mode 4 accepts every name, and any mode
     * outside 1 to 4 checks pointSet.
     */
    public boolean containsPlanetInMode(String name) {
        // Example: with planets empty and planetMode 0, this checks AstroTables.pointSet, while
        // containsPlanet would return true.
        boolean out = true;
        if (StringUtil.isNotEmpty(planets)) {
            out = planets.contains(name);
        } else if (planetMode == 3) {
            out = AstroTables.planetNameSet.contains(name);
        } else if (planetMode == 2) {
            out = AstroTables.ascDecSet.contains(name);
        } else if (planetMode == 1) {
            out = AstroTables.ascTopSet.contains(name);
        } else if (planetMode != 4) {
            out = AstroTables.pointSet.contains(name);
        }
        return out;
    }

    /**
     * Returns null for empty input or when parsing yields null. Starts from the factory config for
     * chartType and overrides only the keys present. Numbers are truncated to int where the field
     * is an int.
     */
    public static ChartConfig parseChart(String encoded) throws JSONException {
        ChartConfig out = null;
        if (StringUtil.isEmpty(encoded)) {
            return out;
        }
        // new JSONObject throws JSONException on text that is not a JSON object, and that
        // exception reaches the caller.
        JSONObject params = encoded != null ? new JSONObject(encoded): null;
        if (params == null) {
            return out;
        }
        // chartType is read as a number and truncated, so 6.0 gives 6, and an absent key gives the
        // factory config for type 0.
        ChartConfig config = ChartFactory.createConfigForType((int)params.optDouble("chartType", 0));
        if (params.has("id")) {
            config.chartId = params.optString("id", null);
        }
        if (params.has("authorId")) {
            config.authorId = params.optString("authorId", null);
        }
        if (params.has("name")) {
            config.chartName = params.optString("name", null);
        }
        if (params.has("houseCusp")) {
            config.houseCusp = (int)params.optDouble("houseCusp", 0);
        }
        if (params.has("sunAdd")) {
            config.sunAdd = params.optDouble("sunAdd", 0);
        }
        if (params.has("moonAdd")) {
            config.moonAdd = params.optDouble("moonAdd", 0);
        }
        if (params.has("mercAdd")) {
            config.mercuryAdd = params.optDouble("mercAdd", 0);
        }
        if (params.has("venuAdd")) {
            config.venusAdd = params.optDouble("venuAdd", 0);
        }
        if (params.has("marsAdd")) {
            config.marsAdd = params.optDouble("marsAdd", 0);
        }
        if (params.has("jupiAdd")) {
            config.jupiterAdd = params.optDouble("jupiAdd", 0);
        }
        if (params.has("satuAdd")) {
            config.saturnAdd = params.optDouble("satuAdd", 0);
        }
        if (params.has("a0Enable")) {
            // A present key with text other than "true" turns the flag off even if the factory
            // config had it on.
            config.a0Enable = params.has("a0Enable")? params.optString("a0Enable", null).equals("true") : false;
        }
        if (params.has("a30Enable")) {
            config.a30Enable = params.has("a30Enable")? params.optString("a30Enable", null).equals("true") : false;
        }
        if (params.has("a45Enable")) {
            config.a45Enable = params.has("a45Enable")? params.optString("a45Enable", null).equals("true") : false;
        }
        if (params.has("a60Enable")) {
            config.a60Enable = params.has("a60Enable")? params.optString("a60Enable", null).equals("true") : false;
        }
        if (params.has("a72Enable")) {
            config.a72Enable = params.has("a72Enable")? params.optString("a72Enable", null).equals("true") : false;
        }
        if (params.has("a90Enable")) {
            config.a90Enable = params.has("a90Enable")? params.optString("a90Enable", null).equals("true") : false;
        }
        if (params.has("a120Enable")) {
            config.a120Enable = params.has("a120Enable")? params.optString("a120Enable", null).equals("true") : false;
        }
        if (params.has("a135Enable")) {
            config.a135Enable = params.has("a135Enable")? params.optString("a135Enable", null).equals("true") : false;
        }
        if (params.has("a144Enable")) {
            config.a144Enable = params.has("a144Enable")? params.optString("a144Enable", null).equals("true") : false;
        }
        if (params.has("a150Enable")) {
            config.a150Enable = params.has("a150Enable")? params.optString("a150Enable", null).equals("true") : false;
        }
        if (params.has("a180Enable")) {
            config.a180Enable = params.has("a180Enable") && params.optString("a180Enable", null).equals("true");
        }
        if (params.has("cont")) {
            // A stored -1 selects the default again, and a stored 4.9 truncates to 4 degrees.
            config.contOrb = (int)params.optDouble("cont", 0);
        }
        if (params.has("sext")) {
            config.sextOrb = (int)params.optDouble("sext", 0);
        }
        if (params.has("trit")) {
            config.tritOrb = (int)params.optDouble("trit", 0);
        }
        if (params.has("oppt")) {
            config.oppOrb = (int)params.optDouble("oppt", 0);
        }
        if (params.has("squt")) {
            config.squtOrb = (int)params.optDouble("squt", 0);
        }
        if (params.has("a30t")) {
            config.a30t = (int)params.optDouble("a30t", 0);
        }
        if (params.has("a45t")) {
            config.a45t = (int)params.optDouble("a45t", 0);
        }
        if (params.has("a72t")) {
            config.a72t = (int)params.optDouble("a72t", 0);
        }
        if (params.has("a135t")) {
            config.a135t = (int)params.optDouble("a135t", 0);
        }
        if (params.has("a144t")) {
            config.a144t = (int)params.optDouble("a144t", 0);
        }
        if (params.has("a150t")) {
            config.a150t = (int)params.optDouble("a150t", 0);
        }
        if (params.has("planets")) {
            config.planets = params.optString("planets", null);
        }
        // Must follow the overrides so that the orb getters see the parsed values.
        config.computeRadians();
        return config;
    }

    /**
     * Reads every key unconditionally into a plain ChartConfig. Absent enable flags therefore become
     * false, unlike the constructor, where a0, a60, a90, a120 and a180 default to true.
     */
    public static ChartConfig parseChartLegacy(String encoded) throws JSONException {
        ChartConfig out = null;
        if (StringUtil.isEmpty(encoded)) {
            return out;
        }
        JSONObject params = encoded != null ? new JSONObject(encoded): null;
        if (params == null) {
            return out;
        }
        ChartConfig config = new ChartConfig();
        config.chartId = params.optString("id", null);
        config.authorId = params.optString("authorId", null);
        config.chartName = params.optString("name", null);
        // chartType is set directly, with no factory config, so planetMode, siderealMode and
        // houseType keep the constructor's 3, false and "P".
        config.chartType = (int)params.optDouble("chartType", 0);
        config.houseCusp = (int)params.optDouble("houseCusp", 0);
        // An absent add reads as 0, so unlike the constructor, a legacy parse gives sunAdd and
        // moonAdd 0 when their keys are missing.
        config.sunAdd = params.optDouble("sunAdd", 0);
        config.moonAdd = params.optDouble("moonAdd", 0);
        config.mercuryAdd = params.optDouble("mercAdd", 0);
        config.venusAdd = params.optDouble("venuAdd", 0);
        config.marsAdd = params.optDouble("marsAdd", 0);
        config.jupiterAdd = params.optDouble("jupiAdd", 0);
        config.saturnAdd = params.optDouble("satuAdd", 0);
        config.a0Enable = params.has("a0Enable")? params.optString("a0Enable", null).equals("true") : false;
        config.a30Enable = params.has("a30Enable")? params.optString("a30Enable", null).equals("true") : false;
        config.a45Enable = params.has("a45Enable")? params.optString("a45Enable", null).equals("true") : false;
        config.a60Enable = params.has("a60Enable")? params.optString("a60Enable", null).equals("true") : false;
        config.a72Enable = params.has("a72Enable")? params.optString("a72Enable", null).equals("true") : false;
        config.a90Enable = params.has("a90Enable")? params.optString("a90Enable", null).equals("true") : false;
        config.a120Enable = params.has("a120Enable")? params.optString("a120Enable", null).equals("true") : false;
        config.a135Enable = params.has("a135Enable")? params.optString("a135Enable", null).equals("true") : false;
        config.a144Enable = params.has("a144Enable")? params.optString("a144Enable", null).equals("true") : false;
        config.a150Enable = params.has("a150Enable")? params.optString("a150Enable", null).equals("true") : false;
        config.a180Enable = params.has("a180Enable")? params.optString("a180Enable", null).equals("true") : false;
        // An absent orb key reads as 0, not -1, so computeRadians then stores a zero override, and
        // that aspect's orb becomes only the planet adds.
        config.contOrb = (int)params.optDouble("cont", 0);
        config.sextOrb = (int)params.optDouble("sext", 0);
        config.tritOrb = (int)params.optDouble("trit", 0);
        config.oppOrb = (int)params.optDouble("oppt", 0);
        config.squtOrb = (int)params.optDouble("squt", 0);
        config.a30t = (int)params.optDouble("a30t", 0);
        config.a45t = (int)params.optDouble("a45t", 0);
        config.a72t = (int)params.optDouble("a72t", 0);
        config.a135t = (int)params.optDouble("a135t", 0);
        config.a144t = (int)params.optDouble("a144t", 0);
        config.a150t = (int)params.optDouble("a150t", 0);
        // planets stays null when absent, so containsPlanet falls back to the planetMode table,
        // which is 3 here.
        config.planets = params.optString("planets", null);
        config.computeRadians();

        return config;
    }

}
