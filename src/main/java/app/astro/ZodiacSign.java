/*
 * Keeps one shared table of sign entries, built once from AstroTables.zodiacAbbrevs in their
 * order. Each entry holds the abbreviation as label, the AstroTables.signLetter result as name,
 * and its position as index.
 */
package app.astro;

import java.util.ArrayList;
import java.util.List;

/**
 * Zodiac sign entry.
 */
public class ZodiacSign {

    /**
     * byIndex returns these shared instances, so calling a setter or with-method on one changes it
     * for every later caller.
     */
    private static List<ZodiacSign> items = new ArrayList<>();
    static {
        int idx = 0;
        for (String s : AstroTables.zodiacAbbrevs) {
            ZodiacSign sn = new ZodiacSign();

            sn.setLabel(s);

            sn.setName(AstroTables.signLetter(s));
            sn.setIndex(idx);

            items.add(sn);

            idx ++;
        }
    }

    private String name;

    private String label;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private double angle;

    /**
     * @param index zero-based position in the table
     * @return ZodiacSign at the specified zero-based index
     */
    public static ZodiacSign byIndex(int index) {
        // An index outside 0 to size minus 1 throws IndexOutOfBoundsException from List.get.
        return items.get(index);
    }

    public ZodiacSign withName(String name) {
        this.name = name;
        return this;
    }

    public ZodiacSign withIndex(int index) {
        this.index = index;
        return this;
    }
    public ZodiacSign withAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ZodiacSign withLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public String toString() {
        return label;
    }
}
