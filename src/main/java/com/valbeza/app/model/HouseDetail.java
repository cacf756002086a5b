package com.valbeza.app.model;

/**
 * Position parts are kept as strings, so callers must parse degree, minute and second themselves.
 */
public class HouseDetail {
    private String sign;// 星座紧凑的名称
    private String degree;// 度（字符串形式）
    private String minute;// 分(字符串形式)
    private String second;// 秒(字符串形式)
    private String houseNumber; // 第几个房子
    private String sign1;
    /**
     * astroCode and goneCode have no accessors and are only printed by toString.
     */
    private String astroCode;
    private String goneCode;

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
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
        // Short labels: n= prints second, h= prints houseNumber and s1= prints sign1.
        return "HouseDetail [s=" + sign + ", d=" + degree + ", m=" + minute + ", n=" + second + ", h=" + houseNumber
                + ", s1=" + sign1 + ", codeAstro1=" + astroCode + ", codeGone1=" + goneCode + "]";
    }
}
