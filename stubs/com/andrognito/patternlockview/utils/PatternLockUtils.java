// Stand-in for PatternLockView (com.andrognito.patternlockview, not served here): pattern to text.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public final class PatternLockUtils {

    /** Each dot as its index row * dotCount + column, e.g. the top row left to right is "012". */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot d : pattern) {
                sb.append(d.getRow() * view.getDotCount() + d.getColumn());
            }
        }
        return sb.toString();
    }

    private PatternLockUtils() {
    }
}
