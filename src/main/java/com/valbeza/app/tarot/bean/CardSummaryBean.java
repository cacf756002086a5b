/*
 * Holds a title, subtitle and summary for a card, each readable and writable. The favorite flag
 * has a setter but no getter, so it cannot be read back through this class.
 */
package com.valbeza.app.tarot.bean;

public class CardSummaryBean {
    private String title;
    private String subtitle;
    private String summary;
    private boolean favorite;

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
