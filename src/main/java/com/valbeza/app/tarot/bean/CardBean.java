/*
 * Carries one card's text fields as strings. Only front, back and name have getters. cardId,
 * keywords, element, description, stars and type can only be set, and they appear only in toString
 * output.
 */
package com.valbeza.app.tarot.bean;

public class CardBean {
    /**
     * Printed under the label id in toString, not cardId.
     */
    private String cardId;
    private String keywords;
    private String element;
    private String front;
    private String back;
    private String description;
    private String stars;

    private String name;
    private String type;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Lists every field, including the write-only ones, so logging the object is the only way
     * their values are seen. Fields never set print as null.
     */
    @Override
    public String toString() {
        return "CardBean{" +
                "id='" + cardId + '\'' +
                ", keywords='" + keywords + '\'' +
                ", element='" + element + '\'' +
                ", front='" + front + '\'' +
                ", back='" + back + '\'' +
                ", description='" + description + '\'' +
                ", stars='" + stars + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
