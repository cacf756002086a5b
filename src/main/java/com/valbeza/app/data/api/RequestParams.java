/*
 * Collects parameters as strings in a LinkedHashMap and renders them as a query string;
 * getParamMap returns that live map.
 */
package com.valbeza.app.data.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put. A null value is not kept.
 */
public class RequestParams {
    private final Map<String, String> paramMap = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // A null value is skipped, so it neither adds the key nor clears a value put earlier. A
        // repeated key keeps its first position with the newer value.
        if (value != null) {
            paramMap.put(key, String.valueOf(value));
        }
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * "?k1=v1&k2=v2" with URL-encoded keys and values, or "" without parameters.
     */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                // The empty builder marks the first pair: put("a", 1), put("b", "x y") gives
                // "?a=1&b=x+y".
                builder.append(builder.length() == 0 ? "?" : "&");
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
