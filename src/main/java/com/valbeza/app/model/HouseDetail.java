/*
 * Describes one house of a chart as strings: the sign, degree and minute of its position, its
 * ruler, the house number and the ruler's sign, each behind plain accessors with no conversion.
 */
package com.valbeza.app.model;

public class HouseDetail {
    private String sign;// 星座紧凑的名称
    private String degree;// 度（字符串形式）
    private String minute;// 分(字符串形式)
    private String ruler;// 宫主星（所在星座的守护星）
    /**
     * Kept as a String, not a number; comparing two values as strings puts "10" before "2".
     */
    private String houseNumber; // 第几个房子
    /**
     * Set separately from ruler; nothing here derives one from the other.
     */
    private String rulerSign;
    /**
     * astroCode and goneCode have no accessors here and appear only in toString, as codeAstro1 and
     * codeGone1.
     */
    private String astroCode;
    private String goneCode;

    public String getRuler() {
        return ruler;
    }

    public void setRuler(String ruler) {
        this.ruler = ruler;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getRulerSign() {
        return rulerSign;
    }

    public void setRulerSign(String rulerSign) {
        this.rulerSign = rulerSign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        // Short labels: n= prints ruler, h= prints houseNumber and s1= prints rulerSign.
        return "HouseDetail [s=" + sign + ", d=" + degree + ", m=" + minute + ", n=" + ruler + ", h=" + houseNumber
                + ", s1=" + rulerSign + ", codeAstro1=" + astroCode + ", codeGone1=" + goneCode + "]";
    }
}
