/*
 * Plain holder that pairs a pixel rectangle, given as x, y, width and height, with the text
 * answered when a tap lands inside it.
 */
package com.valbeza.view.astro;

/**
 * A rectangle of the chart bitmap, in pixels, and the text a tap inside it answers with.
 */
class TouchRegion {
    String text;
    int x;
    int y;
    int width;
    int height;

    TouchRegion() {
    }

    TouchRegion(String text, int x, int y, int width, int height) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
