/*
 * Runs the chart engine through the same TransitReport entry points the screens use and checks the
 * JSON and code lists it returns. Each test builds profile JSON with profile(), turns it into a
 * settings string with chart(), and reads the placed points ("p"), house cusps ("hh") and aspects
 * ("a") from the answer's "data" object. The native engine is initialised once, before the first
 * test, and every later test relies on it. The remaining tests cover interpretation codes, daily
 * luck, compatibility scoring and the error answers for an incomplete or missing profile.
 */
package app.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.nativebridge.NativeBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart engine's jobs through the calls the screens make, with the native stand-in loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartEngineTest {

    /**
     * Static, so initNative runs only for the first test; later tests reuse the engine.
     */
    private static boolean started;

    /** 2024-05-01 09:00 in Shanghai. */
    private static final long MAY_FIRST = 1714525200000L;

    @Before
    public void startEngine() {
        if (!started) {
            NativeBridge.initNative(RuntimeEnvironment.getApplication());
            started = true;
        }
    }

    /** A profile as Profile.toJson writes it: Shanghai wall clock, zone in hours west (China -8). */
    private static String profile(String id, String name, String sex, int year, int month, int day, int hour,
                                  int minute, String x, String y) {
        // Fills astrocmd with the same date, time, zone and coordinates as the separate fields; x
        // and y go in as given, so either decimal degrees or degree:minute with a hemisphere
        // letter can be tested.
        return "{\"id\":\"" + id + "\",\"itemId\":\"" + id + "\",\"name\":\"" + name + "\",\"relation\":\"00self\","
                + "\"sex\":\"" + sex + "\",\"year\":" + year + ",\"astrocmd\":\" -qb " + month + " " + day + " " + year
                + " " + hour + ":" + minute + " ST -8 " + x + " " + y + "\",\"st\":false,\"timezone\":-8,"
                + "\"month\":" + month + ",\"day\":" + day + ",\"hour\":" + hour + ",\"minute\":" + minute
                + ",\"createdTime\":0,\"actionTime\":0,\"place\":\"上海\",\"x\":\"" + x + "\",\"y\":\"" + y
                + "\",\"cplace\":\"上海\",\"cx\":\"121.47\",\"cy\":\"31.23\"}";
    }

    private static final String ANN = profile("p1", "Ann", "f", 1990, 3, 5, 8, 7, "121.47", "31.23");
    /**
     * The second profile uses degree:minute coordinates, the first decimal ones, so both forms are
     * exercised.
     */
    private static final String BOB = profile("p2", "Bob", "m", 1985, 8, 20, 15, 30, "116:24E", "39:54N");

    private static JSONObject chart(String profile, int type, String time) throws Exception {
        // The settings are key^value pairs joined by "|": the chart type goes in ct (and into
        // getPointName), the profile id in id, and the optional dated time in t.
        String settings = "cat^xp|ct^" + type + "|id^" + new JSONObject(profile).getString("id")
                + (time == null ? "" : "|t^" + time) + "|cf^my";
        return new JSONObject(TransitReport.calculateChart(profile, null, TransitReport.getPointName(type), settings))
                .getJSONObject("data");
    }

    private static List<String> codes(List<AspectEvent> events) {
        List<String> codes = new ArrayList<>();
        for (AspectEvent event : events) {
            codes.add(event.code);
        }
        return codes;
    }

    @Test
    public void birthChartPlacesTheSunOfEachBirthDate() throws Exception {
        // The sun is point a_1, with sign in "s", degree in "d" and minute in "mm"; the suffix _1
        // marks the birth layer.
        JSONObject ann = chart(ANN, 0, null);
        JSONObject sun = ann.getJSONObject("p").getJSONObject("a_1");
        assertEquals("L", sun.getString("s"));
        assertEquals(14, sun.getInt("d"));
        assertEquals(9, sun.getInt("mm"));
        assertEquals(12, ann.getJSONArray("hh").length());
        // The ascendant is the first cusp, degrees and minutes alike.
        JSONObject asc = ann.getJSONObject("p").getJSONObject("k_1");
        // House cusps name their minute "m", where points use "mm".
        JSONObject firstCusp = ann.getJSONArray("hh").getJSONObject(0);
        assertEquals(firstCusp.getInt("d"), asc.getInt("d"));
        assertEquals(firstCusp.getInt("m"), asc.getInt("mm"));

        JSONObject bobSun = chart(BOB, 0, null).getJSONObject("p").getJSONObject("a_1");
        assertEquals("E", bobSun.getString("s"));
        assertEquals(27, bobSun.getInt("d"));
    }

    @Test
    public void transitChartPutsTheSkyOfTheChosenTimeOnTheSecondLayer() throws Exception {
        JSONObject transit = chart(ANN, 1, "2024-05-01 12:00");
        // lc is the layer count: _1 keys belong to the birth chart and _2 keys to the sky at the
        // given time.
        assertEquals(2, transit.getInt("lc"));
        JSONObject natalSun = transit.getJSONObject("p").getJSONObject("a_1");
        JSONObject skySun = transit.getJSONObject("p").getJSONObject("a_2");
        assertEquals("L", natalSun.getString("s"));
        assertEquals("B", skySun.getString("s"));
        assertEquals(11, skySun.getInt("d"));
    }

    @Test
    public void fullTablesListAllPointsCuspsAndAspects() throws Exception {
        String spec = "cat^xp|ct^0|id^p1|cf^my";
        // calculateChartDefault is expected to list all 24 point codes, each on layer _1.
        JSONObject data = new JSONObject(TransitReport.calculateChartDefault(ANN, null, TransitReport.getPointName(0), spec))
                .getJSONObject("data");
        JSONObject points = data.getJSONObject("p");
        assertEquals(24, points.length());
        for (String code : "a b c d e f g h i j o p q r s t v w x y k n l m".split(" ")) {
            assertTrue(code, points.has(code + "_1"));
        }
        assertEquals(12, data.getJSONArray("hh").length());
        JSONArray aspects = data.getJSONArray("a");
        assertTrue(aspects.length() > 10);
        // Each aspect's "f" names one of the point keys, which ties the aspect table back to the
        // points.
        assertTrue(points.has(aspects.getJSONObject(0).getString("f")));
    }

    @Test
    public void interpretationCodesForBirthAndTransit() {
        // Type 1001 yields birth codes of the form C0-<point>-<sign>, with no reference time
        // needed.
        List<String> birth = codes(TransitReport.listTransits(ANN, null, 1001, 0));
        assertTrue(birth.toString(), birth.contains("C0-Sun-Pis"));
        assertTrue(birth.toString(), birth.contains("C0-Asc-Ari"));
        assertTrue(birth.toString(), birth.contains("C0-Moon-Gem"));

        List<AspectEvent> transits = TransitReport.listTransits(ANN, null, 1, MAY_FIRST);
        assertFalse(transits.isEmpty());
        for (AspectEvent event : transits) {
            assertTrue(event.code, event.code.startsWith("C1-") && event.code.contains("[O]"));
            assertEquals("天", event.unit);
            // Each transit's range must straddle zero, so every listed transit is active at the
            // reference time.
            assertTrue(event.code, event.rangeMin <= 0 && 0 <= event.rangeMax);
        }
    }

    @Test
    public void dailyLuckGivesScoresAndTheSentenceOfTheMoonsHouse() throws Exception {
        JSONObject report = new JSONObject(TransitReport.buildDailyReport(ANN, MAY_FIRST));
        for (String score : new String[]{"inte", "emot", "love", "rp", "health"}) {
            int value = report.getInt(score);
            // Each of the five scores must lie in 10..100.
            assertTrue(score + " " + value, value >= 10 && value <= 100);
        }
        // The luck sentence must follow the house the transiting Moon (b_2) occupies at the report
        // time; houseTopics is indexed from 0, so house 1 reads entry 0.
        int moonHouse = chart(ANN, 1, "2024-05-01 09:00").getJSONObject("p").getJSONObject("b_2").getInt("h");
        String topic = TextTable.houseTopics[moonHouse - 1];
        assertTrue(report.getString("luck"), report.getString("luck").startsWith("Ann此刻在" + topic + "方面"));
        assertTrue(report.getString("lucktag"), report.getString("lucktag").endsWith(topic));
    }

    @Test
    public void compatibilityGivesScoreDimensionsRelationAndCodes() throws Exception {
        // Passing a second profile makes this a two-person comparison.
        JSONObject report = new JSONObject(TransitReport.compareCharts(ANN, BOB, null));
        int total = report.getInt("totalScore");
        assertTrue("" + total, total > 0 && total <= 100);
        JSONObject model = report.getJSONObject("model");
        for (String dimension : new String[]{"moqi", "qinmi", "jiban", "jiqing", "chengnuo", "wanle"}) {
            assertTrue(dimension, model.has(dimension));
        }
        // Lunar 2/9 (mansion 鬼) and lunar 7/5 (亢) are seven mansions apart: friend and decline.
        JSONObject relation = report.getJSONArray("list").getJSONObject(0);
        assertEquals("友衰关系", relation.getString("comment"));
        JSONArray codes = report.getJSONArray("code");
        // The first code is the lunar-mansion relation, followed by the C6- codes for aspects
        // between the two charts.
        assertEquals("X27-7", codes.getString(0));
        assertTrue(codes.getString(1).startsWith("C6-"));
        // itemCount must equal the length of the code list.
        assertEquals(report.getInt("itemCount"), codes.length());
    }

    @Test
    public void compatibilityDimensionsCountEachPairsBonuses() {
        AspectScore score = new AspectScore();
        // The Sun-Jupiter and Moon-Jupiter aspects each add one to qinmi and wanle, giving 2 for
        // each after two calls.
        score.countAspects(new AspectEvent("C6-Sun[A]-A120-Jupi[B]", 0.9));
        score.countAspects(new AspectEvent("C6-Moon[A]-A0-Jupi[B]", 0.8));
        assertEquals(2, score.qinmi);
        assertEquals(2, score.wanle);
        // A Mars-Neptune square adds to jiqing only, leaving moqi at 0.
        score.countAspects(new AspectEvent("C6-Mars[A]-A90-Nept[B]", 0.5));
        assertEquals(1, score.jiqing);
        assertEquals(0, score.moqi);
    }

    @Test
    public void neptuneDescendantConjunctionHasItsTitleInEitherOrder() {
        // The lookup must find the same title whichever point is named first.
        assertEquals("灵魂伴侣", AspectTable.getDescription("C6-Nept[A]-A0-Dec[B]"));
        assertEquals("灵魂伴侣", AspectTable.getDescription("C6-Dec[A]-A0-Nept[B]"));
    }

    @Test
    public void profileWithoutMonthAnswersWithTheEngineError() {
        String noMonth = profile("p3", "Zed", "m", 1990, 0, 5, 8, 7, "121.47", "31.23");
        String answer = TransitReport.calculateChart(noMonth, null, TransitReport.getPointName(0), "cat^xp|ct^0|id^p3|cf^my");
        // Month 0 makes the engine fail, and its error comes back as a string starting with "E:",
        // not as JSON.
        assertTrue(answer, answer.startsWith("E:"));
    }

    @Test
    public void birthCodesNameEachAsteroidHouseOnceAndNoneWithoutABirthMonth() {
        // Type 0 must name each asteroid's house exactly once, as a code starting C0-<asteroid>-H.
        List<String> birth = codes(TransitReport.listTransits(ANN, null, 0, MAY_FIRST));
        for (String asteroid : CodeCodec.asteroids) {
            int houses = 0;
            for (String code : birth) {
                if (code.startsWith("C0-" + asteroid + "-H")) houses++;
            }
            assertEquals(asteroid, 1, houses);
        }
        String noMonth = profile("p3", "Zed", "m", 1990, 0, 5, 8, 7, "121.47", "31.23");
        // Without a birth month the listing is empty rather than an error.
        assertTrue(TransitReport.listTransits(noMonth, null, 1001, 0).isEmpty());
    }

    @Test
    public void transitLabelsNameTheTransitingPlanet() {
        for (AspectEvent event : TransitReport.listTransits(ANN, null, 1, MAY_FIRST)) {
            assertTrue(event.code + " " + event.description, event.description.startsWith("行运"));
        }
    }

    @Test
    public void datedChartOfAMissingProfileAnswersNotFound() throws Exception {
        // A null profile with a dated chart answers with a JSON message instead of chart data.
        String answer = TransitReport.calculateChart(null, null, TransitReport.getPointName(1),
                "cat^xp|ct^1|id^p1|t^2024-05-01 12:00|cf^my");
        assertEquals("数据不存在或已删除.", new JSONObject(answer).getString("message"));
    }

    @Test
    public void davisonChartIsCastForTheMidpointOfBothBirths() throws Exception {
        // Type 8 takes both profiles, and both ids go in the settings as id and id2.
        JSONObject sun = new JSONObject(TransitReport.calculateChart(ANN, BOB, TransitReport.getPointName(8),
                "cat^xp|ct^8|id^p1|id2^p2|cf^my")).getJSONObject("data").getJSONObject("p").getJSONObject("a_1");
        assertEquals("I", sun.getString("s"));
        assertEquals(4, sun.getInt("d"));
    }
}
