/*
 * Builds the reading JSON for two people. lunarDate, inherited by the class, gives index arrays
 * whose elements 1 and 2 become each person's sign and degree. These fill a SynastryJson that
 * serialises itself, and relationScore maps a relation name to a score of 0, 1 or 2.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

public class SynastryChart extends ArrayHelper {

	/**
	 * 返回文案格式json
	 */
	public static JSONObject buildSynastryJson(BirthProfile p1, BirthProfile p2, boolean isWzs) throws JSONException {
		SynastryJson json = new SynastryJson();
		int[] indices1 = lunarDate(p1.year, p1.month, p1.day);
		int[] indices2 = lunarDate(p2.year, p2.month, p2.day);
		json.firstSign = indices1[1];
		json.firstDegree = indices1[2];
		json.secondSign = indices2[1];
		json.secondDegree = indices2[2];
		// With isWzs, an hour of 23 or later uses the day CoordTimeUtil.nextDay returns, and only
		// that person's sign and degree change.
		if (isWzs && p1.hour >= 23) {
			int[] nextDay = CoordTimeUtil.nextDay(p1.year, p1.month, p1.day);
			int[] nextIndices = lunarDate(nextDay[0], nextDay[1], nextDay[2]);
			json.firstSign = nextIndices[1];
			json.firstDegree = nextIndices[2];
		}
		if (isWzs && p2.hour >= 23) {
			int[] nextDay = CoordTimeUtil.nextDay(p2.year, p2.month, p2.day);
			int[] nextIndices = lunarDate(nextDay[0], nextDay[1], nextDay[2]);
			json.secondSign = nextIndices[1];
			json.secondDegree = nextIndices[2];
		}
		json.name1 = p1.name;
		json.name2 = p2.name;
		json.id1 = p1.itemId;
		json.id2 = p2.itemId;
		json.hasWzs = isWzs;
		json.secondKey = ReadingText.mansionOf(json.secondSign, json.secondDegree);
		return json.toJson();
	}

	/**
	 * 关系评分
	 */
	public static int relationScore(String relation) {
		// relation must not be null; names not listed score 0.
		if (relation.equals("荣亲关系") || relation.equals("命之星")) {
			return 2;
		} else if (relation.equals("业胎关系")) {
			return 1;
		} else if (relation.equals("危成关系")) {
			return 0;
		} else if (relation.equals("友衰关系")) {
			return 0;
		} else if (relation.equals("安坏关系")) {
			return 1;
		}
		return 0;
	}

}
