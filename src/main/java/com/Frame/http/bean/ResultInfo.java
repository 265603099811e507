/*
 * Mutable holder that MyHttpClient fills and hands to the listener. requestCode echoes the
 * caller's code, and errorCode stays 0 unless ERROR_NET or ERROR_PARSE is set. obj holds the
 * mapped object, a list or the raw text.
 */
package com.Frame.http.bean;

/**
 * Outcome of one MyHttpClient request.
 */
public class ResultInfo {

    private int requestCode;
    private int errorCode;
    private String msg;
    private Object obj;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
