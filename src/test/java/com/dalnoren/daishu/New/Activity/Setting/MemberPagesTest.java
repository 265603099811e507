/*
 * Drives two signed-in member screens against the in-process backend, which each test instance
 * starts. The partner page must fetch the member record again and copy its changed role into
 * Global.USERINFOMAP and the stored identity; its web view then shows the partner URL taken from
 * Global.H5Map. The settings page must open each row's WebActivity URL. After the logout dialog is
 * confirmed, it must finish with the user map, the cookie and the Bluetooth preferences cleared.
 */
package com.dalnoren.daishu.New.Activity.Setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dalnoren.daishu.New.Activity.Main.AddPartenerActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.utils.WebConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.dalnoren.daishu.New.Activity.ScreenHelp.text;
import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The city-partner page (AddPartenerActivity) and the settings (SettingActivity). */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {

    private final Backend backend = TestBackend.start();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        // Global.H5Map is static, so the partner entry a test adds is removed here to keep it out
        // of later tests.
        backend.stop();
        Global.H5Map.remove("partner");
    }

    @Test
    public void partnerPageRefreshesTheMemberInfoAndShowsThePartnerPage() throws Exception {
        TestBackend.login();
        // The role changes on the server only after login, so "2" can reach the app only through
        // the page's own refetch, which idleUntil waits for.
        backend.memberByPhone(TestBackend.PHONE).role = "2";
        Global.H5Map.put("partner", "http://app.example/h5/partner");
        AddPartenerActivity a = Robolectric.buildActivity(AddPartenerActivity.class).setup().get();
        idleUntil(() -> "2".equals(Global.USERINFOMAP.get("role")));
        assertEquals("2", SpUtils.getString(ctx, "identity", ""));
        assertEquals("城市合伙人", text(a, R.id.txt_title));
        WebView web = a.findViewById(R.id.webview_gooods_fragment);
        assertEquals("http://app.example/h5/partner", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenTheirPagesAndLogOutAfterTheWarning() throws Exception {
        TestBackend.login();
        // These keys are set first so the last asserts can show that logout cleared both.
        SpUtils.putBoolean(ctx, "BLUETOOTH", true);
        SpUtils.putString(ctx, "bind_bluetooth_car_name", "袋鼠车");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Rows and URLs are parallel arrays: tapping rows[i] must start WebActivity with urls[i].
        int[] rows = {R.id.txt_aboutus, R.id.txt_feedback, R.id.txt_safe};
        String[] urls = {WebConstants.ABOUT_USURL, WebConstants.FEEDBACK, WebConstants.ACCOUNT_SAFE};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }

        a.findViewById(R.id.btn_logout).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((android.widget.TextView) warn.findViewById(R.id.txt_msg)).getText().toString());
        warn.findViewById(R.id.txt_ensure).performClick();
        idleUntil(a::isFinishing);
        assertNull(Global.USERINFOMAP);
        assertNull(CookieManager.getInstance().getCookie("cookie"));
        // Each default is the opposite of the expected value. The asserts pass only if logout
        // stored false and an empty string, not if it left the keys unset.
        assertFalse(SpUtils.getBoolean(ctx, "BLUETOOTH", true));
        assertEquals("", SpUtils.getString(ctx, "bind_bluetooth_car_name", null));
    }
}
