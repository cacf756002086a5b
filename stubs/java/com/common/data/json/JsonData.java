package com.common.data.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JSON object of the outside JSON library the engine was built with; hands on to
 * org.json. A key whose value is null or missing reads back as null.
 */
public class JsonData {

    protected final JSONObject json;

    public JsonData() {
        this(new JSONObject());
    }

    public JsonData(JSONObject json) {
        this.json = json;
    }

    /** A null value removes the key, so it is left out of the text. */
    public void put(String key, Object value) {
        try {
            json.put(key, JsonUtil.unwrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0.0);
    }

    public String getString(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** The JSON text. */
    public String b() {
        return json.toString();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
