package app.astro;

/**
 * Builds the JSON for a two-person reading from the birth dates.
 */
public class SynastryChart extends LunarDateHelper {

	/**
	 * 返回文案格式json
	 */
	public static com.b.a.a.e buildSynastryJson(BirthProfile p1, BirthProfile p2, boolean isWzs) {
		SynastryJson json = new SynastryJson();
		// Element 1 is used as the sign and element 2 as the degree; element 0 is not read here.
		int[] b1 = lunarDate(p1.year, p1.month, p1.day);
		int[] b2 = lunarDate(p2.year, p2.month, p2.day);
		json.firstSign = b1[1];
		json.firstDegree = b1[2];
		json.secondSign = b2[1];
		json.secondDegree = b2[2];
		// With isWzs, a birth at 23:00 or later counts as the next day, so 23:30 on 31 March uses
		// 1 April.
		if (isWzs && p1.hour >= 23) {
			int[] b3 = CoordTimeUtil.nextDay(p1.year, p1.month, p1.day);
			int[] b4 = lunarDate(b3[0], b3[1], b3[2]);
			json.firstSign = b4[1];
			json.firstDegree = b4[2];
		}
		if (isWzs && p2.hour >= 23) {
			int[] b3 = CoordTimeUtil.nextDay(p2.year, p2.month, p2.day);
			int[] b4 = lunarDate(b3[0], b3[1], b3[2]);
			json.secondSign = b4[1];
			json.secondDegree = b4[2];
		}
		json.name1 = p1.name;
		json.name2 = p2.name;
		json.id1 = p1.itemId;
		json.id2 = p2.itemId;
		json.hasWzs = isWzs;
		json.relationType = LunarMansions.mansionOf(json.secondSign, json.secondDegree);
		return json.toJson();
	}

	/**
	 * 关系评分
	 */
	public static int relationScore(String box) {
		// box must not be null; names not listed score 0.
		if (box.equals("荣亲关系") || box.equals("命之星")) {
			return 2;
		} else if (box.equals("业胎关系")) {
			return 1;
		} else if (box.equals("危成关系")) {
			return 0;
		} else if (box.equals("友衰关系")) {
			return 0;
		} else if (box.equals("安坏关系")) {
			return 1;
		}
		return 0;
	}

}
