/*
 * Each get wraps the app-context preferences; unset keys read as false, and putBoolean writes with
 * apply, which updates memory at once and disk in the background.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags that outlive sign-out (SharedPreferences file "myshare"), e.g. "notice".
 */
public class MyShare {

    private final SharedPreferences mSp;

    private MyShare(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("myshare", Context.MODE_PRIVATE);
    }

    public static MyShare get(Context context) {
        return new MyShare(context);
    }

    public boolean getBoolean(String key) {
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
