// Stand-in for PatternLockView (com.andrognito.patternlockview, not served here): colour lookup.
package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class ResourceUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private ResourceUtils() {
    }
}
