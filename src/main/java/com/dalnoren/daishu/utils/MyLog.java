/*
 * Writes error and info messages under one tag; String.valueOf turns a null message into "null"
 * instead of failing.
 */
package com.dalnoren.daishu.utils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "daishu";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
