/*
 * Holds chart request and display settings, filled with defaults or from a parameter string of
 * key^value pairs separated by |. Each known key sets one field.
 */
package app.astro;

import java.util.Date;

public class ChartSettings {

    public String itemId;
    public String secondaryId;
    public String page;
    public String theme;
    public String chartFormat;
    public Date date;

    public int chartType;
    public long timestamp;
    public double xPosition;
    public double yPosition;

    public String category;
    public int amount;
    public String userName;

    public ChartSettings() {
        category = "xp";
        chartType = 0;
        chartFormat = "general";
        amount = 0;
    }

    public ChartSettings(String params) {
        // Defaults are set first so that parsed pairs can override them.
        category = "xp";
        chartType = 0;
        chartFormat = "general";
        amount = 0;

        if (StringUtil.isNotEmpty(params)) {
            String[] parts = StringUtil.splitOnChar(params, '|');
            for (String part : parts) {
                final String[] opts = StringUtil.splitOnChar(part, '^');
                // Only pieces that split into exactly two fields are applied, and a later
                // duplicate key overwrites an earlier one. For example, cat^abc|ct^2|bad sets
                // category to abc and chartType to 2, and skips bad.
                if (opts.length == 2) {
                    applyParameter(opts[0], opts[1]);
                }
            }
        }
    }

    /**
     * Pairs with an empty key or value, or an unknown key, change nothing. Numeric keys are parsed
     * with valueOf, so a malformed number throws NumberFormatException out of this method and out
     * of the constructor.
     */
    public void applyParameter(String opt, String param) {
        if (StringUtil.isNotEmpty(opt) && StringUtil.isNotEmpty(param)) {
            if (opt.equals("cat")) {
                category = param;
            } else if (opt.equals("ct")) {
                chartType = Integer.valueOf(param).intValue();
            } else if (opt.equals("m")) {
                timestamp = Long.valueOf(param).longValue();
            } else if (opt.equals("x")) {
                xPosition = Double.valueOf(param).doubleValue();
            } else if (opt.equals("y")) {
                yPosition = Double.valueOf(param).doubleValue();
            } else if (opt.equals("thm")) {
                theme = param;
            } else if (opt.equals("cf")) {
                chartFormat = param;
            } else if (opt.equals("id")) {
                itemId = param;
            } else if (opt.equals("user")) {
                userName = param;
            } else if (opt.equals("id2")) {
                secondaryId = param;
            } else if (opt.equals("p")) {
                page = param;
            } else if (opt.equals("am")) {
                amount = Integer.valueOf(param).intValue();
            } else if (opt.equals("t")) {
                date = CoordTimeUtil.parseDate(param);
            }
        }
    }

}
