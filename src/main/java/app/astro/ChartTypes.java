/*
 * Static predicates that classify integer chart types; ChartConfig.isRetro uses comparesTwoLayers,
 * and usesSecondaryId and usesTime are aliases of typeArity == 2 and isDatedType.
 */
package app.astro;

/**
 * Predicates on the chart type numbers of AstroTables.chartNames.
 */
public class ChartTypes {

    /**
     * Types whose aspects run between two different layers (a moving chart against the natal
     * one), so every pair is taken in both directions: transit 1, synastry 6 and 25, and the dual
     * charts 14 to 18.
     */
    public static boolean comparesTwoLayers(int type) {
        return type == 1 || type == 6 || type == 25 || (type >= 14 && type <= 18);
    }

    /**
     * Types drawn for a date besides the birth: transit, progressions, returns, solar arc, the
     * dual forms, the sky now and the dated composites.
     */
    public static boolean isDatedType(int type) {
        return (type >= 1 && type <= 5) || type == 11 || (type >= 14 && type <= 21);
    }

    /**
     * 2 for the types built from two profiles, else 1.
     */
    public static int typeArity(int type) {
        // Example: typeArity(20) is 2 and typeArity(11) is 1; type 20 is also dated and uses tight
        // orbs.
        return (type >= 6 && type <= 10) || type == 20 || type == 21 || type == 22 || type == 25 || type == 26 ? 2 : 1;
    }

    /**
     * Directed and progressed types, which take the tight orbs.
     */
    public static boolean usesTightOrbs(int type) {
        return type == 2 || type == 3 || type == 11 || type == 14 || type == 15 || type == 18 || type == 20 || type == 21;
    }

    /**
     * Transit, the two progressions and the two returns, each listed by its own encoder.
     */
    public static boolean isProgressOrReturn(int type) {
        return type >= 1 && type <= 5;
    }

    public static boolean usesSecondaryId(int type) {
        // Same set as typeArity 2: types 6 to 10, 20, 21, 22, 25 and 26.
        return typeArity(type) == 2;
    }

    public static boolean usesTime(int type) {
        // Same set as isDatedType: types 1 to 5, 11 and 14 to 21.
        return isDatedType(type);
    }
}
