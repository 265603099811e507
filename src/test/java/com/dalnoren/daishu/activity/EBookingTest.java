package com.dalnoren.daishu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.data.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.AreaB;
import backend.Backend;
import backend.Member;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.EHelp.rows;
import static com.dalnoren.daishu.activity.EHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a service (YuyueActivity, YyShopActivity) and the booking list (YuYueListActivity). */
@RunWith(RobolectricTestRunner.class)
public class EBookingTest {

    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void booksAServiceWithCarTimeAndShopThenListsIt() throws Exception {
        TestBackend.login();
        YuyueActivity a = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        // No car yet: the add-car screen opens; a car added there shows once it returns 2000.
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null && text(a, R.id.shopname).length() > 0);
        assertEquals("汽车美容", text(a, R.id.txt_type));
        ShadowActivity.IntentForResult addCar = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddCarInfoActivity.class.getName(), addCar.intent.getComponent().getClassName());
        Member m = backend.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = AreaB.newCar(backend, m);
        car.put("prov_key", "京");
        car.put("num", "A12345");
        backend.list(m, "cars").add(car);
        shadowOf(a).receiveResult(addCar.intent, 2000, null);
        idleUntil(() -> a.mIdMap != null);
        a.findViewById(R.id.choosecar).performClick();
        PopupWindow cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) cars.getContentView().findViewById(R.id.carinfo_listview)).performItemClick(null, 0, 0);
        assertEquals("京A12345", text(a, R.id.car_info));

        a.findViewById(R.id.choosetime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(a, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        a.findViewById(R.id.shop_rel).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        YyShopActivity shops = Robolectric.buildActivity(YyShopActivity.class, pick.intent).setup().get();
        idleUntil(() -> rows(shops, R.id.lv_recommend_activity) > 0);
        ((ListView) shops.findViewById(R.id.lv_recommend_activity)).performItemClick(null, 1, 1);
        assertTrue(shops.isFinishing());
        shadowOf(a).receiveResult(pick.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        assertEquals("袋鼠养护(望京店)", text(a, R.id.shopname));

        ((EditText) a.findViewById(R.id.edt_name)).setText("袋鼠车主");
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800138000");
        a.findViewById(R.id.suer_btn).performClick();
        assertEquals("请填写所有信息后再次预约~！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_beizhu)).setText("打蜡");
        a.findViewById(R.id.suer_btn).performClick();
        idleUntil(a::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());

        YuYueListActivity list = Robolectric.buildActivity(YuYueListActivity.class).setup().get();
        idleUntil(() -> rows(list, R.id.lv_recommend_activity) == 2);
        ListView lv = list.findViewById(R.id.lv_recommend_activity);
        assertEquals("袋鼠养护(望京店)", EHelp.row(lv, 0, "storename"));
        assertEquals("打蜡", EHelp.row(lv, 0, "content"));
    }

    @Test
    public void listsBookingsByTabAndPageCancelsOpensDetailAndPay() throws Exception {
        TestBackend.login();
        Global.H5Map.put("buy_bespeak", "http://app.example/h5/buy_bespeak");
        YuYueListActivity a = Robolectric.buildActivity(YuYueListActivity.class,
                new Intent().putExtra("C_FLAG", "0")).setup().get();
        ListView lv = a.findViewById(R.id.lv_recommend_activity);
        idleUntil(() -> lv.getChildCount() == 1);
        EHelp.loadMore(lv);
        idleUntil(() -> "暂无预约清单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lv.getAdapter().getCount());

        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        EHelp.ensure();
        idleUntil(() -> ShadowToast.showedToast("取消成功") && lv.getAdapter().getCount() == 0);

        tab(a, 3);
        idleUntil(() -> lv.getChildCount() == 1 && "703".equals(EHelp.row(lv, 0, "id")));
        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        YuYueDetailActivity d = Robolectric.buildActivity(YuYueDetailActivity.class, detail).setup().get();
        idleUntil(() -> "订单已完成".equals(text(d, R.id.txt_status)));
        assertEquals("订单号:DD20240110003", text(d, R.id.order_sn));

        tab(a, 2);
        idleUntil(() -> lv.getChildCount() == 1 && "702".equals(EHelp.row(lv, 0, "id")));
        lv.getChildAt(0).findViewById(R.id.type_icon).performClick();
        assertEquals("http://app.example/h5/buy_bespeak/802", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    private static void tab(YuYueListActivity a, int index) {
        TabLayout tabs = a.findViewById(R.id.circle_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }
}
