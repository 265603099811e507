/*
 * Runs the HTTP clients against a local HttpServer. The server answers by path suffix: a login
 * that sets a cookie, an echo of the received Cookie header, a track list, an envelope with a
 * failure code, and non-JSON for anything else. Setup points the daishu.api system property at
 * that server, and the tests expect requests to foreign hosts to arrive there. Each callback
 * writes a string into a slot of got. idleUntil then drains the main looper until that slot fills,
 * so the callbacks reach the test on the main thread.
 */
package com.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.Frame.http.IMyHttpListener;
import com.Frame.http.MyHttpClient;
import com.Frame.http.bean.ResultInfo;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.http.MyHttpClients;
import com.dalnoren.daishu.listener.CarTrackListener;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.presenter.CarTrackPresenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The three clients' success/failure rules, the daishu.api rewrite and the session cookie. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {

    /**
     * The first %s fills "response" and the second fills "data". "other" is fixed to "x", which
     * the success assertions read back as the other argument.
     */
    private static final String OK = "{\"code\":200,\"status\":\"true\",\"msg\":\"请求成功\",\"response\":%s,\"data\":%s,\"other\":\"x\"}";
    /**
     * Success or failure is carried only in this body. The server still sends HTTP 200 for it.
     */
    private static final String FAIL = "{\"code\":400,\"status\":\"false\",\"msg\":\"手机号已注册\",\"response\":null,\"data\":null}";

    private HttpServer server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One slot per expected callback. A slot that is already non-null satisfies idleUntil at once,
     * so tests clear a slot before they wait on it again.
     */
    private final String[] got = new String[3];

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the port is read back below to build
        // daishu.api.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // String.valueOf turns a missing header into the text "null", so the /me echo shows
            // whether a cookie was sent at all.
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            String body;
            // A path ending in /v1/ gets the same body and cookie as a login. The postRequest2
            // test needs that body.
            if (path.endsWith("/login") || path.endsWith("/v1/")) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
                body = String.format(OK, "{\"id\":\"7\"}", "{\"id\":\"7\"}");
            } else if (path.endsWith("/me")) {
                String p = "{\"cookie\":\"" + cookie + "\"}";
                body = String.format(OK, p, p);
            } else if (path.endsWith("/track")) {
                String p = "[{\"ide\":\"1\",\"miles\":\"12\",\"latlngs\":[\"30.1,120.2\"]}]";
                body = String.format(OK, p, p);
            } else if (path.endsWith("/fail")) {
                body = FAIL;
            } else {
                // Any unmatched path gets HTML, which exercises the clients' parse-failure branch.
                body = "<html>oops</html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set after start() so the actual bound port is known. Requests built with other hosts are
        // expected to reach this base.
        System.setProperty("daishu.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // Cleared so that each test sets up its own fresh server port.
        System.clearProperty("daishu.api");
        server.stop(0);
    }

    /**
     * Waits up to 500 rounds of about 10 ms (roughly 5 s). Each round runs the main-looper tasks
     * that were posted by the network threads.
     */
    private void idleUntil(int slot) throws InterruptedException {
        for (int i = 0; i < 500 && got[slot] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", got[slot] != null);
    }

    /**
     * Success keeps all three values (ok|response|other|msg). Failure keeps only response and msg,
     * so a null response shows up as "fail|null|msg".
     */
    private DataCallBack record(final int slot) {
        return new DataCallBack() {
            @Override
            protected void onSuccess(String response, String other, String msg) {
                got[slot] = "ok|" + response + "|" + other + "|" + msg;
            }

            @Override
            protected void onFailure(String response, String other, String msg) {
                got[slot] = "fail|" + response + "|" + msg;
            }
        };
    }

    @Test
    public void okHttpManagerRewritesHostKeepsCookieAndSplitsSuccessFromFailure() throws Exception {
        OkHttpManager m = OkHttpManager.getInstance();
        // The login must run first: its Set-Cookie sid=s1 is what the /me request below is
        // expected to send back.
        m.postRequest(ctx, "http://api.daishu.example/v1/login", new HashMap<String, String>(), record(0));
        idleUntil(0);
        assertEquals("ok|{\"id\":\"7\"}|x|请求成功", got[0]);
        // The host and params differ (null here, an empty map above). The echoed cookie proves
        // that the session from the login call is reused.
        m.postRequest(ctx, "http://other.host.example/v1/me", null, record(1));
        idleUntil(1);
        assertEquals("ok|{\"cookie\":\"sid=s1\"}|x|请求成功", got[1]);
        m.postRequest(ctx, "http://api.daishu.example/v1/fail", null, record(2));
        idleUntil(2);
        // The failure envelope passes its null "response" through as null and its msg unchanged.
        assertEquals("fail|null|手机号已注册", got[2]);
    }

    @Test
    public void okHttpManagerGarbageIsNetworkFailureAndPostRequest2GivesWholeBody() throws Exception {
        OkHttpManager.getInstance().postRequest(ctx, "http://api.daishu.example/html", null, record(0));
        idleUntil(0);
        // Unparseable HTML becomes a failure with a null response and the fixed network-error
        // message.
        assertEquals("fail|null|网络连接失败", got[0]);
        OkHttpManager.getInstance().postRequest2(ctx, com.dalnoren.daishu.R.string.API_HOST, null, record(1));
        idleUntil(1);
        // Unlike postRequest, postRequest2 passes the whole raw body as the response, while other
        // and msg still come from the envelope.
        assertEquals("ok|" + String.format(OK, "{\"id\":\"7\"}", "{\"id\":\"7\"}") + "|x|请求成功", got[1]);
    }

    @Test
    public void presentersDeliverSuccessFailureAndError() throws Exception {
        final Object[] beans = new Object[3];
        IBaseDataListener l = new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean b) {
                beans[0] = b.response;
                got[0] = "ok";
            }

            @Override
            public void onFailure(BaseDataBean b) {
                got[1] = b.msg;
            }

            @Override
            public void onError() {
                got[2] = "error";
            }
        };
        BaseDataPresenter p = new BaseDataPresenter(ctx);
        // All three loads start before any wait. Each listener method writes its own slot, so the
        // order in which they arrive does not matter.
        p.loadData("http://api.daishu.example/v1/login", null, null, l);
        p.loadData("http://api.daishu.example/v1/fail", null, null, l);
        p.loadData("http://api.daishu.example/html", null, null, l);
        idleUntil(0);
        idleUntil(1);
        idleUntil(2);
        // The "response" object ends up as a Map, and its id keeps the string value "7".
        assertEquals("7", ((Map<?, ?>) beans[0]).get("id"));
        assertEquals("手机号已注册", got[1]);

        // Clears slot 0 so the wait below waits for the track callback and not the earlier login
        // success.
        got[0] = null;
        new CarTrackPresenter(ctx).loadData("http://app.carservice.example/v1/track", null, null, new CarTrackListener() {
            @Override
            public void onSuccess(CarTrackBean b) {
                beans[1] = b.response;
                got[0] = "ok";
            }

            @Override
            public void onFailure(CarTrackBean b) {
            }

            @Override
            public void onError() {
            }
        });
        idleUntil(0);
        // Here "response" is a JSON array, parsed into a list of trip beans with string miles and
        // a list of "lat,lng" strings.
        List<CarTrackBean.ResponseBean> trips = (List<CarTrackBean.ResponseBean>) beans[1];
        assertEquals("12", trips.get(0).miles);
        assertEquals("30.1,120.2", trips.get(0).latlngs.get(0));
    }

    /**
     * The target type for MyHttpClient's parsed data. Its single field matches the {"id":"7"}
     * payload.
     */
    public static class Who {
        public String id;
    }

    @Test
    public void myHttpClientsReadTheStatusEnvelopeAndReportErrors() throws Exception {
        final ResultInfo[] res = new ResultInfo[2];
        IMyHttpListener l = new IMyHttpListener() {
            @Override
            public void onRequestSuccess(ResultInfo r) {
                res[0] = r;
                got[0] = "ok";
            }

            @Override
            public void onRequestError(ResultInfo r) {
                res[1] = r;
                got[1] = "error";
            }
        };
        MyHttpClient c = new MyHttpClients(ctx, l);
        c.request(true, 5, "login", null, Who.class, false);
        idleUntil(0);
        // The request code given to request() comes back on the ResultInfo, which lets one
        // listener tell calls apart.
        assertEquals(5, res[0].getRequestCode());
        assertEquals("7", ((Who) res[0].getObj()).id);
        c.request(false, 6, "fail", null, Who.class, false);
        idleUntil(1);
        assertEquals("手机号已注册", res[1].getMsg());
        // Cleared so the wait below is met only by the next error, not the earlier /fail one.
        got[1] = null;
        // Nothing is expected to listen on loopback port 1. The client built earlier must read the
        // property per request for this request to go there and fail with ERROR_NET.
        System.setProperty("daishu.api", "http://127.0.0.1:1");
        c.request(false, 7, "login", null, Who.class, false);
        idleUntil(1);
        assertEquals(7, res[1].getRequestCode());
        assertEquals(MyHttpClient.ERROR_NET, res[1].getErrorCode());
    }
}
