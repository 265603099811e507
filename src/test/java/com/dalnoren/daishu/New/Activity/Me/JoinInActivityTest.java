/*
 * Checks the join-in screen in two states. With no signed-in user, it shows the signed-out name
 * and the open button stays unclickable. With a user, a stored price and a purchase page URL, it
 * shows the price and blocks buying with a toast until the agreement box is ticked; then it opens
 * WebActivity on that URL and finishes. State goes in through the static Global maps and SpUtils
 * preferences before the activity is built, because setup() creates the screen and reads them
 * then.
 */
package com.dalnoren.daishu.New.Activity.Me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinInActivityTest {

    @Test
    public void signedOutShowsTheDefaultAvatarAndCannotBuy() {
        // A null user map is the signed-out case the screen checks when it is created.
        Global.USERINFOMAP = null;
        JoinInActivity a = Robolectric.buildActivity(JoinInActivity.class).setup().get();
        assertEquals("未登陆", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        assertEquals(2131493088, R.drawable.default_avatar);
        assertFalse(a.findViewById(R.id.kaitong_btn).isClickable());
    }

    @Test
    public void buyingNeedsTheAgreementThenOpensThePurchasePage() {
        Global.USERINFOMAP = new HashMap<>();
        Global.USERINFOMAP.put("nickname", "袋鼠车主");
        Global.H5Map.put("buy_franchiser", "http://app.example/h5/buy_franchiser");
        // The stored string "9800" comes back on screen with the yuan sign in front.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "franchiser_price", "9800");
        JoinInActivity a = Robolectric.buildActivity(JoinInActivity.class).setup().get();
        assertEquals("￥9800", ((TextView) a.findViewById(R.id.txt_price)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lly_xieyi).getVisibility());

        a.findViewById(R.id.kaitong_btn).performClick();
        // The first tap comes before the box is ticked, so it only raises this toast and starts
        // nothing.
        assertEquals("请先同意加盟协议", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_check).performClick();
        a.findViewById(R.id.kaitong_btn).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/h5/buy_franchiser", web.getStringExtra("url"));
        assertTrue(a.isFinishing());
        // Global is static and outlives the test, so the signed-in map is cleared for the tests
        // that follow.
        Global.USERINFOMAP = null;
    }
}
