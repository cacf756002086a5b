/*
 * Wraps a list of RecommendationBean items. The list is null until setItems is called.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class RecommendationsBean {
    private List<RecommendationBean> items;

    public List<RecommendationBean> getItems() {
        return items;
    }

    public void setItems(List<RecommendationBean> items) {
        this.items = items;
    }
}
