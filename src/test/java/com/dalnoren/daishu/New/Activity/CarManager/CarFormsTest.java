/*
 * Runs the car screens against a local test backend and checks what each one stores or shows.
 * Helpers from ScreenHelp click the pickers. Each picker level waits until the activity has loaded
 * the next list from the backend, so brand, series and model must be picked in that order. cars()
 * reads the member's stored cars to check what a commit saved. Each test gets its own backend,
 * which @After stops.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Frame.view.KeyValueView;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.TestBackend;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.utils.MyShare;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.CarScreenEndpoints;
import backend.Backend;
import backend.Member;

import static com.dalnoren.daishu.New.Activity.ScreenHelp.date;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.pick;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.rows;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.select;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.text;
import static com.dalnoren.daishu.New.Activity.ScreenHelp.value;
import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car forms (AddCarInfoActivity, FinishCarInfoActivity), the car detail, insurance companies and instructions. */
@RunWith(RobolectricTestRunner.class)
public class CarFormsTest {

    /**
     * Started for each test instance. Tests that need a session call TestBackend.login() before
     * building an activity.
     */
    private final Backend backend = TestBackend.start();
    /**
     * Formatted like the stored dates. The date() helper is expected to pick the current day, and
     * the assertions compare reg_time and insurance_start against this value.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Reads the stored car rows of the fixed test phone's member, with each field as a string.
     */
    private List<Map<String, String>> cars() {
        return backend.list(backend.memberByPhone(TestBackend.PHONE), "cars");
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Answers the insurance-company request as ShangyeCompanyListActivity does. */
    private static void company(Activity a, String json) {
        a.findViewById(R.id.kv_baoxiancompany).performClick();
        // The company field opens ShangyeCompanyListActivity for a result, which is checked before
        // the result is fed back.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ShangyeCompanyListActivity.class.getName(), request.getComponent().getClassName());
        BaoxianCompany c = new Gson().fromJson(json, BaoxianCompany.class);
        // Returns RESULT_OK with a parsed BaoxianCompany under C_FLAG, the same shape
        // ShangyeCompanyListActivity sends back.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("C_FLAG", c));
    }

    private static void pickCar(Activity a, String brand, String series, String model, List<String> seriesList, List<String> models) {
        pick(a, R.id.kv_pinpai, brand, "0");
        // Waits until the series list for the chosen brand has arrived before picking from it.
        idleUntil(() -> seriesList.contains(series));
        pick(a, R.id.kv_chexi, series, "1");
        idleUntil(() -> models.contains(model));
        pick(a, R.id.kv_chexing, model, "2");
    }

    /** Picks a car, then another series, then another brand: each clears the picks below it. */
    private static void repick(Activity a, List<String> seriesList, List<String> models) {
        type(a, R.id.et_car_activate_number_activate_activity, "B66666");
        pickCar(a, "大众", "帕萨特", "2018款 舒适型", seriesList, models);
        pick(a, R.id.kv_chexi, "高尔夫", "1");
        // Choosing another series has cleared the model, so the commit is refused with the model
        // prompt and kv_chexing shows an empty value.
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("大众|高尔夫| 请选择车型", value(a, R.id.kv_pinpai) + "|" + value(a, R.id.kv_chexi) + "|"
                + value(a, R.id.kv_chexing) + " " + ShadowToast.getTextOfLatestToast());
        // A new brand clears both lower picks, so the next refusal asks for the series instead.
        pick(a, R.id.kv_pinpai, "丰田", "0");
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("丰田|| 请选择车系", value(a, R.id.kv_pinpai) + "|" + value(a, R.id.kv_chexi) + "|"
                + value(a, R.id.kv_chexing) + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addCarInfoAddsACarThatTheManageListThenShows() throws Exception {
        TestBackend.login();
        AddCarInfoActivity a = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
        // Waits for the brand list to load. pickCar cannot pick from it before then.
        idleUntil(() -> a.mPinpaiList.contains("大众"));
        a.findViewById(R.id.btn_car_shudi_add_car_manage_activity).performClick();
        // The province button opens a popup of chips in a scroll view. The ninth chip (index 8) is
        // expected to be 沪.
        PopupWindow chips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup flow = (ViewGroup) ((ViewGroup) chips.getContentView().findViewById(R.id.srollview)).getChildAt(0);
        flow.getChildAt(8).performClick();
        assertEquals("沪", text(a, R.id.btn_car_shudi_add_car_manage_activity));
        type(a, R.id.et_car_activate_number_activate_activity, "B66666");
        pickCar(a, "大众", "帕萨特", "2018款 舒适型", a.mChexiList, a.mChexingList);
        date(a, R.id.kv_year);
        company(a, "{\"id\":\"2\",\"name\":\"平安保险\"}");
        assertEquals("平安保险", value(a, R.id.kv_baoxiancompany));
        select(a, R.id.kv_toubaocity, 1);
        // Example: index 1 of the city list is 上海, and index 0 of the transfer list is stored as
        // transfer "1".
        select(a, R.id.kv_guohu, 0);
        assertEquals("上海", value(a, R.id.kv_toubaocity));

        a.findViewById(R.id.btn_commit).performClick();
        idleUntil(a::isFinishing);
        // The form finishes with result code 2000 once the backend accepts the car.
        assertEquals(2000, shadowOf(a).getResultCode());
        Map<String, String> car = cars().get(0);
        // The plate is stored split: 沪 as prov_key and B66666 as num.
        assertEquals("沪B66666 大众 帕萨特 2018款 舒适型", car.get("prov_key") + car.get("num") + " " + car.get("brand")
                + " " + car.get("series") + " " + car.get("module"));
        assertEquals(today + " 平安保险 上海 1", car.get("reg_time") + " " + car.get("insurance") + " "
                + car.get("insurance_city") + " " + car.get("transfer"));

        MyShare.get(RuntimeEnvironment.getApplication()).putBoolean("notice", true);
        ControlCarControlActivity host = Robolectric.buildActivity(ControlCarControlActivity.class).setup().get();
        ((ViewPager) host.findViewById(R.id.vp_control_car)).setCurrentItem(2);
        ListView list = host.findViewById(R.id.lv_manage_frament);
        // Exactly one row is expected: the car that was just added.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("B66666", ((CarControlCarListBean.ResponseBean) list.getAdapter().getItem(0)).num);
    }

    @Test
    public void addCarInfoRefusesAMissingPlateThenAMissingSeries() {
        // No login here. Both refusals come from validation in the form before any request is
        // sent.
        AddCarInfoActivity a = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请添加车辆号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_car_activate_number_activate_activity, "B66666");
        a.findViewById(R.id.btn_commit).performClick();
        // Checks run in order: plate first, then series. A plate alone still fails on the series.
        assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing() && cars().isEmpty());
    }

    @Test
    public void bothCarFormsClearTheSeriesAndModelOfAnEarlierBrand() throws Exception {
        TestBackend.login();
        AddCarInfoActivity a = Robolectric.buildActivity(AddCarInfoActivity.class).setup().get();
        idleUntil(() -> a.mPinpaiList.contains("大众"));
        repick(a, a.mChexiList, a.mChexingList);
        FinishCarInfoActivity f = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        // Waits for both the button label and the brand list, since they come from separate loads.
        idleUntil(() -> text(f, R.id.btn_commit).equals("保存") && f.mPinpaiList.contains("大众"));
        repick(f, f.mChexiList, f.mChexingList);
    }

    @Test
    public void finishCarInfoAddsACarWhenThereIsNoneThenFillsAndUpdatesIt() throws Exception {
        TestBackend.login();
        FinishCarInfoActivity f = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        // With no car stored, the finish form offers 保存 (save new).
        idleUntil(() -> text(f, R.id.btn_commit).equals("保存") && f.mPinpaiList.contains("丰田"));
        type(f, R.id.et_car_activate_number_activate_activity, "A11111");
        pickCar(f, "丰田", "凯美瑞", "2018款 豪华型", f.mChexiList, f.mChexingList);
        type(f, R.id.edit_daima, "LVGBE40K8JG000001");
        type(f, R.id.edit_fadongjinum, "E0001");
        f.findViewById(R.id.btn_commit).performClick();
        // The insurance purchase date is required, and the commit is refused before it is set.
        assertEquals("请选择保险购买时间", ShadowToast.getTextOfLatestToast());
        date(f, R.id.kv_year);
        type(f, R.id.edit_baoxianorder, "BD001");
        company(f, "{\"id\":\"1\",\"name\":\"中国人保\"}");
        f.findViewById(R.id.btn_commit).performClick();
        idleUntil(f::isFinishing);
        // No province was chosen, yet 京 is stored, so 京 is the form's default prefix.
        assertEquals("京A11111 凯美瑞 E0001 " + today, cars().get(0).get("prov_key") + cars().get(0).get("num") + " "
                + cars().get(0).get("series") + " " + cars().get(0).get("engine") + " " + cars().get(0).get("insurance_start"));

        FinishCarInfoActivity g = Robolectric.buildActivity(FinishCarInfoActivity.class).setup().get();
        // A second open finds the stored car and switches the button to 更新 (update), filling the
        // fields from it.
        idleUntil(() -> text(g, R.id.btn_commit).equals("更新"));
        assertEquals("A11111 凯美瑞 中国人保 BD001", text(g, R.id.et_car_activate_number_activate_activity) + " "
                + value(g, R.id.kv_chexi) + " " + value(g, R.id.kv_baoxiancompany) + " " + text(g, R.id.edit_baoxianorder));
        type(g, R.id.edit_fadongjinum, "E0002");
        type(g, R.id.edit_rundistance, "3000");
        g.findViewById(R.id.btn_commit).performClick();
        idleUntil(g::isFinishing);
        // Still one car: the commit updated the existing row instead of adding another.
        assertEquals(1, cars().size());
        assertEquals("E0002 3000", cars().get(0).get("engine") + " " + cars().get(0).get("mileage"));
    }

    @Test
    public void carDetailShowsEveryFieldOfTheCar() {
        Member m = backend.memberByPhone(TestBackend.PHONE);
        Map<String, String> car = CarScreenEndpoints.newCar(backend, m);
        String[] kv = {"brand", "大众", "series", "帕萨特", "module", "2018款 舒适型", "is_active", "1", "prov_key", "京",
                "num", "A12345", "engine_displacement", "2.0T", "make_time", "2018-01-01", "road_time", "2018-03-01",
                "mileage", "12000", "reg_time", "2018-02-01", "engine", "E123", "car_code", "VIN1", "insurance", "中国人保",
                "insurance_num", "BD9", "insurance_start", "2018-03-02", "insurance_time", "2019-03-01",
                "user_name", "张三", "user_card", "110101199001011234", "insurance_city", "北京", "transfer", "1"};
        // The map is filled in pairs, so kv must have an even length.
        for (int i = 0; i < kv.length; i += 2) car.put(kv[i], kv[i + 1]);
        // The map goes through JSON into the bean, so the bean carries exactly these fields.
        CarControlCarListBean.ResponseBean bean = new Gson().fromJson(new Gson().toJson(car), CarControlCarListBean.ResponseBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailManagerActivity.class).putExtra("C_FLAG", bean);
        CarDetailManagerActivity a = Robolectric.buildActivity(CarDetailManagerActivity.class, intent).setup().get();

        StringBuilder shown = new StringBuilder(text(a, R.id.txt_title) + "|" + text(a, R.id.txt_desc) + "|"
                + text(a, R.id.txt_detail) + "|" + text(a, R.id.txt_jihuo));
        int[] ids = {R.id.kv_pailiang_shengchannianfen, R.id.kv_shanglushijian_xingshilicheng, R.id.kv_regtime,
                R.id.kv_chepai_fadongjinum, R.id.kv_carshibiedama, R.id.kv_baoxiancompany_baodannum,
                R.id.kv_baoxiangoumaidate_baoxiandaoqidate, R.id.kv_username_idcard, R.id.kv_toubaochengshi_shifouguohu};
        for (int id : ids) {
            KeyValueView v = a.findViewById(id);
            // Each KeyValueView shows two fields, one in its key text and one in its value text. A
            // view with one field leaves the value empty, which gives the trailing space in
            // "行驶证注册时间:2018-02-01 ".
            shown.append("|").append(v.getTxtKey().getText()).append(" ").append(v.getTxtValue().getText());
        }
        assertEquals("大众|帕萨特|2018款 舒适型|已激活|发动机排量:2.0T 生产年份:2018-01-01|上路时间:2018-03-01 行驶里程:12000"
                + "|行驶证注册时间:2018-02-01 |车牌号:京A12345 发动机号码:E123|车辆识别代码:VIN1 |保险公司:中国人保 保单号:BD9"
                + "|保险购买日:2018-03-02 保险到期日期:2019-03-01|车主姓名:张三 身份证号码:110101199001011234|投保城市:北京 是",
                shown.toString());
    }

    @Test
    public void companyListReturnsTheChosenCompanyAndInstructionsOpenInWebActivity() {
        ShangyeCompanyListActivity c = Robolectric.buildActivity(ShangyeCompanyListActivity.class).setup().get();
        // Five companies are loaded, and row 1 is 平安保险.
        idleUntil(() -> rows(c, R.id.my_list) == 5);
        ListView companies = c.findViewById(R.id.my_list);
        // The row is built fresh by the adapter, and its txt_area click selects the company and
        // finishes the list.
        companies.getAdapter().getView(1, null, companies).findViewById(R.id.txt_area).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        BaoxianCompany chosen = shadowOf(c).getResultIntent().getParcelableExtra("C_FLAG");
        assertEquals("平安保险", chosen.getName());

        InstructionsActivity i = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // Three instructions are loaded. With rows present, the no-data view is hidden.
        idleUntil(() -> rows(i, R.id.list) == 3);
        assertEquals(View.GONE, i.findViewById(R.id.lly_nodata).getVisibility());
        ListView list = i.findViewById(R.id.list);
        // The tapped row opens WebActivity with that instruction's title and url extras.
        list.getAdapter().getView(1, null, list).findViewById(R.id.txt_content).performClick();
        Intent web = shadowOf(i).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("手机控车说明 http://app.daishu.example/h5/help/control",
                web.getStringExtra("title") + " " + web.getStringExtra("url"));
    }
}
