/*
 * Draws a radar chart from an ordered map of axis names to values. setAxis copies the map and
 * invalidates, and onDraw rebuilds everything from that copy on each pass: first the concentric
 * rings and spokes, then one data vertex and one label per axis, then the filled and outlined data
 * polygon. Paints and text size are built once in the constructor from colour resources and
 * display metrics, and one Path is reused by every polygon draw. Fewer than three axes, or a view
 * too small to leave room for labels, draws nothing.
 */
package com.valbeza.app.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valbeza.app.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Radar chart: one spoke per axis, starting straight above the centre and going clockwise, with
 * the axis name at its tip. Values run from 0 at the centre to 100 at the outer ring; higher values
 * stop at the ring.
 */
public class RadarChartView extends View {
    /**
     * Value that reaches the outer ring; values are clamped to 0..MAX_VALUE before scaling.
     */
    private static final float MAX_VALUE = 100f;
    /**
     * Number of concentric guide rings, evenly spaced out to the full radius.
     */
    private static final int RINGS = 4;

    /**
     * Insertion order of this map is the clockwise spoke order, starting at the top.
     */
    private final LinkedHashMap<String, Float> axis = new LinkedHashMap<>();
    private final Paint ringPaint;
    private final Paint fillPaint;
    private final Paint linePaint;
    private final Paint textPaint;
    private final float textSize;
    private final Path path = new Path();

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int chartColor = ContextCompat.getColor(context, R.color.ui_primary);
        ringPaint = DrawHelper.createStrokePaint(ContextCompat.getColor(context, R.color.ui_divider));
        ringPaint.setStrokeWidth(DrawHelper.dipToPx(1, metrics));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 0x00FFFFFF & chartColor keeps the chart colour's RGB with zero alpha, so the blend runs
        // between a transparent and an opaque copy of the same hue.
        DrawHelper.configurePaint(fillPaint, DrawHelper.blendColor(0x00FFFFFF & chartColor, chartColor, 1, 3), 0,
                Paint.Style.FILL);
        linePaint = DrawHelper.createStrokePaint(chartColor);
        linePaint.setStrokeWidth(DrawHelper.dipToPx(2, metrics));
        textSize = DrawHelper.spToPx(12, metrics);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        DrawHelper.configurePaint(textPaint, ContextCompat.getColor(context, R.color.ui_text), 0, Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the axes and their values, keeping the order the map gives.
     */
    public void setAxis(Map<String, Float> values) {
        // A null map leaves the chart empty, and onDraw then returns early because there are fewer
        // than three axes.
        axis.clear();
        if (values != null) {
            axis.putAll(values);
        }
        invalidate();
    }

    public HashMap<String, Float> getAxis() {
        // Returns a copy, so callers cannot change the drawn axes without going through setAxis.
        return new LinkedHashMap<>(axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = axis.size();
        // A polygon needs at least three vertices.
        if (count < 3) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Leaves room for the axis names around the outer ring.
        float radius = Math.min(centerX, centerY) - textSize * 2;
        // Views narrower or shorter than about four text heights have no room left for the chart.
        if (radius <= 0) {
            return;
        }

        // Outer ring first; with radius 200 the rings have radii 200, 150, 100 and 50.
        for (int ring = RINGS; ring >= 1; ring--) {
            float[] points = DrawHelper.polygonPoints(count, radius * ring / RINGS, centerX, centerY);
            drawPolygon(canvas, points, ringPaint);
        }
        float[] outer = DrawHelper.polygonPoints(count, radius, centerX, centerY);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(centerX, centerY, outer[i * 2], outer[i * 2 + 1], ringPaint);
        }

        float[] data = new float[count * 2];
        double step = 2.0 * Math.PI / count;
        int i = 0;
        for (Map.Entry<String, Float> entry : axis.entrySet()) {
            // A null value counts as 0; a value of 130 stops at 100, and 50 with radius 200 lands
            // 100 px from the centre.
            float value = entry.getValue() == null ? 0 : Math.max(0, Math.min(MAX_VALUE, entry.getValue()));
            // Subtracting PI/2 puts axis 0 straight up; since screen y grows downward, larger
            // angles turn clockwise, so axis i sits i steps clockwise from the top.
            float[] point = DrawHelper.polarPoint(radius * value / MAX_VALUE, step * i - Math.PI / 2, centerX, centerY);
            data[i * 2] = point[0];
            data[i * 2 + 1] = point[1];
            float[] label = DrawHelper.polarPoint(radius + textSize, step * i - Math.PI / 2, centerX, centerY);
            // Labels sit one text height beyond the ring; the textSize / 3 offset lowers the
            // baseline so the text is roughly centred on that point.
            canvas.drawText(entry.getKey(), label[0], label[1] + textSize / 3, textPaint);
            i++;
        }
        // Fill before outline so the stroke stays on top of the translucent fill.
        drawPolygon(canvas, data, fillPaint);
        drawPolygon(canvas, data, linePaint);
    }

    /**
     * points holds x,y pairs, so it needs at least one pair; the shared path is reset first so
     * earlier shapes don't carry over.
     */
    private void drawPolygon(Canvas canvas, float[] points, Paint paint) {
        path.reset();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
