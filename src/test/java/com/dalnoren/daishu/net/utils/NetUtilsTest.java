/*
 * Runs VersionUpdateUtils and AutoLoginUtils on a bare activity against a fake backend that is
 * started before each test and stopped after it. checkVersion writes a version code into the
 * backend's data, runs the update check and returns the message of the dialog it raises. A code
 * equal to the installed one means the app is up to date. A higher code offers a download, and the
 * dialog's positive button queues a DownloadManager request. The sign-in test covers two paths: a
 * sign-in with only a stored open id, and a refused sign-in that clears the stored state.
 */
package com.dalnoren.daishu.net.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.data.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The version check and the start's automatic sign-in (the uuid sign-in is StartTest's). */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private Backend backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String checkVersion(String serverCode) {
        // Resetting first stops a dialog from an earlier check from ending the wait below.
        ShadowAlertDialog.reset();
        // The backend holds the code as a string, so the caller passes the numeric code as text.
        backend.data().getAsJsonObject("version").addProperty("code", serverCode);
        new VersionUpdateUtils(activity).checkUpdate(true, null);
        TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndTheSameOneIsTheLatest() {
        // If the installed code is 5, then "5" should give the up-to-date message and "6" the
        // download offer.
        assertEquals("已是最新版本", checkVersion("" + Global.getAppVersionCode(activity)));
        assertEquals("发现新版本，点击下载，下载进度在通知栏。", checkVersion("" + (Global.getAppVersionCode(activity) + 1)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the DownloadManager request is read.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://app.example/download/daishu.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void aStoredOpenIdRegistersAndARefusedLoginLogsOut() {
        // With only an open id stored, autoLogin must sign in with it. The signed-in map's id must
        // match the id of the member the backend holds under that key.
        Global.serializeData(activity, "wx-open-7", "login_open_id");
        new AutoLoginUtils().autoLogin(activity);
        TestBackend.idleUntil(() -> Global.USERINFOMAP != null);
        assertEquals(backend.memberByQqkey("wx-open-7").id, Global.USERINFOMAP.get("id"));

        // An unknown registration id together with an empty stored login leads to a refused
        // sign-in. The test then expects USERINFOMAP to be null and both stored login entries to
        // be removed.
        activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("registration_id", "unknown-device").commit();
        Global.serializeData(activity, new HashMap<String, String>(), "login");
        new AutoLoginUtils().autoLogin(activity);
        TestBackend.idleUntil(() -> Global.USERINFOMAP == null);
        assertNull(Global.readSerializeData(activity, "login"));
        assertNull(Global.readSerializeData(activity, "login_open_id"));
    }
}
