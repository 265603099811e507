/*
 * Ordered key/value store for one request; LinkedHashMap keeps put order, and putting a key again
 * replaces its value in place.
 */
package com.Frame.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters of MyHttpClient.
 */
public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
