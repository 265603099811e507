/*
 * Formats epoch milliseconds with a new SimpleDateFormat per call, in Locale.CHINA and the
 * device's default time zone.
 */
package com.dalnoren.daishu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {

    /** millis formatted with pattern, e.g. "yyyy/MM/dd". */
    public static String getDateFormated(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
