package app.astro;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable holder serialised by toJson. relationType decides between the one-person and the
 * two-person payload.
 */
public class SynastryJson {

	public int firstSign;
	public int firstDegree;
	public int secondSign;
	public int secondDegree;
	public String relationType;
	public String name1;
	public String name2;
	public String id1;
	public String id2;
	public boolean hasWzs;

	/**
	 * Every entry has its counterpart mapped back, so two lookups return the starting name. One
	 * entry maps to itself.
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

	public com.b.a.a.e toJson() {
		com.b.a.a.e root = com.b.a.a.a_2.b();
		root.a("wzs", hasWzs ? "true" : "false");
		root.a("n1", name1);
		root.a("id", id1);
		com.b.a.a.b bd1 = com.b.a.a.a_2.a();
		bd1.a(firstSign);
		bd1.a(firstDegree);
		root.a("bd1", bd1);
		// l must be non-empty, since its first char is read below.
		String l = LunarMansions.mansionOf(firstSign, firstDegree);
		root.a("x", l);
		com.b.a.a.b t1 = com.b.a.a.a_2.a();
		String[] k = LunarMansions.mansionTexts(l.charAt(0));
		for (String m : k) {
			t1.a(m);
		}
		// t1 is written only in the one-person form.
		if (relationType == null) {
			root.a("t1", t1);
		}
		if (relationType != null) {
			root.a("n2", name2);
			root.a("id2", id2);
			com.b.a.a.b bd2 = com.b.a.a.a_2.a();
			bd2.a(secondSign);
			bd2.a(secondDegree);
			root.a("bd2", bd2);
			root.a("ox", relationType);
			int rid = LunarMansions.findRelationId(relationType, l);
			root.a("rid", rid);
			root.a("dr", LunarMansions.describeRelation(rid));
			// The result needs at least three elements, as indexes 0 to 2 are read.
			k = LunarMansions.relationParts(relationType, l);
			root.a("rt", k[2]);
			// null when k[1] is not a key of the map.
			root.a("ab", oppositeStarMap.get(k[1]));
			root.a("ba", k[1]);
			root.a("c", k[0]);
			com.b.a.a.b t2 = com.b.a.a.a_2.a();
			k = LunarMansions.starsOf(k[2]);
			for (String m : k) {
				t2.a(m);
			}
			root.a("t2", t2);
		}
		return root;
	}

}
