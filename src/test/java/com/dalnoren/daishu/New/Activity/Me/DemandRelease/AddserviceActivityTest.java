/*
 * Runs AddserviceActivity, the form for posting a service demand, against a per-test TestBackend.
 * Cars are added to the member's server-side list before the form reads them. The tests choose the
 * demand type, time and car through the form's dialogs, choose a place by running MapActivity and
 * feeding its result back, and then fill the text fields and submit. They check that the activity
 * finishes with RESULT_OK, that the demand appears in the member's list on ServiceMainActivity,
 * and that a missing car leads to AddCarInfoActivity. Validation failures must keep the form open.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.MeFragment;
import com.dalnoren.daishu.New.Activity.Me.MapActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddserviceActivityTest {

    /**
     * Each test instance gets its own backend, which tearDown stops.
     */
    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What AddCarInfoActivity leaves on the server: one car of the member. */
    private void addCar() {
        // Adds one car with id 9001. The form shows it as plate prefix, number and brand, which
        // here reads as "京A88888 奥迪".
        addCar("9001", "A88888", "奥迪");
    }

    private void addCar(String id, String num, String brand) {
        Map<String, String> car = new LinkedHashMap<>();
        car.put("id", id);
        car.put("prov_key", "京");
        car.put("num", num);
        car.put("brand", brand);
        // The car goes straight into the member's cars list on the server. LinkedHashMap keeps the
        // keys in insertion order, so the record is built in a fixed field order.
        backend.list(backend.memberByPhone(TestBackend.PHONE), "cars").add(car);
    }

    private static void pickFirstOfNewSelectDialog() {
        // Waits until the newest dialog is a SelectDialog that is showing, then presses its ensure
        // button. This accepts the item the dialog starts on, so the first entry is picked.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ensure).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void postsADemandThatThenShowsInMyList() throws Exception {
        TestBackend.login();
        addCar();
        AddserviceActivity a = Robolectric.buildActivity(AddserviceActivity.class).setup().get();
        // The loading dialog shown during setup is captured so the test can wait until it closes,
        // which means the form's first requests have been answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        a.findViewById(R.id.txt_xuqiu).performClick();
        pickFirstOfNewSelectDialog();
        a.findViewById(R.id.txt_time).performClick();
        // The time picker is an AlertDialog, and pressing its positive button accepts the time it
        // opened with.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.txt_carinfo).performClick();
        pickFirstOfNewSelectDialog();
        assertEquals("保养", ((TextView) a.findViewById(R.id.txt_xuqiu)).getText().toString());
        assertEquals("京A88888 奥迪", ((TextView) a.findViewById(R.id.txt_carinfo)).getText().toString());

        a.findViewById(R.id.txt_loacate).performClick();
        // The same intent is used to build MapActivity and later to pass to receiveResult, so the
        // result is matched to the request the form made.
        Intent toMap = shadowOf(a).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        TextView place = map.findViewById(R.id.txt_address);
        // A comma in the address text shows that the map screen has filled in a place to return.
        idleUntil(() -> place.getText().toString().contains(","));
        map.findViewById(R.id.txt_ensure).performClick();
        // Delivers MapActivity's result intent to the form as a RESULT_OK result, and the form
        // copies the address into txt_loacate.
        shadowOf(a).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals(place.getText().toString(), ((TextView) a.findViewById(R.id.txt_loacate)).getText().toString());

        type(a, R.id.edit_name, "袋鼠车主");
        type(a, R.id.edit_phone, "13800138000");
        type(a, R.id.edit_distance, "46000");
        type(a, R.id.edit_content, "发动机异响");
        // txt_right submits the form; on success the activity shows a toast and finishes with
        // RESULT_OK.
        a.findViewById(R.id.txt_right).performClick();
        idleUntil(a::isFinishing);
        assertEquals("发布需求成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        ServiceMainActivity main = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        main.findViewById(R.id.lly_me).performClick();
        // Tapping lly_me adds a second fragment, and its list must then show two demands, with the
        // new one first.
        idleUntil(() -> main.getFragmentManager().getFragments().size() == 2);
        ListView mine = ((MeFragment) main.getFragmentManager().getFragments().get(1)).getView().findViewById(R.id.list);
        idleUntil(() -> mine.getCount() == 2);
        View row = mine.getAdapter().getView(0, null, mine);
        assertEquals("发动机异响", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void withoutACarOpensAddCarAndReloadsOnItsResult() throws Exception {
        TestBackend.login();
        AddserviceActivity a = Robolectric.buildActivity(AddserviceActivity.class).setup().get();
        a.findViewById(R.id.txt_carinfo).performClick();
        idleUntil(() -> "暂时没有绑定车辆哦".equals(ShadowToast.getTextOfLatestToast()));
        // With no car on the server, tapping the car field shows a toast and starts
        // AddCarInfoActivity for a result.
        ShadowActivity.IntentForResult addCar = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddCarInfoActivity.class.getName(), addCar.intent.getComponent().getClassName());

        addCar();
        // The car is added to the server before the result code 2000 is delivered, so the reload
        // that follows finds it and opens the car dialog.
        shadowOf(a).receiveResult(addCar.intent, 2000, null);
        pickFirstOfNewSelectDialog();
        assertEquals("京A88888 奥迪", ((TextView) a.findViewById(R.id.txt_carinfo)).getText().toString());
    }

    @Test
    public void savesThePickedCarAfterTheCarListShrank() throws Exception {
        TestBackend.login();
        addCar();
        addCar("9002", "B99999", "宝马");
        AddserviceActivity a = Robolectric.buildActivity(AddserviceActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        a.findViewById(R.id.txt_carinfo).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        Dialog cars = ShadowDialog.getLatestDialog();
        ((ListView) cars.findViewById(R.id.loopView)).performItemClick(null, 1, 1);
        cars.findViewById(R.id.txt_ensure).performClick();
        // The first car goes; the car field is tapped again and its dialog closed without a pick.
        backend.list(backend.memberByPhone(TestBackend.PHONE), "cars").remove(0);
        a.findViewById(R.id.txt_carinfo).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != cars && ShadowDialog.getLatestDialog() instanceof SelectDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancle).performClick();
        assertEquals("京B99999 宝马", ((TextView) a.findViewById(R.id.txt_carinfo)).getText().toString());

        // Setting the fields directly skips their dialogs; the submission must still go through
        // with the car kept from the earlier pick.
        type(a, R.id.txt_xuqiu, "保养");
        type(a, R.id.txt_time, "2018-07-01 10:00");
        type(a, R.id.edit_name, "袋鼠车主");
        type(a, R.id.edit_phone, "13800138000");
        type(a, R.id.edit_distance, "46000");
        type(a, R.id.edit_content, "发动机异响");
        type(a, R.id.txt_loacate, "北京市东城区长安街 1 号");
        a.findViewById(R.id.txt_right).performClick();
        idleUntil(a::isFinishing);
        assertEquals("发布需求成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAWrongPhone() {
        // No login and no idling: the assertions come right after the click, so the phone check
        // rejects "12345" before any request and the form stays open.
        AddserviceActivity a = Robolectric.buildActivity(AddserviceActivity.class).setup().get();
        type(a, R.id.txt_xuqiu, "保养");
        type(a, R.id.txt_time, "2018-07-01 10:00");
        type(a, R.id.txt_carinfo, "京A88888 奥迪");
        type(a, R.id.edit_name, "袋鼠车主");
        type(a, R.id.edit_phone, "12345");
        a.findViewById(R.id.txt_right).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }
}
