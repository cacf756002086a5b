/*
 * Scales a dp value by the current display density.
 */
package com.valbeza.app.addfile.views;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 1.5 gives 15.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds positive results half up before the cast truncates; negative results move
        // toward zero, e.g. -10dp at 1.5 gives -14.
        return (int) (dp * density + 0.5f);
    }
}
