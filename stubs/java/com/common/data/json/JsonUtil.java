package com.common.data.json;

import com.b.a.a.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the factory of the outside JSON library the engine was built with; hands on to
 * org.json.
 */
public class JsonUtil {

    public static JsonData newObject() {
        return new JsonData();
    }

    /** Parses JSON text: an object gives a JsonData, an array a {@link b}. Bad text throws. */
    public static Object parse(String text) {
        Object value = read(text);
        return value instanceof JSONObject ? new JsonData((JSONObject) value) : wrap(value);
    }

    /** The org.json value of JSON text. Bad text throws. */
    public static Object read(String text) {
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An array is wrapped; anything else is returned as it is. */
    public static Object wrap(Object value) {
        return value instanceof JSONArray ? new b((JSONArray) value) : value;
    }

    /** The org.json value behind a wrapper; any other value as it is. */
    public static Object unwrap(Object value) {
        if (value instanceof JsonData) {
            return ((JsonData) value).json;
        }
        if (value instanceof b) {
            return ((b) value).array;
        }
        return value;
    }
}
