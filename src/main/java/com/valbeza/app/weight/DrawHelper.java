/*
 * Static helpers for canvas drawing: Paint setup, per-channel colour blending, polar-to-Cartesian
 * points that feed a regular-polygon vertex builder, and dip or sp to pixel conversion. No state
 * is shared, so the call order does not matter.
 */
package com.valbeza.app.weight;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;

final class DrawHelper {

  /**
   * The stroke width stays at Paint's default of 0, a hairline, until configurePaint or
   * setStrokeWidth sets it.
   */
  @NonNull static Paint createStrokePaint(int color) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);

    return paint;
  }

  static void configurePaint(Paint paint, int color, float width, Paint.Style style) {
    paint.setColor(color);
    paint.setStrokeWidth(width);
    paint.setStyle(style);
  }

  /**
   * A colorScale of 0 gives color1 and scaleMax gives color2; blendChannel applies the same ratio
   * to alpha, red, green and blue.
   */
  static int blendColor(int color1, int color2, int colorScale, int scaleMax) {
    return Color.argb(blendChannel(Color.alpha(color1), Color.alpha(color2), colorScale, scaleMax),
        blendChannel(Color.red(color1), Color.red(color2), colorScale, scaleMax),
        blendChannel(Color.green(color1), Color.green(color2), colorScale, scaleMax),
        blendChannel(Color.blue(color1), Color.blue(color2), colorScale, scaleMax));
  }

  @NonNull static float[] polarPoint(float radius, double alpha, float canvasCenterX,
      float canvasCenterY) {
    return new float[] {
        (float) (radius * StrictMath.cos(alpha) + canvasCenterX),
        (float) (radius * StrictMath.sin(alpha) + canvasCenterY)
    };
  }

  /**
   * Vertices start straight above the centre and run clockwise on screen, because canvas y grows
   * downward; count 4, radius 10 and centre (50, 50) give about (50, 40), (60, 50), (50, 60), (40,
   * 50). A count of 0 returns an empty array.
   */
  @NonNull
  static float[] polygonPoints(int count, float radius, float canvasCenterX,
      float canvasCenterY) {
    float[] result = new float[count * 2];
    double step = (2.0 * Math.PI) / (double) count;
    for (int i = 0, j = 0; i < result.length; i += 2, j++) {
      //makes it vertical polygon
      final float[] point = polarPoint(radius, step * j - Math.PI / 2, canvasCenterX, canvasCenterY);
      result[i] = point[0];
      result[i + 1] = point[1];
    }
    return result;
  }

  /**
   * The result is truncated, so 3 dip at density 1.5 gives 4.5 and then 4.
   */
  static int dipToPx(float dip, DisplayMetrics displayMetrics) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
  }

  static int spToPx(float sp, DisplayMetrics displayMetrics) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
  }

  private static int blendChannel(int componentColor1, int componentColor2, int colorScale,
      int scaleMax) {

    float scaleRatio = (float) colorScale / (float) scaleMax;
    // Linear mix truncated to int: channels 0 and 255 at ratio 0.25 give 63.75, stored as 63.
    return (int) ((1 - scaleRatio) * componentColor1 + componentColor2 * scaleRatio);
  }
}
