/*
 * Divides pixels by display density: 300 px at density 2.0 gives 150 dp.
 */
package com.Frame.uitl;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class UIUtil {

    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
