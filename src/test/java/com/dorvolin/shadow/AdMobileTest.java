package com.dorvolin.shadow;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The AdMob helpers (App registers them at start) over the ad stand-in, which never fills. */
@RunWith(RobolectricTestRunner.class)
public class AdMobileTest {

    @Test
    public void bannersAreAddedAndAnUnloadedInterstitialOnlyCounts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout area = new RelativeLayout(a);
        AdMobile.banner(a, area);
        AdMobile.bannerTop(a, area);
        assertTrue(area.getChildAt(0) instanceof AdView);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) area.getChildAt(1).getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertFalse(AdMobile.showInterstitialAd(a, AdMobile.ofInterstitial(a)));
        assertEquals(2, a.getSharedPreferences("shadow", 0).getInt("count", 0));
    }

    @Test
    public void onlyLeavingTheLastScreenIsTheBackground() throws Exception {
        // The count is static and earlier tests in this sandbox leave screens resumed.
        Field count = AdMobile.class.getDeclaredField("mActivityCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // An interstitial closes over the first screen: its own screen already kept the count.
        AdMobile.afterAdClosed();
        ShadowLog.clear();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.pause();
        second.resume();
        first.stop();
        second.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(Arrays.asList("应用进入后台", "应用进入前台"), ShadowLog.getLogsForTag("AdMobile").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("应用")).collect(Collectors.toList()));
    }
}
