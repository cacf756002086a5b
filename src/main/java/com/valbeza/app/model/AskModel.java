/*
 * Plain data holder for one ask entry: a data URL, some text, an int type and an enabled flag,
 * each read and written through its own getter and setter, with no logic beyond a debug string.
 */
package com.valbeza.app.model;

public class AskModel {
    private String dataUrl;
    private String id;
    private String text;
    private int type;
    private String userIcon;
    /**
     * Starts false, so a new instance is disabled until setEnabled(true) is called.
     */
    private boolean enabled=false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Prints id and userIcon, which have no accessors here, but leaves out enabled.
        return "AskModel{" +
                "dataUrl='" + dataUrl + '\'' +
                ", id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", type=" + type +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }
}
