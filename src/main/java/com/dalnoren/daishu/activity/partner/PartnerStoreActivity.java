package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.partner.PartnerStoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "门店管理": the city partner's stores, one tab per store type (维修 5, 洗车 3, 改装 23).
 */
public class PartnerStoreActivity extends AppCompatActivity {

    /**
     * Index-aligned: tab i shows TAB_TITLES[i] and asks for type TAB_TYPES[i]. BillManagerActivity
     * reads both, and they hold at most three entries, one per PartnerListPage layout.
     */
    static final String[] TAB_TITLES = {"维修", "洗车", "改装"};
    static final String[] TAB_TYPES = {"5", "3", "23"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_store);
        ((TextView) findViewById(R.id.tv_title_topbar_fragment_car_control)).setText("门店管理");
        findViewById(R.id.iv_add_topbar_fragment_car_control).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_return_topbar_fragment_car_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < TAB_TYPES.length; i++) {
            // Each tab gets its own map, since PartnerListPage adds "page" to it.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", TAB_TYPES[i]);
            pages.add(new PartnerListPage(this, i, new PartnerStoreAdapter(this),
                    "http://api.partner-app.example/v1/Partner/getStoreList", params).view);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_partner_store);
        pager.setAdapter(new ChangeCarStoreVpAdatper(pages, TAB_TITLES));
        ((TabLayout) findViewById(R.id.tb_layout_partner_store)).setupWithViewPager(pager);
    }
}
