package com.dalnoren.daishu.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 请求数据返回之后的父类数据
 * 如果返回的数据和接口文档不一致 请不要继承接口文档
 */

public class BaseDataBean implements Serializable {
    /**
     * response : 8 年前
     * other : 111 年前
     * request : {}
     * msg : 请求成功
     * code : 0
     */
    public Object response;
    /**
     * Carries whatever the server puts here, so readers must check its type before casting.
     */
    public Object other;
    /**
     * The sample shows an empty object, so this map can be empty rather than null.
     */
    public HashMap<Object, Object> request;
    public String msg;
    /**
     * The sample reports success with 0 and the message 请求成功.
     */
    public int code;
}
