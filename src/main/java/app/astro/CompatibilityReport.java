package app.astro;

import com.b.a.a.a_2;
import com.b.a.a.b;
import com.b.a.a.e;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds the compatibility report of two profiles.
 */
public class CompatibilityReport {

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
    public static e buildReport(BirthProfile profile1, BirthProfile profile2) {

        e root = a_2.b();

        String name1 = profile1.name;
        String name2 = profile2.name;
        String sex1 = profile1.sex;
        String sex2 = profile2.sex;

        String icon1 = profile1.resolveImageUrl();
        String icon2 = profile2.resolveImageUrl();

        root.a("name_1", name1);
        root.a("name_2", name2);
        root.a("icon_1", icon1);
        root.a("icon_2", icon2);

        // label like g|f|name|name
        String labelString = sex(sex1) + "|" + sex(sex2) + "|" + name1 + "|" + name2;

        String urlPrefix = "/p_engine/apph5/";

        try {
            final List<Aspect2> aspectList = new ArrayList<>();

            b aspectListJson = a_2.a();

            try {
                b competiabilityList = a_2.a();

                // Compute relationship tags / relation score
                e tags = SynastryChart.buildSynastryJson(profile1, profile2, true);
                String rt = tags.c("rt");
                int rid = (int) tags.b("rid");
                int relationScore = SynastryChart.relationScore(rt);

                String calcHash = LunarMansions.codeOf(rid);

                String description = LunarMansions.titleOf(rt);

                {
                    e jsonObject = a_2.b();
                    jsonObject.a("title", description);

                    String strCode = CodeCodec.lookupText(calcHash);
                    {
                        String label = sex(sex1) + "|" + sex(sex2) + "|" + name1 + "|" + name2;
                        if (LunarMansions.orderSign(rid) < 0) {
                            label = sex(sex2) + "|" + sex(sex1) + "|" + name2 + "|" + name1;
                        }
                        String hash = Md5Hash.md5("POST_SIGNING_SALT" + strCode + "::" + label).substring(0, 5);

                        jsonObject.a("url", urlPrefix + "read.php?id=" + strCode + "&lbl=" + UrlUtil.urlEncode(label) + "&hash=" + hash);
                    }

                    jsonObject.a("imageId", "score_x27");
                    jsonObject.a("comment", rt);
                    int any = 5 * relationScore;
                    {
                        jsonObject.a("score", any);
                        aspectListJson.a(jsonObject);
                        competiabilityList.a(calcHash);
                    }
                }

                int totalScore = 5 * relationScore;

                List<Aspect2> list = CodeCodec.listEvents(6, ChartFactory.createSynastryChart(profile1, profile2, ChartFactory.getDecConfig()));
                // aspect items ordered by their keys
                TreeMap<String, e> important = new TreeMap<>();

                // Also run AspectScore modeling
                AspectScore scoreObj = new AspectScore();
                for (Aspect2 a : list) {

                    scoreObj.countAspects(a);

                    int aspectType = CoordTimeUtil.scoreAspectCode(a.code);
                    if (aspectType > 2) {
                        // strong aspects get their own item
                        e jsonObject = a_2.b();
                        {
                            String strCode = CodeCodec.lookupText(a.code);

                            String label = sex(a.gender1) + "|" + sex(a.gender2) + "|" + a.name1 + "|" + a.name2;
                            String hash = Md5Hash.md5("POST_SIGNING_SALT" + strCode + "::" + label).substring(0, 5);

                            jsonObject.a("url", urlPrefix + "read.php?id=" + strCode + "&lbl=" + UrlUtil.urlEncode(label) + "&hash=" + hash);
                        }

                        jsonObject.a("imageId", "score_any");
                        jsonObject.a("comment", a.description);
                        String title = AspectTable.getDescription(a.code);
                        {
                            if (title == null) {
                                title = a.description;
                            }
                        }
                        jsonObject.a("title", title);

                        {
                            int any = (int) (4 * CoordTimeUtil.scoreAspectCode(a.code) + 3.0 * (1.0 - a.weight));
                            jsonObject.a("score", any);
                            jsonObject.a("code", a.code);
                            important.put(100 - any + a.code + a.weight, jsonObject);

                            totalScore += any;
                        }
                        continue;
                    }

                    totalScore += CoordTimeUtil.scoreAspectCode(a.code) * 4;
                }

                int k = 0;
                for (e jo : important.values()) {
                    if (k > 6) {
                        break;
                    }
                    aspectListJson.a(jo);
                    competiabilityList.a(jo.c("code"));
                    k++;
                }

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
                    if (score2 > 89) {
                        score2 = 89;
                    }

                    // adjust total score with relation score
                    score2 += 5 * relationScore;

                    root.a("totalScore", score2);
                    {
                        root.a("list", aspectListJson);
                        root.a("itemCount", aspectListJson.a());

                        root.a("ver", "2.2");

                        root.a("model", scoreObj.buildResult(profile1, profile2));
                        root.a("code", competiabilityList);
                    }
                }
                return root;

            } catch (final AstrologException e) {
                Log2.logErrorMessage(e, "can not cal tags");
            }
        } catch (final Exception e) {
            Log2.logError(e);
        }
        return null;
    }

}
