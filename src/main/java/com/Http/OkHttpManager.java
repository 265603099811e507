package com.Http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: one shared OkHttpClient, form POSTs, answers on the main thread.
 */
public class OkHttpManager {

    public static final String NET_ERROR = "网络连接失败";

    /**
     * instance holds the dialog settings; client is static, shared and built on first use.
     */
    private static OkHttpManager instance;
    private static OkHttpClient client;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One shared instance means one pending dialog setting for all callers.
     */
    private Context dialogContext;
    private boolean showDialog;
    private ProgressDialog loading;

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * The one OkHttpClient of the app: session cookies kept in memory and handed to the WebView, and
     * every request sent to the origin of the system property "daishu.api" when it is set (path and
     * query kept).
     */
    public static synchronized OkHttpClient getClient() {
        // Built once under the class lock; later calls return the same client with the same
        // cookies.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new MemoryCookieJar())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Read on every request, so setting or clearing the property takes
                            // effect without rebuilding the client.
                            String api = System.getProperty("daishu.api");
                            // An unparseable value gives null and leaves the request unchanged.
                            HttpUrl origin = api == null || api.isEmpty() ? null : HttpUrl.parse(api);
                            if (origin != null) {
                                // Only scheme, host and port change. port() of the parsed origin
                                // is the scheme's default when none was written.
                                HttpUrl url = request.url().newBuilder().scheme(origin.scheme())
                                        .host(origin.host()).port(origin.port()).build();
                                request = request.newBuilder().url(url).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return client;
    }

    /** Form body of the params (null = empty form). */
    public static FormBody formOf(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out instead of being passed to the
                // builder.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return form.build();
    }

    /** Shows a loading dialog during the next request when show is true. */
    public void setShowDialog(Context context, boolean show) {
        this.dialogContext = context;
        this.showDialog = show;
    }

    public void hideLoading() {
        dismiss(loading);
    }

    public void postRequest(Context context, int urlRes, Map<String, String> params, DataCallBack callBack) {
        postRequest(context, context.getString(urlRes), params, callBack);
    }

    public void postRequest(Context context, String url, Map<String, String> params, DataCallBack callBack) {
        post(url, params, callBack, false);
    }

    /** Same as postRequest, but onSuccess/onFailure get the whole body as first argument. */
    public void postRequest2(Context context, int urlRes, Map<String, String> params, DataCallBack callBack) {
        post(context.getString(urlRes), params, callBack, true);
    }

    private void post(String url, Map<String, String> params, final DataCallBack callBack, final boolean wholeBody) {
        final ProgressDialog dialog = showDialog ? showLoading(dialogContext) : null;
        // One-shot: it is reset at once, so only this request shows the dialog.
        showDialog = false;
        // url(String) throws IllegalArgumentException for a malformed URL, on the calling thread.
        Request request = new Request.Builder().url(url).post(formOf(params)).build();
        enqueue(request, new Answer() {
            @Override
            public void onBody(String body) {
                deliver(dialog, callBack, body, wholeBody);
            }
        });
    }

    /** What a request answered, on the main thread: its body, or null on a network failure. */
    public interface Answer {
        void onBody(String body);
    }

    /** Sends the request through the shared client off the main thread; the answer comes on the main thread. */
    public static void enqueue(Request request, final Answer answer) {
        // enqueue calls back on OkHttp's threads; onMain moves the answer to the main thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts, refused connections and cancelled calls all arrive here and become a
                // null body.
                onMain(answer, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status reaches onResponse, so a non-2xx body is read and judged by its
                // JSON like any other.
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException ignored) {
                    // treated as a network failure
                } finally {
                    // Closing frees the connection even when reading failed.
                    response.close();
                }
                onMain(answer, body);
            }
        });
    }

    private static void onMain(final Answer answer, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                answer.onBody(body);
            }
        });
    }

    private void deliver(ProgressDialog dialog, DataCallBack callBack, String body, boolean wholeBody) {
        // Closed first, also when a failure is delivered.
        dismiss(dialog);
        JsonObject json = null;
        try {
            JsonElement root = body == null ? null : JsonParser.parseString(body);
            // A JSON array or scalar counts as unreadable, the same as a network failure.
            json = root != null && root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (RuntimeException ignored) {
            // unparseable body: a failure below
        }
        if (json == null) {
            callBack.onFailure(null, null, NET_ERROR);
            return;
        }
        // With wholeBody the raw text goes out; otherwise only the "data" member.
        String data = wholeBody ? body : jsonOf(json.get("data"));
        String other = jsonOf(json.get("other"));
        String msg = jsonOf(json.get("msg"));
        // Only code 200 counts as success; a missing or non-numeric code reads as -1.
        if (codeOf(json) == 200) {
            callBack.onSuccess(data, other, msg);
        } else {
            callBack.onFailure(data, other, msg);
        }
    }

    private static int codeOf(JsonObject json) {
        try {
            return json.get("code").getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** JSON text of an element; a JSON string gives its plain value; absent or null gives null. */
    private static String jsonOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // Primitives lose their JSON quoting: "abc" gives abc and 5 gives 5. Objects and arrays
        // keep their JSON text.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private ProgressDialog showLoading(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        // Only the newest dialog is tracked, so an earlier one still showing is closed first.
        dismiss(loading);
        loading = new ProgressDialog(context);
        loading.setMessage("加载中...");
        loading.show();
        return loading;
    }

    /** Closes a loading dialog that is still showing. */
    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity is already gone
            }
        }
    }

    /** Session cookies, in memory; each is also written to the WebView's CookieManager under "cookie" for the store pages. */
    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie c : list) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A cookie with the same name, domain and path replaces the stored one; all
                    // others accumulate.
                    if (old.name().equals(c.name()) && old.domain().equals(c.domain()) && old.path().equals(c.path())) {
                        it.remove();
                    }
                }
                cookies.add(c);
                CookieManager.getInstance().setCookie("cookie", c.name() + "=" + c.value());
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                // Expired cookies are dropped lazily, when a later request loads cookies.
                if (c.expiresAt() < now) {
                    it.remove();
                } else if (c.matches(url)) {
                    result.add(c);
                }
            }
            return result;
        }
    }
}
