/*
 * Wraps the shared HTTP client with this app's host and its own reply rules. Before each request a
 * saved token is attached as a header, and then the parent runs the request. The parent answers
 * through one of the doSuccess overloads, chosen by the shape of the reply. An object reply with a
 * target class is read as a status/msg/data envelope. Status text "false" becomes code 300 and any
 * other status becomes 200; only 200 goes on to doSuccessData, and every other case ends in
 * onRequestError.
 */
package com.dalnoren.daishu.http;

import android.content.Context;

import com.Frame.http.AjaxParams;
import com.Frame.http.IMyHttpListener;
import com.Frame.http.MyHttpClient;
import com.Frame.http.bean.ResultInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class MyHttpClients extends MyHttpClient {

    private static final String TAG_DATA = "data";
    private static final String TAG_TOKEN = "token";

    public MyHttpClients(Context context, IMyHttpListener mListener) {
        // The base host is read from the API_HOST string resource of the given context.
        super(context, mListener, context.getString(R.string.API_HOST));
    }

    @Override
    public <T> void request(boolean isGet, int requestCode, String action, AjaxParams params, Class<T> clazz,
                            boolean isShow) {
        // 取到存在本地的token
        String token = (String) Global.readSerializeData(getContext(), "data");
        // The token is read from the serialized key "data". When it is empty or absent, no header
        // is added and the request goes out without one.
        if (HyUtil.isNoEmpty(token))
            addHeader(TAG_TOKEN, token);

        super.request(isGet, requestCode, action, params, clazz, isShow);
    }

    @Override
    protected <T> void doSuccess(ResultInfo result, String objString, Class<T> clazz, boolean showError) {
        // A plain-text reply skips the envelope check and is reported as success, with the raw
        // text as obj.
        result.setObj(objString);
        onRequestSuccess(result);
    }

    @Override
    protected <T> void doSuccess(final ResultInfo result, final JSONArray objArray, Class<T> clazz, boolean showError) {

    }

    @Override
    protected <T> void doSuccess(ResultInfo result, JSONObject jsonObj, Class<T> clazz, boolean showError) {
        if (clazz == null) {
            // Without a target class, the whole JSON object is handed back as text and counted as
            // success, whatever its status.
            result.setObj(jsonObj.toString());
            onRequestSuccess(result);
        } else {
            // If the reply has no status field, code stays 0, so the request ends in
            // onRequestError without this method setting an error code.
            int code = 0;
            String data = null;
            try {
                if (jsonObj.has("status")) {
                    if (jsonObj.getString("status").equals("false")) {
                        code = 300;
                    } else {
                        code = 200;
                    }
                    result.setErrorCode(code);
                }

                if (jsonObj.has("msg")) {
                    String msg = jsonObj.getString("msg");
                    result.setMsg(msg);
                }

                if (jsonObj.has("data")) {
                    // Empty arrays and empty strings in the data text become the word null, so
                    // {"list":[],"name":""} becomes {"list":null,"name":null}. For code 300 this
                    // text is kept as obj.
                    data = jsonObj.getString("data").replaceAll("\\[\\]", "null").replaceAll("\"\"", "null");
                    if (code == 300) {
                        result.setObj(data);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure reports code -252 with a retry message instead of reaching
                // doSuccessData.
                result.setErrorCode(-252);
                result.setMsg("服务器返回数据解析错误，请重试");
                onRequestError(result);
                return;
            }

            if (code == 200) {
                doSuccessData(result, data, clazz, showError);
            } else {
                onRequestError(result);
            }
        }
    }
}
