/*
 * Passes the message to Global.showToast, with the arguments in the reverse order.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;

import com.dalnoren.daishu.data.Global;

public class MyToast {

    public static void show(Context context, String msg) {
        Global.showToast(msg, context);
    }
}
