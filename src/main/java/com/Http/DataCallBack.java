package com.Http;

/**
 * Answer of one OkHttpManager request, delivered on the main thread.
 */
public abstract class DataCallBack {

    /**
     * response is the "data" member, or the whole body for postRequest2; other and msg come from
     * the same answer.
     */
    protected abstract void onSuccess(String response, String other, String msg);

    /**
     * For an unreadable answer, response and other are null and msg is OkHttpManager.NET_ERROR.
     */
    protected abstract void onFailure(String response, String other, String msg);
}
