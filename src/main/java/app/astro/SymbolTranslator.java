/*
 * Turns hyphen-separated chart codes into Chinese display text, and holds the lookup tables behind
 * it. A static initializer fills four maps once, when the class loads. translate() reads only
 * chineseNames and separator; this class never reads signNames, singleCharNames, numericCodes or
 * count. translate() maps every field after the first through chineseNames. It then uses the first
 * field to set the ring wording, and for four-field codes it shortens degree labels to aspect
 * names. Every field is public, static and mutable, so a change made by any caller affects every
 * later translation.
 */
package app.astro;

import java.util.HashMap;
import java.util.Map;

public class SymbolTranslator {
	/**
	 * Main lookup from short code to Chinese label, and the only table translate() reads. Keys
	 * cover chart names, elements, aspects, houses, house rulers (HH), signs, points, their
	 * outer-ring [O] forms and period names.
	 */
	public static Map<String, String> chineseNames = new HashMap<String, String>();
	/**
	 * Sign codes to full sign names with the 座 suffix, for example Leo to 狮子座; chineseNames holds
	 * the same signs without the suffix.
	 */
	public static Map<String, String> signNames = new HashMap<String, String>();
	/**
	 * Short labels for signs, aspects and points; most are one character, but A60 maps to two
	 * (六合).
	 */
	public static Map<String, String> singleCharNames = new HashMap<String, String>();	
	/**
	 * Sign, house and planet codes are each numbered 1 to 12 in order, so Leo, H5 and Mars all map
	 * to 5. The three key sets don't overlap, so one map holds them all.
	 */
	public static Map<String, Integer> numericCodes = new HashMap<String, Integer>();
	public static int count = 0;
	/**
	 * translate() splits on this, so a code field must not contain it, or the field is cut in two.
	 */
	public static String separator = "-";	
	
	static {
		//set digit values		
		numericCodes.put("Ari", 1);
		numericCodes.put("Tau", 2);
		numericCodes.put("Gem", 3);
		numericCodes.put("Can", 4);
		numericCodes.put("Leo", 5);
		numericCodes.put("Vir", 6);
		numericCodes.put("Lib", 7);
		numericCodes.put("Sco", 8);
		numericCodes.put("Sag", 9);
		numericCodes.put("Cap", 10);
		numericCodes.put("Aqu", 11);
		numericCodes.put("Pis", 12);

		numericCodes.put("H1", 1);
		numericCodes.put("H2", 2);
		numericCodes.put("H3", 3);
		numericCodes.put("H4", 4);
		numericCodes.put("H5", 5);
		numericCodes.put("H6", 6);
		numericCodes.put("H7", 7);
		numericCodes.put("H8", 8);
		numericCodes.put("H9", 9);
		numericCodes.put("H10", 10);
		numericCodes.put("H11", 11);
		numericCodes.put("H12", 12);
		
		// Planets share the same 1 to 12 range, with Node as 11 and Sout as 12; Asc, Chir and the
		// other points have no number.
		numericCodes.put("Sun", 1);
		numericCodes.put("Moon", 2);
		numericCodes.put("Merc", 3);
		numericCodes.put("Venu", 4);
		numericCodes.put("Mars", 5);
		numericCodes.put("Jupi", 6);
		numericCodes.put("Satu", 7);
		numericCodes.put("Uran", 8);
		numericCodes.put("Nept", 9);
		numericCodes.put("Plut", 10);
		numericCodes.put("Node", 11);
		numericCodes.put("Sout", 12);

		//用于星盘的名字		
		chineseNames.put("CMP", "比较盘");
		chineseNames.put("CPS", "组合盘");

		//单字名称		
		singleCharNames.put("Ari", "羊");
		singleCharNames.put("Tau", "牛");
		singleCharNames.put("Gem", "双");
		singleCharNames.put("Can", "蟹");
		singleCharNames.put("Leo", "狮");
		singleCharNames.put("Vir", "处");
		singleCharNames.put("Lib", "秤");
		singleCharNames.put("Sco", "蝎");
		singleCharNames.put("Sag", "射");
		singleCharNames.put("Cap", "摩");
		singleCharNames.put("Aqu", "瓶");
		singleCharNames.put("Pis", "鱼");


		singleCharNames.put("A0", "合");
		singleCharNames.put("A60", "六合");
		singleCharNames.put("A90", "刑");
		singleCharNames.put("A120", "拱");
		singleCharNames.put("A180", "冲");

		singleCharNames.put("Sun", "日");
		singleCharNames.put("Moon", "月");
		singleCharNames.put("Merc", "水");
		singleCharNames.put("Venu", "金");
		singleCharNames.put("Mars", "火");
		singleCharNames.put("Jupi", "木");
		singleCharNames.put("Satu", "土");
		singleCharNames.put("Uran", "天");
		singleCharNames.put("Nept", "海");
		singleCharNames.put("Plut", "冥");
		singleCharNames.put("Asc", "升");
		singleCharNames.put("Chir", "凯");
		singleCharNames.put("Juno", "婚");
		//中国名字		
		chineseNames.put("YIN", "阴");
		chineseNames.put("YANG", "阳");
		chineseNames.put("JIN", "金");
		chineseNames.put("MU", "木");
		chineseNames.put("SHUI", "水");
		chineseNames.put("HUO", "火");
		chineseNames.put("AP", "正相");
		chineseNames.put("AN", "负相");

		// The first five aspects match their singleCharNames labels; the minor angles keep a plain
		// degree label such as 30度.
		chineseNames.put("A0", "合");
		chineseNames.put("A60", "六合");
		chineseNames.put("A90", "刑");
		chineseNames.put("A120", "拱");
		chineseNames.put("A180", "冲");
		chineseNames.put("A30", "30度");
		chineseNames.put("A45", "45度");
		chineseNames.put("A72", "72度");
		chineseNames.put("A135", "135度");
		chineseNames.put("A144", "144度");
		chineseNames.put("A150", "150度");		

		chineseNames.put("H1", "1宫");
		chineseNames.put("H2", "2宫");
		chineseNames.put("H3", "3宫");
		chineseNames.put("H4", "4宫");
		chineseNames.put("H5", "5宫");
		chineseNames.put("H6", "6宫");
		chineseNames.put("H7", "7宫");
		chineseNames.put("H8", "8宫");
		chineseNames.put("H9", "9宫");
		chineseNames.put("H10", "10宫");
		chineseNames.put("H11", "11宫");
		chineseNames.put("H12", "12宫");
		
		// HH keys differ from the H keys only by the trailing 主, so HH7 gives 7宫主.
		chineseNames.put("HH1", "1宫主");
		chineseNames.put("HH2", "2宫主");
		chineseNames.put("HH3", "3宫主");
		chineseNames.put("HH4", "4宫主");
		chineseNames.put("HH5", "5宫主");
		chineseNames.put("HH6", "6宫主");
		chineseNames.put("HH7", "7宫主");
		chineseNames.put("HH8", "8宫主");
		chineseNames.put("HH9", "9宫主");
		chineseNames.put("HH10", "10宫主");
		chineseNames.put("HH11", "11宫主");
		chineseNames.put("HH12", "12宫主");
		
		chineseNames.put("Ari", "白羊");
		chineseNames.put("Tau", "金牛");
		chineseNames.put("Gem", "双子");
		chineseNames.put("Can", "巨蟹");
		chineseNames.put("Leo", "狮子");
		chineseNames.put("Vir", "处女");
		chineseNames.put("Lib", "天秤");
		chineseNames.put("Sco", "天蝎");
		chineseNames.put("Sag", "射手");
		chineseNames.put("Cap", "摩羯");
		chineseNames.put("Aqu", "水瓶");
		chineseNames.put("Pis", "双鱼");

		signNames.put("Ari", "白羊座");
		signNames.put("Tau", "金牛座");
		signNames.put("Gem", "双子座");
		signNames.put("Can", "巨蟹座");
		signNames.put("Leo", "狮子座");
		signNames.put("Vir", "处女座");
		signNames.put("Lib", "天秤座");
		signNames.put("Sco", "天蝎座");
		signNames.put("Sag", "射手座");
		signNames.put("Cap", "摩羯座");
		signNames.put("Aqu", "水瓶座");
		signNames.put("Pis", "双鱼座");
		chineseNames.put("Sun", "太阳");
		chineseNames.put("Moon", "月亮");
		chineseNames.put("Merc", "水星");
		chineseNames.put("Venu", "金星");
		chineseNames.put("Mars", "火星");
		chineseNames.put("Jupi", "木星");
		chineseNames.put("Satu", "土星");
		chineseNames.put("Uran", "天王");
		chineseNames.put("Nept", "海王");
		chineseNames.put("Plut", "冥王");
		chineseNames.put("Asc", "上升");
		chineseNames.put("Dec", "下降");
		chineseNames.put("Top", "天顶");
		chineseNames.put("Bot", "天底");
		chineseNames.put("Chir", "凯龙");
		chineseNames.put("Cere", "谷神");
		chineseNames.put("Pall", "智神");
		chineseNames.put("Juno", "婚神");
		chineseNames.put("Vest", "灶神");
		chineseNames.put("Node", "北交");
		chineseNames.put("Lili", "莉莉斯");
		chineseNames.put("Fort", "福点");		
		chineseNames.put("Vert", "宿命");
		chineseNames.put("East", "东方");		
		// Outer-ring fields keep their "[O]" for these keys; translate() cuts the bracket suffix
		// only from a field that has no entry of its own, such as "Sun[A]".
		chineseNames.put("Sun[O]", "外环太阳");
		chineseNames.put("Moon[O]", "外环月亮");
		chineseNames.put("Merc[O]", "外环水星");
		chineseNames.put("Venu[O]", "外环金星");
		chineseNames.put("Mars[O]", "外环火星");
		chineseNames.put("Jupi[O]", "外环木星");		
		chineseNames.put("Satu[O]", "外环土星");
		chineseNames.put("Uran[O]", "外环天王");
		chineseNames.put("Nept[O]", "外环海王");
		chineseNames.put("Plut[O]", "外环冥王");
		chineseNames.put("Asc[O]", "外环上升");
		chineseNames.put("Dec[O]", "外环下降");
		chineseNames.put("Top[O]", "外环天顶");
		chineseNames.put("Bot[O]", "外环天底");
		chineseNames.put("Chir[O]", "外环凯龙");
		chineseNames.put("Cere[O]", "外环谷神");
		chineseNames.put("Pall[O]", "外环智神");
		chineseNames.put("Juno[O]", "外环婚神");
		chineseNames.put("Vest[O]", "外环灶神");
		chineseNames.put("Node[O]", "外环北交");
		chineseNames.put("Lili[O]", "外环莉莉斯");
		chineseNames.put("Fort[O]", "外环福点");		
		chineseNames.put("Vert[O]", "外环宿命");
		chineseNames.put("East[O]", "外环东方");
		chineseNames.put("RE",  "逆行");
		chineseNames.put("NA",  "空相");		
		chineseNames.put("Host", "命主");
		chineseNames.put("Day", "日运");
		chineseNames.put("Week", "周运");
		chineseNames.put("Month", "月运");
		chineseNames.put("Year", "年运");
	}
	
	/**
	 * Returns null when StringUtil reports the code empty, and the code itself when split yields
	 * null. For example, "C2-Sun-A90-Moon" gives 太阳, 刑 and 月亮, joined as 太阳刑月亮, and then C2 makes
	 * it 次限太阳刑月亮.
	 */
	public static String translate(String aspectCode) {
		String result = null;
		SilentLog.logInfo("code: " + aspectCode);
        if (StringUtil.isEmpty(aspectCode)) {  //空相不显示
			return result;
		} 
		StringBuilder buf = new StringBuilder();
		String[] fields = StringUtil.split(aspectCode, separator);
		if (fields != null) {
			String str = null;
			//第一个字段是 C1 到 C6, 跳过
			for(int i = 1; i < fields.length; i++) {
				// The containsKey test comes first so that listed outer-ring keys keep the 外环 text
				// that the prefix step below rewrites.
				if (fields[i].endsWith("]") && !chineseNames.containsKey(fields[i])) {  //去掉外环
					// Assumes the bracket suffix is exactly three characters, for example "Sun[A]"
					// becomes "Sun".
					fields[i] = fields[i].substring(0, fields[i].length() - 3);
				}
				// Labels are joined in field order with no separator between them.
				buf.append(chineseNames.get(fields[i]));
				str = buf.toString();
			}			
			// The first field picks the ring wording. C1 turns each 外环 into 行运, so
			// "C1-Sun[O]-A0-Moon" goes from 外环太阳合月亮 to 行运太阳合月亮. C2 to C5 add a prefix and keep 外环,
			// C6 drops 外环, and any other first field leaves the text as it is.
			if (fields[0].equals("C1")) {
				str = StringUtil.replace(str, "外环", "行运");
			} else if (fields[0].equals("C2")) {
				str = "次限" + str;
			} else if (fields[0].equals("C3")) {
				str = "三限" + str;
			} else if (fields[0].equals("C4")) {
				str = "日返" + str;
			} else if (fields[0].equals("C5")) {
				str = "月返" + str;
			} else if (fields[0].equals("C6")) {
				str = StringUtil.replace(str, "外环", "");
			}
			
			if (fields.length == 4) { //第四位是数字相位				
				// Longer labels are replaced before "0度", which is a substring of them. If the
				// order were reversed, "120度" would become "12合". "0度" is replaced only where no
				// digit comes before it, so the plain "30度" and "150度" labels stay as they are.
				str = StringUtil.replace(str, "120度", "拱");
				str = StringUtil.replace(str, "180度", "冲");
				str = StringUtil.replace(str, "90度", "刑");
				str = StringUtil.replace(str, "60度", "六合");
				// replaceAll takes a regular expression here, unlike the StringUtil.replace calls
				// above.
				str = str.replaceAll("(?<![0-9])0度", "合");
			}
			result = str;
		} else {
			// Reached only when split returns null for a non-empty code, so the raw code comes
			// back untranslated.
			result = aspectCode;
		}
		return result;
	}
}
