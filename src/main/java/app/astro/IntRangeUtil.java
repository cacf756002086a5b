/*
 * Converts a Gregorian date to a Chinese lunar year, month and day with Android's ICU
 * ChineseCalendar.
 */
package app.astro;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Calendar;

/**
 * Gregorian to Chinese lunar date.
 */
public class IntRangeUtil {

    /**
     * The Chinese lunar date of a Gregorian date (month 1-based) in China's zone, as {Gregorian
     * year in which the lunar year begins, lunar month 1 to 12, lunar day 1 to 30}. A leap month
     * gives the number of the month it repeats.
     */
    public static int[] lunarDate(int year, int month, int day) {
        Calendar gregorian = Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        gregorian.clear();
        // Noon keeps the instant well inside the requested day in the Shanghai zone.
        gregorian.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        lunar.setTimeInMillis(gregorian.getTimeInMillis());
        // ChineseCalendar.MONTH is 0-based, hence the + 1. IS_LEAP_MONTH is never read, so a leap
        // month and the month it repeats look the same.
        return new int[]{lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH)};
    }
}
