package app.astro;

public class ArrayHelper
{
    /**
     * Passes year, month and day to IntRangeUtil.lunarDate unchanged.
     */
    public static int[] lunarDate(int year, int month, int day)
    {
        return IntRangeUtil.lunarDate(year, month, day);
    }
}
