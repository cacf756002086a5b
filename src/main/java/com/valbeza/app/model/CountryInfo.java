/*
 * Holds a country name and an int code with getters and setters; latitude and longitude are
 * printed only by toString, which shows all four fields.
 */
package com.valbeza.app.model;

public class CountryInfo {
    private String country;
    /**
     * Stays 0 until setCode is called.
     */
    private int code;
    private String latitude;
    private String longitude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "CountryInfo{" +
                "country='" + country + '\'' +
                ", code=" + code +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
