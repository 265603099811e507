/*
 * Carries a single returnTag string from a script callback; it is Serializable.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 *  js 回调数据
 */

public class JsCallBackDataBean implements Serializable {

    public String returnTag;
}
