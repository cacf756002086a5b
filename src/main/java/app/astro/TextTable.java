/*
 * Builds, at class load, a fixed map of daily luck sentences. For each of the 12 houses and 13
 * points it holds one harmonious and one tense sentence, 312 entries in all.
 */
package app.astro;

import java.util.HashMap;
import java.util.Map;

/**
 * The daily luck sentences, keyed "Moon-H<house>-<P|N>-<planet>": the transiting Moon in a house
 * of the birth chart, in a harmonious (P) or tense (N) aspect to a birth point. "[TA]" stands for
 * the person's name.
 */
public class TextTable {

    /** What houses 1 to 12 are about. */
    static String[] houseTopics = {"自我表现", "钱财", "沟通学习", "家庭", "恋爱娱乐", "工作健康", "伴侣合作", "共同资源",
            "远行求知", "事业名声", "朋友社交", "独处休养"};

    /** The birth points the Moon aspects in the daily chart, and what each brings. */
    static String[] pointNames = {"Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Asc", "Top",
            "Node"};
    /**
     * Must line up index by index with pointNames.
     */
    static String[] pointThemes = {"自信", "情绪", "思路", "人缘", "行动力", "运气", "耐心", "变化", "灵感", "意志", "个人魅力",
            "目标感", "机缘"};

    private static Map<String, String> table = new HashMap<>();

    static {
        for (int house = 1; house <= 12; house++) {
            for (int i = 0; i < pointNames.length; i++) {
                // For example, house 2 and Venu (index 3) start "[TA]今天在钱财方面人缘".
                String start = "[TA]今天在" + houseTopics[house - 1] + "方面" + pointThemes[i];
                table.put("Moon-H" + house + "-P-" + pointNames[i], start + "正旺，适合主动把握机会。");
                table.put("Moon-H" + house + "-N-" + pointNames[i], start + "受阻，宜放慢脚步、多些耐心。");
            }
        }
    }

    public static Map<String, String> getTable() {
        // Returns the field itself, so changes a caller makes are seen by every reader.
        return table;
    }
}
