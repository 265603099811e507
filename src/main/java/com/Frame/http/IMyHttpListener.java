package com.Frame.http;

import com.Frame.http.bean.ResultInfo;

/**
 * Receives MyHttpClient's answers on the main thread.
 */
public interface IMyHttpListener {

    /**
     * The base client calls exactly one of these per request; result.getRequestCode() tells
     * requests apart.
     */
    void onRequestSuccess(ResultInfo result);

    void onRequestError(ResultInfo result);
}
