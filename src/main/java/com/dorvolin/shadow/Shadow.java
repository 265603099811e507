/*
 * Holds two public static fields that any class can reassign at runtime.
 */
package com.dorvolin.shadow;

/**
 * 广告的开关：DEBUG 时请求带测试设备，COUNT 是插页广告最早展示的调用次数。
 */
public class Shadow {
    public static boolean DEBUG = false;
    public static int COUNT = 3;
}
