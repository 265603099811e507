package com.dalnoren.daishu;

import android.os.Looper;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.data.Global;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for a test, points daishu.api at it, and waits on the main looper. */
public final class TestBackend {

    /** The member that seed.json registers. */
    public static final String PHONE = "13800138000";

    private TestBackend() {
    }

    public static Backend start() {
        // Every test starts signed out.
        Global.USERINFOMAP = null;
        Backend backend = Backend.start(0);
        // The app reads daishu.api, so from here its requests go to this server.
        System.setProperty("daishu.api", backend.origin());
        return backend;
    }

    /** Logs the seed member in through the app's shared client, as LoginActivity does. */
    public static Map<String, String> login() throws Exception {
        return login(PHONE);
    }

    /** Logs the seed member of this phone in, the same way. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> login(String phone) throws Exception {
        // Sent through the app's shared OkHttp client, the one LoginActivity uses, rather than a
        // new client.
        Request request = new Request.Builder().url("https://api.carapp.example/v1/member/login")
                .post(new FormBody.Builder().add("phone", phone).add("password", "x").build()).build();
        try (Response response = OkHttpManager.getClient().newCall(request).execute()) {
            // The unchecked cast holds only while every value under "response" is a JSON string.
            // Gson reads JSON numbers as Double.
            Map<String, Object> body = new Gson().fromJson(response.body().string(), Map.class);
            Global.USERINFOMAP = (Map<String, String>) body.get("response");
            return Global.USERINFOMAP;
        }
    }

    /** Holds the stand-in's answers to the path back (and, its server being one thread, every answer after them) until release. */
    public static CountDownLatch hold(Backend backend, String path) {
        // A count of 1: a single countDown lets every held answer through.
        CountDownLatch gate = new CountDownLatch(1);
        // The existing handler is looked up before on() replaces it, so the wrapper can still
        // delegate to it.
        Backend.Handler handler = handler(backend, path);
        backend.on(path, r -> {
            // If release is never called, the answer still goes out after 5 seconds instead of
            // hanging the test.
            gate.await(5, TimeUnit.SECONDS);
            return handler.handle(r);
        });
        return gate;
    }

    /** The stand-in's own handler of the path, for a test that wraps it. */
    public static Backend.Handler handler(Backend backend, String path) {
        // Reads the private "handlers" map. A path with no handler gives null.
        return ReflectionHelpers.<Map<String, Backend.Handler>>getField(backend, "handlers").get(path);
    }

    /** Lets the held answers come and runs the main looper until the app has taken each of them. */
    public static void release(CountDownLatch gate) {
        gate.countDown();
        // Waits until the shared client has no calls in flight, then idles once more so callbacks
        // posted by the last answer run.
        idleUntil(() -> OkHttpManager.getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, failing after fifteen seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 15 s of wall time. The condition is checked first, so one already true
        // returns after a single idle.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // A 10 ms pause lets background threads post their results. On interrupt the flag
                // is restored and polling goes on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
