/*
 * Turns a series of aspect codes into six integer dimension scores and reports the strongest one.
 * Callers pass each aspect to countAspects, which counts the body names in the code and adds
 * points by the first matching body pair. buildResult then runs adjustScores, which rescales the
 * scores, adjusts them by age gap and sexes, and separates equal values. It then runs pickBest,
 * which records the top dimension. The counters are instance state shared by all three steps, so
 * one instance serves one pair of profiles, and buildResult comes after every aspect has been
 * counted.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Scoring model derived from aspects.
 * <p>
 * Six dimensions are scored: moqi (默契), qinmi (亲密), jiban (羁绊),
 * jiqing (激情), chengnuo (承诺) and wanle (玩乐).
 * </p>
 */
public class AspectScore {
    public int moqi; // rapport
    public int qinmi; // closeness
    public int jiban; // bond
    public int jiqing; // passion
    public int chengnuo; // commitment
    public int wanle; // fun

    /**
     * Set only by pickBest to the field name of the highest dimension and its value; they stay
     * null and zero until pickBest runs.
     */
    private String maxKey;
    private int maxScore;

    /**
     * Accumulate dimensions for one aspect, using the bodies named in its code.
     */
    public void countAspects(AspectEvent aspect) {
        // A conjunction is a code that contains the "-A0-" segment; the angle and south rules
        // below pay their guarded points only on this.
        boolean conjunction = aspect.code.contains("-A0-");
        // Exact covers the 0, 60 and 120 segments; any other aspect code still reaches the pair
        // rules but earns only the points outside the isExact guards.
        boolean isExact = conjunction
                || aspect.code.contains("-A60-")
                || aspect.code.contains("-A120-");

        // StringUtil.split drops empty tokens, so doubled dashes do not shift the parts; the token
        // at index 0 is never counted as a body.
        String[] parts = StringUtil.split(aspect.code, "-");
        // Each counter holds how many parts start with that body's prefix, so two Sun parts give
        // sun == 2. The else-if chain below stops at the first pair that matches, so its order
        // decides which rule wins. For example, a code containing "-A60-" with one Sun and one
        // Venus part fails the sun-sun and sun-moon tests, lands in sun-venus and adds 1 to qinmi
        // and 1 to jiban.
        int sun = 0, moon = 0, mercury = 0, venus = 0, mars = 0, jupiter = 0;
        int saturn = 0, uranus = 0, neptune = 0, pluto = 0, south = 0, angle = 0;

        // the first part is skipped
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];

            // Prefixes are tested in order and each part raises at most one counter; a part
            // matching none, such as the aspect segment itself, is ignored.
            if (part.startsWith("Sun")) {
                sun++;
                continue;
            }

            if (part.startsWith("Moon")) {
                moon++;
                continue;
            }

            if (part.startsWith("Merc")) {
                mercury++;
                continue;
            }

            if (part.startsWith("Venu")) {
                venus++;
                continue;
            }

            if (part.startsWith("Mars")) {
                mars++;
                continue;
            }

            if (part.startsWith("Jupi")) {
                jupiter++;
                continue;
            }

            if (part.startsWith("Satu")) {
                saturn++;
                continue;
            }

            if (part.startsWith("Uran")) {
                uranus++;
                continue;
            }

            if (part.startsWith("Nept")) {
                neptune++;
                continue;
            }

            if (part.startsWith("Plut")) {
                pluto++;
                continue;
            }

            if (part.startsWith("Sout")) {
                south++;
                continue;
            }

            // Asc, Dec, Top and Bot parts all feed the single angle counter, so the rules below
            // cannot tell one angle from another.
            if (part.startsWith("Asc")) {
                angle++;
                continue;
            }

            if (part.startsWith("Dec")) {
                angle++;
                continue;
            }

            if (part.startsWith("Top")) {
                angle++;
                continue;
            }

            if (part.startsWith("Bot")) {
                angle++;
                continue;
            }
        }

        // apply scoring rules per planet combination
        if (sun == 2) {
            // sun-sun
            if (isExact) {
                moqi++;
                qinmi++;
            }
            jiban++;
        } else if (sun > 0 && moon > 0) {
            // sun-moon
            if (isExact) {
                moqi++;
                qinmi++;
            }
            jiban++;
        } else if (moon == 2) {
            // moon-moon
            if (isExact) {
                moqi++;
                qinmi++;
                wanle++;
            }
            jiban++;
        } else if (sun > 0 && venus > 0) {
            // sun-venus
            if (isExact) {
                qinmi++;
            }
            jiban++;
        } else if (moon > 0 && venus > 0) {
            // moon-venus
            if (isExact) {
                qinmi++;
                wanle++;
            }
            jiban++;
        } else if (sun > 0 && mercury > 0) {
            // sun-mercury
            if (isExact) {
                moqi++;
            }
            jiban++;
        } else if (sun > 0 && mars > 0) {
            // sun-mars
            jiban++;
            // Sun-mars adds both points for every aspect kind, not only for exact ones.
            jiqing++;
        } else if (sun > 0 && saturn > 0) {
            // sun-saturn
            if (isExact) {
                // The Saturn pairs with sun, moon, venus, mercury and mars add chengnuo only on
                // exact aspects and add nothing otherwise.
                chengnuo++;
            }
        } else if (sun > 0 && jupiter > 0) {
            // sun-jupiter
            if (isExact) {
                qinmi++;
            }
            wanle++;
        } else if (moon > 0 && saturn > 0) {
            // moon-saturn
            if (isExact) {
                chengnuo++;
            }
        } else if (moon > 0 && jupiter > 0) {
            // moon-jupiter
            if (isExact) {
                qinmi++;
            }
            wanle++;
        } else if (venus > 0 && saturn > 0) {
            // venus-saturn
            if (isExact) {
                chengnuo++;
            }
        } else if (mercury > 0 && saturn > 0) {
            // mercury-saturn
            if (isExact) {
                chengnuo++;
            }
        } else if (mars > 0 && saturn > 0) {
            // mars-saturn
            if (isExact) {
                chengnuo++;
            }
        } else if (moon > 0 && mars > 0) {
            // moon-mars
            jiban++;
            jiqing++;
        } else if (mercury > 0 && mars > 0) {
            // mercury-mars
            jiban++;
            jiqing++;
        } else if (moon > 0 && mercury > 0) {
            // moon-mercury
            if (isExact) {
                moqi++;
            }
            jiban++;
        } else if (mercury == 2) {
            // mercury-mercury
            if (isExact) {
                moqi++;
            }
            jiban++;
        } else if (mercury > 0 && venus > 0) {
            // mercury-venus
            if (isExact) {
                moqi++;
                qinmi++;
            }
            jiban++;
        } else if (venus == 2) {
            // venus-venus
            if (isExact) {
                qinmi++;
            }
            jiban++;
            jiqing++;
            wanle++;
        } else if (venus > 0 && mars > 0) {
            // venus-mars
            if (isExact) {
                qinmi++;
            }
            jiban++;
            jiqing++;
        } else if (venus > 0 && jupiter > 0) {
            // venus-jupiter
            wanle++;
        } else if (venus > 0 && uranus > 0) {
            // venus-uranus
            if (isExact) {
                qinmi++;
            }
            jiban++;
            jiqing++;
        } else if (sun > 0 && jupiter > 0) {
            // sun-jupiter
            if (isExact) {
                qinmi++;
            }
        } else if (moon > 0 && jupiter > 0) {
            // moon-jupiter
            if (isExact) {
                qinmi++;
            }
        } else if (sun > 0 && neptune > 0) {
            // sun-neptune
            if (isExact) {
                moqi++;
            }
        } else if (moon > 0 && neptune > 0) {
            // moon-neptune
            if (isExact) {
                moqi++;
            }
        } else if (mercury > 0 && neptune > 0) {
            // mercury-neptune
            if (isExact) {
                moqi++;
            }
        } else if (venus > 0 && neptune > 0) {
            // venus-neptune
            if (isExact) {
                moqi++;
            }
        } else if (mars > 0 && neptune > 0) {
            // mars-neptune
            if (isExact) {
                moqi++;
            }
            jiqing++;
        } else if (sun > 0 && pluto > 0) {
            // sun-pluto
            jiban++;
        } else if (moon > 0 && pluto > 0) {
            // moon-pluto
            jiban++;
        } else if (mercury > 0 && pluto > 0) {
            // mercury-pluto scores nothing
        } else if (venus > 0 && pluto > 0) {
            // venus-pluto
            jiban++;
        } else if (mars > 0 && pluto > 0) {
            // mars-pluto
            jiban++;
            jiqing++;
        } else if (mars > 0 && jupiter > 0) {
            // mars-jupiter
            jiqing++;
            wanle++;
        } else if (mars > 0 && uranus > 0) {
            // mars-uranus
            jiqing++;
        } else if (mars > 0 && neptune > 0) {
            // mars-neptune
            jiqing++;
        } else if (mars == 2) {
            // mars-mars
            jiqing++;
        } else if (mercury > 0 && angle > 0) {
            // mercury-angle
            if (conjunction) {
                // Angle pairs test conjunction rather than isExact, so a 60 or 120 aspect to an
                // angle earns only the unguarded points, such as jiqing for venus-angle or
                // chengnuo for saturn-angle.
                moqi++;
                jiban++;
            }
        } else if (moon > 0 && angle > 0) {
            // moon-angle
            if (conjunction) {
                moqi++;
                qinmi++;
                jiban++;
                wanle++;
            }
        } else if (sun > 0 && angle > 0) {
            // sun-angle
            if (conjunction) {
                qinmi++;
                jiban++;
            }
        } else if (venus > 0 && angle > 0) {
            // venus-angle
            if (conjunction) {
                qinmi++;
                jiban++;
                wanle++;
            }
            jiqing++;
        } else if (mars > 0 && angle > 0) {
            // mars-angle
            if (conjunction) {
                jiban++;
            }
            jiqing++;
        } else if (jupiter > 0 && angle > 0) {
            // jupiter-angle
            if (conjunction) {
                jiban++;
                wanle++;
            }
        } else if (saturn > 0 && angle > 0) {
            // saturn-angle
            if (conjunction) {
                jiban++;
            }
            chengnuo++;
        } else if (uranus > 0 && angle > 0) {
            // uranus-angle
            if (conjunction) {
                jiban++;
            }
        } else if (neptune > 0 && angle > 0) {
            // neptune-angle
            if (conjunction) {
                jiban++;
            }
        } else if (pluto > 0 && angle > 0) {
            // pluto-angle
            if (conjunction) {
                jiban++;
            }
        } else if (sun > 0 && south > 0) {
            // sun-south
            if (conjunction) {
                // South pairs score only on a conjunction; a code matching no branch in the chain
                // leaves every dimension unchanged.
                jiban++;
            }
        } else if (moon > 0 && south > 0) {
            // moon-south
            if (conjunction) {
                jiban++;
            }
        }
    }

    /**
     * Select the dimension with the highest score.
     */
    public void pickBest() {
        // Starts from moqi and replaces the leader only on a strictly greater value, so ties go to
        // the earlier dimension in the order moqi, qinmi, jiban, jiqing, chengnuo, wanle.
        maxKey = "moqi";
        maxScore = moqi;
        if (qinmi > maxScore) {
            maxKey = "qinmi";
            maxScore = qinmi;
        }
        if (jiban > maxScore) {
            maxKey = "jiban";
            maxScore = jiban;
        }
        if (jiqing > maxScore) {
            maxKey = "jiqing";
            maxScore = jiqing;
        }
        if (chengnuo > maxScore) {
            maxKey = "chengnuo";
            maxScore = chengnuo;
        }
        if (wanle > maxScore) {
            maxKey = "wanle";
            maxScore = wanle;
        }
    }

    /**
     * Adjust dimension scores by the age difference and sexes of both profiles.
     * Missing sexes are set to "f" on the profiles.
     */
    public void adjustScores(BirthProfile profile1, BirthProfile profile2) {
        // Integer halving happens before the 1.4 factor, and every cast truncates. For example,
        // jiban 5 becomes 2 and then stays 2 (2.8 truncated), while chengnuo 3 becomes 6.
        jiban = jiban / 2;

        chengnuo = chengnuo * 2;

        jiban = (int) (jiban * 1.4);
        qinmi = (int) (qinmi * 1.4);
        moqi = (int) (moqi * 1.4);
        // For example, wanle 5 becomes 8 here and jiqing 5 becomes 6, since each cast drops the
        // fraction.
        wanle = (int) (wanle * 1.6);
        jiqing = (int) (jiqing * 1.2);

        // Only birth years are compared, so the gap ignores months and days.
        int ageDiff = Math.abs(profile1.year - profile2.year);

        // The write-back lets the equals calls below run without a null check, and anyone holding
        // these profiles sees the new value afterwards.
        if (StringUtil.isEmpty(profile1.sex)) {
            profile1.sex = "f";
        }
        if (StringUtil.isEmpty(profile2.sex)) {
            profile2.sex = "f";
        }

        // A gap of 5 years or more takes the first set of 1.2 boosts; any sex value other than "f"
        // is handled by the same not-"f" branch.
        if (ageDiff > 4) {
            if (profile1.sex.equals(profile2.sex)) {
                if ("f".equals(profile1.sex)) {
                    // both "f"
                    moqi = (int) (moqi * 1.2);
                    qinmi = (int) (qinmi * 1.2);
                } else {
                    // same sex, not "f"
                    qinmi = (int) (qinmi * 1.2);
                    chengnuo = (int) (chengnuo * 1.2);
                }
            } else {
                // different sexes
                moqi = (int) (moqi * 1.2);
                chengnuo = (int) (chengnuo * 1.2);
            }
        } else {
            if (profile1.sex.equals(profile2.sex)) {
                if ("f".equals(profile1.sex)) {
                    // both "f"
                    moqi = (int) (moqi * 1.2);
                    wanle = (int) (wanle * 1.2);
                } else {
                    // same sex, not "f"
                    jiqing = (int) (jiqing * 1.2);
                    wanle = (int) (wanle * 1.2);
                }
            } else {
                // Different sexes with a gap of 4 years or less boost qinmi and jiqing.
                qinmi = (int) (qinmi * 1.2);
                jiqing = (int) (jiqing * 1.2);
            }
        }

        // The set holds values already taken, and each later dimension is raised one step at a
        // time until it differs from all of them, so pickBest meets no ties. For example, moqi 4,
        // qinmi 4 and jiban 4 end as 4, 5 and 6.
        Set<Integer> sc = new HashSet<>();

        // de-dup candidate scores
        sc.add(moqi);
        // qinmi needs no cap because the set holds only moqi at this point, so it rises by at most
        // one.
        while (sc.contains(qinmi)) {
            qinmi++;
        }
        sc.add(qinmi);

        while (sc.contains(jiban)) {
            jiban++;
            // The loop stops once the value passes 1000, even if it still equals a taken value.
            if (jiban > 1000) {
                break;
            }
        }
        sc.add(jiban);

        while (sc.contains(jiqing)) {
            jiqing++;
            if (jiqing > 1000) {
                break;
            }
        }
        sc.add(jiqing);

        while (sc.contains(chengnuo)) {
            chengnuo++;
            if (chengnuo > 1000) {
                break;
            }
        }
        sc.add(chengnuo);

        // wanle is not added to the set afterwards because no dimension is checked after it.
        while (sc.contains(wanle)) {
            wanle++;
            if (wanle > 1000) {
                break;
            }
        }
    }

    /**
     * Build modeling result object (with adjusted scores).
     */
    public JSONObject buildResult(BirthProfile profile1, BirthProfile profile2) throws JSONException {
        JSONObject root = new JSONObject();

        // adjustScores rescales the stored fields in place, so a second call to buildResult scales
        // them again and returns different numbers.
        this.adjustScores(profile1, profile2);

        root.put("moqi", moqi);
        root.put("qinmi", qinmi);
        root.put("jiban", jiban);
        root.put("jiqing", jiqing);
        root.put("chengnuo", chengnuo);
        root.put("wanle", wanle);

        // pickBest runs after the adjustment so max and maxScore match the adjusted, de-duplicated
        // values written above.
        this.pickBest();

        root.put("max", maxKey);
        root.put("maxScore", maxScore);

        return root;
    }
}
