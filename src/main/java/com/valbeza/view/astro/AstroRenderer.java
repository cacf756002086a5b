/*
 * Declares the drawing and measuring operations a chart renderer provides, plus string and
 * trigonometry helpers, so chart code can run against any implementation; AstroCanvas is the
 * Canvas-backed one. Coordinates are passed in layout units, and colours and fonts as strings.
 */
package com.valbeza.view.astro;

interface AstroRenderer {

    //===============================================================================
    //=== Methods                                                                 ===
    //===============================================================================

    public void flush();

    /**
     * In AstroCanvas this must run before setEntryText, addRegions or drawText can record touch
     * regions.
     */
    public void clearEntries();

    public void drawPlaceholder(int x, int y, int kind, String text);

    public void drawPieSlice(int x, int y, int radius, double start, double end, int radius2, String tip, String color);

    public void drawCircleOutline(int x, int y, int radius, int lineWidth, String color);

    public void drawCircle(int x, int y, int radius, int lineWidth,String lineColor, String background);

    public void drawFadedLine(int x, int y, int radius, double start, double end, int alpha, String color, double progress);

    /**
     * AstroCanvas returns these sizes in layout units, already divided by scale.
     */
    public int measureWidth(String text, String font);

    public int measureHeight(String text, String font);

    public void drawText(String key, String text, int x, int y, String font, String color);

    public void drawStar(int x, int y, int radius, String starColor, String lineColor);

    public void drawLine(int x, int y, int x2, int y2, int lineWidth, String color);

    public void drawFilledRect(int x, int y, int width, int height, int radius, int lineWidth, String lineColor, String backgroundColor);

    public int textLength(String text);

    /**
     * The last argument is a length, not an end index.
     */
    public String substring(String text, int index, int length);

    public void setEntryText(String key, String category, String text);

    //-------------------------------------------------------------------------------
    //--- Utilities                                                               ---
    //-------------------------------------------------------------------------------
    public double sine(double angle);

    public double cosine(double angle);

    /**
     * Multiplies by π, so 1 gives π.
     */
    public double halfTurnsToRadians(int halfTurns);

    public double degreesToRadians(int degrees);

}
