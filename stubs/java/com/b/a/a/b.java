package com.b.a.a;

import com.common.data.json.JsonUtil;

import org.json.JSONArray;

/**
 * Stand-in for the JSON array class of the obfuscated JSON library the engine was built with;
 * hands on to org.json.
 */
public class b {

    public final JSONArray array;

    public b() {
        this(new JSONArray());
    }

    public b(JSONArray array) {
        this.array = array;
    }

    /** Appends a value (text, number, {@link e}, {@link b}). */
    public void a(Object value) {
        array.put(JsonUtil.unwrap(value));
    }

    /** The number of values. */
    public int a() {
        return array.length();
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
