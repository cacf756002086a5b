/*
 * Maps a lunar date to one of the 27 mansions and turns the count between two mansions into a
 * star, a relation and a distance. findRelationId gives that count, and starOf, relationOf and
 * distanceOf each derive one part from it. relationParts and describeRelation assemble those
 * parts, while codeOf, titleOf and orderSign give a code, a title and a direction.
 */
package app.astro;

/**
 * The 27 lunar mansions (宿) and the relation between two people's mansions. A mansion is named
 * by one character; the relation counts the mansions from one person's to the other's.
 */
public class ReadingText {

    /** The 27 mansions in order. */
    public static String[] mansions = {"昴", "毕", "觜", "参", "井", "鬼", "柳", "星", "张", "翼", "轸", "角", "亢", "氐",
            "房", "心", "尾", "箕", "斗", "女", "虚", "危", "室", "壁", "奎", "娄", "胃"};

    /** Index in mansions of the mansion of the first day of lunar months 1 to 12. */
    private static int[] monthStart = {22, 24, 26, 1, 3, 5, 8, 11, 13, 15, 18, 20};

    /**
     * The star the other person is for me, by the count from my mansion to theirs within a cycle
     * of nine; the count 0 is the own star in the first cycle, then 业 and 胎.
     */
    private static String[] stars = {"本命星", "荣星", "衰星", "安居星", "危害星", "成就星", "破坏星", "友星", "亲星"};
    private static String[] ownStars = {"本命星", "业星", "胎星"};

    /** The relation names, each with its pair of stars in relationStars. */
    private static String[] relations = {"命之星", "荣亲关系", "友衰关系", "安坏关系", "危成关系", "业胎关系"};
    private static String[][] relationStars = {{"本命星"}, {"荣星", "亲星"}, {"衰星", "友星"}, {"安居星", "破坏星"},
            {"危害星", "成就星"}, {"业星", "胎星"}};

    /** The mansion of a lunar date (month 1 to 12, day 1 to 30). */
    public static String mansionOf(int lunarMonth, int lunarDay) {
        // (lunarMonth + 11) % 12 is the month's 0-based index. For example, month 1 day 1 gives
        // monthStart[0] = 22, 室, and month 4 day 30 gives (1 + 29) % 27 = 3, 参.
        return mansions[(monthStart[(lunarMonth + 11) % 12] + lunarDay - 1) % 27];
    }

    private static int indexOf(String mansion) {
        for (int i = 0; i < mansions.length; i++) {
            if (mansions[i].equals(mansion)) {
                return i;
            }
        }
        // An unknown name gives -1, so mansionTexts then reports place 0.
        return -1;
    }

    /** The texts of a mansion: its name and its place among the 27. */
    public static String[] mansionTexts(char mansion) {
        return new String[]{mansion + "宿", "二十七宿第" + (indexOf(String.valueOf(mansion)) + 1) + "宿"};
    }

    /** The count from my mansion to the other's, 0 to 26. */
    public static int findRelationId(String other, String mine) {
        // Adding 27 keeps the difference non-negative, e.g. mine 胃 (26) and other 昴 (0) give (0 −
        // 26 + 27) % 27 = 1.
        return (indexOf(other) - indexOf(mine) + 27) % 27;
    }

    private static String starOf(int rid) {
        // Multiples of nine take the own-star cycle: 0 gives 本命星, 9 gives 业星 and 18 gives 胎星.
        // Otherwise rid % 9 picks from stars, e.g. 10 gives 荣星.
        return rid % 9 == 0 ? ownStars[rid / 9] : stars[rid % 9];
    }

    /** 0 for 命, 5 for 业胎, else 1 to 4 for 荣亲, 友衰, 安坏 and 危成. */
    private static int relationOf(int rid) {
        // Counts r and 9 − r within a cycle share a relation, e.g. 4 and 5 both give 4, 危成,
        // matching its stars 危害星 and 成就星.
        return rid == 0 ? 0 : rid % 9 == 0 ? 5 : Math.min(rid % 9, 9 - rid % 9);
    }

    /** Near, middle or far, the same seen from either side; empty for 命 and 业胎. */
    private static String distanceOf(int rid) {
        // Folding with 27 − rid makes both directions agree: folded counts 1 to 4 are near, 5 to 8
        // far and 10 to 13 middle. For example, rid 20 folds to 7, which is far.
        int count = Math.min(rid, 27 - rid);
        if (count == 0 || count == 9) {
            return "";
        }
        return count <= 4 ? "近距离" : count >= 10 ? "中距离" : "远距离";
    }

    public static String describeRelation(int rid) {
        String distance = distanceOf(rid);
        return "对方是你的" + starOf(rid) + (distance.isEmpty() ? "" : "（" + distance + "）");
    }

    /** {distance, the star the other is for me, the relation name}. */
    public static String[] relationParts(String other, String mine) {
        int rid = findRelationId(other, mine);
        return new String[]{distanceOf(rid), starOf(rid), relations[relationOf(rid)]};
    }

    /** The stars of a relation name. */
    public static String[] starsOf(String relation) {
        for (int i = 0; i < relations.length; i++) {
            if (relations[i].equals(relation)) {
                return relationStars[i];
            }
        }
        // An unknown relation name gives an empty array.
        return new String[0];
    }

    /** The reading code of a relation count. */
    public static String codeOf(int rid) {
        return "X27-" + rid;
    }

    public static String titleOf(String relation) {
        return "宿曜·" + relation;
    }

    /** 1 when the count runs forward in the first half of the circle, else -1. */
    public static int orderSign(int rid) {
        // Counts 0 to 13 give 1, and 14 to 26 give -1.
        return rid <= 13 ? 1 : -1;
    }
}
