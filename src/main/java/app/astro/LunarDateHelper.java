package app.astro;

public class LunarDateHelper
{
    /**
     * Passes year, month and day to LunarCalendar.lunarDate unchanged.
     */
    public static int[] lunarDate(int year, int month, int day)
    {
        return LunarCalendar.lunarDate(year, month, day);
    }
}
