/*
 * Static helpers that read and write string and boolean settings in one private preferences file.
 * Each call looks the file up again from the given Context, so callers keep no state. Writes go
 * through apply, which updates memory at once and writes to disk in the background.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in the SharedPreferences file "daishu".
 */
public class SpUtils {

    public static final String FILE_NAME = "daishu";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void removeAll(Context context) {
        // Clears every key in the file, not only the keys written through these helpers.
        sp(context).edit().clear().apply();
    }
}
