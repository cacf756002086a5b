/*
 * Holds one compatibility result: six category scores, the name and value of the top category, a
 * total, and three text fields, each with a plain getter and setter. Nothing here computes max,
 * maxScore or totalScore from the category scores. They are stored as given, so they agree with
 * the six scores only if the caller sets them that way.
 */
package com.valbeza.app.model;

public class ScoreModel {
    /**
     * All six category scores default to 0 until they are set, and no range is enforced.
     */
    private int moqi; // 默契得分
    private int qinmi; // 亲密得分
    private int jiban; // 羁绊得分
    private int jiqing; // 激情得分
    private int chengnuo; // 承诺得分
    private int wanle; // 玩乐得分
    private String max; // 最大得分
    private int maxScore; // 最高分
    private int totalScore; // 总得分

    /**
     * Free text stored as given; it is not checked against the scores.
     */
    private String relationText;
    /**
     * Kept as one String; this class does not split or parse it.
     */
    private String codeArray;

    /**
     * Has a getter and setter, but toString does not print it.
     */
    private String summaryText;

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getCodeArray() {
        return codeArray;
    }

    public void setCodeArray(String codeArray) {
        this.codeArray = codeArray;
    }

    public String getRelationText() {
        return relationText;
    }

    public void setRelationText(String relationText) {
        this.relationText = relationText;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getMoqi() {
        return moqi;
    }

    public void setMoqi(int moqi) {
        this.moqi = moqi;
    }

    public int getQinmi() {
        return qinmi;
    }

    public void setQinmi(int qinmi) {
        this.qinmi = qinmi;
    }

    public int getJiban() {
        return jiban;
    }

    public void setJiban(int jiban) {
        this.jiban = jiban;
    }

    public int getJiqing() {
        return jiqing;
    }

    public void setJiqing(int jiqing) {
        this.jiqing = jiqing;
    }

    public int getChengnuo() {
        return chengnuo;
    }

    public void setChengnuo(int chengnuo) {
        this.chengnuo = chengnuo;
    }

    public int getWanle() {
        return wanle;
    }

    public void setWanle(int wanle) {
        this.wanle = wanle;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    @Override
    public String toString() {
        // Prints every field except summaryText; max, relationText and codeArray are quoted, and
        // the int scores are printed bare.
        return "ScoreModel{" +
                "moqi=" + moqi +
                ", qinmi=" + qinmi +
                ", jiban=" + jiban +
                ", jiqing=" + jiqing +
                ", chengnuo=" + chengnuo +
                ", wanle=" + wanle +
                ", max='" + max + '\'' +
                ", maxScore=" + maxScore +
                ", totalScore=" + totalScore +
                ", relationText='" + relationText + '\'' +
                ", codeArray='" + codeArray + '\'' +
                '}';
    }
}
