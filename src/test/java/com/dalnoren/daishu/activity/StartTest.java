/*
 * Robolectric tests of how the app starts and signs in, each against a backend started in setUp
 * and stopped in tearDown. StartActivity opens MainActivity and fills Global.H5Map, and it logs in
 * again by the stored device id when a saved login exists. LoginActivity refuses a phone the
 * backend does not know and, for a known one, sets Global.USERINFOMAP and saves the login. Home
 * entries open LoginActivity until a member is signed in, and a signed-in member's session token
 * reaches the store web page as a cookie.
 */
package com.dalnoren.daishu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.partner.CityPartnerMainActivity;
import com.dalnoren.daishu.data.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void launcherOpensTheHomeAndFillsTheH5Links() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The H5 links arrive by request after the start screen has already moved on, so the test
        // waits for the map.
        TestBackend.idleUntil(() -> Global.H5Map != null);
        assertEquals("http://app.example/h5/vip", Global.H5Map.get("vip"));
    }

    @Test
    public void aStoredLoginLogsInAgainByDeviceId() {
        Context context = RuntimeEnvironment.getApplication();
        // The registration id saved under "jpush" is what a stored login is renewed by.
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("registration_id", "device-0001").commit();
        // An empty map saved as "login" is enough for StartActivity to treat the member as stored.
        Global.serializeData(context, new HashMap<String, String>(), "login");
        Robolectric.buildActivity(StartActivity.class).setup();
        TestBackend.idleUntil(() -> Global.USERINFOMAP != null);
        assertEquals(TestBackend.PHONE, Global.USERINFOMAP.get("phone"));
    }

    @Test
    public void loginLogsARegisteredMemberInAndRefusesAnUnknownPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_login)).setText("13700000000");
        ((EditText) login.findViewById(R.id.edit_password_login)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal for an unknown phone comes as a toast after the request, so the test waits
        // for one.
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_phone_login)).setText(TestBackend.PHONE);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, so finishing is the sign to wait for.
        TestBackend.idleUntil(login::isFinishing);
        assertEquals("1", Global.USERINFOMAP.get("id"));
        // The login must also be saved, so the next start can use the stored-login path.
        assertNotNull(Global.readSerializeData(login, "login"));
    }

    @Test
    public void aHomeEntryOpensItsScreen() throws Exception {
        // From here an activity the app cannot resolve makes startActivity fail, so each entry is
        // checked to open a real screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list_main);
        // The partner entry is found by its label rather than by a fixed position.
        @SuppressWarnings("unchecked") int partner = ((ArrayAdapter<String>) list.getAdapter()).getPosition("城市合伙人");
        shadowOf(list).performItemClick(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(partner);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once a member is signed in, the same partner entry opens the partner dashboard instead
        // of the login screen.
        TestBackend.login();
        shadowOf(list).performItemClick(partner);
        assertEquals(CityPartnerMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(5); // 我的VIP
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInMemberTakesTheSessionToTheStorePageAndSeesTheirPrice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_login)).setText(ScreenHelp.PARTNER);
        ((EditText) login.findViewById(R.id.edit_password_login)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.idleUntil(login::isFinishing);

        String page = "http://app.shop.example/store/1.html";
        Intent store = new Intent(login, ShopCarWebAcitivity.class).putExtra("C_FLAG", page);
        WebView web = Robolectric.buildActivity(ShopCarWebAcitivity.class, store).setup().get().findViewById(R.id.web_wvView);
        // The token the web view was loaded with must also be the value of the DSSESSION cookie
        // for the same page.
        String token = shadowOf(web).getLastAdditionalHttpHeaders().get("token");
        assertEquals("DSSESSION=" + token, CookieManager.getInstance().getCookie(page));
        MemberShenJiActivity vip = Robolectric.buildActivity(MemberShenJiActivity.class).setup().get();
        // The price shown is the signed-in partner's, which the test expects to be ￥480.
        assertEquals("￥480", ((TextView) vip.findViewById(R.id.txt_price)).getText().toString());
    }
}
