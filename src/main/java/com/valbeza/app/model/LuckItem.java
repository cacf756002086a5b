/*
 * Holds one set of luck readings, a name, a luck text and six int scores, and builds itself from a
 * JSON string through fromJson.
 */
package com.valbeza.app.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckItem implements Serializable {
    private String name;
    private String luck;
    private int inte;
    private int emot;
    private int love;
    private int age;
    private int rp;
    private int health;

    public int getRp() {
        return rp;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLuck() {
        return luck;
    }

    public void setLuck(String luck) {
        this.luck = luck;
    }

    public void setInte(int inte) {
        this.inte = inte;
    }

    public void setEmot(int emot) {
        this.emot = emot;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Always returns a non-null item. A null or empty string, or text that fails to parse, gives a
     * fresh LuckItem with null strings and zero ints, because the parse throws before any setter
     * runs.
     */
    public static LuckItem fromJson(String json){
        LuckItem luckItem = new LuckItem();

        try {
            if(!TextUtils.isEmpty(json)){
                JSONObject object = new JSONObject(json);
                // optString and optInt do not throw on a missing key; they give "" and 0, so a
                // partial object still fills every field.
                luckItem.setName(object.optString("name"));
                luckItem.setAge(object.optInt("age"));
                luckItem.setEmot(object.optInt("emot"));
                luckItem.setLove(object.optInt("love"));
                luckItem.setHealth(object.optInt("health"));
                luckItem.setInte(object.optInt("inte"));
                luckItem.setRp(object.optInt("rp"));
                luckItem.setLuck(object.optString("luck"));

                // Returns the same object as the fallback return below; this early return only
                // skips the end of the method.
                return luckItem;
            }
        } catch (JSONException e) {
            // The error is only printed, so the caller gets the default item and cannot tell it
            // apart from one parsed from data that really was all zero.
            e.printStackTrace();
        }

        return luckItem;

    }

    @Override
    public String toString() {
        // Prints all eight fields, including name, inte, emot and age, which have setters but no
        // getters here.
        return "LuckItem [name=" + name + ", luck=" + luck + ", inte=" + inte
                + ", emot=" + emot + ", love=" + love + ", age=" + age
                + ", rp=" + rp + ", health=" + health + "]";
    }
}
