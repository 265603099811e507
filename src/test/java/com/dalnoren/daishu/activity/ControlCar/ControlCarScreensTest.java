/*
 * Drives the app's car-control screens under Robolectric against an in-process backend, acting as
 * a user would through clicks, popups, pickers, dialogs, scroll events and touch drags, then
 * checks toasts, list rows, activity results and the backend's own records. Each test gets a fresh
 * backend and a logged-in seed member from setUp, and tearDown stops that backend. Tests seed data
 * either by editing backend records directly or through call(), which posts through the app's
 * shared HTTP client so the same session applies. Screens answer asynchronously, so the tests poll
 * with waitFor, which idles the main looper until a condition holds.
 */
package com.dalnoren.daishu.activity.ControlCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Http.OkHttpManager;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.andrognito.patternlockview.PatternLockView;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.CarScreenEndpoints;
import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** The car-control screens, each driven the way the app opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ControlCarScreensTest {

    /**
     * Started anew in setUp and stopped in tearDown; tests both change its records directly
     * (memberByPhone, list) and reach it over HTTP, so the two views must agree within one test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // ButterKnife ignores clicks until its re-enable post runs; an earlier test may have left it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The receiver is null because the field is static; the flag is shared by every debounced
        // listener in the process.
        debounce.setBoolean(null, true);
        // Start comes before login because login goes through the running backend; the order
        // matters.
        backend = TestBackend.start();
        TestBackend.login();
        // Static flag, reset per test so one test's payment state cannot leak into another; the
        // recharge test relies on it being false and expects the failure toast.
        PayTask.paid = false;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void accreditAuthorisesCarThenContactsListAndRecallIt() {
        // Seeds an activated car so the car popup has an entry to pick.
        addActiveCar("京", "A12345");
        Activity a = Robolectric.buildActivity(AccreditActivity.class).setup().get();
        // The car list arrives asynchronously; clicking before it is set would open a popup
        // without the plate.
        waitFor(() -> ((AccreditActivity) a).mActivateCarList != null);
        click(a.findViewById(R.id.tv_accredit_car_accredit_activity));
        // The click above opened a popup window; its content view holds one row per car, and the
        // plate row is clicked.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "京A12345");
        ((EditText) a.findViewById(R.id.et_accredit_contact_accredit_activity)).setText("13900139000");
        click(a.findViewById(R.id.btn_confirm_accredit_accredit_activity));
        // The screen only finishes once the grant request succeeds, so finishing is the signal to
        // check the toast.
        waitFor(a::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        Activity c = Robolectric.buildActivity(AccreditContactsActivity.class).setup().get();
        ListView list = c.findViewById(R.id.lv_accredit_contacts_activity);
        // Exactly one row, the grant made just above.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("京A12345", text(list.getAdapter().getView(0, null, list), R.id.tv_level_list_item_recommend_money));
        // Item click with a null view and position 0 opens the recall dialog; button3 confirms it.
        list.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button3_dialog_control_fragment_car_control));
        // Waits for both the toast and the shrunken list, since the toast may show before the list
        // reloads.
        waitFor(() -> "召回授权成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 0);
    }

    @Test
    public void accreditContactsRetryAFailedPageAndRecallTheTappedRowOfIt() {
        // Adds 11 grants straight to the member's record: carids 500 to 510, plates A00000 to
        // A00010, one more than the first page of 10 holds.
        List<Map<String, String>> grants = backend.list(backend.memberByPhone(TestBackend.PHONE), "grants");
        for (int n = 0; n < 11; n++) {
            Map<String, String> g = new HashMap<>();
            g.put("carid", "" + (500 + n));
            g.put("prov_key", "京");
            g.put("num", String.format("A%05d", n));
            grants.add(g);
        }
        Activity c = Robolectric.buildActivity(AccreditContactsActivity.class).setup().get();
        ListView list = c.findViewById(R.id.lv_accredit_contacts_activity);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Set before loadMore so exactly the request for the second page fails.
        failOnce("KulalaMemberCar/getAuthUserList");
        loadMore(list);
        waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
        // The retry must load the page that failed, so the failed page must not have advanced the
        // page counter.
        loadMore(list);
        waitFor(() -> list.getAdapter().getCount() == 11);
        // Row 10 is the eleventh grant, n = 10, so plate A00010 and carid 510.
        assertEquals("京A00010", text(list.getAdapter().getView(10, null, list), R.id.tv_level_list_item_recommend_money));
        list.performItemClick(null, 10, 10);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button3_dialog_control_fragment_car_control));
        waitFor(() -> "召回授权成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 10);
        // Checks the backend dropped carid 510, that is the tapped row of the retried page and not
        // a row of the first page.
        assertFalse(grants.stream().anyMatch(g -> "510".equals(g.get("carid"))));
    }

    @Test
    public void borrowHubOpensAccreditAndContacts() {
        Activity a = Robolectric.buildActivity(BorrowCarActivity.class).setup().get();
        click(a.findViewById(R.id.tv_accredit_borrow_activity));
        // next pops the most recent started intent, so each click must start exactly one screen.
        assertEquals(AccreditActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.tv_accredit_contacts_borrow_activity));
        assertEquals(AccreditContactsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void addCarPicksBrandSeriesModelAndTheCarIsListed() throws Exception {
        ActivityController<AddCarManageActivity> ctl = Robolectric.buildActivity(AddCarManageActivity.class).setup();
        AddCarManageActivity a = ctl.get();
        // Brands load asynchronously; picking before they arrive would find no row to tap.
        waitFor(() -> a.mPinpaiList.size() > 0);
        click(a.findViewById(R.id.btn_car_shudi_add_car_manage_activity));
        // The province button opens a popup of province characters; one is tapped.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "沪");
        ((EditText) a.findViewById(R.id.et_car_activate_number_activate_activity)).setText("B88888");
        pick(a, R.id.tv_show_pinpai_add_car_activity_car_control, "宝马");
        // Picking a brand fetches its series; the wait is on a known name rather than any size.
        waitFor(() -> a.mChexiList.contains("宝马X3"));
        pick(a, R.id.tv_show_chexi_add_car_activity_car_control, "宝马X3");
        // The picked series has two models in the backend data.
        waitFor(() -> a.mChexingList.size() == 2);
        pick(a, R.id.tv_show_chexing_add_car_activity_car_control, "2018款 豪华型");
        click(a.findViewById(R.id.btn_add_add_car_activity));
        waitFor(a::isFinishing);
        // The code the screen sets as its result on a successful add.
        assertEquals(2000, shadowOf(a).getResultCode());
        // No car existed before, so the first car on page 1 is the one just added.
        List<?> cars = (List<?>) call("KulalaMemberCar/getCarList", "page", "1").get("response");
        Map<?, ?> car = (Map<?, ?>) cars.get(0);
        assertEquals("沪B88888", "" + car.get("prov_key") + car.get("num"));
        assertEquals("宝马X3", car.get("series"));
        assertEquals("2018款 豪华型", car.get("module"));
    }

    @Test
    public void addCarInModifyModeChangesThatCarAndANewBrandOrSeriesDropsTheLowerPicks() {
        addActiveCar("京", "A12345");
        // Reads the seeded car's id as the backend returns it, a string in the JSON.
        String id = (String) ((Map<?, ?>) ((List<?>) call("KulalaMemberCar/getCarList", "page", "1").get("response")).get(0)).get("id");
        // These extras prefill every field and carry the id, which puts the screen into modify
        // mode for that car.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddCarManageActivity.class)
                .putExtra("prov_key", "京").putExtra("num", "A12345").putExtra("brand", "奥迪").putExtra("series", "奥迪A4L")
                .putExtra("module", "2018款 舒适型").putExtra("logo", "").putExtra("id", id);
        AddCarManageActivity a = Robolectric.buildActivity(AddCarManageActivity.class, i).setup().get();
        waitFor(() -> a.mPinpaiList.size() > 0);
        ((EditText) a.findViewById(R.id.et_car_activate_number_activate_activity)).setText("A54321");
        pick(a, R.id.tv_show_pinpai_add_car_activity_car_control, "宝马");
        waitFor(() -> a.mChexiList.contains("宝马X3"));
        pick(a, R.id.tv_show_chexi_add_car_activity_car_control, "宝马X3");
        // Both series offer a model of this name, with different ids (2022 here, 1022 later);
        // waiting on the id rather than the list size makes sure the model list belongs to the
        // newly picked series.
        waitFor(() -> "2022".equals(a.mKuanXingId.get("2018款 豪华型")));
        pick(a, R.id.tv_show_chexing_add_car_activity_car_control, "2018款 豪华型");
        // Choosing another series clears the picked model.
        pick(a, R.id.tv_show_chexi_add_car_activity_car_control, "宝马3系");
        assertEquals("", text(a, R.id.tv_show_chexing_add_car_activity_car_control));
        // Choosing another brand clears the series (and so the model below it).
        pick(a, R.id.tv_show_pinpai_add_car_activity_car_control, "奥迪");
        assertEquals("", text(a, R.id.tv_show_chexi_add_car_activity_car_control));
        waitFor(() -> a.mChexiList.contains("奥迪Q5"));
        pick(a, R.id.tv_show_chexi_add_car_activity_car_control, "奥迪Q5");
        waitFor(() -> "1022".equals(a.mKuanXingId.get("2018款 豪华型")));
        pick(a, R.id.tv_show_chexing_add_car_activity_car_control, "2018款 豪华型");
        click(a.findViewById(R.id.btn_add_add_car_activity));
        waitFor(a::isFinishing);
        List<?> cars = (List<?>) call("KulalaMemberCar/getCarList", "page", "1").get("response");
        // One car still, so modify changed the seeded car instead of adding one.
        assertEquals(1, cars.size());
        Map<?, ?> car = (Map<?, ?>) cars.get(0);
        assertEquals(id + " 京A54321 奥迪Q5 2018款 豪华型", car.get("id") + " " + car.get("prov_key") + car.get("num")
                + " " + car.get("series") + " " + car.get("module"));
    }

    @Test
    public void carDetailShowsTheCarOfItsExtras() {
        // The detail screen shows only what its extras carry, so no waitFor is needed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarDetailManageActivity.class)
                .putExtra("prov_key", "京").putExtra("num", "A12345").putExtra("brand", "奥迪")
                .putExtra("series", "奥迪Q5").putExtra("module", "2018款 舒适型").putExtra("logo", "").putExtra("id", "7");
        Activity a = Robolectric.buildActivity(CarDetailManageActivity.class, i).setup().get();
        assertEquals("京A12345", text(a, R.id.tv1_car_car_number_pic_car_detail_car_control_activity));
        assertEquals("奥迪", text(a, R.id.tv_car_pinpai_pic_car_detail_car_control_activity));
        assertEquals("奥迪Q5", text(a, R.id.tv_car_chexi_car_detail_car_control_activity));
        assertEquals("2018款 舒适型", text(a, R.id.tv_car_kuanxing_detail_car_control_activity));
    }

    @Test
    public void carMessagesShowThreeTabsPageAndSearchByDate() {
        CarMessageActivity a = Robolectric.buildActivity(CarMessageActivity.class).setup().get();
        // Tab 1 holds the control messages and is the only list paged and searched here.
        ListView control = a.mListview_tab1_message_activity;
        // First page of tab 1 has 10 rows; tabs 2 and 3 have 3 each.
        waitFor(() -> control.getAdapter().getCount() == 10
                && a.mListview_tab2_message_activity.getAdapter().getCount() == 3
                && a.mListview_tab3_message_activity.getAdapter().getCount() == 3);
        assertEquals("车辆驶出围栏", text(a.mListview_tab3_message_activity.getAdapter()
                .getView(2, null, control), R.id.tv_tab3_car_history_message_activity));
        // The second page holds 2 more messages, so 10 + 2 = 12.
        loadMore(control);
        waitFor(() -> control.getAdapter().getCount() == 12);

        ((TextView) a.findViewById(R.id.tv_start_time_car_message_activity)).setText("2018/03/02");
        ((TextView) a.findViewById(R.id.tv_end_time_car_message_activity)).setText("2018/03/04");
        // The date search reloads tab 1 from page 1 with the 3 messages in range.
        click(a.findViewById(R.id.btb_search_car_message_activity));
        waitFor(() -> control.getAdapter().getCount() == 3);
        // With all 3 filtered rows shown, a further scroll must leave the page at 1 and add
        // nothing.
        loadMore(control);
        waitFor(() -> a.mCurrtPageTab1 == 1);
        assertEquals(3, control.getAdapter().getCount());
    }

    @Test
    public void carMessagesRetryAFailedPageSearchAgainAndLeaveOtherTabsUnfiltered() {
        CarMessageActivity a = Robolectric.buildActivity(CarMessageActivity.class).setup().get();
        ListView control = a.mListview_tab1_message_activity, warn = a.mListview_tab2_message_activity;
        waitFor(() -> control.getAdapter().getCount() == 10 && warn.getAdapter().getCount() == 3);
        failOnce("KulalaMemberCar/getKulalaCarMsg");
        loadMore(control);
        // The first loadMore fails, so the loop keeps scrolling to the end until the retry brings
        // the list to 12.
        waitFor(() -> {
            if (control.getAdapter().getCount() == 12) return true;
            loadMore(control); // ignored while the failing page is still loading
            return false;
        });

        // A range covering all messages shows a fresh first page of 10, so a search resets paging.
        search(a, "2018/03/01", "2018/03/12");
        waitFor(() -> control.getAdapter().getCount() == 10);
        loadMore(control);
        waitFor(() -> control.getAdapter().getCount() == 12);
        // A narrower search after paging drops back to the 3 rows in range.
        search(a, "2018/03/02", "2018/03/04");
        waitFor(() -> control.getAdapter().getCount() == 3);

        // Tab 2 was never searched, so paging it must stay at page 1 with its 3 unfiltered rows.
        a.mTb_layout_message_activity_control_car.getTabAt(1).select();
        loadMore(warn);
        waitFor(() -> a.mCurrtPageTab2 == 1);
        assertEquals(3, warn.getAdapter().getCount());
    }

    @Test
    public void carRailSetsAFenceAndCancelsIt() throws Exception {
        addActiveCar("京", "A12345");
        // The gps extra supplies the fence centre as latitude,longitude.
        Intent set = new Intent(RuntimeEnvironment.getApplication(), CarRailActivity.class).putExtra("gps", "34.34,108.94");
        Activity a = Robolectric.buildActivity(CarRailActivity.class, set).setup().get();
        ((EditText) a.findViewById(R.id.et_distance_car_rail_activity)).setText("2");
        click(a.findViewById(R.id.btn_confirm_car_rail_activity));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The distance typed in is stored in the car status as given.
        assertEquals("2", status().get("distance"));

        // Same intent plus a distance extra; a set distance puts the screen in cancel mode, shown
        // by the button text.
        Intent cancel = new Intent(set).putExtra("distance", "2");
        Activity b = Robolectric.buildActivity(CarRailActivity.class, cancel).setup().get();
        assertEquals("取消围栏", text(b, R.id.btn_confirm_car_rail_activity));
        click(b.findViewById(R.id.btn_confirm_car_rail_activity));
        waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // Cancelling clears the fence flag in the car status.
        assertEquals("0", status().get("is_fence"));
    }

    @Test
    public void carTracksDeleteOneAndDrawTheChosenOne() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarTrackActivity.class).putExtra("carNum", "京A12345");
        Activity a = Robolectric.buildActivity(CarTrackActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_accredit_car_track_activity);
        // The backend holds 3 tracks for this plate.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("12.6km", text(list.getAdapter().getView(0, null, list), R.id.tv_licheng_list_item_car_track_activity));
        // The long-click listener is invoked directly with a null view; position 0 is the row
        // deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_ensure));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 2);

        // After the delete, tapping row 0 opens the map screen; its intent carries the track's
        // points under the "loaction" key.
        list.performItemClick(null, 0, 0);
        Intent map = next(a);
        assertEquals(3, map.getStringArrayListExtra("loaction").size());
        // The map screen built from that intent marks the first and last points with these two
        // titles, in this order.
        Activity m = Robolectric.buildActivity(CarTrackMapActivity.class, map).setup().get();
        List<Marker> markers = ((MapView) m.findViewById(R.id.map_car_track_map_activity)).getMap().getMapScreenMarkers();
        assertEquals("起始位置", markers.get(0).getTitle());
        assertEquals("终点位置", markers.get(1).getTitle());
    }

    @Test
    public void locationShowsCarAddressAndDistanceToTheUser() {
        Context app = RuntimeEnvironment.getApplication();
        Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(34.2332);
        user.setLongitude(108.8917);
        user.setTime(System.currentTimeMillis());
        // Stored car position the screen starts from before any push arrives.
        SpUtils.putString(app, "car_control_car_loaction", "34.3416,108.9402");
        // No user fix at first, so the screen starts without one.
        setUserLocation(app, null);
        ActivityController<LoactionActivity> screen = Robolectric.buildActivity(LoactionActivity.class).setup();
        Activity a = screen.get();
        // A car push before the user's first fix moves the car only.
        Bundle push = new Bundle();
        // Push payload in the broadcast extra: a JSON object whose txt.gps carries the car's new
        // position.
        push.putString("cn.jpush.android.EXTRA", "{\"txt\":{\"gps\":\"34.3500,108.9500\"}}");
        new DalnorenBroadcastUtils(app).sendBroadcast("car_conrol_notify", push);
        // The user's fix only becomes known after the push, so the push was handled without a user
        // location.
        setUserLocation(app, user);
        // Advances the paused main looper's clock two seconds, running work posted with a delay up
        // to then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> text(a, R.id.tv_car_user_distance_service_fragment_car_control).endsWith("km")
                && text(a, R.id.tv_car_loaction_service_fragment_car_control).startsWith("汽车位置:"));
        Marker car = ((MapView) a.findViewById(R.id.map_service_fragment_car_control)).getMap().getMapScreenMarkers().get(0);
        assertEquals("汽车位置", car.getTitle());
        // 34.35 comes from the push, not the stored 34.3416, so the push moved the car marker.
        assertEquals(34.35, car.getPosition().latitude, 1e-9);
        // The screen is torn down and another one is then built, so this teardown must not leave
        // state that stops Main3Activity from starting.
        screen.destroy();
        assertNotNull(Robolectric.buildActivity(Main3Activity.class).setup().get());
    }

    @Test
    public void patternSetThenFromHomeRightOpensControlWrongIsRefused() {
        PatternLockActivity a = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        // The masked phone and the loaded userPhone both come from the member's data; the dialog
        // check below needs userPhone.
        waitFor(() -> "138****8000".equals(text(a, R.id.tv_user_phone_pattern_lock)) && a.userPhone != null);
        click(a.findViewById(R.id.tv_show_dialog_patten_lock));
        confirmPhone();
        // Dots 0, 1, 2, 5: the top row left to right, then the middle of the right column; the
        // first drawing asks for a repeat.
        draw(a, 0, 1, 2, 5);
        assertEquals("请再次绘制，确认手势密码..", text(a, R.id.tv_check_psw_pattern_lock));
        draw(a, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        // The backend stores the pattern as the dot indices joined, here "0125".
        waitFor(() -> "0125".equals(backend.memberByPhone(TestBackend.PHONE).pwd));

        // The from_home extra switches the screen from setting a pattern to checking it.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), PatternLockActivity.class).putExtra("from_home", "from_home");
        PatternLockActivity b = Robolectric.buildActivity(PatternLockActivity.class, home).setup().get();
        // 0, 3, 6 is the left column, not the stored pattern, so the screen stays open.
        draw(b, 0, 3, 6);
        assertEquals("密码不对..", text(b, R.id.tv_check_psw_pattern_lock));
        assertFalse(b.isFinishing());
        draw(b, 0, 1, 2, 5);
        // The right pattern opens the control screen and closes this one.
        assertEquals(ControlCarControlActivity.class.getName(), next(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void patternChangeAfterACancelledDeleteChangesItThenDeleteRemovesIt() {
        // Seeds a stored pattern so the delete and change options act on it.
        backend.memberByPhone(TestBackend.PHONE).pwd = "0125";
        PatternLockActivity a = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        waitFor(() -> a.userPhone != null);
        click(a.findViewById(R.id.tv_delete_pwd_show_dialog_patten_lock));
        // The negative button cancels the delete; the pattern must survive for the change below.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative_pattern_lock));
        click(a.findViewById(R.id.tv_show_dialog_patten_lock));
        confirmPhone();
        // Drawn twice, the second time to confirm; the backend then stores "345".
        draw(a, 3, 4, 5);
        draw(a, 3, 4, 5);
        waitFor(() -> "345".equals(backend.memberByPhone(TestBackend.PHONE).pwd));

        PatternLockActivity b = Robolectric.buildActivity(PatternLockActivity.class).setup().get();
        waitFor(() -> b.userPhone != null);
        click(b.findViewById(R.id.tv_delete_pwd_show_dialog_patten_lock));
        confirmPhone();
        waitFor(b::isFinishing);
        // Delete clears the backend pattern to an empty string.
        assertEquals("", backend.memberByPhone(TestBackend.PHONE).pwd);
        // The default "x" tells an empty stored value apart from a missing key.
        assertEquals("", SpUtils.getString(b, "pattern_lock_passwork", "x"));
    }

    @Test
    public void rechargeMakesAnUnpaidOrderThatTheHistoryLists() {
        addActiveCar("京", "A12345");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Waits for the cars and for the price of the third package, both loaded asynchronously.
        waitFor(() -> a.mActivateCarList != null && "250元".equals(text(a, R.id.tv_top_chongzhi3_recharge_activity)));
        assertEquals("两年服务", text(a, R.id.tv_bottom_chongzhi2_recharge_activity));
        click(a.findViewById(R.id.et_car_num_recharge_activity));
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "京A12345");
        // The year is taken from the clock, so the expected expiry year moves with the date the
        // test runs.
        assertTrue(text(a, R.id.tv_chongzhi_date_recharge_activity).startsWith("服务截止日期：" + (java.time.Year.now().getValue() + 1)));
        // Picks the second package, then the first payment method below.
        click(a.findViewById(R.id.ll_chongzhi2_recharge_activity));
        click(a.findViewById(R.id.iv_zhifubao_recharge_activity));
        click(a.findViewById(R.id.btn_submit_recharge_activity));
        // With the paid flag false, payment reports failure.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Clears toasts so the next wait sees a new failure toast and not the one above.
        ShadowToast.reset();
        // The second payment method, with the same package and plate.
        click(a.findViewById(R.id.iv_weixin_recharge_activity));
        click(a.findViewById(R.id.btn_submit_recharge_activity));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        click(a.findViewById(R.id.iv_mingxi_topbar_fragment_car_control));
        Activity h = Robolectric.buildActivity(RechargeHistoryActivity.class, next(a)).setup().get();
        ListView list = h.findViewById(R.id.listview_recharge_history);
        // One order per submit, so 2 rows; the first is unpaid at 180.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("未支付 180", text(list.getAdapter().getView(0, null, list), R.id.tv_money_list_item_recharge_history));
    }

    @Test
    public void repairModeTurnsOnAndOffFromTheServiceTab() throws Exception {
        addActiveCar("京", "A12345");
        ActivityController<ControlCarControlActivity> host = Robolectric.buildActivity(ControlCarControlActivity.class).setup();
        // Two rounds: mode "0" turned on, then mode "1" turned off, each starting from what the
        // previous round left.
        for (String mode : new String[]{"0", "1"}) {
            Intent[] i = new Intent[1];
            waitFor(() -> { // 维修模式 opens with the mode that the service tab loaded last
                click(host.get().findViewById(R.id.tv_repair_mode_service_fragment_car_control));
                // Null when the click started nothing yet; the array holds the intent because the
                // lambda cannot assign a local.
                ShadowActivity.IntentForResult started = shadowOf(host.get()).getNextStartedActivityForResult();
                i[0] = started == null ? null : started.intent;
                return i[0] != null && mode.equals(i[0].getStringExtra("mode"));
            });
            Activity a = Robolectric.buildActivity(RepairCarModeActivity.class, i[0]).setup().get();
            assertEquals("京A12345", text(a, R.id.tv_car_num_repair_car_mode_activity));
            click(a.findViewById(R.id.iv_mode_repair_car_mode_activity));
            waitFor(a::isFinishing);
            // Tapping the switch stores the opposite of the mode the screen opened with.
            assertEquals("0".equals(mode) ? "1" : "0", status().get("m_open"));
            // Hands the result back to the host so its service tab reloads and the next round
            // opens with the new mode.
            shadowOf(host.get()).receiveResult(i[0], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        // Runs the host through the rest of its lifecycle after both rounds.
        host.pause().stop().destroy();
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void addCarRefusesAMissingField() {
        Activity a = Robolectric.buildActivity(AddCarManageActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_car_activate_number_activate_activity)).setText("B88888");
        click(a.findViewById(R.id.btn_add_add_car_activity));
        // Brand, series and model are still empty, so the add is refused.
        assertEquals("信息没有填写完整...", ShadowToast.getTextOfLatestToast());
        // Opening the series picker with no brand asks for a brand first.
        click(a.findViewById(R.id.tv_show_chexi_add_car_activity_car_control));
        assertEquals("请选择车辆品牌", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accreditNeedsACarAndAPhone() {
        Activity a = Robolectric.buildActivity(AccreditActivity.class).setup().get();
        click(a.findViewById(R.id.btn_confirm_accredit_accredit_activity));
        assertEquals("请选择授权车辆", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.tv_accredit_car_accredit_activity)).setText("京A12345");
        click(a.findViewById(R.id.btn_confirm_accredit_accredit_activity));
        assertEquals("请输入被授权者的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carRailAndRechargeRefuseMissingInput() {
        // No gps or distance extra, so the screen is in set mode with an empty distance.
        Activity r = Robolectric.buildActivity(CarRailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarRailActivity.class)).setup().get();
        click(r.findViewById(R.id.btn_confirm_car_rail_activity));
        assertEquals("请设置围栏距离", ShadowToast.getTextOfLatestToast());
        Activity c = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        click(c.findViewById(R.id.btn_submit_recharge_activity));
        assertEquals("请填写充值车辆车牌号", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(R.id.et_car_num_recharge_activity)).setText("京A12345");
        // Picks a package but no payment method, so submit stops at that check.
        click(c.findViewById(R.id.ll_chongzhi1_recharge_activity));
        click(c.findViewById(R.id.btn_submit_recharge_activity));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private static void waitFor(BooleanSupplier condition) {
        // Polls by idling through TestBackend until the condition holds.
        TestBackend.idleUntil(condition);
    }

    /** A click, then the main looper runs (ButterKnife's debouncing clicks are enabled again there). */
    private static void click(View v) {
        v.performClick();
        // Idling runs ButterKnife's posted re-enable, so the next debounced click is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last known location the location stand-in reads; it goes through AllUtils' context, maybe an earlier test's app. */
    private static void setUserLocation(Context app, Location user) {
        // Sets both contexts, since the two may belong to different application objects across
        // tests.
        for (Context c : new Context[]{app, AllUtils.getInstance().mContext}) {
            shadowOf((Application) c.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, user);
        }
    }

    private static Intent next(Activity a) {
        // Pops the intent, so two calls in a row return two different starts; null fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the first view under root showing exactly this text. */
    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view containing the text, ignoring case, hence the
        // exact check below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Every match is cast to TextView, so the matching views must be text views.
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Opens the picker from this field, taps the name in it and hands its result back. */
    private static void pick(Activity a, int field, String name) {
        // A plain performClick without idling: the started intent is read at once by next.
        a.findViewById(field).performClick();
        Intent open = next(a);
        PickerActivity p = Robolectric.buildActivity(PickerActivity.class, open).setup().get();
        ListView list = p.findViewById(R.id.listview);
        // Every row is built through getView and each row whose name matches is clicked, not only
        // the first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.name_picker_activity))) {
                list.performItemClick(row, i, i);
            }
        }
        // The picker finishes on an item click, so a name missing from its list fails here.
        assertTrue(p.isFinishing());
        // Hands the picker's result back to the field's screen, which then fills the field.
        shadowOf(a).receiveResult(open, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** What the list reports when a scroll comes to rest on its last row. */
    private static void loadMore(ListView list) {
        // First visible 0, visible count n and total n say the last row is on screen; the idle
        // state then triggers the next page load.
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int n = list.getAdapter().getCount();
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The next call of this path fails; later calls get the stand-in's answers again. */
    private void failOnce(String path) {
        // The handler restores the usual endpoints before it answers, so only this one call gets
        // the failure.
        backend.on(path, r -> {
            CarScreenEndpoints.register(backend);
            return Backend.fail("网络不给力");
        });
    }

    private static void search(Activity a, String from, String to) {
        ((TextView) a.findViewById(R.id.tv_start_time_car_message_activity)).setText(from);
        ((TextView) a.findViewById(R.id.tv_end_time_car_message_activity)).setText(to);
        click(a.findViewById(R.id.btb_search_car_message_activity));
    }

    private static void confirmPhone() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.ev_phone_pattern_lock)).setText(TestBackend.PHONE);
        click(d.findViewById(R.id.btn_positive_pattern_lock));
    }

    /** Drags over the dots (index row * 3 + column) of the pattern view. */
    private static void draw(Activity a, int... dots) {
        PatternLockView v = a.findViewById(R.id.pattern_lock_view);
        // Each dot sits in the centre of a third of the view; dot 5 is column 2, row 1, so x = 2.5
        // cw and y = 1.5 ch.
        float cw = v.getWidth() / 3f, ch = v.getHeight() / 3f;
        // All events share one timestamp; only their order and positions vary.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (dots[i] % 3 + 0.5f) * cw, y = (dots[i] / 3 + 0.5f) * ch;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // Lifting after the last dot ends the drawing.
            if (i == dots.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** A car of the seed member, added and activated through the backend (the first one is the default). */
    private static void addActiveCar(String prov, String num) {
        // Fixed brand, series and module ids the backend accepts; the plate is what later steps
        // look for.
        call("KulalaMemberCar/add", "prov_key", prov, "num", num, "brand", "1", "series", "101", "module", "1011");
        // Finds the new car by plate and activates it; any car with the same plate is activated as
        // well.
        for (Object o : (List<?>) call("KulalaMemberCar/getCarList", "page", "1").get("response")) {
            Map<?, ?> car = (Map<?, ?>) o;
            if (num.equals(car.get("num"))) call("KulalaMemberCar/activate", "id", (String) car.get("id"));
        }
    }

    private static Map<?, ?> status() {
        // The backend's status of the current car, read from the envelope's response field.
        return (Map<?, ?>) call("KulalaCar/getCarSatus").get("response");
    }

    /** A form POST through the app's shared client (session cookie, daishu.api); the envelope as a map. */
    private static Map<?, ?> call(String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs, so an odd length throws.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url("http://api.daishu.example/v1/" + path).post(form.build()).build();
        // The response is closed when the block ends.
        try (Response res = OkHttpManager.getClient().newCall(req).execute()) {
            Map<?, ?> body = new Gson().fromJson(res.body().string(), Map.class);
            // Gson reads JSON numbers into a plain Map as Double, so the code is compared as
            // 200.0, with msg as the failure message.
            assertEquals(body.get("msg") + "", 200.0, body.get("code"));
            return body;
        } catch (java.io.IOException e) {
            // I/O failures become assertion errors so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
