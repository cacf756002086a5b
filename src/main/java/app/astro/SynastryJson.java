/*
 * Serialises one or two people's sign and degree data into a JSON object with short keys. toJson
 * writes the first person's mansion key and texts. When secondKey is set, it also adds the second
 * person, the relation found from both keys, and that relation's star texts. oppositeStarMap
 * supplies the counterpart star name.
 */
package app.astro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable holder serialised by toJson. secondKey decides between the one-person and the
 * two-person payload.
 */
public class SynastryJson {

	public int firstSign;
	public int firstDegree;
	public int secondSign;
	public int secondDegree;
	public String secondKey;
	public String name1;
	public String name2;
	public String id1;
	public String id2;
	public boolean hasWzs;

	/**
	 * Each star name maps to its counterpart and back, and one maps to itself, so two lookups in a
	 * row return the starting name.
	 */
	public static Map<String, String> oppositeStarMap = new HashMap<String, String>();
	static {
		oppositeStarMap.put("危害星", "成就星");
		oppositeStarMap.put("安居星", "破坏星");
		oppositeStarMap.put("衰星", "友星");
		oppositeStarMap.put("荣星", "亲星");
		oppositeStarMap.put("胎星", "业星");
		oppositeStarMap.put("成就星", "危害星");
		oppositeStarMap.put("破坏星", "安居星");
		oppositeStarMap.put("友星", "衰星");
		oppositeStarMap.put("亲星", "荣星");
		oppositeStarMap.put("业星", "胎星");
		oppositeStarMap.put("本命星", "本命星");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject root = new JSONObject();
		// wzs is written as the string "true" or "false", not as a JSON boolean.
		root.put("wzs", hasWzs ? "true" : "false");
		root.put("n1", name1);
		root.put("id", id1);
		JSONArray bd1 = new JSONArray();
		bd1.put(firstSign);
		bd1.put(firstDegree);
		root.put("bd1", bd1);
		// firstKey must be non-empty, since its first char is read below.
		String firstKey = ReadingText.mansionOf(firstSign, firstDegree);
		root.put("x", firstKey);
		JSONArray t1 = new JSONArray();
		String[] parts = ReadingText.mansionTexts(firstKey.charAt(0));
		for (String text : parts) {
			t1.put(text);
		}
		// t1 is built in both cases but written only in the one-person payload.
		if (secondKey == null) {
			root.put("t1", t1);
		}
		if (secondKey != null) {
			root.put("n2", name2);
			root.put("id2", id2);
			JSONArray bd2 = new JSONArray();
			bd2.put(secondSign);
			bd2.put(secondDegree);
			root.put("bd2", bd2);
			root.put("ox", secondKey);
			// The relation lookups take the second key before the first.
			int rid = ReadingText.findRelationId(secondKey, firstKey);
			root.put("rid", rid);
			root.put("dr", ReadingText.describeRelation(rid));
			parts = ReadingText.relationParts(secondKey, firstKey);
			root.put("rt", parts[2]);
			// null when parts[1] is not a key of the map.
			root.put("ab", oppositeStarMap.get(parts[1]));
			root.put("ba", parts[1]);
			root.put("c", parts[0]);
			JSONArray t2 = new JSONArray();
			parts = ReadingText.starsOf(parts[2]);
			for (String text : parts) {
				t2.put(text);
			}
			root.put("t2", t2);
		}
		return root;
	}

}
