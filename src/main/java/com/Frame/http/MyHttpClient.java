/*
 * Builds each request from host + action, with params in the query for GET or in a form body for
 * POST, adds every stored header, and enqueues it through OkHttpManager, optionally behind a
 * loading dialog. The answer comes back on the main thread. No body becomes an ERROR_NET error;
 * otherwise parse sorts the text into JSON object, JSON array or other, and calls the matching
 * doSuccess overload. Object and array text go to doSuccessData for Gson mapping into clazz, and
 * every outcome reaches the listener with the same ResultInfo.
 */
package com.Frame.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.Frame.http.bean.ResultInfo;
import com.Frame.uitl.GsonUtils;
import com.Http.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * JSON client on host + action: GET with a query or POST with a form, answer parsed on the main
 * thread and handed to doSuccess by its JSON kind.
 */
public class MyHttpClient {

    public static final int ERROR_NET = -1;
    public static final int ERROR_PARSE = -252;

    private final Context context;
    private final IMyHttpListener listener;
    private final String host;
    /**
     * Sent with every later request; builder.header replaces a header of the same name rather than
     * repeating it.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    public MyHttpClient(Context context, IMyHttpListener listener, String host) {
        this.context = context;
        this.listener = listener;
        this.host = host;
    }

    public Context getContext() {
        return context;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> void request(boolean isGet, int requestCode, String action, AjaxParams params, final Class<T> clazz,
                            final boolean isShow) {
        // One ResultInfo per call, captured by the callback so the caller's requestCode comes back
        // with the answer.
        final ResultInfo result = new ResultInfo();
        result.setRequestCode(requestCode);
        // Null params give no query parameters for GET and an empty form for POST.
        Map<String, String> map = params == null ? null : params.getParams();
        Request.Builder builder = new Request.Builder();
        if (isGet) {
            HttpUrl.Builder url = HttpUrl.get(host + action).newBuilder();
            if (map != null) {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(url.build());
        } else {
            builder.url(host + action).post(OkHttpManager.formOf(map));
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // Null when isShow is false or the context is not a live Activity; dismiss accepts null.
        final ProgressDialog dialog = isShow ? showLoading() : null;
        OkHttpManager.enqueue(builder.build(), new OkHttpManager.Answer() {
            @Override
            public void onBody(String body) {
                OkHttpManager.dismiss(dialog);
                if (body == null) {
                    result.setErrorCode(ERROR_NET);
                    result.setMsg("网络连接失败，请检查网络");
                    onRequestError(result);
                } else {
                    parse(result, body, clazz, true);
                }
            }
        });
    }

    private <T> void parse(ResultInfo result, String body, Class<T> clazz, boolean showError) {
        Object json;
        try {
            json = new JSONTokener(body).nextValue();
        } catch (JSONException e) {
            // Invalid JSON such as "{bad" falls back to the raw body, which then takes the
            // plain-text path.
            json = body;
        }
        if (json instanceof JSONObject) {
            doSuccess(result, (JSONObject) json, clazz, showError);
        } else if (json instanceof JSONArray) {
            doSuccess(result, (JSONArray) json, clazz, showError);
        } else {
            // Strings, numbers, booleans and JSON null land here; the raw body becomes obj with no
            // clazz mapping, so a body of true gives the text "true".
            doSuccess(result, body, clazz, showError);
        }
    }

    protected <T> void doSuccess(ResultInfo result, String objString, Class<T> clazz, boolean showError) {
        result.setObj(objString);
        onRequestSuccess(result);
    }

    protected <T> void doSuccess(ResultInfo result, JSONArray objArray, Class<T> clazz, boolean showError) {
        doSuccessData(result, objArray.toString(), clazz, showError);
    }

    protected <T> void doSuccess(ResultInfo result, JSONObject jsonObj, Class<T> clazz, boolean showError) {
        doSuccessData(result, jsonObj.toString(), clazz, showError);
    }

    /** Parses data into clazz (a list when data is a JSON array) as the result's obj. */
    protected <T> void doSuccessData(ResultInfo result, String data, Class<T> clazz, boolean showError) {
        try {
            // With a null clazz the text is kept as obj; the text "null" with a clazz gives a null
            // obj; both still count as success.
            if (clazz == null || data == null || "null".equals(data)) {
                result.setObj(clazz == null ? data : null);
            } else if (data.trim().startsWith("[")) {
                result.setObj(GsonUtils.jsonToArrayList(data, clazz));
            } else {
                result.setObj(GsonUtils.parseJSON(data, clazz));
            }
        } catch (RuntimeException e) {
            result.setErrorCode(ERROR_PARSE);
            result.setMsg("服务器返回数据解析错误，请重试");
            onRequestError(result);
            return;
        }
        // Kept outside the try, so an exception thrown by the listener is not reported as a parse
        // error.
        onRequestSuccess(result);
    }

    protected void onRequestSuccess(ResultInfo result) {
        if (listener != null) {
            listener.onRequestSuccess(result);
        }
    }

    protected void onRequestError(ResultInfo result) {
        if (listener != null) {
            listener.onRequestError(result);
        }
    }

    private ProgressDialog showLoading() {
        // A ProgressDialog needs the window of an Activity that is not finishing; without one, the
        // request runs with no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.show();
        return dialog;
    }
}
