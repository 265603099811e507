package com.dalnoren.daishu.data;

/**
 * App-wide values set at run time.
 */
public class Constants {

    /** JPush registration id of this device; sent as "uuid" when signing in. */
    public static String JPUSH_REGISTERID = "";
}
