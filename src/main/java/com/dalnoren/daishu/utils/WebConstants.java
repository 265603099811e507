/*
 * Web page addresses built by adding fixed paths to one shared host, so changing HOST moves all of
 * them.
 */
package com.dalnoren.daishu.utils;

/**
 * Web pages the app opens (placeholder host).
 */
public class WebConstants {

    public static final String HOST = "http://app.example/";
    public static final String ABOUT_USURL = HOST + "index/about/us";
    public static final String FEEDBACK = HOST + "index/feedback/add";
    public static final String ACCOUNT_SAFE = HOST + "index/member/safe";
}
