package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.partner.BillManagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "账单管理": the city partner's bills (order, pay time, commission, price), one tab per store type
 * as in PartnerStoreActivity.
 */
public class BillManagerActivity extends AppCompatActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.tb_layout_partner_store)
    TabLayout mTbLayoutPartnerStore;
    @BindView(R.id.viewpager_partner_store)
    ViewPager mViewpagerPartnerStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the store screen's layout, so every id bound above must exist in
        // activity_partner_store.
        setContentView(R.layout.activity_partner_store);
        ButterKnife.bind(this);
        mTvTitleTopbarFragmentCarControl.setText("账单管理");
        // INVISIBLE rather than GONE keeps the icon's space, so the top bar's layout does not
        // shift.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        List<View> pages = new ArrayList<>();
        // Page i takes TAB_TYPES[i] and PartnerListPage's i-th layout, so the type list must stay
        // as long as TAB_TITLES and no longer than three.
        for (int i = 0; i < PartnerStoreActivity.TAB_TYPES.length; i++) {
            // A fresh map per page, because PartnerListPage writes "page" into it on every load; a
            // shared map would mix the tabs' paging.
            HashMap<String, String> params = new HashMap<>();
            params.put("type", PartnerStoreActivity.TAB_TYPES[i]);
            pages.add(new PartnerListPage(this, i, new BillManagerAdapter(this),
                    "http://api.partner-app.example/v1/Partner/getBillList", params).view);
        }
        mViewpagerPartnerStore.setAdapter(new ChangeCarStoreVpAdatper(pages, PartnerStoreActivity.TAB_TITLES));
        // The tabs take their titles from the pager's adapter through getPageTitle.
        mTbLayoutPartnerStore.setupWithViewPager(mViewpagerPartnerStore);
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_return_topbar_fragment_car_control) {
            finish();
        }
    }
}
