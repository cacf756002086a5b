package com.valbeza.app.tarot.bean;

public class SlotBean {
    private int index;
    private int count;
    private String imageUrl;
    private String iconUrl;

    public int getIndex() {
        return index;
    }

    public void setImageRes(int index) {
        this.index = index;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setText(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setBottomText(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getCount() {
        return count;
    }

    public void setType(int count) {
        this.count = count;
    }
}
