/*
 * Checks where AllUtils.advertLink sends a tapped advert for each type code. When signed out, type
 * 2 shows a toast and opens LoginActivity, while type 0 opens nothing. When signed in, a table
 * gives for each code from 0 to 8 the expected activity, url extra and flag. A stored pattern lock
 * then sends type 5 to PatternLockActivity instead. USERINFOMAP is static, so the test sets it to
 * null again at the end.
 */
package com.dalnoren.daishu.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalnoren.daishu.New.Activity.Main.BeautyActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarMainActivity;
import com.dalnoren.daishu.activity.CarCategoryListActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;
import com.dalnoren.daishu.data.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** AllUtils.advertLink: where a tapped advert of each type leads. */
@RunWith(RobolectricTestRunner.class)
public class AdvertLinkTest {

    @Test
    public void eachAdvertTypeOpensItsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AllUtils ads = AllUtils.getInstance();
        Global.USERINFOMAP = null;
        ads.advertLink(activity, "", "2");
        assertEquals("请登录...", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no sign-in and an empty link, type 0 starts no activity at all.
        ads.advertLink(activity, "", "0");
        assertNull(shadowOf(activity).getNextStartedActivity());

        Global.USERINFOMAP = new HashMap<>();
        // Types 2 and 4 take their url from H5Map under baoxian and vip, not from the link passed
        // in, so both keys are filled first.
        Global.H5Map.put("baoxian", "http://h5/baoxian");
        Global.H5Map.put("vip", "http://h5/vip");
        // With an empty stored pattern lock, type 5 goes straight to ControlCarControlActivity.
        SpUtils.putString(activity, "pattern_lock_passwork", "");
        // Each row holds the type code, the activity it should start and the expected url extra,
        // which is null where none is set.
        Object[][] table = {
                {"0", WebActivity.class, "http://ad/1"}, {"1", BeautyActivity.class, null},
                {"2", WebActivity.class, "http://h5/baoxian"}, {"3", CarCategoryListActivity.class, null},
                {"4", WebActivity.class, "http://h5/vip"}, {"5", ControlCarControlActivity.class, null},
                {"6", CarShop1Activity.class, null}, {"7", ShopCarMainActivity.class, null},
                {"8", ServiceMainActivity.class, null}};
        for (Object[] row : table) {
            ads.advertLink(activity, "http://ad/1", (String) row[0]);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The type code is the assertion message, so a failure names the row that broke.
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals((String) row[0], row[2], next.getStringExtra("url"));
            // The check ORs hidetopbar and isnowcity. Types 2 and 3 must have at least one of them
            // true, and every other type must have both false.
            assertEquals("2".equals(row[0]) || "3".equals(row[0]),
                    next.getBooleanExtra("hidetopbar", false) || next.getBooleanExtra("isnowcity", false));
        }

        // With a non-empty lock stored, type 5 must open the lock screen first, with the from_home
        // extra set to from_home.
        SpUtils.putString(activity, "pattern_lock_passwork", "0124");
        ads.advertLink(activity, "", "5");
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatternLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("from_home", lock.getStringExtra("from_home"));
        // Cleared so that the signed-in state does not carry into later tests.
        Global.USERINFOMAP = null;
    }
}
