/*
 * Groups a titled set of KeywordBean sections. The title can be set but never read back, so
 * callers only see the sections.
 */
package com.valbeza.app.tarot.bean;

import java.util.List;

public class ArcanaBean {
    private String title;
    private List<KeywordBean> sections;

    public void setTitle(String title) {
        this.title = title;
    }

    public List<KeywordBean> getSections() {
        return sections;
    }

    public void setSections(List<KeywordBean> sections) {
        this.sections = sections;
    }
}
