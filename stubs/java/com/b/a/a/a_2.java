package com.b.a.a;

import com.common.data.json.JsonUtil;

import org.json.JSONObject;

/**
 * Stand-in for the factory class of the obfuscated JSON library the engine was built with; hands
 * on to org.json.
 */
public class a_2 {

    /** A new empty object. */
    public static e b() {
        return new e();
    }

    /** A new empty array. */
    public static b a() {
        return new b();
    }

    /** Parses JSON text: an object gives an {@link e}, an array a {@link b}. Bad text throws. */
    public static Object a(String text) {
        Object value = JsonUtil.read(text);
        return value instanceof JSONObject ? new e((JSONObject) value) : JsonUtil.wrap(value);
    }
}
