/*
 * Plain holder of three public int counters: major, minor and total.
 */
package app.astro;

class AspectCounts{
    public int major;
    public int minor;
    public int total;
}
