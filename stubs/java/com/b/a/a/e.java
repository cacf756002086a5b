package com.b.a.a;

import com.common.data.json.JsonData;

import org.json.JSONObject;

/**
 * Stand-in for the JSON object class of the obfuscated JSON library the engine was built with;
 * hands on to org.json through {@link JsonData}.
 */
public class e extends JsonData {

    public e() {
        super();
    }

    public e(JSONObject json) {
        super(json);
    }

    /** Puts a value (text, number, boolean, {@link e}, {@link b}); null removes the key. */
    public void a(String key, Object value) {
        put(key, value);
    }

    /** The boolean under the key, false when missing. */
    public boolean a(String key) {
        return json.optBoolean(key);
    }

    /** The number under the key, 0 when missing. */
    public double b(String key) {
        return getDouble(key);
    }

    /** The text under the key, null when missing. */
    public String c(String key) {
        return getString(key);
    }

    /** Whether the key is present. */
    public boolean d(String key) {
        return has(key);
    }
}
