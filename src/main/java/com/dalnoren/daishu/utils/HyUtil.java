/*
 * Null-safe checks: a null or whitespace-only string counts as empty, as does a null or empty
 * list.
 */
package com.dalnoren.daishu.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Emptiness and format checks.
 */
public class HyUtil {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static boolean isEmpty(String s) {
        // E.g. "  " is empty, " a " is not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNoEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /** A Chinese mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String phone) {
        // matches() needs the whole trimmed string, so "13800138000" passes and a 12-digit number
        // fails.
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
