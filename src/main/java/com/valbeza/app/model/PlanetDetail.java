package com.valbeza.app.model;

/**
 * The accessors use full names for the short fields: name is n, longitude is l, house is h, sign
 * is s, aspect is a, aspectDegree is ad, degree is d, minute is mm, relation is r and mode is m.
 */
public class PlanetDetail {
    private String n;// 行星名称
    private String l;// 在星座的第几度
    private String h;// 行星所在底宫(第几圈的本命宫)
    private String s;// 行星所在宫
    private String a;// 行星位置组合
    private String ad;// 行星相位度
    private String d;// 度（字符串形式）
    private String mm;// 分(字符串形式)
    private String r;// 关系
    private String m;

    /**
     * These four have no accessors and only appear in toString.
     */
    private String codeAstro;
    private String codeDu;
    private String codeGong;
    private String codeNi;

    public String getName() {
        return n;
    }

    public void setName(String n) {
        this.n = n;
    }

    public void setLongitude(String l) {
        this.l = l;
    }

    public String getHouse() {
        return h;
    }

    public void setHouse(String h) {
        this.h = h;
    }

    public String getSign() {
        return s;
    }

    public void setSign(String s) {
        this.s = s;
    }

    public void setAspect(String a) {
        this.a = a;
    }

    public void setAspectDegree(String ad) {
        this.ad = ad;
    }

    public String getDegree() {
        return d;
    }

    public void setDegree(String d) {
        this.d = d;
    }

    public String getMinute() {
        return mm;
    }

    public void setMinute(String mm) {
        this.mm = mm;
    }

    public String getRelation() {
        return r;
    }

    public void setRelation(String r) {
        this.r = r;
    }

    public void setMode(String m) {
        this.m = m;
    }

    @Override
    public String toString() {
        return "PlanetDetail [n=" + n + ", l=" + l + ", h=" + h + ", s=" + s
                + ", a=" + a + ", ad=" + ad + ", d=" + d + ", mm=" + mm
                + ", r=" + r + ", m=" + m + ", codeAstro=" + codeAstro
                + ", codeDu=" + codeDu + ", codeGong=" + codeGong + ", codeNi="
                + codeNi + "]";
    }
}
