/*
 * Draws chart elements onto an Android Canvas with one shared Paint, and records touch regions for
 * text so taps can be mapped back to labels. Every drawing method multiplies incoming coordinates
 * by scale, while the measure methods divide pixel sizes by scale, so callers work in unscaled
 * layout units throughout. Touch handling depends on call order: clearEntries creates or empties
 * the region map, setEntryText or addRegions register keys, drawText fills in the pixel bounds of
 * registered keys, and hitTest then searches them. Colour, style, stroke width, typeface and text
 * size stay on the paint between calls.
 */
package com.valbeza.view.astro;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.valbeza.common.AstroData;

import java.util.HashMap;
import java.util.Map;

public class AstroCanvas implements AstroRenderer {

    /**
     * Multiplier from layout units to canvas pixels; public, so changing it after construction
     * affects every later draw and measure call.
     */
    public double scale=1;

    private final Canvas canvas;
    private final Paint paint;
    private Typeface typeface;
    private final Typeface baseTypeface;

    public AstroCanvas(Activity activity, Canvas canvas){
        this.canvas=canvas;
        this.typeface = AstroData.getTypeface(activity);
        this.baseTypeface=typeface;
        paint = new Paint();
        paint.setAntiAlias(true);
        scale=1;
    }

    /**
     * Maps a key to its touch region in canvas pixels; stays null until clearEntries runs, and
     * while null, drawText and setEntryText record nothing.
     */
    private Map<String, TouchRegion> entries;

    /**
     * Returns the text of a region whose box, widened by 5 pixels on every side, contains the
     * point, or null. The point is compared directly with stored pixel bounds, so it must be in
     * canvas pixels. Example: a region at x 100 with width 40 matches x from 96 to 144. Where
     * regions overlap, HashMap iteration order picks the winner.
     */
    public String hitTest(int x, int y){
        if(entries!=null) {
            for (TouchRegion entry : entries.values()) {
                if (x > entry.x-5 && x < entry.x + entry.width+5 && y > entry.y - 5 && y < entry.y + entry.height + 5) {
                    return entry.text;
                }
            }
        }
        return null;
    }

    /**
     * Reads the leading number of a slash-separated font string and scales it, so "14/a" at scale
     * 2 gives 28. The 12 fallback is reached only when split yields no parts, as for "/".
     */
    private int scaledTextSize(String font){
        String[] fs=font.split("/");
        if(fs.length>0){
            return (int)(Integer.parseInt(fs[0])*scale);
        }
        return (int)(12*scale);
    }

    /**
     * Any "a" in the font string selects the typeface loaded in the constructor; otherwise null,
     * which puts the paint back on the default typeface.
     */
    private Typeface selectTypeface(String font){
        return font.contains("a")?baseTypeface:null;
    }

    /**
     * Adds three fixed regions with no text, so it needs clearEntries to have run first. transY is
     * scaled before being added, but r2's 80-pixel lift is not. Example at scale 1 and transY 50:
     * r2 spans x 370 to 470 and y -30 to 70.
     */
    public void addRegions(int transY) {
        entries.put("r2", new TouchRegion("r2", (int)(370*scale), (int)(transY*scale) - 80,(int)( 100*scale),(int)( 100*scale)));
        entries.put("r3", new TouchRegion("r3", 0, (int)(370*scale) + (int)(transY*scale), (int)(60*scale), (int)(60*scale)));
        entries.put("r4", new TouchRegion("r4", (int)(370*scale), (int)(370*scale) + (int)(transY*scale),(int)(60*scale), (int)(60*scale)));
    }

    /**
     * Colours arrive as hex without '#', such as "ff0000" for red; any string of three or fewer
     * characters draws black.
     */
    private int parseColor(String color){
        return color.length()>3?Color.parseColor("#"+color):Color.BLACK;
    }

    //===============================================================================
    //=== Methods                                                                 ===
    //===============================================================================

    @Override
    public void clearEntries() {
        // Reuses the map after the first call, so each call starts a fresh set of regions.
        if(entries==null){
            entries= new HashMap<>();
        }else{
            entries.clear();
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void drawPlaceholder(int x, int y, int kind, String text) {

    }

    @Override
    public void drawPieSlice(int x, int y, int radius, double start, double end, int radius2, String tip, String color) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        radius=(int)(radius*scale);

        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.FILL);

        // Angles arrive as radians counter-clockwise, while Canvas uses degrees clockwise, so the
        // clockwise sweep starts at the negated larger angle and ends at the negated smaller one.
        float startDegrees=(float)(start/Math.PI*180);
        float endDegrees=(float)(end/Math.PI*180);

        // Both differences are absolute, so the sweep is the gap between the angles whatever their
        // order. Example: start 0 and end π/2 give 0° and 90°, so the arc starts at -90° (straight
        // up) and sweeps 90° clockwise, covering the upper-right quarter.
        float sweepForward=Math.abs(endDegrees-startDegrees);
        float sweepBackward=Math.abs(startDegrees-endDegrees);
        float sweep=sweepForward>sweepBackward?sweepBackward:sweepForward;

        canvas.drawArc(new RectF(x - radius, y - radius,x + radius, y + radius)
                , -Math.max(startDegrees, endDegrees), sweep, true, paint);
    }

    @Override
    public void drawCircleOutline(int x, int y, int radius, int lineWidth, String color) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        radius=(int)(radius*scale);

        // No stroke width is set here, so the outline uses whatever width the last stroke call
        // left on the shared paint.
        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(x - radius, y - radius,x + radius, y + radius);
        canvas.drawArc(rect, 0, 360, true, paint);
    }

    @Override
    public void drawCircle(int x, int y, int radius, int lineWidth,String lineColor, String background) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        radius=(int)(radius*scale);

        // Fill first, then stroke over the same rectangle, so the outline stays visible on top of
        // the background.
        paint.setColor(parseColor(background));
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF(x - radius, y - radius,x + radius, y + radius);
        canvas.drawArc(rect, 0, 360, true, paint);

        paint.setColor(parseColor(lineColor));
        // lineWidth is applied in pixels without scale and stays on the paint for later stroke
        // calls.
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rect,0, 360, true, paint);
    }

    @Override
    public void drawFadedLine(int x, int y, int radius, double start, double end, int alpha, String color, double progress) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        radius=(int)(radius*scale);

        paint.setColor(parseColor(color));
        // Endpoints lie on the circle at each angle; y is subtracted because screen y grows
        // downward, keeping angles counter-clockwise as in drawPieSlice.
        float start_x=(float)(x + Math.cos(start)*radius);
        float start_y=(float)(y - Math.sin(start)*radius);
        float end_x=(float)(x + Math.cos(end)*radius);
        float end_y=(float)(y - Math.sin(end)*radius);
        // Set after setColor, which replaces alpha; runs from 76 at progress 0 to 255 at progress
        // 1.
        paint.setAlpha((int)(255*(float)(0.3+progress*0.7)));
        canvas.drawLine(start_x, start_y,end_x, end_y, paint);
    }

    @Override
    public int measureWidth(String text, String font) {
        Typeface tf = selectTypeface(font);
        paint.setTypeface(tf);
        int size = scaledTextSize(font);
        paint.setTextSize(size);
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(), bounds);
        // Measures at the scaled text size and divides back by scale. Example: font "10" at scale
        // 2 measures at 20 pixels, and a 60-pixel-wide bound returns 30.
        return (int)(bounds.width()/scale);
    }

    @Override
    public int measureHeight(String text, String font) {
        Typeface tf = selectTypeface(font);
        paint.setTypeface(tf);
        int size = scaledTextSize(font);
        paint.setTextSize(size);
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(), bounds);
        return (int)(bounds.height()/scale);
    }

    /**
     * Keeps the pixel Rect, which drawText needs in canvas pixels for both region bounds and the
     * baseline offset.
     */
    private Rect measureBounds(String text, String font) {
        Typeface tf = selectTypeface(font);
        paint.setTypeface(tf);
        int size = scaledTextSize(font);
        paint.setTextSize(size);
        Rect bounds = new Rect();
        paint.getTextBounds(text,0,text.length(), bounds);
        return bounds;
    }

    @Override
    public void drawText(String key, String text, int x,int y, String font, String color) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        Rect bounds = measureBounds(text,font);
        // Only keys already registered by setEntryText or addRegions get bounds; other text is
        // drawn but not tappable.
        if(entries!=null&&entries.containsKey(key)){
            entries.get(key).x=x;
            entries.get(key).y=y;
            entries.get(key).width=bounds.width();
            entries.get(key).height=bounds.height();
        }
        Typeface tf = selectTypeface(font);
        paint.setTypeface(tf);
        int size = scaledTextSize(font);
        paint.setTextSize(size);
        paint.setColor(parseColor(color));
        paint.setStyle(Paint.Style.FILL);
        // Canvas.drawText puts the baseline at y, so adding the bound height makes the given y act
        // as the top of the text.
        canvas.drawText(text, x, y+bounds.height(), paint);
    }

    @Override
    public void drawStar(int x, int y, int radius, String starColor, String lineColor) {
        x=(int)(x*scale);
        y=(int)(y*scale);

        // Star size comes from outer radius 6.6 and inner 3.6 layout units, scaled to pixels.
        double outerRadius=6.6*scale;
        double innerRadius=3.6*scale;

        // Ten vertices 36° apart alternate outer and inner radius, starting at -π/2, which points
        // straight up because screen y grows downward.
        double base = Math.PI/5;
        Path p=new Path();
        for (int i = 0; i < 10; i++) {
            double r=(i&1)==0?outerRadius:innerRadius;
            PointF pt=new PointF((float)(x+Math.cos(-Math.PI/2+i*base)*r),(float)(y+Math.sin(-Math.PI/2+i*base)*r));
            if (i==0) p.moveTo(pt.x, pt.y);
            else p.lineTo(pt.x, pt.y);
        }
        p.close();
        paint.setColor(parseColor(starColor));

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(p, paint);
        paint.setColor(parseColor(lineColor));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(p, paint);
    }

    @Override
    public void drawLine(int x, int y, int x2, int y2, int lineWidth, String color) {
        x=(int)(x*scale);
        y=(int)(y*scale);
        x2=(int)(x2*scale);
        y2=(int)(y2*scale);

        paint.setColor(parseColor(color));
        // Stroke width is in pixels and not scaled, unlike the coordinates.
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x,y,x2,y2, paint);
    }

    @Override
    public void drawFilledRect(int x,int y, int width, int height, int radius, int lineWidth, String lineColor, String backgroundColor){
        x=(int)(x*scale);
        y=(int)(y*scale);
        width=(int)(width*scale);
        height=(int)(height*scale);
        // The stroke width set here stays on the shared paint for later stroke calls.
        paint.setColor(parseColor(backgroundColor));
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(x, y, x + width, y + height), paint);
    }

    @Override
    public int textLength(String text) {
       return text.length();
    }

    @Override
    public String substring(String text, int index, int length) {
        // The third argument is a length, not an end index: ("abcdef", 1, 3) gives "bcd".
        // Out-of-range values throw StringIndexOutOfBoundsException.
        return text.substring(index,index+length);
    }

    @Override
    public void setEntryText(String key, String category, String text) {
        // Only the "tip" category is stored, and only after clearEntries has created the map. A
        // new key gets a region from the no-argument constructor, whose position and size drawText
        // with the same key later fills in.
        if(category.equals("tip")&&entries!=null){
            if(entries.containsKey(key)){
                entries.get(key).text=text;
            }else{
                entries.put(key, new TouchRegion());
                entries.get(key).text=text;
            }
        }
    }

    //-------------------------------------------------------------------------------
    //--- Utilities                                                               ---
    //-------------------------------------------------------------------------------
    @Override
    public double sine(double radian) {
        return Math.sin(radian);
    }

    @Override
    public double cosine(double radian) {
        return Math.cos(radian);
    }

    @Override
    public double halfTurnsToRadians(int halfTurns) {
        // One half turn is π, so 2 gives a full circle.
        return Math.PI*halfTurns;
    }

    @Override
    public double degreesToRadians(int degrees) {
        // Dividing by 180.0 keeps the arithmetic in double, so 90 yields π/2 rather than an
        // integer-truncated 0.
        return degrees/180.0* Math.PI;
    }

}
