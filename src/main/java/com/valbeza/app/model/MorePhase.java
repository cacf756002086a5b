/*
 * Holds a title with a getter and setter; codeA0 has no accessors here and appears only in
 * toString.
 */
package com.valbeza.app.model;

public class MorePhase {
    private String title;// 行星名称
    private String codeA0;// 行星key


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MorePhase [title=" + title + ", codeA0=" + codeA0 + "]";
    }
}
