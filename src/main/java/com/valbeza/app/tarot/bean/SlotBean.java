/*
 * Describes one slot: an int image value, an int type code, main text and bottom text. All four
 * are readable and writable with no checks.
 */
package com.valbeza.app.tarot.bean;

public class SlotBean {
    /**
     * Both int fields default to 0 when never set, so an explicit 0 cannot be told apart from
     * unset.
     */
    private int imageRes;
    private int type;
    private String text;
    private String bottomText;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
