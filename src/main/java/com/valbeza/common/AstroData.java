/*
 * Holds shared static data: date formats, Chinese names of planets, zodiac signs and houses
 * indexed from zero, a symbol font loaded on first use, and a list of daylight-saving periods. The
 * static block builds that list once, when the class is first used. It does so through buildDate,
 * which reads every date in the Asia/Shanghai zone. dpToPx converts layout sizes for the current
 * screen density.
 */
package com.valbeza.common;

import android.content.Context;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 本类收集一些与具体业务无关的数据: 日期格式化常量 行星名称/星座名称 Typeface字体
 */
public class AstroData {

	/**
	 * 这里收集了夏令时的起止时间
	 */
	public static List<Date> dstRanges = new ArrayList<Date>();
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Only this format is set to Asia/Shanghai, in the static block; the other two formats use the
	 * device's default time zone.
	 */
	public static final SimpleDateFormat dateTimeDashFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * 行星名称
	 */
	public static String[] planetNames = { "太阳", "月亮", "水星", "金星", "火星", "木星", "土星", "天王星", "海王星", "冥王星", "北交点",
			"南交点" };
	/**
	 * 黄道星座名称
	 */
	public static String[] zodiacSigns = { "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯", "水瓶", "双鱼" };
	/**
	 * 星宫名称
	 */
	public static String[] houseNames = { "1宫", "2宫", "3宫", "4宫", "5宫", "6宫", "7宫", "8宫", "9宫", "10宫", "11宫", "12宫" };

	public static Typeface typeface;

	/**
	 * Appends start/end pairs to dstRanges. Even indices hold a period's start at 00:00:00, and
	 * odd indices hold its end at 23:59:59 of the last day. Code that reads entries in pairs
	 * relies on this order, and a second call would append duplicates.
	 */
	private static void buildDSTTimeRanges() {
		// 1935/5/1-1951/9/30
		for (int year = 1935; year <= 1951; year++) {
			dstRanges.add(buildDate(year, 5, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 9, 30, 23, 59, 59));
		}
		// 1952/3/1-1952/10/31
		dstRanges.add(buildDate(1952, 3, 1, 0, 0, 0));
		dstRanges.add(buildDate(1952, 10, 31, 23, 59, 59));
		// 1953/4/1-1954/10/31
		for (int year = 1953; year <= 1954; year++) {
			dstRanges.add(buildDate(year, 4, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 10, 31, 23, 59, 59));
		}
		// 1955/5/1-1956/9/30
		for (int year = 1955; year <= 1956; year++) {
			dstRanges.add(buildDate(year, 5, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 9, 30, 23, 59, 59));
		}
		// 1957/4/1-1959/9/30
		for (int year = 1957; year <= 1959; year++) {
			dstRanges.add(buildDate(year, 4, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 9, 30, 23, 59, 59));
		}
		// 1960/6/1-1961/9/30
		for (int year = 1960; year <= 1961; year++) {
			dstRanges.add(buildDate(year, 6, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 9, 30, 23, 59, 59));
		}
		// 1974/4/1-1975/10/31
		for (int year = 1974; year <= 1975; year++) {
			dstRanges.add(buildDate(year, 4, 1, 0, 0, 0));
			dstRanges.add(buildDate(year, 10, 31, 23, 59, 59));
		}
		// 1979/7/1-1979/9/30
		dstRanges.add(buildDate(1979, 7, 1, 0, 0, 0));
		dstRanges.add(buildDate(1979, 9, 30, 23, 59, 59));
		// 1986/5/4-1986/9/14
		dstRanges.add(buildDate(1986, 5, 4, 0, 0, 0));
		dstRanges.add(buildDate(1986, 9, 14, 23, 59, 59));
		// 1987/4/12-1987/9/13
		dstRanges.add(buildDate(1987, 4, 12, 0, 0, 0));
		dstRanges.add(buildDate(1987, 9, 13, 23, 59, 59));
		// 1988/4/10-1988/9/11
		dstRanges.add(buildDate(1988, 4, 10, 0, 0, 0));
		dstRanges.add(buildDate(1988, 9, 11, 23, 59, 59));
		// 1989/4/16-1989/9/17
		dstRanges.add(buildDate(1989, 4, 16, 0, 0, 0));
		dstRanges.add(buildDate(1989, 9, 17, 23, 59, 59));
		// 1990/4/15-1990/9/16
		dstRanges.add(buildDate(1990, 4, 15, 0, 0, 0));
		dstRanges.add(buildDate(1990, 9, 16, 23, 59, 59));
		// 1991/4/14-1991/9/15
		dstRanges.add(buildDate(1991, 4, 14, 0, 0, 0));
		dstRanges.add(buildDate(1991, 9, 15, 23, 59, 59));
	}

	static {
		// Static initializers run in source order, so dstRanges is already a list when
		// buildDSTTimeRanges adds to it.
		dateTimeDashFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		buildDSTTimeRanges();
	}

	/**
	 * The month argument is 1-based and is converted to Calendar's 0-based value, so month 5
	 * becomes Calendar.MONTH 4, which is May. Any exception leaves the result null instead of
	 * being thrown.
	 */
	public static Date buildDate(int year, int month, int day, int hour, int minute, int second) {
		Date date = null;
		try {
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.DAY_OF_MONTH, day);
			cal.set(Calendar.HOUR_OF_DAY, hour);
			cal.set(Calendar.MINUTE, minute);
			cal.set(Calendar.SECOND, second);
			date = cal.getTime();
		} catch (Exception e) {
		}
		return date;
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
		// + 0.5 = 5 px; at density 2.0, 10 dp gives 20.5, which truncates to 20.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Loads the font from assets on the first call and returns the same cached instance
	 * afterwards, so the context is used only that first time.
	 */
	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/xxastro6.ttf");
		}
		return typeface;
	}
}
