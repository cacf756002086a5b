package app.astro;

public class ArrayHelper
{
    /**
     * Passes start, stop and stepping to IntRangeUtil.range unchanged.
     */
    public static int[] generateIndices(int start, int stop, int stepping)
    {
        return IntRangeUtil.range(start, stop, stepping);
    }
}
