/*
 * Builds command strings for an external chart program from birth profiles, runs them through
 * AstrologRunner and post-processes the text that comes back. Each query method first passes its
 * profiles through validateInput. It then joins birth date and time, zone, coordinates and, for
 * dated charts, the target month, day and year read in the Asia/Shanghai zone. buildChart patches
 * asteroid rows of the returned text at fixed columns and recomputes their houses from the twelve
 * cusp lines. findEventDates turns fixed-width result lines into dates and remembers lines in a
 * static map shared by every call, and the midpoint methods derive new profiles by averaging
 * instants and coordinates.
 */
package app.astro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers of CoordTimeUtil are inherited, so other classes can reach them through this
 * class name, as EphemerisParser does with normalizeRadians.
 */
public class ChartCommands extends CoordTimeUtil {

    /**
     * Both defaults are null; they fill the last two arguments of each runner call in this class.
     */
    private static String getDefaultArg1() {
        return null;
    }

    private static String getDefaultArg2() {
        return null;
    }

    public static String formatPrefix(ChartConfig settings) {
        return emptyPrefix(settings) + "";
    }

    public static String emptyPrefix(ChartConfig settings) {
        return "";
    }

    /**
     * Runs the secondary-progression query and returns the runner's output text. The target date
     * is read in the Asia/Shanghai zone, so near midnight the day sent can differ from the
     * caller's local day. A null date raises NULLDATE, but only after the profile has passed
     * validateInput.
     */
    public static String buildSecondaryProgressionQuery(BirthProfile innate, Date chartDate, ChartConfig settings) throws AstrologException {
        validateInput(innate);
        if (chartDate != null) {
            String prefix = formatPrefix(settings);
            String script = "";

            // Calendar.MONTH counts from 0, hence the +1 when the month is appended; the target
            // goes out as month, day, year.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            cal.setTime(chartDate);
            return AstrologRunner.runCommandWithLog(prefix + script
                    + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                    + " " + (innate.dst ? "" : "")
                    + " " + innate.timezone
                    + " " + innate.posX + " " + innate.posY + ""
                    + (cal.get(Calendar.MONTH) + 1) + " "
                    + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR),
                    getDefaultArg1(), getDefaultArg2());
        } else {
            throw new AstrologException("NULLDATE", "target date is null.");
        }
    }

    /**
     * Sends the same command shape as buildSecondaryProgressionQuery and follows the same
     * validation and null-date rules.
     */
    public static String buildTertiaryProgressionQuery(BirthProfile innate, Date chartDate, ChartConfig settings) throws AstrologException {
        validateInput(innate);
        if (chartDate != null) {
            String prefix = formatPrefix(settings);
            String script = "";

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            cal.setTime(chartDate);
            return AstrologRunner.runCommandWithLog(prefix + script
                    + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                    + " " + (innate.dst ? "" : "")
                    + " " + innate.timezone
                    + " " + innate.posX + " " + innate.posY + ""
                    + (cal.get(Calendar.MONTH) + 1) + " "
                    + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR),
                    getDefaultArg1(), getDefaultArg2());
        } else {
            throw new AstrologException("NULLDATE", "target date is null.");
        }
    }


    /**
     * Returns dates parsed from event lines of the runner output for the month holding chartDate.
     * The point name must be in AstroTables.allPointNames; only "Moon" and the empty name run a
     * query, and any other name returns at most a cached date. Every output line must be at least
     * 32 characters long, since columns 24 to 32 are read as the point code.
     */
    public static List<Date> findEventDates(BirthProfile innate, Date chartDate, String pointName, ChartConfig settings) throws AstrologException {
        validateInput(innate);
        if (chartDate == null) {
            throw new AstrologException("NULLTDATE", "target date is null.");
        }
        if (!StringUtil.containsString(AstroTables.allPointNames, pointName)) {
            throw new AstrologException("PL_NAME_ERROR", "planet name is wrong.");
        }
        List<Date> eventDates = new ArrayList<>();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.setTime(chartDate);
        // The empty name adds the year to the key and "Moon" adds year plus zero-based month, so
        // Moon lines are cached per month and the other kind per year.
        String chartKey = innate.cacheKey(settings);
        if (pointName.equals("")) {
            chartKey += ":" + cal.get(Calendar.YEAR);
        } else if (pointName.equals("Moon")) {
            chartKey += ":" + cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH);
        }
        // A cached line is parsed and placed ahead of the fresh results; the query below still
        // runs.
        if (cache.containsKey(chartKey)) {
            eventDates.add(parseEventDate(cache.get(chartKey)));
        }
        if (pointName.equals("Moon")) {
            String prefix = formatPrefix(settings);
            String script = "";
            String res = prefix + script
                    + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                    + " " + (innate.dst ? "" : "")
                    + " " + innate.timezone
                    + " " + innate.posX + " " + innate.posY + ""
                    + (cal.get(Calendar.MONTH) + 1) + " "
                    + cal.get(Calendar.YEAR);
            SilentLog.logWarning("cmd is " + res);
            String rawData = AstrologRunner.runCommand(res, getDefaultArg1(), getDefaultArg2());

            // Each line whose code starts with "Moon" overwrites the cache entry, so the map ends
            // up holding the last matching line for this key.
            for (String line : StringUtil.splitOnChar(rawData, '\n')) {
                String ptCode = line.substring(24, 32).trim();
                if (pointName.equals("Moon") && ptCode.startsWith("Moon")) {
                    cache.put(chartKey, line);
                    eventDates.add(parseEventDate(line));
                }
            }
        } else if (pointName.equals("")) {
            String prefix = formatPrefix(settings);
            String script = "";
            String res = prefix + script
                    + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                    + " " + (innate.dst ? "" : "")
                    + " " + innate.timezone
                    + " " + innate.posX + " " + innate.posY + ""
                    + (cal.get(Calendar.MONTH) + 1) + " "
                    + cal.get(Calendar.YEAR);
            String rawData = AstrologRunner.runCommand(res, getDefaultArg1(), getDefaultArg2());
            SilentLog.logInfo(rawData);
            for (String line : StringUtil.splitOnChar(rawData, '\n')) {
                String ptCode = line.substring(24, 32).trim();
                if (pointName.equals("")) {
                    if (ptCode.startsWith("")) {
                        cache.put(chartKey, line);
                        eventDates.add(parseEventDate(line));
                    }
                }
            }
            // Nothing in the target month: query the next month. Calendar rolls the year, so a
            // December target sends January of the following year.
            if (eventDates.size() == 0) {
                cal.add(Calendar.MONTH, 1);
                res = prefix + script
                        + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                        + " " + (innate.dst ? "" : "")
                        + " " + innate.timezone
                        + " " + innate.posX + " " + innate.posY + ""
                        + (cal.get(Calendar.MONTH) + 1) + " "
                        + cal.get(Calendar.YEAR);
                rawData = AstrologRunner.runCommand(res, getDefaultArg1(), getDefaultArg2());
                for (String line : StringUtil.splitOnChar(rawData, '\n')) {
                    String ptCode = line.substring(24, 32).trim();
                    if (pointName.equals("")) {
                        if (ptCode.startsWith("")) {
                            cache.put(chartKey, line);
                            eventDates.add(parseEventDate(line));
                        }
                    }
                }
            }
            // Still nothing: stepping back two months from the next month lands on the month
            // before the target, giving the search order target, following, preceding.
            if (eventDates.size() == 0) {
                cal.add(Calendar.MONTH, -2);
                res = prefix + script
                        + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                        + " " + (innate.dst ? "" : "")
                        + " " + innate.timezone
                        + " " + innate.posX + " " + innate.posY + ""
                        + (cal.get(Calendar.MONTH) + 1) + " "
                        + cal.get(Calendar.YEAR);
                rawData = AstrologRunner.runCommand(res, getDefaultArg1(), getDefaultArg2());
                for (String line : StringUtil.splitOnChar(rawData, '\n')) {
                    String ptCode = line.substring(24, 32).trim();
                    if (pointName.equals("")) {
                        if (ptCode.startsWith("")) {
                            cache.put(chartKey, line);
                            eventDates.add(parseEventDate(line));
                        }
                    }
                }
            }
        }
        return eventDates;
    }

    /**
     * Shared by all callers; keys are a profile's cache key plus year or year-month, values are
     * raw output lines parsed again on later hits. Entries are never removed in this class.
     */
    private static Map<String, String> cache = new HashMap<>();

    /**
     * Reads a fixed-width line: the date in columns 0 to 10 in month/day/year order, hour in 11 to
     * 13, minute in 14 to 16 and a one-character marker at 16. The result is built in the
     * Asia/Shanghai zone with seconds and milliseconds cleared. A line shorter than 17 characters
     * or a non-numeric field makes substring or parseInt throw.
     */
    public static Date parseEventDate(String line) {
        String dateStr = line.substring(0, 10);
        String hourStr = line.substring(11, 13).trim();
        String minuteStr = line.substring(14, 16).trim();
        String ampm = line.substring(16, 17).trim();
        SilentLog.logPair("line:%s", line);
        SilentLog.logPair("", ampm);
        {
            dateStr = StringUtil.removeChar(dateStr, ' ');
            int hour = Integer.parseInt(hourStr);
            // With a blank marker an hour below 12 gains 12, e.g. 3 becomes 15; an hour that is
            // then 12, as from 0 or 12, becomes 0, and 24 also wraps to 0.
            if (ampm.equals("") && hour < 12) {
                hour += 12;
            }
            if (ampm.equals("") && hour == 12) {
                hour = 0;
            }
            if (hour == 24) {
                hour = 0;
            }
            SilentLog.logPair("r date: %s", dateStr + " " + hour + ":" + minuteStr);
            // Spaces were removed first so padded fields split cleanly on '/'; the month is then
            // made zero-based for Calendar.
            String[] dateParts = StringUtil.splitOnChar(dateStr, '/');
            int month = Integer.parseInt(dateParts[0]);
            int day = Integer.parseInt(dateParts[1]);
            int year = Integer.parseInt(dateParts[2]);
            int minute = Integer.parseInt(minuteStr);
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date result = cal.getTime();
            SilentLog.logPair("r date: %s", result.toString());
            return result;
        }
    }

    /**
     * Converts a 7-character position (degrees in columns 0 to 2, sign abbreviation in 2 to 5,
     * minutes in 5 to 7) into arc-minutes from the start of the sign with index 0. For sign index
     * 2, 15 degrees and 30 minutes: 2*1800 + 15*60 + 30 = 4530.
     */
    public static int parseZodiacLongitude(String posStr) {
        int signIdx = AstroTables.indexOfSign(posStr.substring(2, 5));
        int degree = Integer.parseInt(posStr.substring(0, 2).trim());
        int minute = Integer.parseInt(posStr.substring(5, 7).trim());
        return signIdx * 30 * 60 + degree * 60 + minute;
    }

    /**
     * Runs the natal chart query, then, when AsteroidCalc supplies positions, writes them over the
     * matching rows of the output and corrects those rows' house numbers. The output must keep its
     * fixed layout, since every edit is made at column offsets.
     */
    public static String buildChart(BirthProfile innate, ChartConfig settings) throws AstrologException {
        validateInput(innate);
        String prefix = formatPrefix(settings);

        String res = AstrologRunner.runCommandWithLog(prefix + " " + innate.buildQuery(settings),
                getDefaultArg1(), getDefaultArg2());
        Map<String, String> asteroidPositions = AsteroidCalc.getAsteroidPositions(innate, settings);
        if (asteroidPositions != null) {
            // The 15 added to the label index is the label's own length; cusp lines follow at an
            // 80-character stride and each 7-character position is kept as arc-minutes for
            // fixHouseNumber.
            int cuspStart = res.indexOf("House cusp  1: ");
            List<Integer> cuspPositions = new ArrayList<>();
            for (int cusp = 0; cusp < 12; cusp++) {
                int xstart = cuspStart + 15 + cusp * 80;
                cuspPositions.add(parseZodiacLongitude(res.substring(xstart, xstart + 7)));
            }
            // Each asteroid row is found by the first occurrence of its four-letter code; columns
            // 12 to 19 after it take the new position and the house is then recomputed from it.
            // The same steps repeat for every code below.
            if (asteroidPositions.containsKey("Juno")) {
                int juIndex = res.indexOf("Juno");
                res = replaceRange(res, juIndex + 12, juIndex + 19, asteroidPositions.get(
                        "Juno"));
                res = fixHouseNumber(res, juIndex, cuspPositions);
            }
            if (asteroidPositions.containsKey("Chir")) {
                int cIndex = res.indexOf("Chir");
                res = replaceRange(res, cIndex + 12, cIndex + 19, asteroidPositions.get(
                        "Chir"));
                res = fixHouseNumber(res, cIndex, cuspPositions);
            }
            if (asteroidPositions.containsKey("Cere")) {
                int ceIndex = res.indexOf("Cere");
                res = replaceRange(res, ceIndex + 12, ceIndex + 19, asteroidPositions.get(
                        "Cere"));
                res = fixHouseNumber(res, ceIndex, cuspPositions);
            }
            if (asteroidPositions.containsKey("Pall")) {
                int paIndex = res.indexOf("Pall");
                res = replaceRange(res, paIndex + 12, paIndex + 19, asteroidPositions.get(
                        "Pall"));
                res = fixHouseNumber(res, paIndex, cuspPositions);
            }
            if (asteroidPositions.containsKey("Vest")) {
                int vIndex = res.indexOf("Vest");
                res = replaceRange(res, vIndex + 12, vIndex + 19, asteroidPositions.get(
                        "Vest"));
                res = fixHouseNumber(res, vIndex, cuspPositions);
            }
        }
        return res;
    }

    /**
     * Finds the house whose span holds the row's longitude, reading cusps in order and treating
     * each span as running from cusp j up to but not including cusp j+1, with cusp 12 running to
     * cusp 1. The house number sits in columns 35 to 37 after the row start.
     */
    private static String fixHouseNumber(String res, int ptStart, List<Integer> cuspPositions) {
        int houseNum = 0;
        int oldHouseNumber = Integer.parseInt(res.substring(ptStart + 35, ptStart + 37).trim());
        int longitude = parseZodiacLongitude(res.substring(ptStart + 12, ptStart + 19));
        for (int j = 0; j < 12; j++) {
            // A cusp greater than the next marks the span that crosses zero; there a longitude
            // lies inside unless it falls between the two. E.g. cusp 12 at 20000 and cusp 1 at
            // 500: longitude 100 is not in [500, 20000), so house 12.
            if (cuspPositions.get(j) > cuspPositions.get((j + 1) % 12)) {
                if (longitude < cuspPositions.get(j) &&
                        longitude >= cuspPositions.get((j + 1) % 12)) {
                } else {
                    houseNum = j + 1;
                    SilentLog.logInfo(j + "" + houseNum);
                    break;
                }
            } else if (longitude >= cuspPositions.get(j) &&
                    longitude < cuspPositions.get((j + 1) % 12)) {
                houseNum = j + 1;
                break;
            }
        }
        // A house of 0 means none matched and nothing is written; one-digit houses get a leading
        // space to keep the two-column width.
        if (houseNum > 0 && houseNum != oldHouseNumber) {
            res = replaceRange(res, ptStart + 35, ptStart + 37, houseNum > 9 ? String.valueOf(houseNum) : " " + houseNum);
        }
        return res;
    }

    /**
     * Replaces the characters from start to end only when the replacement has the same length, so
     * every later column offset stays valid; otherwise the text is returned unchanged.
     */
    private static String replaceRange(String res, int start, int end, String replacement) {
        String str = res.substring(0, start) + res.substring(end);
        return replacement.length() == end - start ? str.substring(0, start) + replacement + str.substring(start) : res;
    }

    /**
     * Rejects a null profile with NULLOBJ and a month of 0, taken as an unset date, with NULLDATE.
     */
    protected static void validateInput(BirthProfile innate) throws AstrologException {
        if (innate == null) {
            throw new AstrologException("NULLOBJ", "");
        }
        if (innate.month == 0) {
            throw new AstrologException("NULLDATE", "");
        }
    }

    /**
     * Sends both profiles' cache-file arguments, outer first; both profiles must pass
     * validateInput.
     */
    public static String buildPairQuery(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        String prefix = formatPrefix(settings);
        String script = "";
        String cmd = prefix + script + outer.cacheFile(settings) + " " + inner.cacheFile(settings);
        return AstrologRunner.runCommandWithLog(cmd, getDefaultArg1(), getDefaultArg2());
    }

    /**
     * Composite variant of the progression query: the two cache-file arguments followed by the
     * target month, day and year read in the Asia/Shanghai zone.
     */
    public static String buildCompositeSecondaryQuery(BirthProfile outer, BirthProfile inner, Date chartDate, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.setTime(chartDate);
        String prefix = formatPrefix(settings);
        String script = "";
        String cmd = prefix + script + outer.cacheFile(settings) + " " + inner.cacheFile(settings)
                + "" + (cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR);
        return AstrologRunner.runCommandWithLog(cmd, getDefaultArg1(), getDefaultArg2());
    }

    /**
     * Builds the same command as buildCompositeSecondaryQuery.
     */
    public static String buildCompositeTertiaryQuery(BirthProfile outer, BirthProfile inner, Date chartDate, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.setTime(chartDate);
        String prefix = formatPrefix(settings);
        String script = "";
        String cmd = prefix + script + outer.cacheFile(settings) + " " + inner.cacheFile(settings)
                + "" + (cal.get(Calendar.MONTH) + 1) + " " + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR);
        return AstrologRunner.runCommandWithLog(cmd, getDefaultArg1(), getDefaultArg2());
    }

    /**
     * Same command as buildPairQuery; the output is also written to SilentLog before being
     * returned.
     */
    public static String buildPairQueryLogged(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        String prefix = formatPrefix(settings);
        String script = "";
        String output = AstrologRunner.runCommandWithLog(prefix + script + outer.cacheFile(settings) + " " + inner.cacheFile(settings), getDefaultArg1(), getDefaultArg2());
        SilentLog.logPair("", output);
        return output;
    }

    /**
     * Takes the midpoint of the two profiles and then the midpoint of outer and that result, so
     * the instant and coordinates sit three quarters of the way toward outer: (3*outer + inner)/4.
     * The id is an MD5 of a fixed prefix and both ids.
     */
    public static BirthProfile marksChart(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        BirthProfile midPoint = midpointChart(outer, inner, settings);
        BirthProfile marksProfile = midpointChart(outer, midPoint, settings);
        marksProfile.itemId = Md5Hash.md5("marksOfA." + outer.itemId + inner.itemId);
        marksProfile.name = outer.name + "" + inner.name+ "";
        return marksProfile;
    }

    /**
     * Mirror of marksChart weighted toward inner, (3*inner + outer)/4, with the names joined inner
     * first.
     */
    public static BirthProfile reverseMarksChart(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        BirthProfile innerMidPoint = midpointChart(outer, inner, settings);
        BirthProfile marksProfile = midpointChart(inner, innerMidPoint, settings);
        marksProfile.itemId = Md5Hash.md5("marksOfA." + outer.itemId + inner.itemId);
        marksProfile.name = inner.name + "" + outer.name+ "";
        return marksProfile;
    }

    /**
     * Builds a profile at the average instant and average coordinates of two profiles. Each birth
     * time is set in the Asia/Shanghai zone, moved back an hour for daylight saving, then shifted
     * to the -8.0 offset the result uses, so both times are averaged on the same footing. The
     * result has no daylight saving and offset -8.0.
     */
    public static BirthProfile midpointChart(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        validateInput(inner);
        Calendar outerDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        outerDate.set(Calendar.YEAR, outer.year);
        outerDate.set(Calendar.MONTH, outer.month - 1);
        outerDate.set(Calendar.DAY_OF_MONTH, outer.day);
        outerDate.set(Calendar.HOUR_OF_DAY, outer.hour);
        outerDate.set(Calendar.MINUTE, outer.minute);
        outerDate.set(Calendar.SECOND, outer.second);
        outerDate.set(Calendar.MILLISECOND, 0);
        if (outer.dst) {
            outerDate.add(Calendar.HOUR_OF_DAY, -1);
        }
        // Offsets within 0.1 of -8.0 need no shift; otherwise (timezone + 8) hours are added in
        // minutes, e.g. timezone 5.0 adds 13 * 60 = 780 minutes. The int cast truncates any
        // fraction of a minute.
        if (outer.timezone + 8.0 < -0.1 || outer.timezone + 8.0 > 0.1) {
            outerDate.add(Calendar.MINUTE, (int) ((outer.timezone + 8.0) * 60));
        }
        Calendar innerDate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        innerDate.set(Calendar.YEAR, inner.year);
        innerDate.set(Calendar.MONTH, inner.month - 1);
        innerDate.set(Calendar.DAY_OF_MONTH, inner.day);
        innerDate.set(Calendar.HOUR_OF_DAY, inner.hour);
        innerDate.set(Calendar.MINUTE, inner.minute);
        innerDate.set(Calendar.SECOND, inner.second);
        innerDate.set(Calendar.MILLISECOND, 0);
        if (inner.dst) {
            innerDate.add(Calendar.HOUR_OF_DAY, -1);
        }
        if (inner.timezone + 8.0 < -0.1 || inner.timezone + 8.0 > 0.1) {
            innerDate.add(Calendar.MINUTE, (int) ((inner.timezone + 8.0) * 60));
        }
        Calendar midCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // Averaging epoch milliseconds gives the midpoint instant; the long division truncates to
        // a whole millisecond, and fields are read back in the same zone.
        midCal.setTimeInMillis((outerDate.getTimeInMillis() + innerDate.getTimeInMillis()) / 2);
        BirthProfile midProfile = new BirthProfile();
        midProfile.year = midCal.get(Calendar.YEAR);
        midProfile.month = midCal.get(Calendar.MONTH) + 1;
        midProfile.day = midCal.get(Calendar.DAY_OF_MONTH);
        midProfile.hour = midCal.get(Calendar.HOUR_OF_DAY);
        midProfile.minute = midCal.get(Calendar.MINUTE);
        midProfile.second = midCal.get(Calendar.SECOND);
        midProfile.dst = false;
        midProfile.timezone = -8.0;
        // Each coordinate is halved before adding, and the sum is formatted back into the
        // profile's text form.
        midProfile.posX = CoordTimeUtil.formatLongitude(CoordTimeUtil.parseLongitude(outer.posX) / 2.0 + CoordTimeUtil.parseLongitude(inner.posX) / 2.0);
        midProfile.posY = CoordTimeUtil.formatLatitude(CoordTimeUtil.parseLatitude(outer.posY) / 2.0 + CoordTimeUtil.parseLatitude(inner.posY) / 2.0);
        midProfile.itemId = Md5Hash.md5("mid." + outer.itemId + inner.itemId);
        midProfile.name = outer.name+ "" + inner.name+ "";
        return midProfile;
    }

    /**
     * Sends the same command shape as the progression queries and follows the same null-date rule.
     */
    public static String buildSolarArcQuery(BirthProfile innate, Date chartDate, ChartConfig settings) throws AstrologException {
        validateInput(innate);
        if (chartDate != null) {
            String prefix = formatPrefix(settings);
            String script = "";

            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            cal.setTime(chartDate);
            return AstrologRunner.runCommandWithLog(prefix + script
                    + formatDateTime(innate.year, innate.month, innate.day, innate.hour, innate.minute)
                    + " " + (innate.dst ? "" : "")
                    + " " + innate.timezone
                    + " " + innate.posX + " " + innate.posY + ""
                    + (cal.get(Calendar.MONTH) + 1) + " "
                    + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.YEAR),
                    getDefaultArg1(), getDefaultArg2());
        } else {
            throw new AstrologException("NULLDATE", "target date is null.");
        }
    }

    /**
     * Same command as buildPairQuery, logged through SilentLog before it runs; only outer passes
     * validateInput.
     */
    public static String buildPairCommand(BirthProfile outer, BirthProfile inner, ChartConfig settings) throws AstrologException {
        validateInput(outer);
        String prefix = formatPrefix(settings);
        String script = "";
        String cmd = prefix + script + outer.cacheFile(settings) + " " + inner.cacheFile(settings);
        SilentLog.logPair("cmd: %s", cmd);
        return AstrologRunner.runCommandWithLog(cmd, getDefaultArg1(), getDefaultArg2());
    }
}
