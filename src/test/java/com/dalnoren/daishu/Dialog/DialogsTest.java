/*
 * Drives each small dialog inside a Robolectric activity by clicking its view ids and checks two
 * things: every tap closes the dialog, and the heard list records only the callbacks that fire, in
 * order. tap() reopens a closed dialog before clicking, so one dialog can be tapped several times
 * in a chain. Cancel buttons are expected to add nothing, apart from the listener explicitly set
 * on WarnDialog.
 */
package com.dalnoren.daishu.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The small dialogs, each through its buttons (and WarnDialog's cancel listener, which no screen sets). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A new activity for each test instance, used as the host window for the dialogs.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    /**
     * Returns the same dialog so calls can be nested. The inner tap runs first, so the click order
     * reads inside-out.
     */
    private <D extends Dialog> D tap(D d, int id) {
        if (!d.isShowing()) d.show();
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
        return d;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void callAndWarnShowTheirMessageAndHearTheirButtons() {
        // Cancel is tapped first and must add nothing. Only the later txt_call tap adds "call".
        CallDialog call = tap(new CallDialog(a, "拨打 400-800-1234？", () -> heard.add("call")), R.id.txt_cancle);
        assertEquals("拨打 400-800-1234？", text(call, R.id.txt_tel));
        tap(call, R.id.txt_call);
        WarnDialog warn = new WarnDialog(a, "确定删除？", () -> heard.add("ensure"));
        warn.setCancleListener(() -> heard.add("cancle"));
        // WarnDialog's cancel calls the listener set above. Its ensure callback is never triggered
        // here.
        tap(warn, R.id.txt_cancle);
        assertEquals("确定删除？", text(warn, R.id.txt_msg));
        assertEquals(Arrays.asList("call", "cancle"), heard);
    }

    @Test
    public void choosersReportTheTappedChoiceAndTheModalOnesIgnoreBack() {
        CityPatnerDialog city = new CityPatnerDialog(a);
        city.setListener(new CityPatnerDialog.ClickListener() {
            public void jiamengshangListener() { heard.add("jiamengshang"); }
            public void parterListener() { heard.add("parter"); }
        });
        JumpDialog jump = new JumpDialog(a);
        for (Dialog d : new Dialog[]{jump, city}) {
            d.show();
            d.onBackPressed();
            // Back must leave both choosers open. Only a button tap closes them.
            assertTrue(d.isShowing());
        }
        // The innermost tap runs first: parter, then jiamengshang, then cancel, which adds
        // nothing.
        tap(tap(tap(city, R.id.img_parter), R.id.img_jiamengshang), R.id.img_cancle);
        ShouhouCalldialog shouhou = new ShouhouCalldialog(a);
        shouhou.setListener(new ShouhouCalldialog.EnsureListener() {
            public void Call() { heard.add("Call"); }
            public void Online() { heard.add("Online"); }
        });
        tap(tap(tap(shouhou, R.id.txt_call), R.id.txt_online), R.id.txt_cancle);
        DaiShuWarnDialog notice = new DaiShuWarnDialog(a, new DaiShuWarnDialog.EnsureListener() {
            public void ensure() { heard.add("ensure"); }
            public void cancle() { heard.add("cancle"); }
        });
        tap(notice, R.id.btn_ensure);
        YuyueDailog yuyue = new YuyueDailog(a);
        yuyue.setImgurl("http://app.example/img/yuyue.png");
        yuyue.setListener(() -> heard.add("yuyue"));
        // img_cancle closes without a callback. Only the picture tap reports "yuyue".
        tap(tap(yuyue, R.id.img_cancle), R.id.img_pic);
        assertEquals(Arrays.asList("parter", "jiamengshang", "Call", "Online", "ensure", "yuyue"), heard);
    }
}
