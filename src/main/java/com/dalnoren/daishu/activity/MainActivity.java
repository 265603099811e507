package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.net.utils.VersionUpdateUtils;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：应用各入口的列表，打开时检查版本。首页菜单的类型 0–8 经 AllUtils.advertLink 跳转，其余页面直接打开。
 */
public class MainActivity extends BaseActivity {

    /**
     * Static flag that is true only while this screen is resumed, for code elsewhere to test.
     */
    public static boolean isForeground = false;

    private final List<String> labels = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalnoren.daishu.R.layout.activity_main);
        new VersionUpdateUtils(this).checkUpdate(false, null);
        addEntries();
        ListView list = (ListView) findViewById(com.dalnoren.daishu.R.id.list_main);
        // labels and actions must keep the same length and order, because list position i runs
        // action i.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actions.get(position).run();
            }
        });
    }

    private void addEntries() {
        add("登录", LoginActivity.class);
        String[] menu = {"车险资讯", "车手美妆", "保险办理", "优惠加油", "我的VIP", "车辆控制", "汽车商城", "商品商铺", "需求广播"};
        // The menu index is the type passed on, so the order of menu must match types 0–8.
        for (int type = 0; type < menu.length; type++) {
            addMenu(menu[type], String.valueOf(type));
        }
        add("门店搜索", CarCategoryListActivity.class);
        add("我的团队", MyTeamActivity.class);
        add("会员升级", MemberShenJiActivity.class);
        add("预约清单", YuYueListActivity.class);
        add("推广详情", com.dalnoren.daishu.activity.partner.CityPartnerActivity.class);
        // The partner's page needs a member (as advertLink's types 2 and 4): signed out, the sign-in opens instead.
        labels.add("城市合伙人");
        actions.add(() -> {
            if (Global.checkoutLogin(this)) {
                startActivity(new Intent(this, com.dalnoren.daishu.activity.partner.CityPartnerMainActivity.class));
            }
        });
        add("账户余额", com.dalnoren.daishu.activity.usercenter.AccountBalanceActivity.class);
        // A store shows only by its id ("companyid"), as a store row would pass it: the seed's store 509.
        labels.add("改装门店");
        actions.add(() -> startActivity(new Intent(this, com.dalnoren.daishu.activity.ChangeCar.ChangeCarStoreActivity.class)
                .putExtra("companyid", "509").putExtra("id", "509")));
        add("优惠券", com.dalnoren.daishu.New.Activity.Me.Coupon.CouponActivity.class);
        add("加盟", com.dalnoren.daishu.New.Activity.Me.JoinInActivity.class);
        add("完善车辆信息", com.dalnoren.daishu.New.Activity.CarManager.FinishCarInfoActivity.class);
        add("城市合伙人页", com.dalnoren.daishu.New.Activity.Main.AddPartenerActivity.class);
        add("设置", com.dalnoren.daishu.New.Activity.Setting.SettingActivity.class);
        add("添加车辆", com.dalnoren.daishu.activity.ControlCar.AddCarManageActivity.class);
        add("车辆位置", com.dalnoren.daishu.activity.ControlCar.LoactionActivity.class);
        add("空白页", com.dalnoren.daishu.activity.ControlCar.Main3Activity.class);
    }

    private void addMenu(String label, final String type) {
        labels.add(label);
        actions.add(new Runnable() {
            @Override
            public void run() {
                // H5Map comes from StartActivity's request, which may still be running or may have
                // failed, so it can be null; every type gets the baoxian link.
                String href = Global.H5Map == null ? null : Global.H5Map.get("baoxian");
                AllUtils.getInstance().advertLink(MainActivity.this, href, type);
            }
        });
    }

    private void add(String label, final Class<?> screen) {
        labels.add(label);
        actions.add(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super, so the flag is already false while the pause runs.
        isForeground = false;
        super.onPause();
    }
}
