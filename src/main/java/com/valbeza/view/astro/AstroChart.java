/*
 * Renders an astrology chart through an AstroRenderer from a JSON parameter map, using
 * subclass-supplied defaults for planets, aspects, house widths, names and colour tables.
 * drawChart is the single entry point. It clears the renderer's entries, resolves radii and a
 * colour map, and may draw a rating header and a fate-period band. It then hands off to
 * drawSignRing or drawHouseRing according to the colour map's cat value, and flushes. Both rings
 * walk the houses with drawHouseTip and the planets with drawAspectTip, which attach tip and query
 * text to keyed renderer entries; the drawing calls reuse those keys. Points are polar: x = cx +
 * r·cos(angle) and y = cy − r·sin(angle), so a positive sine moves up the screen.
 */
package com.valbeza.view.astro;

public abstract class AstroChart {

    /**
     * Link targets for the two logo entries and the two rating entries. They are public and
     * static, so a change is shared by every instance. The rating ones are used only as
     * getStringParam fallbacks.
     */
    public static String logoUrl1 = "http://www.astrosite.example?from=logo1";
    public static String logoUrl2 = "http://www.astrosite.example?from=logo2";
    public static String rateCommentUrl = "http://www.astrosite.example?from=ratecomm";
    public static String rateLabelUrl = "http://www.astrosite.example?from=ratelbl";

    /**
     * Order matters here: clearEntries comes first and flush last, with every entry text set in
     * between. params must contain hh, which is read with no fallback. The chart geometry comes
     * from the many radius parameters resolved below.
     */
    public void drawChart(AstroRenderer renderer, JsonMap params, boolean showRates) {
        renderer.clearEntries();
        // Angular steps handed to the helpers, all converted by the renderer. closingDegrees is
        // two half turns: the amount added to the house walk's start angle to close the circle.
        double oneDegree = renderer.degreesToRadians(1);
        double fiveDegrees = renderer.degreesToRadians(5);
        double thirtyDegrees = renderer.degreesToRadians(30);
        double fifteenDegrees = renderer.degreesToRadians(15);
        double closingDegrees = renderer.halfTurnsToRadians(2);
        // chartType stays 2 unless showRates is set and params has t. Only the value 23 selects
        // the fate-period layout, both below and in the two ring methods.
        int chartType = 2;

        // width only places the right-aligned texts, while height and leftMargin place the logos.
        int width = getIntParam(params, "width", 450);
        int height = getIntParam(params, "height", 480);
        int leftMargin = getIntParam(params, "margin", 10);
        int topOffset = getIntParam(params, "top", 30);

        int defTop = getIntParam(params, "deftop", 30);
        int cx = getIntParam(params, "cx", 225);
        int cy = getIntParam(params, "cy", 255);
        // Default ring radii, outermost first: r0 215 is the edge and r1_0 194 carries the sign
        // labels. r1 170 and r2 160 bound the degree ticks, and r3_2 150 carries the house
        // numbers. Below that come r3 140, r4_3 125 for planet labels, r42_3 120 for layer-2
        // labels, and r4 110 for planet dots and aspect lines.
        int planetRadius = getIntParam(params, "ra", 220);
        int r0 = getIntParam(params, "r0", 215);
        int r1 = getIntParam(params, "r1", 170);
        int r1_0 = getIntParam(params, "r1_0", 194);
        // r2_1 defaults to 0 and is read only by drawHouseRing, which replaces it from params in
        // the alternate layout.
        int r2_1 = getIntParam(params, "r2_1", 0);
        int r2 = getIntParam(params, "r2", 160);
        int r3_2 = getIntParam(params, "r3_2", 150);
        int r3 = getIntParam(params, "r3", 140);
        int r4 = getIntParam(params, "r4", 110);
        int r4_3 = getIntParam(params, "r4_3", 125);
        int r42_3 = getIntParam(params, "r42_3", 120);
        int r42 = getIntParam(params, "r42", 115);
        // rf0 and rf1 bound the fate band. Their defaults follow r0 before the alternate layout or
        // chart type 23 changes it, so r0 = 215 gives rf0 = 215 and rf1 = 195.
        int rf0 = getIntParam(params, "rf0", r0);
        int rf1 = getIntParam(params, "rf1", r0 - 20);

        // Only lc = 2 selects the alternate layout; any other value, or none, keeps the standard
        // radii.
        int layout = params.has("lc") ? params.getInt("lc") : 1;
        boolean altLayout = layout == 2;
        int planetLabelRadius;
        // The alternate layout reloads most radii from keys ending in _2. planetLabelRadius then
        // comes from its own key instead of r4_3.
        if (altLayout) {
            planetRadius = getIntParam(params, "ra_2", 220);
            r0 = getIntParam(params, "r0_2", 216);
            r1_0 = getIntParam(params, "r1_0_2", 196);
            r1 = getIntParam(params, "r1_2", 180);
            r2 = getIntParam(params, "r2_2", 170);
            r3_2 = getIntParam(params, "r3_2_2", 163);
            r3 = getIntParam(params, "r3_2", 155);
            r42 = getIntParam(params, "r42_2", 125);
            r42_3 = getIntParam(params, "r42_3_2", 140);
            r4 = getIntParam(params, "r4_2", 105);
            planetLabelRadius = getIntParam(params, "r4_3_2", 120);
        } else {
            planetLabelRadius = r4_3;
        }
        // The rating header, the ratecomment link and the chart type t are read only when
        // showRates is true.
        if (showRates) {
            JsonList rateValues = null;
            if (params.has("rate")) {
                rateValues = params.getArray("rate");
            }
            boolean hasLabel = params.has("label");
            String labelOwner = hasLabel ? params.getString("label") : null;
            if (!hasLabel) {
                labelOwner = "...";
            }
            String ratecommurl = null;
            if (params.has("ratecommurl")) {
                ratecommurl = params.getString("ratecommurl");
            }
            // When ratecommurl is absent, the value comes from getStringParam with rateCommentUrl
            // as its default.
            if (ratecommurl == null) {
                ratecommurl = getStringParam(params, "ratecommurl", rateCommentUrl);
            }
            // A rate list draws a star row in the header. Without one, only the ratelbl entry gets
            // its link.
            if (rateValues != null) {
                drawRateStars(renderer, cx, topOffset, defTop, rateValues);
            }
            if (rateValues == null) {
                String ratelblurl = null;
                if (params.has("ratelblurl")) {
                    ratelblurl = params.getString("ratelblurl");
                }
                if (ratelblurl == null) {
                    ratelblurl = getStringParam(params, "ratelblurl", rateLabelUrl);
                }
                // The link is attached to the ratelbl key whether or not any text is drawn for it.
                renderer.setEntryText("ratelbl", "url", ratelblurl);
                if (0 != 0) {
                    drawCenteredText(renderer, "ratelbl", null, cx, topOffset - defTop + 8, "12", "333333");
                }
            }
            if (ratecommurl != null) {
                renderer.setEntryText("ratecomment", "url", ratecommurl);
            }
            if (params.has("t")) {
                chartType = params.getInt("t");
            }
        }
        // focus holds planet keys. When it is present, planets and aspects outside it take the
        // hide colour; when it is absent, nothing is dimmed.
        JsonMap focus = null;
        if (params.has("focus")) {
            focus = params.getObject("focus");
        }
        // offsetAngle rotates the twelve sign sectors in drawSignRing. A value from s must use the
        // same angle units that the renderer's cosine and sine take.
        double offsetAngle = renderer.halfTurnsToRadians(1);
        if (params.has("s")) {
            offsetAngle = params.getDouble("s");
        }
        // h falls back to getDefaultHouseWidths, p to getDefaultPlanets and a to an empty list. An empty
        // aspect list draws no aspect lines, and every planet tip reports no aspects.
        JsonList houseWidths = null;
        boolean hasHouseDegree = params.has("h");
        if (hasHouseDegree) {
            houseWidths = params.getArray("h");
        }
        if (!hasHouseDegree) {
            houseWidths = getDefaultHouseWidths();
        }
        params.has("tname");
        String tname = null;
        if (showRates) {
            // chartType is used as an index into getChartNames, so it must lie within that list
            // whenever showRates is set.
            tname = getChartNames().getString(chartType);
        }

        // The colour map is built in layers: createColors, then cat set to 2, then every theme
        // entry as a string, then the fixed table chosen by cat. A later layer overwrites an
        // earlier one for the same key. So a theme colour whose key also appears in the cat table
        // does not survive.
        JsonMap collocation = createColors();
        collocation.putInt("cat", 2);
        if (params.has("theme")) {
            JsonMap themeColors = params.getObject("theme");
            JsonList keys = themeColors.keys();
            // Each theme value is copied as a string under its own key.
            for (int i = 0; i < keys.size(); i++) {
                collocation.putString(keys.getString(i), themeColors.getString(keys.getString(i)));
            }
        }
        JsonMap planets = null;
        boolean havePlanets = params.has("p");
        if (havePlanets) {
            planets = params.getObject("p");
        }
        if (!havePlanets) {
            planets = getDefaultPlanets();
        }
        JsonList aspectObjs = null;
        boolean haveAspectObjs = params.has("a");
        if (haveAspectObjs) {
            aspectObjs = params.getArray("a");
        }
        if (!haveAspectObjs) {
            aspectObjs = getDefaultAspects();
        }

        // cat picks one fixed colour table, and 1 and 2 share getTheme12. A value outside 1 to 6
        // copies none and, further down, draws no wheel.
        int cat = collocation.getInt("cat");
        if (cat == 1 || cat == 2) {
            JsonList fateKeys = getTheme12().keys();
            for (int i = 0; i < fateKeys.size(); i++) {
                collocation.putString(fateKeys.getString(i), getTheme12().getString(fateKeys.getString(i)));
            }
        }
        if (cat == 3) {
            JsonList names = getTheme3().keys();
            for (int i = 0; i < names.size(); i++) {
                collocation.putString(names.getString(i), getTheme3().getString(names.getString(i)));
            }
        }

        if (cat == 4) {
            JsonList names = getTheme4().keys();
            for (int i = 0; i < names.size(); i++) {
                collocation.putString(names.getString(i), getTheme4().getString(names.getString(i)));
            }
        }
        if (cat == 5) {
            JsonList texts = getTheme5().keys();
            for (int i = 0; i < texts.size(); i++) {
                collocation.putString(texts.getString(i), getTheme5().getString(texts.getString(i)));
            }
        }
        if (cat == 6) {
            JsonList texts = getTheme6().keys();
            for (int i = 0; i < texts.size(); i++) {
                collocation.putString(texts.getString(i), getTheme6().getString(texts.getString(i)));
            }
        }
        boolean showMarkLive = false;
        if (showMarkLive) {
            drawText(renderer, "label", null, 10, topOffset + 2, "14", pickColor(collocation, "text", "line"));
        }
        boolean showThemeName = false;
        if (showThemeName) {
            drawText(renderer, "themeName", null, 10, topOffset + 18, "12", pickColor(collocation, "text", "line"));
        }
        // Each logo entry gets its link before its text is drawn. The texts sit at x = leftMargin
        // near the bottom; with defaults that is y = 30 + 480 − 85 = 425 and 445.
        renderer.setEntryText("logo1", "url", logoUrl1);
        renderer.setEntryText("logo2", "url", logoUrl2);
        // logot1 and logot2 override the two logo texts.
        drawText(renderer, "logo1", getStringParam(params, "logot1", "\u793a\u4f8b\u5de5\u4f5c\u5ba4"), leftMargin, topOffset + height - 85, "16", pickColor(collocation, "text", "line"));
        drawText(renderer, "logo2", getStringParam(params, "logot2", "ASTROSITE.EXAMPLE"), leftMargin, topOffset + height - 65, "12", pickColor(collocation, "text", "line"));
        boolean showConfName = false;
        if (showConfName) {
            drawRightText(renderer, "confName", null, width - leftMargin, topOffset + 25, "12", pickColor(collocation, "text", "line"));
        }
        boolean showHouseName = false;
        if (showHouseName) {
            drawRightText(renderer, "houseName", null, width - leftMargin, topOffset + 39, "12", pickColor(collocation, "text", "line"));
        }
        boolean showAstroAge = false;
        if (showAstroAge) {
            drawRightText(renderer, "zinfo", null, width - leftMargin, topOffset + 53, "12", pickColor(collocation, "text", "line"));
        }

        // hh must hold at least twelve house objects, each with s, d and m. Both rings call
        // drawHouseTip for houses 1 to 12 and index the list by house − 1.
        JsonList houseStructs = params.getArray("hh");
        // Chart type 23 shrinks the wheel to fixed radii, ignoring params and the alternate
        // layout, so the fate band fits outside it. The band is drawn first, with the literal 170
        // as its inner edge, and r0 is lowered to 170 only afterwards.
        if (chartType == 23) {
            r1 = 140;
            r1_0 = 155;
            r2 = 132;
            r3_2 = 125;
            r3 = 118;
            r4 = 90;
            planetLabelRadius = 104;
            if (params.has("fada")) {
                drawFateGroups(renderer, params, collocation, fiveDegrees, cx, cy, 170, rf0, rf1);
            }
            renderer.drawCircleOutline(cx, cy, rf1, 1, collocation.getString("line"));
            r0 = 170;
        }
        // A bgpic colour entry makes both rings draw the placeholder image instead of filled
        // background circles.
        boolean usePlaceholder = collocation.has("bgpic");
        // Categories 1, 2, 4, 5 and 6 draw the sign wheel and 3 draws the house wheel.
        if (cat == 1 || cat == 2 || cat == 4 || cat == 5 || cat == 6) {
            drawSignRing(renderer, params, oneDegree, thirtyDegrees, fifteenDegrees, closingDegrees, 23, chartType, cx, cy, planetRadius, r0, r1, r1_0, r2, r3_2, r3, r4, planetLabelRadius, r42_3, r42, rf1, r4_3, focus, offsetAngle, houseStructs, collocation, planets, aspectObjs, cat, houseWidths, usePlaceholder);
        }
        if (cat == 3) {
            drawHouseRing(renderer, params, fiveDegrees, closingDegrees, 23, chartType, cx, cy, r0, r1, r1_0, r2_1, r2, r3, altLayout, focus, houseStructs, collocation, planets, aspectObjs, houseWidths, usePlaceholder);
        }
        // atime is boxed in red on white at the wheel centre, after the wheel, so it sits on top
        // of the aspect lines.
        if (params.has("atime")) {
            drawBoxedText(renderer, "atime", params.getString("atime"), cx, cy, "12", "ff0000", "ffffff");
        }
        renderer.flush();
    }

    // Lays out up to three rating labels, each followed by five stars, centred on cx.
    private void drawRateStars(AstroRenderer renderer, int cx, int topOffset, int defTop, JsonList rateValues) {
        // Each of the first three list items gives a label n and a score v. Any v below 1,
        // including a missing one, is raised to 1, so a present item shows at least one filled
        // star. Scores above 5 fill all five, and items past the third are ignored.
        String rateTx1 = null;
        int rateVal1 = 0;
        if (rateValues.size() > 0) {
            JsonMap rateObj = rateValues.getObject(0);
            if (rateObj.has("n")) {
                rateTx1 = rateObj.getString("n");
            }
            if (rateObj.has("v")) {
                rateVal1 = rateObj.getInt("v");
            }
            if (rateVal1 < 1) {
                rateVal1 = 1;
            }
        }
        String rateTx2 = null;
        int rateVal2 = 0;
        if (rateValues.size() > 1) {
            JsonMap rateObj = rateValues.getObject(1);
            if (rateObj.has("n")) {
                rateTx2 = rateObj.getString("n");
            }
            if (rateObj.has("v")) {
                rateVal2 = rateObj.getInt("v");
            }
            if (rateVal2 < 1) {
                rateVal2 = 1;
            }
        }
        String rateTx3 = null;
        int rateVal3 = 0;
        if (rateValues.size() > 2) {
            JsonMap rateObj = rateValues.getObject(2);
            if (rateObj.has("n")) {
                rateTx3 = rateObj.getString("n");
            }
            if (rateObj.has("v")) {
                rateVal3 = rateObj.getInt("v");
            }
            if (rateVal3 < 1) {
                rateVal3 = 1;
            }
        }
        // Nothing is drawn unless the first item has a label. The row width adds each label's
        // measured width plus 89 px for its gap and stars. Example: one label 48 px wide gives x =
        // 137, and with cx = 225, startX = 225 − 137/2 = 157.
        if (rateTx1 != null) {
            int x = 0 + renderer.measureWidth(rateTx1, "12") + 89;
            if (rateTx2 != null) {
                x += renderer.measureWidth(rateTx2, "12") + 89;
            }
            if (rateTx3 != null) {
                x += renderer.measureWidth(rateTx3, "12") + 89;
            }
            int startX = cx - x / 2;
            if (rateTx1 != null) {
                // Labels and stars share the row at topOffset − defTop. With defaults, 30 − 30, the
                // text sits at y = 2 and the star centres at 10.
                drawText(renderer, "rate1", rateTx1, startX, topOffset - defTop + 2, "12", "333333");
                // After a label the cursor moves past it plus a 10 px gap. Each star is drawn 2 px
                // right of the cursor, and the cursor then advances 16 px.
                startX += renderer.measureWidth(rateTx1, "12") + 10;
                for (int i = 0; i < 5; i++) {
                    // Star i is filled when i < score. A score of 3 fills stars 0, 1 and 2 and
                    // leaves 3 and 4 grey.
                    boolean isRated = i < rateVal1;
                    if (isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FFDC35", "ff0000");
                    }
                    if (!isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FCFCFC", "ADADAD");
                    }
                    startX += 16;
                }
            }
            // The second and third groups start wherever the previous group left startX.
            if (rateTx2 != null) {
                drawText(renderer, "rate2", rateTx2, startX, topOffset - defTop + 2, "12", "333333");
                startX += renderer.measureWidth(rateTx2, "12") + 10;
                for (int i = 0; i < 5; i++) {
                    boolean isRated = i < rateVal2;
                    if (isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FFDC35", "ff0000");
                    }
                    if (!isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FCFCFC", "ADADAD");
                    }
                    startX += 16;
                }
            }
            if (rateTx3 != null) {
                drawText(renderer, "rate1", rateTx3, startX, topOffset - defTop + 2, "12", "333333");
                startX += renderer.measureWidth(rateTx3, "12") + 10;
                for (int i = 0; i < 5; i++) {
                    boolean isRated = i < rateVal3;
                    if (isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FFDC35", "ff0000");
                    }
                    if (!isRated) {
                        renderer.drawStar(startX + 2, topOffset - defTop + 10, 12, "FCFCFC", "ADADAD");
                    }
                    startX += 16;
                }
            }
        }
    }

    // Draws the fate periods: minor ones in the outer band, major ones in the band inside it.
    private void drawFateGroups(AstroRenderer renderer, JsonMap params, JsonMap collocation, double step, int cx, int cy, int r0, int rf0, int rf1) {
        // fada must hold a groups list and currd. Each group carries p, a, t, f, ta, fa, td and fd
        // plus a sub list whose items carry p, a, t, f, ta, fa, td and fd. fd and td are the start
        // and end angles of each slice.
        JsonMap fada = params.getObject("fada");
        JsonList groups = fada.getArray("groups");
        for (int j = 0; j < groups.size(); j++) {
            JsonMap fadaGroup = groups.getObject(j);
            String groupName = fadaGroup.getString("p");
            JsonList subList = fadaGroup.getArray("sub");
            for (int i = 0; i < subList.size(); i++) {
                JsonMap fadaSubGroup = subList.getObject(i);
                int age = fadaSubGroup.getInt("a");
                // Age code 3 picks the future colour, 2 the now colour, and any other value the
                // pass colour.
                String subColor = collocation.getString("pass");
                if (age == 3) {
                    subColor = collocation.getString("future");
                }
                if (age == 2) {
                    subColor = collocation.getString("now");
                }
                String subGroupName = fadaSubGroup.getString("p");
                String ageTo = fadaSubGroup.getString("t");
                String ageBegin = fadaSubGroup.getString("f");
                String signTo = fadaSubGroup.getString("ta");
                String signFrom = fadaSubGroup.getString("fa");
                double end = fadaSubGroup.getDouble("td");
                double begin = fadaSubGroup.getDouble("fd");
                // Each sub period is painted as a slice out to rf0. Its group slice is painted
                // later out to rf1 and covers the inner part, so the subs show only in the ring
                // between rf1 and rf0.
                renderer.drawPieSlice(cx, cy, rf0, begin, end, 0, subColor, subColor);
                drawRadius(renderer, cx, cy, begin, rf1, rf0, collocation.getString("line"));
                drawRadius(renderer, cx, cy, end, rf1, rf0, collocation.getString("line"));
                // Sub labels sit at the slice's mid angle, halfway across their ring. With rf0 =
                // 215 and rf1 = 195 that is radius 205.
                int rfa = (rf0 + rf1) / 2;
                double angle = (end + begin) / 2.0;
                int x = (int) (cx + rfa * renderer.cosine(angle));
                int y = (int) (cy - rfa * renderer.sine(angle));
                // The tip joins the full names of the group and the sub period with fixed
                // suffixes. It adds a marker when the age code is 2, then two lines with the age
                // range f–t and the sign range fa–ta.
                renderer.setEntryText("fada." + groupName + "." + subGroupName, "tip", getFullNames().getString(groupName) + "大运，" + getFullNames().getString(subGroupName) + "小运" + (age == 2 ? "(经历中)" : "") + "\n" + ageBegin + "-" + ageTo + "\n" + signFrom + "-" + signTo);
                drawCenteredText(renderer, "fada." + groupName + "." + subGroupName, subGroupName, x, y, "16/a", collocation.getString("line"));
            }
            int groupAge = fadaGroup.getInt("a");
            String groupColor = collocation.getString("pass");
            if (groupAge == 3) {
                groupColor = collocation.getString("future");
            }
            if (groupAge == 2) {
                groupColor = collocation.getString("now");
            }
            String ageTo2 = fadaGroup.getString("t");
            String ageBegin2 = fadaGroup.getString("f");
            String signTo2 = fadaGroup.getString("ta");
            String signFrom2 = fadaGroup.getString("fa");
            double to = fadaGroup.getDouble("td");
            double from2 = fadaGroup.getDouble("fd");
            renderer.drawPieSlice(cx, cy, rf1, from2, to, 0, groupColor, groupColor);
            // Group boundaries run from the inner edge r0 out to rf0, crossing both rings, while
            // sub boundaries span only rf1 to rf0.
            drawRadius(renderer, cx, cy, from2, r0, rf0, collocation.getString("line"));
            drawRadius(renderer, cx, cy, to, r0, rf0, collocation.getString("line"));
            // Group labels sit midway between r0 and rf1. With 170 and 195 that is radius 182
            // after integer division.
            int r_mid = (r0 + rf1) / 2;
            double angle2 = (to + from2) / 2.0;
            int x2 = (int) (cx + r_mid * renderer.cosine(angle2));
            int y2 = (int) (cy - r_mid * renderer.sine(angle2));
            renderer.setEntryText("fada." + groupName, "tip", getFullNames().getString(groupName) + "大运" + (groupAge == 2 ? "(经历中)" : "") + "\n" + ageBegin2 + "-" + ageTo2 + "\n" + signFrom2 + "-" + signTo2);
            drawCenteredText(renderer, "fada." + groupName, groupName, x2, y2, "20/a", collocation.getString("line"));
            // A group with more than one sub period gets a small age label one step before its
            // start angle; drawChart passes five degrees as that step.
            if (subList.size() > 1) {
                drawCenteredText(renderer, "", fadaGroup.getDouble("fa") + "岁", (int) (cx + r_mid * renderer.cosine(from2 - step)), (int) (cy - r_mid * renderer.sine(from2 - step)), "10", collocation.getString("line"));
            }
        }
        // The red currd line is drawn after all slices, so no slice covers it.
        drawRadius(renderer, cx, cy, fada.getDouble("currd"), r0, rf0, "ff0000");
    }

    /**
     * Draws the sign wheel for categories 1, 2, 4, 5 and 6: backgrounds, degree ticks, twelve
     * signs, house cusps, planets and aspect lines. labelRadius is only a per-planet scratch
     * value, overwritten before it is read.
     */
    private void drawSignRing(AstroRenderer renderer, JsonMap params, double oneDegree, double thirtyDegrees, double fifteenDegrees, double closingDegrees, int fateChartType, int chartType, int cx, int cy, int planetRadius, int r0, int r1, int r1_0, int r2, int r3_2, int r3, int r4, int planetLabelRadius, int r42_3, int r42, int rf1, int labelRadius, JsonMap focus, double offsetAngle, JsonList houseStructs, JsonMap collocation, JsonMap planets, JsonList aspectObjs, int cat, JsonList houseWidths, boolean usePlaceholder) {
        // Planet and sign font sizes default to 20/a and 24/a. cat 1 switches to plain sizes
        // chosen by wheel size. The fate chart's r0 = 170 takes the .t keys, defaulting to 12,
        // while r0 = 215 takes the plain keys, defaulting to 14.
        String ps2FontSize = getStringParam(params, "p.2.1", "20/a");
        String s2FontSize = getStringParam(params, "s.2", "24/a");
        if (cat == 1) {
            if (r0 < 200) {
                s2FontSize = getStringParam(params, "s.1.t", "12");
                ps2FontSize = getStringParam(params, "p.1.1.t", "12");
            }
            if (r0 >= 200) {
                s2FontSize = getStringParam(params, "s.1", "14");
                ps2FontSize = getStringParam(params, "p.1.1", "14");
            }
        }
        // With a placeholder, the three filled discs are skipped. Otherwise they are painted
        // largest first, so bg1 and bg2 show as inner discs on top of bg0.
        if (usePlaceholder) {
            renderer.drawPlaceholder(cx, cy, planetRadius, collocation.getString("bgpic"));
        }
        if (!usePlaceholder) {
            renderer.drawCircle(cx, cy, r0, 1, collocation.getString("bg0"), collocation.getString("bg0"));
            renderer.drawCircle(cx, cy, r2, 1, collocation.getString("bg1"), collocation.getString("bg1"));
            renderer.drawCircle(cx, cy, r3, 1, collocation.getString("bg2"), collocation.getString("bg2"));
        }
        // cat 5 leaves out the four ring outlines.
        if (cat != 5) {
            renderer.drawCircleOutline(cx, cy, r0, 1, collocation.getString("line"));
            renderer.drawCircleOutline(cx, cy, r1, 1, collocation.getString("line"));
            renderer.drawCircleOutline(cx, cy, r2, 1, collocation.getString("line"));
            renderer.drawCircleOutline(cx, cy, r3, 1, collocation.getString("line"));
        }
        // Only the fate chart, where chartType equals fateChartType, gets the rf1 band edge.
        if (chartType == fateChartType) {
            renderer.drawCircleOutline(cx, cy, rf1, 1, collocation.getString("line"));
        }
        // One tick per degree spans r1 to r2. Every fifth tick uses sspan, falling back to line;
        // the rest use hg or a fixed grey.
        for (int i = 0; i < 360; i++) {
            boolean isGrid5Degree = i % 5 == 0;
            if (isGrid5Degree) {
                drawRadius(renderer, cx, cy, oneDegree * i, r1, r2, pickColor(collocation, "sspan", "line"));
            }
            if (!isGrid5Degree) {
                if (collocation.has("hg")) {
                    drawRadius(renderer, cx, cy, oneDegree * i, r1, r2, collocation.getString("hg"));
                }
                if (!collocation.has("hg")) {
                    drawRadius(renderer, cx, cy, oneDegree * i, r1, r2, "666666");
                }
            }
        }
        // Sign i's boundary lies at offsetAngle + 30°·i, from r0 to r1. Its label sits on r1_0 in
        // the middle of the sector, 15° further on. cat 1 replaces each key with its short name,
        // but the colour is still looked up by the sign key.
        for (int signIndex = 0; signIndex < 12; signIndex++) {
            drawRadius(renderer, cx, cy, offsetAngle + (thirtyDegrees * signIndex), r0, r1, pickColor(collocation, "sspan", "line"));
            int x = (int) (cx + (r1_0 * renderer.cosine((thirtyDegrees * signIndex) + offsetAngle + fifteenDegrees)));
            int y = (int) (cy - (r1_0 * renderer.sine((thirtyDegrees * signIndex) + offsetAngle + fifteenDegrees)));
            String signName = getSignKeys().getString(signIndex);
            if (cat == 1) {
                signName = getShortNames().getString(getSignKeys().getString(signIndex));
            }
            drawCenteredText(renderer, "s" + signIndex, signName, x, y, s2FontSize, pickColor(collocation, getSignKeys().getString(signIndex), "line"));
        }
        // The house walk starts at the half-turn angle. The first cusp runs from r0 all the way to
        // the centre in hc, or in white.
        double hdBeginAngle = renderer.halfTurnsToRadians(1);
        if (collocation.has("hc")) {
            drawRadius(renderer, cx, cy, hdBeginAngle + 0.0, r0, 0, collocation.getString("hc"));
        }
        if (!collocation.has("hc")) {
            drawRadius(renderer, cx, cy, hdBeginAngle + 0.0, r0, 0, "ffffff");
        }
        int houseBegin = 1;
        // The loop covers houses 1 to 11. It leaves houseBegin at 12 and hdBeginAngle on the
        // twelfth cusp, which the code after it relies on.
        while (houseBegin < 12) {
            drawHouseTip(renderer, houseStructs, planets, chartType, houseBegin);
            // houseWidths holds the widths of houses 1 to 11. Each width is added onto
            // hdBeginAngle, so the list needs at least eleven entries, and a twelfth entry is
            // never read.
            double houseWidth = houseWidths.getDouble(houseBegin - 1);
            // House numbers sit on r3_2, halfway across the house. Example: a width of 30°
            // starting at 180° puts the number 1 at 195°.
            int x = (int) (cx + (r3_2 * renderer.cosine((houseWidth / 2.0) + hdBeginAngle)));
            int y = (int) (cy - (r3_2 * renderer.sine((houseWidth / 2.0) + hdBeginAngle)));
            // cat 1 and 2 colour house numbers with line as the fallback, and the other cats use
            // ht.
            if (cat != 1 && cat != 2) {
                drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "10", pickColor(collocation, String.valueOf(houseBegin), "ht"));
            }
            if (cat == 1 || cat == 2) {
                drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "10", pickColor(collocation, String.valueOf(houseBegin), "line"));
            }
            // The cusps that end houses 3, 6 and 9, which start houses 4, 7 and 10, run from r0 to
            // the centre in hc. Every other cusp stops at r2 and uses hg or grey.
            boolean isTrigon = houseBegin == 3 || houseBegin == 6 || houseBegin == 9 || houseBegin == 0;
            if (isTrigon) {
                if (collocation.has("hc")) {
                    drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r0, 0, collocation.getString("hc"));
                }
                if (!collocation.has("hc")) {
                    drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r0, 0, "ffffff");
                }
            }
            if (!isTrigon) {
                if (collocation.has("hg")) {
                    drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r2, 0, collocation.getString("hg"));
                }
                if (!collocation.has("hg")) {
                    drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r2, 0, "666666");
                }
            }
            // Both values advance together: houseBegin selects the next width and tip, and
            // hdBeginAngle becomes the next cusp.
            houseBegin++;
            hdBeginAngle += houseWidth;
        }
        // House 12 takes whatever angle is left: rem = start + full turn − last cusp. If the
        // eleven widths are 30° each, the last cusp is at start + 330° and rem is 30°.
        drawHouseTip(renderer, houseStructs, planets, chartType, houseBegin);
        double rem = (renderer.halfTurnsToRadians(1) + closingDegrees) - hdBeginAngle;
        int x2 = (int) (cx + r3_2 * renderer.cosine((rem / 2.0) + hdBeginAngle));
        int y2 = (int) (cy - r3_2 * renderer.sine((rem / 2.0) + hdBeginAngle));
        if (cat != 1 && cat != 2) {
            drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x2, y2, "10", pickColor(collocation, String.valueOf(houseBegin), "ht"));
        }
        if (cat == 1 || cat == 2) {
            drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x2, y2, "10", pickColor(collocation, String.valueOf(houseBegin), "line"));
        }
        // Each planet gets its tip first, then a leader line, a label and a dot on r4. The f and t
        // of every aspect must be keys of this planet map.
        JsonList planetKeys = planets.keys();
        for (int j = 0; j < planetKeys.size(); j++) {
            String planetKey = planetKeys.getString(j);
            JsonMap planet = planets.getObject(planetKey);
            drawAspectTip(renderer, houseStructs, aspectObjs, chartType, planetKey, planet);
            // The label colour is keyed by the planet's n. A focus map that lacks the planet key
            // switches it to hide.
            String textRGB = pickColor(collocation, planet.getString("n"), "line");
            if (focus != null && !focus.has(planetKey)) {
                textRGB = pickColor(collocation, "hide", "line");
            }
            // Layer-2 planets put their label on the r42_3 circle and all others on
            // planetLabelRadius. The leader line runs from the true position "a" on r4 to the label
            // angle "ad", and stops 10 px short of the label radius.
            boolean isSelfLine = planet.getInt("l") == 2;
            if (isSelfLine) {
                drawSegment(renderer, cx, cy, planet.getDouble("a"), planet.getDouble("ad"), r4, r42_3 - 10, collocation.getString("sline"));
                labelRadius = r42_3;
            }
            if (!isSelfLine) {
                drawSegment(renderer, cx, cy, planet.getDouble("a"), planet.getDouble("ad"), r4, planetLabelRadius - 10, collocation.getString("sline"));
                labelRadius = planetLabelRadius;
            }
            // The dot uses the true angle a and the label the display angle ad, so labels can be
            // spread apart while the dots stay exact.
            double ra = planet.getDouble("a");
            double deg = planet.getDouble("ad");
            int x3 = (int) (cx + (labelRadius * renderer.cosine(deg)));
            int y3 = (int) (cy - (labelRadius * renderer.sine(deg)));
            String planetName = planet.getString("n");
            if (cat == 1) {
                planetName = getShortNames().getString(planet.getString("n"));
            }
            drawCenteredText(renderer, planetKey, planetName, x3, y3, ps2FontSize, textRGB);
            // When r is 1, the dot's second colour is also the text colour; for any other value it
            // is bg0.
            boolean isReversed = planet.getInt("r") == 1;
            if (isReversed) {
                renderer.drawCircle((int) (cx + (r4 * renderer.cosine(ra))), (int) (cy - (r4 * renderer.sine(ra))), 1, 1, textRGB, textRGB);
            }
            if (!isReversed) {
                renderer.drawCircle((int) (cx + (r4 * renderer.cosine(ra))), (int) (cy - (r4 * renderer.sine(ra))), 1, 1, textRGB, collocation.getString("bg0"));
            }
        }
        // Each aspect line joins the two planets' true angles a on r4. Its colour comes from A
        // plus the aspect value d: d = 90 looks up A90, then line. The line is dimmed only when
        // neither end is in focus, and w is passed through as the orb.
        for (int l = 0; l < aspectObjs.size(); l++) {
            JsonMap aspectObj = aspectObjs.getObject(l);
            String aspectFrom = aspectObj.getString("f");
            String aspectTo = aspectObj.getString("t");
            JsonMap fromPlanet = planets.getObject(aspectFrom);
            JsonMap toPlanet = planets.getObject(aspectTo);
            double angleFrom = fromPlanet.getDouble("a");
            double angleTo = toPlanet.getDouble("a");
            double orb = aspectObj.getDouble("w");
            int aspectType = aspectObj.getInt("d");
            String aspectLineColor = pickColor(collocation, "A" + aspectType, "line");
            if (focus != null && !focus.has(aspectFrom) && !focus.has(aspectTo)) {
                aspectLineColor = pickColor(collocation, "hide", "line");
            }
            renderer.drawFadedLine(cx, cy, r4, angleFrom, angleTo, aspectType, aspectLineColor, orb);
        }
    }

    /**
     * Draws the house-centred wheel for cat 3. The radii passed in are replaced from params before
     * use: first by layout, then by the fate chart's smaller defaults, which win when chartType
     * equals fateChartType. r2_1, the split between the two planet bands, is reloaded only in the
     * alternate layout; otherwise the caller's value stays.
     */
    private void drawHouseRing(AstroRenderer renderer, JsonMap params, double fiveDegrees, double closingDegrees, int fateChartType, int chartType, int cx, int cy, int r0, int r1, int r1_0, int r2_1, int r2, int r3, boolean altLayout, JsonMap focus, JsonList houseStructs, JsonMap collocation, JsonMap planets, JsonList aspectObjs, JsonList houseWidths, boolean usePlaceholder) {
        if (altLayout) {
            r0 = getIntParam(params, "r0", 215);
            r1_0 = getIntParam(params, "r1_0", 205);
            r1 = getIntParam(params, "r1", 195);
            r2_1 = getIntParam(params, "r2_1", 130);
            r2 = getIntParam(params, "r2", 65);
            r3 = getIntParam(params, "r3", 55);
        }
        if (!altLayout) {
            r0 = getIntParam(params, "r0", 215);
            r1_0 = getIntParam(params, "r1_0", 205);
            r1 = getIntParam(params, "r1", 195);
            r2 = getIntParam(params, "r2", 105);
            r3 = getIntParam(params, "r3", 85);
        }
        if (chartType == fateChartType) {
            r0 = getIntParam(params, "r0", 170);
            r1_0 = getIntParam(params, "r1_0", 160);
            r1 = getIntParam(params, "r1", 150);
            r2 = getIntParam(params, "r2", 70);
            r3 = getIntParam(params, "r3", 60);
        }
        // With a placeholder, only outlines are drawn and the image is added after the planets.
        // Without one, four filled discs from r0 inwards give a white outer ring and the c2, c3
        // and c4 bands.
        if (usePlaceholder) {
            renderer.drawCircleOutline(cx, cy, r0, 1, collocation.getString("bo"));
            renderer.drawCircleOutline(cx, cy, r1, 1, collocation.getString("bo"));
            renderer.drawCircleOutline(cx, cy, r2, 1, collocation.getString("bi"));
            renderer.drawCircleOutline(cx, cy, r3, 1, collocation.getString("bi"));
        }
        if (!usePlaceholder) {
            renderer.drawCircle(cx, cy, r0, 1, collocation.getString("bo"), "ffffff");
            renderer.drawCircle(cx, cy, r1, 1, collocation.getString("bo"), collocation.getString("c2"));
            renderer.drawCircle(cx, cy, r2, 1, collocation.getString("bi"), collocation.getString("c3"));
            renderer.drawCircle(cx, cy, r3, 1, collocation.getString("bi"), collocation.getString("c4"));
        }
        // Cusps start at the half-turn angle and run from r1 to r3. The first cusp uses ax, like
        // those ending houses 3, 6 and 9; the rest use gx.
        double hdBeginAngle = renderer.halfTurnsToRadians(1);
        drawRadius(renderer, cx, cy, hdBeginAngle, r1, r3, pickColor(collocation, "ax", "line"));
        int houseBegin = 1;
        while (houseBegin < 12) {
            drawHouseTip(renderer, houseStructs, planets, chartType, houseBegin);
            double houseWidth = houseWidths.getDouble(houseBegin - 1);
            // House numbers sit midway between r3 and r2, for example (85 + 105) / 2 = 95 in the
            // standard layout.
            int rm = (r3 + r2) / 2;
            int x = (int) (cx + (rm * renderer.cosine((houseWidth / 2.0) + hdBeginAngle)));
            int y = (int) (cy - (rm * renderer.sine((houseWidth / 2.0) + hdBeginAngle)));
            if (altLayout) {
                drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "8", pickColor(collocation, String.valueOf(houseBegin), "line"));
            }
            if (!altLayout) {
                drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "12", pickColor(collocation, String.valueOf(houseBegin), "line"));
            }
            // Each cusp shows data from hh entry house − 1, all on r1_0: the sign at the cusp
            // angle, the degree 5° after it and the minute 5° before it.
            String hs = houseStructs.getObject(houseBegin - 1).getString("s");
            int hd = houseStructs.getObject(houseBegin - 1).getInt("d");
            int hm = houseStructs.getObject(houseBegin - 1).getInt("m");
            int xs = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle)));
            int ys = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle)));
            drawCenteredText(renderer, "h-s-" + houseBegin, hs, xs, ys, "16/a", pickColor(collocation, hs, "line"));
            int xd = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle + fiveDegrees)));
            int yd = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle + fiveDegrees)));
            drawCenteredText(renderer, "h-d-" + houseBegin, "" + hd, xd, yd, "12/a", "3d3d3d");
            int xm = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle - fiveDegrees)));
            int ym = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle - fiveDegrees)));
            drawCenteredText(renderer, "h-m-" + houseBegin, "" + hm, xm, ym, "8/a", "808080");
            boolean isTrigon2 = houseBegin == 9 || houseBegin == 6 || houseBegin == 3;
            if (isTrigon2) {
                drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r1, r3, pickColor(collocation, "ax", "line"));
            }
            if (!isTrigon2) {
                drawRadius(renderer, cx, cy, hdBeginAngle + houseWidth, r1, r3, pickColor(collocation, "gx", "line"));
            }
            houseBegin++;
            hdBeginAngle += houseWidth;
        }
        // House 12 closes the circle with the remaining angle, as in drawSignRing, and labels its
        // cusp the same way. Its closing boundary is the first cusp line drawn above.
        drawHouseTip(renderer, houseStructs, planets, chartType, houseBegin);
        double rem = (renderer.halfTurnsToRadians(1) + closingDegrees) - hdBeginAngle;
        int rm = (r3 + r2) / 2;
        int x = (int) (cx + (rm * renderer.cosine((rem / 2.0) + hdBeginAngle)));
        int y = (int) (cy - (rm * renderer.sine((rem / 2.0) + hdBeginAngle)));
        if (altLayout) {
            drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "8", pickColor(collocation, String.valueOf(houseBegin), "line"));
        }
        if (!altLayout) {
            drawCenteredText(renderer, "h" + houseBegin, String.valueOf(houseBegin), x, y, "12", pickColor(collocation, String.valueOf(houseBegin), "line"));
        }
        String hs2 = houseStructs.getObject(houseBegin - 1).getString("s");
        int hd2 = houseStructs.getObject(houseBegin - 1).getInt("d");
        int hm2 = houseStructs.getObject(houseBegin - 1).getInt("m");
        int xs2 = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle)));
        int ys2 = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle)));
        drawCenteredText(renderer, "h-s-" + houseBegin, hs2, xs2, ys2, "16/a", pickColor(collocation, hs2, "line"));
        int xd2 = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle + fiveDegrees)));
        int yd2 = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle + fiveDegrees)));
        drawCenteredText(renderer, "h-d-" + houseBegin, "" + hd2, xd2, yd2, "12/a", "3d3d3d");
        int xm2 = (int) (cx + (r1_0 * renderer.cosine(hdBeginAngle - fiveDegrees)));
        int ym2 = (int) (cy - (r1_0 * renderer.sine(hdBeginAngle - fiveDegrees)));
        drawCenteredText(renderer, "h-m-" + houseBegin, "" + hm2, xm2, ym2, "8/a", "808080");
        // Planet text sizes shrink one step in the alternate layout to fit its narrower bands.
        String nameFont = "22/a";
        String degreeFont = "12/a";
        String signFont = "18/a";
        String minuteFont = "10/a";
        String retroFont = "14/a";
        if (altLayout) {
            nameFont = "18/a";
            degreeFont = "10/a";
            signFont = "14/a";
            minuteFont = "8/a";
            retroFont = "12/a";
        }
        JsonList planetKeys = planets.keys();
        for (int indexOfPlanet = 0; indexOfPlanet < planetKeys.size(); indexOfPlanet++) {
            // A planet's texts are spread across one radial band, r1 to r2 by default. In the
            // alternate layout, layer 2 takes the outer band r1 to r2_1 and layer 1 the inner band
            // r2_1 to r2; other layers keep the full band.
            double bandOuter = r1;
            double bandInner = r2;
            String planetKey = planetKeys.getString(indexOfPlanet);
            JsonMap planet = planets.getObject(planetKey);
            drawAspectTip(renderer, houseStructs, aspectObjs, chartType, planetKey, planet);
            int layer = planet.getInt("l");
            if (altLayout) {
                renderer.drawCircleOutline(cx, cy, r2_1, 1, collocation.getString("bi"));
                if (layer == 2) {
                    bandOuter = r1;
                    bandInner = r2_1;
                }
                if (layer == 1) {
                    bandOuter = r2_1;
                    bandInner = r2;
                }
            }
            double ad = planet.getDouble("ad");
            String planetName = planet.getString("n");
            String textRGB = pickColor(collocation, planetName, "text");
            // Each text sits a fixed fraction of the band inward from bandOuter: name 0.15, degree
            // 0.39, sign 0.58, minute 0.76, R 0.92. With r1 = 195 and r2 = 105 these land at
            // 181.5, 159.9, 142.8, 126.6 and 112.2.
            double degreeRadius = bandOuter - (bandOuter - bandInner) * 0.39;
            int xd3 = (int) (cx + (degreeRadius * renderer.cosine(ad)));
            int yd3 = (int) (cy - (degreeRadius * renderer.sine(ad)));
            drawCenteredText(renderer, planetKey, planet.getInt("d") + "", xd3, yd3, degreeFont, "3d3d3d");
            double signRadius = bandOuter - (bandOuter - bandInner) * 0.58;
            int xr = (int) (cx + (signRadius * renderer.cosine(ad)));
            int yr = (int) (cy - (signRadius * renderer.sine(ad)));
            drawCenteredText(renderer, planetKey, planet.getString("s"), xr, yr, signFont, textRGB);
            double minuteRadius = bandOuter - (bandOuter - bandInner) * 0.76;
            int xm3 = (int) (cx + (minuteRadius * renderer.cosine(ad)));
            int ym3 = (int) (cy - (minuteRadius * renderer.sine(ad)));
            drawCenteredText(renderer, planetKey, planet.getInt("mm") + "", xm3, ym3, minuteFont, "808080");
            if (planet.getInt("r") == 1) {
                double retroRadius = bandOuter - (bandOuter - bandInner) * 0.92;
                drawCenteredText(renderer, planetKey, "R", (int) (cx + (retroRadius * renderer.cosine(ad))), (int) (cy - (retroRadius * renderer.sine(ad))), retroFont, textRGB);
            }
            double nameRadius = bandOuter - (bandOuter - bandInner) * 0.15;
            // Only the name is dimmed for a planet outside focus; the degree, sign, minute and R
            // keep their colours.
            drawCenteredText(renderer, planetKey, planetName, (int) (cx + (nameRadius * renderer.cosine(ad))), (int) (cy - (nameRadius * renderer.sine(ad))), nameFont, (focus == null || focus.has(planetKey)) ? textRGB : pickColor(collocation, "hide", "line"));
        }
        // With a placeholder, the image is drawn at r0 and no aspect lines follow. Otherwise
        // aspects end 2 px inside r3, so they stay within the innermost disc.
        if (usePlaceholder) {
            renderer.drawPlaceholder(cx, cy, r0, collocation.getString("bgpic"));
        }
        if (!usePlaceholder) {
            for (int aspectObjIndex = 0; aspectObjIndex < aspectObjs.size(); aspectObjIndex++) {
                JsonMap aspectObj = aspectObjs.getObject(aspectObjIndex);
                String aspectFrom = aspectObj.getString("f");
                String aspectTo = aspectObj.getString("t");
                JsonMap fromPlanet = planets.getObject(aspectFrom);
                JsonMap toPlanet = planets.getObject(aspectTo);
                double angleFrom = fromPlanet.getDouble("a");
                double angleTo = toPlanet.getDouble("a");
                double orb = aspectObj.getDouble("w");
                int aspectType = aspectObj.getInt("d");
                String aspectLineColor = pickColor(collocation, "A" + aspectType, "line");
                if (focus != null && !focus.has(aspectFrom) && !focus.has(aspectTo)) {
                    aspectLineColor = pickColor(collocation, "hide", "line");
                }
                renderer.drawFadedLine(cx, cy, r3 - 2, angleFrom, angleTo, aspectType, aspectLineColor, orb);
            }
        }
    }

    /**
     * Joins radius r0 at angleFrom to radius r1 at angleTo. The two ends can sit at different
     * angles, as the planet leader lines need.
     */
    private void drawSegment(AstroRenderer renderer, int cx, int cy, double angleFrom, double angleTo, int r0, int r1, String lineColor) {
        renderer.drawLine((int) (cx + (r0 * renderer.cosine(angleFrom))), (int) (cy - (r0 * renderer.sine(angleFrom))), (int) (cx + (r1 * renderer.cosine(angleTo))), (int) (cy - (r1 * renderer.sine(angleTo))), 1, lineColor);
    }

    /**
     * A straight line along one angle from radius r0 to radius ra. Either radius can be the
     * larger, and ra = 0 reaches the centre.
     */
    private void drawRadius(AstroRenderer renderer, int cx, int cy, double angle, int r0, int ra, String lineColor) {
        renderer.drawLine((int) (cx + (r0 * renderer.cosine(angle))), (int) (cy - (r0 * renderer.sine(angle))), (int) (cx + (ra * renderer.cosine(angle))), (int) (cy - (ra * renderer.sine(angle))), 1, lineColor);
    }

    /**
     * A key of three characters is split. Its first character is looked up in getFullNames, and
     * its third chooses between the bare name ('1') and the name behind a fixed prefix (anything
     * else). A key of any other length is looked up whole.
     */
    private String getPlanetLabel(AstroRenderer renderer, String name) {
        boolean hasLayer = renderer.textLength(name) == 3;
        if (hasLayer) {
            String node = renderer.substring(name, 0, 1);
            boolean isFirstLayer = name.charAt(2) == '1';
            return isFirstLayer ? getFullNames().getString(node) : "外环" + getFullNames().getString(node);
        }
        if (!hasLayer) {
            return getFullNames().getString(name);
        }
        return null;
    }

    // Builds the tooltip text and the query string for one planet.
    private void drawAspectTip(AstroRenderer renderer, JsonList houseStructs, JsonList aspectObjs, int chartType, String planetKey, JsonMap planet) {
        // The tip has a position line, a house section, an aspect section and an optional Sabian
        // section. The query is a pipe-separated list that starts with event:q:, the chart type
        // and the planet's layer, then gains one field per fact in the tip.
        String n = planet.getString("n");
        String planetSign = planet.getString("s");
        String sName = getFullNames().getString(planetSign);
        String planetLabel = getPlanetLabel(renderer, planetKey);
        int planetHouse = planet.getInt("h");
        String label = "";
        int retrograde = planet.getInt("r");
        int layer = planet.getInt("l");
        int pMin = planet.getInt("mm");
        int pDeg = planet.getInt("d");
        String name = getFullNames().getString(n);
        String queryStr = "event:q:" + chartType + "|" + layer + "|" + planetLabel + sName;
        // r == 1 appends a marker to the name and adds a query field. r == 0 appends a different
        // marker in the label only, and any other value adds neither.
        if (retrograde == 1) {
            name = name + "[逆行]";
            queryStr = queryStr + "|" + planetLabel + "逆行";
        }
        if (retrograde == 0) {
            label = label + name + "[顺行]";
        }
        if (retrograde != 0) {
            label = label + name;
        }
        label = label + "落入" + getFullNames().getString(planetSign) + "座(" + pDeg + "°" + pMin + "')";
        String result = label + "\n\n宫位\n" + " 位于第" + planetHouse + "宫\n";
        String queryStr2 = queryStr + "|" + planetLabel + planetHouse + "宫";
        int rulerCount = 0;
        // Ruler lines are added only for layer-1 planets. Each house whose cusp sign maps through
        // getSignRulers to this planet's n adds one line.
        if (layer == 1) {
            for (int houseStructsIndex = 0; houseStructsIndex < houseStructs.size(); houseStructsIndex++) {
                String cuspSign = houseStructs.getObject(houseStructsIndex).getString("s");
                if (getSignRulers().getString(cuspSign).equals(n)) {
                    rulerCount++;
                    result = result + " 第" + (houseStructsIndex + 1) + "宫宫主星  ";
                    queryStr2 = queryStr2 + "|" + (houseStructsIndex + 1) + "宫主" + planetHouse + "宫";
                }
            }
            if (rulerCount > 0) {
                result = result + "\n";
            }
        }
        String result2 = result + "\n相位\n";
        String directionLabel = "";
        int aspectCount = 0;
        // The values s, a and e of dr each pick one direction marker, and a missing dr clears it.
        // An aspect whose f is this planet names t in the tip; one whose t is this planet names f.
        // matchedFrom stops an aspect with both ends on this planet from counting twice. The query
        // field always lists f first.
        for (int aspectObjsIndex = 0; aspectObjsIndex < aspectObjs.size(); aspectObjsIndex++) {
            JsonMap aspectObj = aspectObjs.getObject(aspectObjsIndex);
            String dr = "";
            boolean hasDirection = aspectObj.has("dr");
            if (hasDirection) {
                dr = aspectObj.getString("dr");
                if (dr.equals("s")) {
                    directionLabel = "[出相]";
                }
                if (dr.equals("a")) {
                    directionLabel = "[入相]";
                }
                if (dr.equals("e")) {
                    directionLabel = "[精确]";
                }
            }
            if (!hasDirection) {
                directionLabel = "";
            }
            boolean matchedFrom = false;
            if (aspectObj.getString("f").equals(planetKey)) {
                String ft = getPlanetLabel(renderer, aspectObj.getString("f"));
                String tt = getPlanetLabel(renderer, aspectObj.getString("t"));
                aspectCount++;
                matchedFrom = true;
                result2 = result2 + " 与" + tt + "成" + aspectObj.getInt("d") + "度" + directionLabel + "\n";
                queryStr2 = queryStr2 + "|" + ft + "与" + tt + "成" + aspectObj.getInt("d") + "度";
            }
            if (!matchedFrom && aspectObj.getString("t").equals(planetKey)) {
                String ft2 = getPlanetLabel(renderer, aspectObj.getString("f"));
                String tt2 = getPlanetLabel(renderer, aspectObj.getString("t"));
                aspectCount++;
                result2 = result2 + " 与" + ft2 + "成" + aspectObj.getInt("d") + "度" + directionLabel + "\n";
                queryStr2 = queryStr2 + "|" + ft2 + "与" + tt2 + "成" + aspectObj.getInt("d") + "度";
            }
        }
        // When no aspect touches the planet, a fixed no-aspect line and query field are added.
        if (aspectCount == 0) {
            result2 = result2 + " (在当前配置下)空相\n";
            queryStr2 = queryStr2 + "|" + planetLabel + "空相";
        }
        // The Sabian text is broken into lines every 16 characters as counted by textLength, so 40
        // characters gives cuts at 0, 16 and 32. The Sabian query field is added even when sbn is
        // absent.
        if (planet.has("sbn")) {
            result2 = result2 + "\n萨比恩征象[" + sName + pDeg + "度]\n";
            String sabian = planet.getString("sbn");
            int letterCount = renderer.textLength(sabian);
            for (int cut = 0; cut < letterCount; cut += 16) {
                result2 = result2 + " " + renderer.substring(sabian, cut, 16) + "\n";
            }
        }
        queryStr2 = queryStr2 + "|" + "萨比恩:" + sName + pDeg + "度";
        // Tip and query are stored under the planet key, which the ring methods also use when
        // drawing the planet's texts.
        renderer.setEntryText(planetKey, "tip", result2);
        renderer.setEntryText(planetKey, "query", queryStr2);
    }

    /**
     * houseIndex is 1-based. The ruler comes from getSignRulers for the cusp sign. Only its
     * layer-1 copy, the key ruler + _1, adds the house it falls in to the tip and the query.
     */
    private void drawHouseTip(AstroRenderer renderer, JsonList houseStructs, JsonMap planets, int chartType, int houseIndex) {
        JsonMap house = houseStructs.getObject(houseIndex - 1);
        String cuspSign = house.getString("s");
        int cuspSignDeg = house.getInt("d");
        int cuspSignMin = house.getInt("m");
        String tip = "第" + houseIndex + "宫宫头星座为" + getFullNames().getString(cuspSign) + "(" + cuspSignDeg + "°" + cuspSignMin + "')\n";
        String query = "event:q:" + chartType + "|0";
        String query2 = query + "|" + houseIndex + "宫" + getFullNames().getString(cuspSign);
        String ruler = getSignRulers().getString(cuspSign);
        String tip2 = tip + "宫主星为" + getFullNames().getString(ruler);
        String rulerKey = ruler + "_1";
        if (planets.has(rulerKey)) {
            tip2 = tip2 + " 入" + planets.getObject(rulerKey).getInt("h") + "宫";
            query2 = query2 + "|" + houseIndex + "宫主" + planets.getObject(rulerKey).getInt("h") + "宫";
        }
        // The entries h1 to h12 share their keys with the house-number texts the rings draw.
        renderer.setEntryText("h" + String.valueOf(houseIndex), "tip", tip2);
        renderer.setEntryText("h" + String.valueOf(houseIndex), "query", query2);
    }

    /**
     * Tries key, then fallback, then line. For example, with A120 missing and line present, the
     * result is the line colour.
     */
    private String pickColor(JsonMap collocation, String key, String fallback) {
        if (collocation.has(key)) {
            return collocation.getString(key);
        }
        if (collocation.has(fallback)) {
            return collocation.getString(fallback);
        }
        return collocation.getString("line");
    }

    /**
     * The text is centred on (cx, cy) and raised 2 px. The background is sized 4 px wider and 2 px
     * taller than the measured text.
     */
    private void drawBoxedText(AstroRenderer renderer, String key, String text, int cx, int cy, String fontSize, String fontColor, String bgColor) {
        int width = renderer.measureWidth(text, fontSize);
        int height = renderer.measureHeight(text, fontSize);
        int x = cx - (width / 2);
        int y = (cy - (height / 2)) - 2;
        renderer.drawFilledRect(cx, cy, width + 4, height + 2, 2, 1, bgColor, bgColor);
        renderer.drawText(key, text, x, y, fontSize, fontColor);
    }

    /**
     * Centres the text on the point using its measured size. For example, 30 × 14 text at (225,
     * 255) is drawn from (210, 248).
     */
    public void drawCenteredText(AstroRenderer renderer, String key, String text, int cx, int cy, String fontSize, String fontColor) {
        int width = renderer.measureWidth(text, fontSize);
        int height = renderer.measureHeight(text, fontSize);
        renderer.drawText(key, text, cx - (width / 2), cy - (height / 2), fontSize, fontColor);
    }

    public void drawText(AstroRenderer renderer, String key, String text, int x, int y, String fontSize, String fontColor) {
        renderer.drawText(key, text, x, y, fontSize, fontColor);
    }

    /**
     * Right-aligns the text so that it ends at rightX.
     */
    private void drawRightText(AstroRenderer renderer, String key, String text, int rightX, int y, String fontSize, String fontColor) {
        renderer.drawText(key, text, rightX - renderer.measureWidth(text, fontSize), y, fontSize, fontColor);
    }

    /**
     * Returns the integer under key, or defaultValue; drawChart reads every radius and size
     * through it.
     */
    protected abstract int getIntParam(JsonMap params, String key, int defaultValue);

    protected abstract JsonMap createColors();

    protected abstract String getStringParam(JsonMap params, String key, String defaultValue);

    protected abstract JsonMap getShortNames();

    /**
     * Must supply at least twelve sign keys. Index i names the sector that starts at offsetAngle +
     * 30°·i.
     */
    protected abstract JsonList getSignKeys();

    /**
     * Full display names keyed by sign keys, planet n values, the first character of layered keys
     * and fate period names.
     */
    protected abstract JsonMap getFullNames();

    protected abstract JsonMap getTheme3();

    protected abstract JsonMap getTheme4();

    protected abstract JsonMap getTheme5();

    protected abstract JsonMap getTheme6();

    protected abstract JsonMap getTheme12();

    protected abstract JsonList getDefaultAspects();

    protected abstract JsonMap getDefaultPlanets();

    /**
     * Indexed by chartType whenever showRates is set.
     */
    protected abstract JsonList getChartNames();

    /**
     * Per-house widths in the renderer's angle units. At least eleven are needed; house 12 takes
     * whatever angle is left.
     */
    protected abstract JsonList getDefaultHouseWidths();

    /**
     * Maps a sign key to a planet's n value. drawAspectTip compares the result with n, and
     * drawHouseTip appends _1 to find the layer-1 planet.
     */
    protected abstract JsonMap getSignRulers();
}
