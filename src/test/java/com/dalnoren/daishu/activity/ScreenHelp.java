package com.dalnoren.daishu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers of the screen tests in this package. */
final class ScreenHelp {

    /** The seed's city partner. */
    static final String PARTNER = "13900139000";

    private ScreenHelp() {
    }

    /** Logs a seed member in through the app's shared client, as LoginActivity does. */
    @SuppressWarnings("unchecked")
    static void login(String phone) throws Exception {
        Request request = new Request.Builder().url("https://api.carapp.example/v1/member/login")
                .post(new FormBody.Builder().add("phone", phone).build()).build();
        try (Response response = OkHttpManager.getClient().newCall(request).execute()) {
            // The "response" object becomes the logged-in user; a body without it sets USERINFOMAP
            // to null.
            Global.USERINFOMAP = (Map<String, String>) new Gson().fromJson(response.body().string(), Map.class).get("response");
        }
    }

    /** What the list reports when a scroll comes to rest on its last row. */
    static void loadMore(ListView list) {
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int n = list.getAdapter().getCount();
        // First visible row 0, n visible and n in all make the list look scrolled to its last row.
        l.onScroll(list, 0, n, n);
        // The screens react to the idle state that follows, as after a real fling.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static int rows(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    @SuppressWarnings("unchecked")
    static String row(ListView list, int position, String key) {
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(position)).get(key));
    }

    /** A click; ButterKnife's click debouncing (a static flag) is reset first, as a new frame would. */
    static void click(View v) {
        // The flag blocks every click after the first one until it is reset, and these tests click
        // many times with no frame between.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses "确定" on the WarnDialog shown last. */
    static void ensure() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Throws if no dialog has been shown.
        d.findViewById(R.id.txt_ensure).performClick();
    }

    /** From now on the path fails; the pages the app asks for are kept. */
    static List<String> failAndRecordPages(Backend backend, String path) {
        // Requests may be recorded on another thread while the test reads the list.
        List<String> pages = new CopyOnWriteArrayList<>();
        backend.on(path, r -> {
            pages.add(r.param("page"));
            return Backend.fail("服务器繁忙");
        });
        return pages;
    }
}
