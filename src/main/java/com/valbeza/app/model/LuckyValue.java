/*
 * Represents one lucky-value entry and round-trips it through JSON: toJson writes the fields to a
 * string, and fromJson rebuilds an instance from a JSONObject. toJson first sets id to the MD5 of
 * luckContent joined with total, so two values with the same content and total get the same id.
 * fromJson returns null for entries flagged with delete equal to 1. Neither method writes or reads
 * luckFood, so that field is lost on a round trip.
 */
package com.valbeza.app.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.valbeza.common.Md5Util;

/*
*  幸运值 类
*
* */
public class LuckyValue implements Serializable {
    private String id;
    private String distance; // 幸运距离值
    private String colorName; // 幸运颜色名
    private String luckNum; // 幸运数字
    private String titleName; // 标签名
    private int luckColor; // 幸运颜色
    private String luckContent; // 幸运内容
    private String relation; // 关系类别
    /**
     * Written to and read from JSON under the key isNotice, not notice.
     */
    private int notice; // 是否提醒
    private int luckFood; // 幸运食物
    /**
     * Has only a setter here; toJson writes it and fromJson reads it back, but toString leaves it
     * out.
     */
    private String timeKey;
    /**
     * These four have no access modifier, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    int rp; // 心态
    int health; // 健康
    int love; // 爱情
    int total; // 总值

    /**
     * Independent of timeKey; the two are set and serialized separately.
     */
    private String time;

    public void setTimeKey(String timeKey) {
        this.timeKey = timeKey;
    }

    public int getLuckFood() {
        return luckFood;
    }

    public void setLuckFood(int luckFood) {
        this.luckFood = luckFood;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getLuckContent() {
        return luckContent;
    }

    public void setLuckContent(String luckContent) {
        this.luckContent = luckContent;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(String luckNum) {
        this.luckNum = luckNum;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getLuckColor() {
        return luckColor;
    }

    public void setLuckColor(int luckColor) {
        this.luckColor = luckColor;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // Labels notice as isNotice and leaves out timeKey.
        return "LuckyValue{" +
                "id='" + id + '\'' +
                ", distance='" + distance + '\'' +
                ", colorName='" + colorName + '\'' +
                ", luckNum='" + luckNum + '\'' +
                ", titleName='" + titleName + '\'' +
                ", luckColor=" + luckColor +
                ", luckContent='" + luckContent + '\'' +
                ", relation='" + relation + '\'' +
                ", isNotice=" + notice +
                ", luckFood=" + luckFood +
                ", rp=" + rp +
                ", health=" + health +
                ", love=" + love +
                ", total=" + total +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Returns the compact JSON text, or null if a JSONException occurs. Each call also changes
     * this object, because id is overwritten before it is written out.
     */
    public String toJson() {
        JSONObject jsonObject;
        String content = null;
        try {
            jsonObject = new JSONObject();
            // Concatenation turns total into decimal text, so content "abc" with total 87 hashes
            // "abc87", and a null luckContent hashes "null87"; the digest itself comes from
            // Md5Util.
            id = Md5Util.md5(luckContent + total);
            jsonObject.put("id", id);
            // In org.json, put with a null value removes the key, so null string fields are left
            // out of the output instead of being written as null.
            jsonObject.put("distance", distance);
            jsonObject.put("colorName", colorName);
            jsonObject.put("luckNum", luckNum);
            jsonObject.put("titleName", titleName);
            jsonObject.put("luckColor", luckColor);
            jsonObject.put("luckContent", luckContent);
            jsonObject.put("relation", relation);
            jsonObject.put("rp", rp);
            jsonObject.put("health", health);
            jsonObject.put("love", love);
            jsonObject.put("total", total);
            jsonObject.put("isNotice", notice);
            jsonObject.put("time", time);
            jsonObject.put("timeKey", timeKey);
            content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * jsonObject must not be null, because it is dereferenced at once. The method returns null for
     * deleted entries, so callers must check the result before using it.
     */
    public static LuckyValue fromJson(JSONObject jsonObject) {
        LuckyValue luckyValue = null;
        // optInt gives 0 for a missing or non-numeric delete key, so only a value of 1 marks an
        // entry as deleted.
        if (jsonObject.optInt("delete") == 1) {
            return luckyValue;
        }else {
            luckyValue = new LuckyValue();
            // The stored id is taken as it is; it is not recomputed from luckContent and total
            // here.
            luckyValue.setId(jsonObject.optString("id"));
            luckyValue.setDistance(jsonObject.optString("distance"));
            luckyValue.setColorName(jsonObject.optString("colorName"));
            luckyValue.setLuckNum(jsonObject.optString("luckNum"));
            luckyValue.setTitleName(jsonObject.optString("titleName"));
            luckyValue.setLuckColor(jsonObject.optInt("luckColor"));
            luckyValue.setLuckContent(jsonObject.optString("luckContent"));
            luckyValue.setRelation(jsonObject.optString("relation"));
            luckyValue.setRp(jsonObject.optInt("rp"));
            luckyValue.setHealth(jsonObject.optInt("health"));
            luckyValue.setLove(jsonObject.optInt("love"));
            luckyValue.setTotal(jsonObject.optInt("total"));
            luckyValue.setNotice(jsonObject.optInt("isNotice"));
            luckyValue.setTime(jsonObject.optString("time"));
            luckyValue.setTimeKey(jsonObject.optString("timeKey"));
        }
        return luckyValue;
    }
}
