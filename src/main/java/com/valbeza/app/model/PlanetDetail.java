package com.valbeza.app.model;

/**
 * toString labels the fields with the short keys of the chart data: name is n, longitude is l,
 * house is h, sign is s, aspect is a, aspectDegree is ad, degree is d, minute is mm, relation is r
 * and mode is m.
 */
public class PlanetDetail {
    private String name;// 行星名称
    private String longitude;// 在星座的第几度
    private String house;// 行星所在底宫(第几圈的本命宫)
    private String sign;// 行星所在宫
    private String aspect;// 行星位置组合
    private String aspectDegree;// 行星相位度
    private String degree;// 度（字符串形式）
    private String minute;// 分(字符串形式)
    private String relation;// 关系
    private String mode;

    /**
     * These four have no accessors and only appear in toString.
     */
    private String codeAstro;
    private String codeDu;
    private String codeGong;
    private String codeNi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public void setAspectDegree(String aspectDegree) {
        this.aspectDegree = aspectDegree;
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

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "PlanetDetail [n=" + name + ", l=" + longitude + ", h=" + house + ", s=" + sign
                + ", a=" + aspect + ", ad=" + aspectDegree + ", d=" + degree + ", mm=" + minute
                + ", r=" + relation + ", m=" + mode + ", codeAstro=" + codeAstro
                + ", codeDu=" + codeDu + ", codeGong=" + codeGong + ", codeNi="
                + codeNi + "]";
    }
}
