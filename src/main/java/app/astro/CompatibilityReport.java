/*
 * Builds the JSON report for two birth profiles. It holds a leading relation item from the
 * synastry tags, up to seven of the strongest aspects as further items, a mapped total score and
 * the AspectScore model. Each aspect from the chart feeds both the model and the running total,
 * and the strong ones are ranked in a TreeMap before being listed. Any exception is logged and
 * turns the whole result into null.
 */
package app.astro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds the compatibility report of two profiles.
 */
public class CompatibilityReport {

    /**
     * Maps "m" and "g" to "g" and every other value, null included, to "f", so labels always carry
     * one of these two letters.
     */
    public static String sex(String sex) {
        if (sex != null && (sex.equals("m") || sex.equals("g"))) {
            return "g";
        }

        return "f";
    }

    /**
     * Build report result JSON.
     *
     * @param profile1        profile 1
     * @param profile2        profile 2
     * @return                report JSON, or null when the relation or the aspects cannot be computed
     */
    public static JSONObject buildReport(BirthProfile profile1, BirthProfile profile2) throws JSONException {

        JSONObject root = new JSONObject();

        String name1 = profile1.name;
        String name2 = profile2.name;
        String sex1 = profile1.sex;
        String sex2 = profile2.sex;

        String icon1 = profile1.resolveImageUrl();
        String icon2 = profile2.resolveImageUrl();

        root.put("name_1", name1);
        root.put("name_2", name2);
        root.put("icon_1", icon1);
        root.put("icon_2", icon2);

        // label like g|f|name|name
        String labelString = sex(sex1) + "|" + sex(sex2) + "|" + name1 + "|" + name2;

        String urlPrefix = "/p_engine/apph5/";

        try {
            final List<AspectEvent> aspectList = new ArrayList<>();

            JSONArray aspectListJson = new JSONArray();

            try {
                JSONArray codeList = new JSONArray();

                // Compute relationship tags / relation score
                JSONObject tags = SynastryChart.buildSynastryJson(profile1, profile2, true);
                String rt = tags.optString("rt", null);
                // A rid that is not present reads as 0, and a fractional value is truncated by the
                // cast.
                int rid = (int) tags.optDouble("rid", 0);
                int relationScore = SynastryChart.relationScore(rt);

                String relationCode = ReadingText.codeOf(rid);

                String description = ReadingText.titleOf(rt);

                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", description);

                    String strCode = CodeCodec.lookupText(relationCode);
                    {
                        String label = sex(sex1) + "|" + sex(sex2) + "|" + name1 + "|" + name2;
                        // A negative order sign swaps both the sexes and the names, so the hashed
                        // label lists the second profile first.
                        if (ReadingText.orderSign(rid) < 0) {
                            label = sex(sex2) + "|" + sex(sex1) + "|" + name2 + "|" + name1;
                        }
                        // The link carries the first five hex characters of an MD5 over the
                        // constant prefix, the code text and the label, so any change to label
                        // order or sex mapping changes the hash.
                        String hash = Md5Hash.md5("POST_SIGNING_SALT" + strCode + "::" + label).substring(0, 5);

                        jsonObject.put("url", urlPrefix + "read.php?id=" + strCode + "&lbl=" + UrlUtil.urlEncode(label) + "&hash=" + hash);
                    }

                    jsonObject.put("imageId", "score_x27");
                    jsonObject.put("comment", rt);
                    int score = 5 * relationScore;
                    {
                        jsonObject.put("score", score);
                        aspectListJson.put(jsonObject);
                        codeList.put(relationCode);
                    }
                }

                // The running total starts with the same 5-per-point relation bonus given to the
                // first item.
                int totalScore = 5 * relationScore;

                List<AspectEvent> list = CodeCodec.listEvents(6, ChartFactory.createSynastryChart(profile1, profile2, ChartFactory.getDecConfig()));
                // aspect items ordered by their keys
                TreeMap<String, JSONObject> important = new TreeMap<>();

                // Also run AspectScore modeling
                AspectScore scoreObj = new AspectScore();
                for (AspectEvent a : list) {

                    scoreObj.countAspects(a);

                    int aspectType = CoordTimeUtil.scoreAspectCode(a.code);
                    // Aspect types above 2 become ranked items and add their item score to the
                    // total; weaker ones add only four times their type.
                    if (aspectType > 2) {
                        // strong aspects get their own item
                        JSONObject jsonObject = new JSONObject();
                        {
                            String strCode = CodeCodec.lookupText(a.code);

                            String label = sex(a.gender1) + "|" + sex(a.gender2) + "|" + a.name1 + "|" + a.name2;
                            String hash = Md5Hash.md5("POST_SIGNING_SALT" + strCode + "::" + label).substring(0, 5);

                            jsonObject.put("url", urlPrefix + "read.php?id=" + strCode + "&lbl=" + UrlUtil.urlEncode(label) + "&hash=" + hash);
                        }

                        jsonObject.put("imageId", "score_any");
                        jsonObject.put("comment", a.description);
                        String title = AspectTable.getDescription(a.code);
                        {
                            if (title == null) {
                                title = a.description;
                            }
                        }
                        jsonObject.put("title", title);

                        {
                            // The type counts four points and a lower weight adds up to three
                            // more. For example, type 3 with weight 0.5 gives 12 + 1.5 = 13.5,
                            // truncated to 13.
                            int score = (int) (4 * CoordTimeUtil.scoreAspectCode(a.code) + 3.0 * (1.0 - a.weight));
                            jsonObject.put("score", score);
                            jsonObject.put("code", a.code);
                            // The key is a string, so the TreeMap orders by text. While 100 -
                            // score has two digits a higher score sorts first: score 13 gives
                            // "87..." ahead of score 10's "90...". The code and weight break ties.
                            important.put(100 - score + a.code + a.weight, jsonObject);

                            totalScore += score;
                        }
                        continue;
                    }

                    totalScore += CoordTimeUtil.scoreAspectCode(a.code) * 4;
                }

                int k = 0;
                for (JSONObject jo : important.values()) {
                    // k runs from 0 to 6 before the break, so at most seven aspect items follow
                    // the relation item.
                    if (k > 6) {
                        break;
                    }
                    aspectListJson.put(jo);
                    codeList.put(jo.optString("code", null));
                    k++;
                }

                // Raising low totals to 40 keeps the mapped value high. At 40 the curve gives
                // about 60.47, which the next step turns into 49.
                if (totalScore < 40) {
                    totalScore = 40;
                }

                // score mapping
                double scorex = (2 - 5.0 / Math.sqrt((double) totalScore)) * 50.0;

                if (scorex > 50.0 && scorex <= 60.0) {
                    scorex = 40.0 + (scorex - 50.0) * 0.5;
                } else if (scorex > 60.0 && scorex < 80) {
                    scorex = 49.0 + (scorex - 60.0) * 1.5;
                }

                int score2 = (int) scorex;

                {
                    // The cap applies before the relation bonus, so the final score can exceed 89
                    // when relationScore is positive.
                    if (score2 > 89) {
                        score2 = 89;
                    }

                    // adjust total score with relation score
                    score2 += 5 * relationScore;

                    root.put("totalScore", score2);
                    {
                        root.put("list", aspectListJson);
                        root.put("itemCount", aspectListJson.length());

                        root.put("ver", "2.2");

                        // buildResult also writes "f" into empty profile sexes, after the labels
                        // above were already built through sex().
                        root.put("model", scoreObj.buildResult(profile1, profile2));
                        root.put("code", codeList);
                    }
                }
                return root;

            } catch (final AstrologException e) {
                SilentLog.logErrorMessage(e, "can not cal tags");
            }
        } catch (final Exception e) {
            SilentLog.logError(e);
        }
        return null;
    }

}
