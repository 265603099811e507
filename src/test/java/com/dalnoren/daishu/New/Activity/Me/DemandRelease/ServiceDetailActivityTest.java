/*
 * Runs the demand detail flow against a per-test TestBackend. A demand is either opened from
 * ServiceMainActivity's board or built as an intent by the demand helper, and it is shown in
 * ServiceDetailActivity, which lists the shops' offers page by page. The tests post an offer
 * through AddProGrameActivity and pass its result back to the detail screen so it reloads. They
 * also open shop pages, sign a contract or close the demand through a confirmation dialog, and
 * follow a signed demand to YuYueListActivity. The string passed as the flag (null, "fabu" or
 * "fabuyifinish") decides which controls the detail screen shows.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.YuYueListActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest {

    private final Backend backend = TestBackend.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A demand row as the lists hand it over (the shape of seed.json's demands). */
    private static Intent demand(Class<?> screen, String tid, String state, String status, String flag) {
        // Gson builds the bean from literal JSON. bespeak_status is "0" only when status is "1"
        // and empty otherwise, so tid 107 with status "1" carries "0", which is the status the
        // signed-demand jump passes on.
        SerMainBean bean = new Gson().fromJson("{\"tid\":\"" + tid + "\",\"state\":\"" + state + "\",\"status\":\""
                + status + "\",\"describe\":\"需求" + tid + "\",\"bespeak_status\":\"" + (status.equals("1") ? "0" : "") + "\"}", SerMainBean.class);
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("C_FLAG", bean);
        // A null flag leaves out C_FLAG2, which is how AddProGrameActivity is opened in
        // anOfferWithoutPriceIsRefused.
        return flag == null ? i : i.putExtra("C_FLAG2", flag);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void confirm() {
        // Presses ensure on the newest dialog, which is the confirmation shown by the sign and
        // close buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ensure).performClick();
    }

    @Test
    public void aShopOffersOnAnOpenDemandOfTheBoardAndItsOffersReload() throws Exception {
        TestBackend.login();
        ServiceMainActivity board = Robolectric.buildActivity(ServiceMainActivity.class).setup().get();
        ListView list = board.findViewById(R.id.list);
        idleUntil(() -> list.getCount() == 5);
        // Row 0 of the board is an open demand, and its detail is started for a result; that
        // intent is handed to ServiceDetailActivity.
        row(list, 0).findViewById(R.id.lly_click).performClick();
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, shadowOf(board).getNextStartedActivityForResult().intent).setup().get();
        // The no-data view becomes visible once the demand's offer list has loaded empty, and this
        // open demand shows the offer button.
        idleUntil(() -> d.findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_offer).getVisibility());
        d.findViewById(R.id.btn_offer).performClick();
        Intent offer = shadowOf(d).getNextStartedActivityForResult().intent;
        AddProGrameActivity a = Robolectric.buildActivity(AddProGrameActivity.class, offer).setup().get();
        assertEquals("需求描述：小保养，换机油机滤", ((TextView) a.findViewById(R.id.txt_titles)).getText().toString());
        ((TextView) a.findViewById(R.id.edit_price)).setText("420");
        ((TextView) a.findViewById(R.id.edit_desc)).setText("换机油机滤");
        a.findViewById(R.id.btn_commit).performClick();
        idleUntil(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The offer screen's result code is passed back to the detail screen, which reloads its
        // offers; the new offer is the only row and shows the price 420.
        shadowOf(d).receiveResult(offer, shadowOf(a).getResultCode(), null);
        ListView offers = d.findViewById(R.id.my_list);
        idleUntil(() -> offers.getCount() == 1);
        assertEquals("报价:420", ((TextView) row(offers, 0).findViewById(R.id.txt_baojia)).getText().toString());
    }

    @Test
    public void anOfferWithoutPriceIsRefused() {
        AddProGrameActivity a = Robolectric.buildActivity(AddProGrameActivity.class, demand(AddProGrameActivity.class, "101", "2", "0", null)).setup().get();
        ((TextView) a.findViewById(R.id.edit_desc)).setText("换机油机滤");
        // Only the price is left empty, so the price check alone produces this toast.
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入报价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsOffersOpensShopsAndSignsAContract() throws Exception {
        TestBackend.login();
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, demand(ServiceDetailActivity.class, "105", "1", "0", "fabu")).setup().get();
        ListView offers = d.findViewById(R.id.my_list);
        // Page 1 holds five offers. The "fabu" flag shows lly_close and hides btn_offer, as the
        // next assertion checks.
        idleUntil(() -> offers.getCount() == 5);
        assertEquals(View.VISIBLE + " " + View.GONE, d.findViewById(R.id.lly_close).getVisibility() + " " + d.findViewById(R.id.btn_offer).getVisibility());
        // txt_refrsh starts loading the next page, which holds one offer; the click on row 0
        // happens before that page replaces the rows.
        d.findViewById(R.id.txt_refrsh).performClick();
        // A row still shown while the next page loads opens its own shop.
        row(offers, 0).findViewById(R.id.lly_shop).performClick();
        assertEquals("http://app.shop.example/index/index/weixiudian/id/2/type/1", shadowOf(d).getNextStartedActivity().getStringExtra("C_FLAG"));
        idleUntil(() -> offers.getCount() == 1);
        // A pull to refresh on page 2 shows that page once.
        d.onRefresh(d.findViewById(R.id.refresh));
        // The loading dialog of the pull-to-refresh is captured, so the count is checked only
        // after the refresh has finished; it must still be 1 and not 2.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertEquals(1, offers.getCount());
        // Pressing txt_refrsh again brings back a five-row page, which the shop and sign steps
        // below use.
        d.findViewById(R.id.txt_refrsh).performClick();
        idleUntil(() -> offers.getCount() == 5);

        row(offers, 1).findViewById(R.id.lly_shop).performClick();
        // Row 1's shop lookup fails, and a toast reports it without starting any screen.
        assertEquals("获取店铺详情失败", ShadowToast.getTextOfLatestToast());
        row(offers, 0).findViewById(R.id.lly_shop).performClick();
        Intent shop = shadowOf(d).getNextStartedActivity();
        assertEquals(ShopCarWebAcitivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://app.shop.example/index/index/weixiudian/id/2/type/1", shop.getStringExtra("C_FLAG"));

        // Signing takes a confirmation. After it the detail screen shows a toast and finishes with
        // RESULT_OK.
        row(offers, 0).findViewById(R.id.lly_qianyue).performClick();
        confirm();
        idleUntil(d::isFinishing);
        assertEquals("签约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Where JumpDialog leads (bespeak status "0"): the seed's booking and the signed store's.
        ListView bookings = Robolectric.buildActivity(YuYueListActivity.class, new Intent().putExtra("C_FLAG", "0")).setup().get().findViewById(R.id.lv_recommend_activity);
        // The adapter's items are maps. Two bookings are expected, and the signed store's name
        // must be on item 0.
        idleUntil(() -> bookings.getAdapter().getCount() == 2 && "城市合伙人汽修店".equals(((java.util.Map<?, ?>) bookings.getAdapter().getItem(0)).get("storename")));
    }

    @Test
    public void anOfferWithoutAShopShowsNoOtherOffersShop() throws Exception {
        TestBackend.login();
        // partindex serves two offers, and the second has no member object.
        backend.on("MemberTask/partindex", r -> Backend.ok(new Gson().fromJson("[{\"id\":\"1\",\"offer\":\"450\",\"member\":"
                + "{\"id\":\"2\",\"name\":\"城市合伙人汽修店\"}},{\"id\":\"2\",\"offer\":\"380\"}]", List.class), null));
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, demand(ServiceDetailActivity.class, "105", "1", "0", "fabu")).setup().get();
        ListView offers = d.findViewById(R.id.my_list);
        idleUntil(() -> offers.getCount() == 2);
        // The row built for offer 0, which has a shop, is passed back as convertView for offer 1.
        // The recycled row must then show the placeholder name and not keep the first shop's name.
        View recycled = offers.getAdapter().getView(1, row(offers, 0), offers);
        assertEquals("未知", ((TextView) recycled.findViewById(R.id.txt_shopname)).getText().toString());
    }

    @Test
    public void closesADemand() throws Exception {
        TestBackend.login();
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, demand(ServiceDetailActivity.class, "105", "1", "0", "fabu")).setup().get();
        // Closing takes the same confirmation and ends with a toast and the activity finishing.
        d.findViewById(R.id.lly_close).performClick();
        confirm();
        idleUntil(d::isFinishing);
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedDemandLeadsToItsBookings() throws Exception {
        TestBackend.login();
        ServiceDetailActivity d = Robolectric.buildActivity(ServiceDetailActivity.class, demand(ServiceDetailActivity.class, "107", "1", "1", "fabuyifinish")).setup().get();
        // A signed demand opens a JumpDialog. Advancing the looper three seconds lets its delayed
        // start of YuYueListActivity run with bespeak status "0".
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dalnoren.daishu.Dialog.JumpDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(YuYueListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("C_FLAG"));
    }
}
