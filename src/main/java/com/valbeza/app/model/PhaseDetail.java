package com.valbeza.app.model;

/**
 * from and to are write-only here. toString prints them as f= and t=, with angle as d=, and
 * leaves title out.
 */
public class PhaseDetail {
    private String position; // 相位
    private String from; // 从
    private String to; // 到
    private String angle; // 相位角（度）
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    @Override
    public String toString() {
        return "PhaseDetail [position=" + position + ", f=" + from + ", t="
                + to + ", d=" + angle + "]";
    }
}
