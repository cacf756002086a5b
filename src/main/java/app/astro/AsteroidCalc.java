/*
 * Computes zodiac positions of Juno and of the bodies keyed Chir, Cere, Pall and Vest for a birth
 * moment by reading start and end positions from binary tables and interpolating between them.
 * setPaths stores the two table paths in shared static fields, so it must run before positions are
 * requested, and a table whose path is empty is skipped. getAsteroidPositions picks a record from
 * the time elapsed since a fixed epoch. It then passes each position pair and the fractional
 * offset to formatZodiacPosition, which builds the degree, sign label and minute text.
 */
package app.astro;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AsteroidCalc {

    public static String junoTablePath = null;
    public static String asteroidTablePath = null;

    /**
     * Juno records are twelve hours apart, and both tables count their records from epochMillis.
     */
    public static long halfDayMillis = 43200000L;
    public static long epochMillis = -3786854400000L;

    public static void setPaths(String junoTable, String asteroidTable) {
        junoTablePath = junoTable;
        asteroidTablePath = asteroidTable;
    }

    /**
     * Returns null when no requested body has a configured table. It also returns null when either
     * table read yields null, which discards any Juno result already found.
     */
    public static Map<String, String> getAsteroidPositions(BirthProfile profile, ChartConfig chart3) {
        Map<String, String> positions = null;
        if (StringUtil.isNotEmpty(junoTablePath)) {
            if (chart3.containsPlanet("Juno")) {
                // The floor of the elapsed half-days picks the record and the remainder is the
                // interpolation fraction; 10.25 half-days reads record 10 and moves a quarter of
                // the way.
                double diff = (double)(profile.toDate().getTime() - epochMillis)/(double)halfDayMillis;
                int halfDays = (int)Math.floor(diff);
                // The calendar only formats the epoch and the record time for the log.
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                calendar.setTimeInMillis(epochMillis);
                SilentLog.logInfo("START: "+ calendar.getTime());
                calendar.setTimeInMillis(epochMillis + halfDays * halfDayMillis);
                SilentLog.logInfo("CURR DATE: "+ calendar.getTime());
                short[] results = ShortFileReader.readShortPair(junoTablePath, halfDays);
                if (results == null) {
                    return null;
                }
                double percent = diff - halfDays;
                positions = new HashMap<>();
                SilentLog.logInfo("FROM:"+ formatZodiacPosition(results[0], results[1], 0.0) + " TO:" + formatZodiacPosition(results[0], results[1], 1.0));
                SilentLog.logInfo("PART:"+percent + " v:" + formatZodiacPosition(results[0], results[1], percent));
                positions.put("Juno", formatZodiacPosition(results[0], results[1], percent));
            }
        }

        if (StringUtil.isNotEmpty(asteroidTablePath) &&
                (chart3.containsPlanet("Chir") || chart3.containsPlanet("Cere") || chart3.containsPlanet("Pall") || chart3.containsPlanet("Vest"))) {
            // Daily records of eight shorts: entries 0 to 3 are one end of each body's interval
            // and 4 to 7 the matching other end. All four bodies are filled if any one is
            // requested.
            double diff = (double)(profile.toDate().getTime() - epochMillis)/8.64E7D;
            int days = (int)Math.floor(diff);
            short[] results = ShortFileReader.readShortOctet(asteroidTablePath, days);
            if (results == null) {
                return null;
            }
            double percent = diff - days;
            if (positions == null) {
                positions = new HashMap<>();
            }
            positions.put("Chir", formatZodiacPosition(results[0], results[4], percent));
            positions.put("Cere", formatZodiacPosition(results[1], results[5], percent));
            positions.put("Pall", formatZodiacPosition(results[2], results[6], percent));
            positions.put("Vest", formatZodiacPosition(results[3], results[7], percent));
        }
        return positions;
    }

    // Positions are in arc minutes; a full circle is 21600, a sign is 1800.
    private static String formatZodiacPosition(short sa, short sb, double pc) {
        short a;
        short b;
        double percent;
        // a becomes the larger value and the fraction is flipped, so the result still runs from sa
        // at 0 to sb at 1.
        if (sa > sb) {
            a = sa;
            b = sb;
            percent = 1 - pc;
        } else {
            a = sb;
            b =sa;
            percent = pc;
        }

        int raw;
        // A gap over 19800 is taken as the short way across zero: sa 21500, sb 100 and pc 0.5 give
        // diff 200 and raw 21600.
        if (a - b > 19800) {
            // the two positions lie on both sides of 0
            int diff = 21600 + b - a;
            raw = a + (int)Math.round((1 - percent) * diff);
        } else {
            int diff = a - b;
            raw = b + (int)Math.round(diff * percent);
        }

        int sign = raw / 1800;
        // After wrapping, raw can reach 21600 or more, so sign 12 folds back to 0 and the example
        // above reads 0 degrees 00 minutes at sign index 0.
        int signIndex = sign > 11 ? sign - 12 : sign;
        int mod = raw % 1800;
        int degInt = mod/60;
        int minInt = mod % 60;
        return (degInt < 10 ? " " + degInt : String.valueOf(degInt)) +
                ZodiacSign.byIndex(signIndex).getLabel() + (minInt < 10 ? "0" + minInt : String.valueOf(minInt));
    }

}
