package com.Frame.uitl;

/**
 * Web pages of the car mall (placeholder host).
 */
public class UrlConstant {

    /** 一口价 (fixed price) purchase page. */
    public static String CARYIKOUJIAURL = "http://app.shop.example/index/carmall/yikoujia";

    /** 分期 (instalment) purchase page. */
    public static String CARFENQIURL = "http://app.shop.example/index/carmall/fenqi";
}
