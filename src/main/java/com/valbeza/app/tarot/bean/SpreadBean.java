/*
 * Holds a list of ArcanaBean cards, each carrying its own KeywordBean sections.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class SpreadBean {
    private List<ArcanaBean> cards;

    public List<ArcanaBean> getCards() {
        return cards;
    }

    public void setCards(List<ArcanaBean> cards) {
        this.cards = cards;
    }
}
