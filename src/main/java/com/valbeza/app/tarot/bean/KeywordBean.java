/*
 * Pairs a name with a list of keyword strings. Only the list can be read, and it is null until
 * setKeywords runs.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class KeywordBean {
    private String name;
    private List<String> keywords;

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
