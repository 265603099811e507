package com.dalnoren.daishu.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreActivity;
import com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreOrderActivity;
import com.dalnoren.daishu.activity.usercenter.CarShop1Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static com.dalnoren.daishu.activity.EHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car mall and the modification store with its order form. */
@RunWith(RobolectricTestRunner.class)
public class EShopTest {

    private final Backend backend = TestBackend.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void carMallListsBrandsAndTheirCarsByPageAndOpensACar() {
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(3, EHelp.rows(a, R.id.lv_tab_shop_car_activity));
        grid.scrollToPosition(4);
        idleUntil(() -> grid.getAdapter().getItemCount() == 6);
        // Showing the last row asks for the next (empty) page: let that answer land before a brand is picked.
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        ((ListView) a.findViewById(R.id.lv_tab_shop_car_activity)).performItemClick(null, 1, 1);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://app.shop-service.example/car/911", web.getStringExtra("url"));
        assertEquals("丰田卡罗拉 2024款", web.getStringExtra("title"));
    }

    @Test
    public void sharesTheLinkOfTheCarWhoseShareIsTapped() {
        CarShop1Activity a = Robolectric.buildActivity(CarShop1Activity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_shop_car_activity);
        idleUntil(() -> grid.getAdapter().getItemCount() == 5 && grid.findViewHolderForAdapterPosition(1) != null);
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_share_recycler_item_shop_car_activity).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tv_friends_view_share_popup).performClick();
            Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("http://app.carshare.example/car/90" + (i + 1), share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void modificationStoreShowsWorksByPageAndDetailsThenSendsAnOrder() {
        ChangeCarStoreActivity a = Robolectric.buildActivity(ChangeCarStoreActivity.class,
                new Intent().putExtra("companyid", "509").putExtra("id", "509")).setup().get();
        ListView works = a.mListViewTab1;
        idleUntil(() -> works.getAdapter().getCount() == 5 && "极速改装工坊".equals(text(a, R.id.tv_head_store_name_change_car_store)));
        EHelp.loadMore(works);
        idleUntil(() -> works.getAdapter().getCount() == 6);
        assertEquals("北京市朝阳区酒仙桥路 4 号", a.tv_address_chang_car_store_tab2.getText().toString());
        assertEquals(1 + 2, a.mListViewTab2.getAdapter().getCount());

        a.findViewById(R.id.btn_change_change_car_store).performClick();
        ChangeCarStoreOrderActivity o = Robolectric.buildActivity(ChangeCarStoreOrderActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        int[] fields = {R.id.edit_order_name, R.id.edit_order_phone, R.id.edit_order_pinpai, R.id.edit_order_chexing};
        String[] values = {"王强", "13912345678", "大众", "高尔夫"};
        for (int i = 0; i < fields.length; i++) ((EditText) o.findViewById(fields[i])).setText(values[i]);
        o.findViewById(R.id.btn_commit_order).performClick();
        assertEquals("预算不能为空..", ShadowToast.getTextOfLatestToast());
        ((EditText) o.findViewById(R.id.edit_order_yusuan)).setText("5");
        o.findViewById(R.id.tv_time_change_car_order).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) o.findViewById(R.id.edit_order_xuqiu)).setText("换排气");
        o.findViewById(R.id.btn_commit_order).performClick();
        idleUntil(o::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = backend.list("refitOrders").get(0);
        assertEquals("509", order.get("store_id"));
        assertTrue(order.get("time").matches("\\d{4}/\\d\\d/\\d\\d"));
    }
}
