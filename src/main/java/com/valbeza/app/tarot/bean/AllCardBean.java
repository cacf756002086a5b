/*
 * Holds a card-list reply: error, page and version strings plus a list of CardBean links. Only
 * links has a getter, so the other three are write-only and show up only through toString.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class AllCardBean {
    private String error;
    private String page;
    private String version;
    /**
     * The only field that can be read back. It stays null until setLinks is called.
     */
    private List<CardBean> links;

    public void setError(String error) {
        this.error = error;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<CardBean> getLinks() {
        return links;
    }

    public void setLinks(List<CardBean> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "AllCardBean{" +
                "error='" + error + '\'' +
                ", page='" + page + '\'' +
                ", version='" + version + '\'' +
                ", links=" + links +
                '}';
    }
}
