/*
 * Posts form or multipart requests through OkHttpManager, shows an optional ProgressDialog while
 * waiting, parses the body with one shared Gson into the requested class and hands the result to a
 * Reply. loadData and uploadFiles route their BaseDataBean through deliver; subclasses reuse post
 * with their own bean classes and do the same three-way routing themselves.
 */
package com.dalnoren.daishu.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.model.IBaseDataModel;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Loads an endpoint into a BaseDataBean: code 200 is a success, any other code a failure, and no
 * readable answer an error.
 */
public class BaseDataPresenter implements IBaseDataModel {

    /**
     * One Gson for all instances; Gson is thread-safe for fromJson.
     */
    private static final Gson GSON = new Gson();

    private final Context mContext;

    public BaseDataPresenter(Context context) {
        this.mContext = context;
    }

    public void loadData(String url, Map<String, String> params, String loadingText, IBaseDataListener listener) {
        // Copies the Map into a HashMap so the model's HashMap overload does the work; null stays
        // null.
        loadData(url, params == null ? null : new HashMap<>(params), loadingText, listener);
    }

    @Override
    public void loadData(String url, HashMap<String, String> params, String loadingText, final IBaseDataListener listener) {
        post(url, params, loadingText, BaseDataBean.class, new Reply<BaseDataBean>() {
            @Override
            public void done(BaseDataBean bean) {
                deliver(bean, listener);
            }
        });
    }

    @Override
    public void uploadFiles(String url, HashMap<String, String> params, String fileTag, String filePath, final IBaseDataListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are skipped instead of being sent.
                if (e.getKey() != null && e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        // OkHttp reads the file when it writes the body, so filePath must still exist at send
        // time; the part's file name is the last path element.
        File file = new File(filePath);
        body.addFormDataPart(fileTag, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // Uploads pass no loading text, so no dialog is shown.
        send(request, null, BaseDataBean.class, new Reply<BaseDataBean>() {
            @Override
            public void done(BaseDataBean bean) {
                deliver(bean, listener);
            }
        });
    }

    private static void deliver(BaseDataBean bean, IBaseDataListener listener) {
        // A parsed answer such as {"code":401} is not null and goes to onFailure with that bean.
        if (bean == null) {
            listener.onError();
        } else if (bean.code == 200) {
            listener.onSuccess(bean);
        } else {
            listener.onFailure(bean);
        }
    }

    /** Receives the parsed bean on the main thread, or null on a network or parse error. */
    protected interface Reply<B> {
        void done(B bean);
    }

    /** Form POST of the params to url, parsed into type. */
    protected <B> void post(String url, HashMap<String, String> params, String loadingText, Class<B> type, Reply<B> reply) {
        send(new Request.Builder().url(url).post(OkHttpManager.formOf(params)).build(), loadingText, type, reply);
    }

    private <B> void send(Request request, String loadingText, final Class<B> type, final Reply<B> reply) {
        final ProgressDialog dialog = showLoading(loadingText);
        OkHttpManager.enqueue(request, new OkHttpManager.Answer() {
            @Override
            public void onBody(String body) {
                // Dismissed before parsing, so a failed parse still closes the dialog; dialog is
                // null when none was shown.
                OkHttpManager.dismiss(dialog);
                B bean = null;
                try {
                    // A null body means the request failed; Gson's JsonSyntaxException is a
                    // RuntimeException, so malformed JSON also yields null.
                    bean = body == null ? null : GSON.fromJson(body, type);
                } catch (RuntimeException ignored) {
                    // no readable answer: an error
                }
                reply.done(bean);
            }
        });
    }

    private ProgressDialog showLoading(String text) {
        // No dialog without text, without an Activity context or for a finishing Activity, because
        // a dialog needs a live Activity window.
        if (text == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(text);
        dialog.show();
        return dialog;
    }
}
