/*
 * Plain holder for one love-reading card: a title, a subtitle, body content and two icon strings,
 * each with a getter and setter and no logic.
 */
package com.valbeza.app.model;

public class LoveDetail {
    private String title;
    private String subTitle;
    private String content;
    /**
     * icon1 and icon2 are independent slots; nothing here requires either one to be set.
     */
    private String icon1;
    private String icon2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    @Override
    public String toString() {
        // Prints all five fields in declaration order, each in quotes; a null field prints as
        // 'null' between the quotes.
        return "LoveDetail{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", content='" + content + '\'' +
                ", icon1='" + icon1 + '\'' +
                ", icon2='" + icon2 + '\'' +
                '}';
    }
}
