/*
 * Holds a type label and its list of meaning strings. Only the meanings can be read back.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class RecommendationBean {
    private String type;
    private List<String> meanings;

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getMeanings() {
        return meanings;
    }

    public void setMeanings(List<String> meanings) {
        this.meanings = meanings;
    }

    /**
     * Uses the labels RecBean and meanList rather than the class and field names.
     */
    @Override
    public String toString() {
        return "RecBean{" +
                "type='" + type + '\'' +
                ", meanList=" + meanings +
                '}';
    }
}
