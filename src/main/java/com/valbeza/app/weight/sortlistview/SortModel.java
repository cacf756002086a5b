/*
 * A mutable holder for one list entry: a display name, sort letters, pinyin and short pinyin
 * strings, and a checked flag. SortAdapter reads the name, the first character of sortLetters for
 * its letter headers, and checked for the check icon.
 */
package com.valbeza.app.weight.sortlistview;

/**
 * 城市名实体类
 */
public class SortModel {
    private String name;
    /**
     * SortAdapter reads the first character of this string, so it must be non-empty for any row
     * shown there.
     */
    private String sortLetters;
    private String id;
    private String pinyin;
    private String pinyinShort;
    private boolean checked;
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinShort() {
        return pinyinShort;
    }

    public void setPinyinShort(String pinyinShort) {
        this.pinyinShort = pinyinShort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "SortModel [" +
                "id=" + id +
                ", name=" + name +
                ", sortLetters=" + sortLetters +
                ", pinyin=" + pinyin +
                ", pingyinshort=" + pinyinShort +
                ']';
    }
}
