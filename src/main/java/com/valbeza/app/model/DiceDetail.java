/*
 * Carries the text and two icon strings for one dice result item, plus a time, an int type and a
 * click flag, all set and read through plain accessors with no validation.
 */
package com.valbeza.app.model;

public class DiceDetail {

    private String title;
    private String content;
    private String icon1;
    private String icon2;
    private String summary;
    private String time;
    /**
     * headerText has no accessors here; toString is the only place in this class that reads it.
     */
    private String headerText;
    private int type;
    /**
     * The field is named isClick, so its accessors are isClick() and setClick(); it starts false
     * until setClick is called.
     */
    private boolean isClick;
    /**
     * Separate from summary; the two hold independent values, and each has its own accessor pair.
     */
    private String summarize;

    public String getSummarize() {
        return summarize;
    }

    public void setSummarize(String summarize) {
        this.summarize = summarize;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints every field, including headerText; string values are quoted and type and isClick
        // are printed bare, so a null string shows as 'null'.
        return "DiceDetail{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", icon1='" + icon1 + '\'' +
                ", icon2='" + icon2 + '\'' +
                ", summary='" + summary + '\'' +
                ", time='" + time + '\'' +
                ", headerText='" + headerText + '\'' +
                ", type=" + type +
                ", isClick=" + isClick +
                ", summarize='" + summarize + '\'' +
                '}';
    }
}
