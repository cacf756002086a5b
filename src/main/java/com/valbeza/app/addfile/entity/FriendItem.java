package com.valbeza.app.addfile.entity;

import java.io.Serializable;

/**
 * Friend entry parsed from the invite list. Because it is Serializable, instances can be put into
 * Intent or Bundle extras.
 */
public class FriendItem implements Serializable {
    private String tspId;
    private String iconUrl;
    private String tspName;

    public String getTspId() {
        return tspId;
    }

    public void setTspId(String tspId) {
        this.tspId = tspId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTspName() {
        return tspName;
    }

    public void setTspName(String tspName) {
        this.tspName = tspName;
    }
}
