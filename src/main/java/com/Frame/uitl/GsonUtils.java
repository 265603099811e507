package com.Frame.uitl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson helpers for JSON texts handed over by the HTTP clients.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /** Each element of a JSON array as a T; an empty or null text gives an empty list. */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        JsonElement root = JsonParser.parseString(json);
        if (root.isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray()) {
                // Elements are converted one by one, so a JSON null element becomes a null entry.
                list.add(GSON.fromJson(e, clazz));
            }
        }
        return list;
    }

    public static <T> T parseJSON(String json, Class<T> clazz) {
        // A null json gives null.
        return GSON.fromJson(json, clazz);
    }
}
