/*
 * Builds, at class load, one tag per TextTable key: 宜 plus the house topic for harmonious keys and
 * 慎 plus it for tense ones. Every point in a house therefore shares that house's tag.
 */
package app.astro;

import java.util.HashMap;
import java.util.Map;

/**
 * The short luck tag for each key of TextTable, plus "Moon-E" when the Moon makes no aspect.
 */
public class InterpretationTable {

    public static Map<String, String> luckTags = new HashMap<>();

    static {
        for (int house = 1; house <= 12; house++) {
            for (String point : TextTable.pointNames) {
                luckTags.put("Moon-H" + house + "-P-" + point, "宜" + TextTable.houseTopics[house - 1]);
                luckTags.put("Moon-H" + house + "-N-" + point, "慎" + TextTable.houseTopics[house - 1]);
            }
        }
        luckTags.put("Moon-E", "平稳");
    }
}
