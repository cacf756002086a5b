/*
 * Stores a pairing of two people, with an id, name and icon for each side, plus a score, a round
 * icon and a badge, all kept as strings behind plain accessors.
 */
package com.valbeza.app.model;

public class LoveRecord {
    /**
     * id1 has no accessor here, while id2 has both; id1 is read only by toString.
     */
    private String id1;
    private String id2;
    private String name1;
    /**
     * icon1 can be set but has no getter here, unlike icon2.
     */
    private String icon1;
    private String name2;
    private String icon2;
    /**
     * score is kept as a String, so a caller has to parse it before doing any arithmetic.
     */
    private String score;
    private String iconRound;
    private String badge;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getIconRound() {
        return iconRound;
    }

    public void setIconRound(String iconRound) {
        this.iconRound = iconRound;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Prints every field except badge.
        return "LoveRecord{" +
                "id1='" + id1 + '\'' +
                ", id2='" + id2 + '\'' +
                ", name1='" + name1 + '\'' +
                ", icon1='" + icon1 + '\'' +
                ", name2='" + name2 + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", score='" + score + '\'' +
                ", iconRound='" + iconRound + '\'' +
                '}';
    }
}
