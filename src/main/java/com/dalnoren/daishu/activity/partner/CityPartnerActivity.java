/*
 * Shows a screen with a titled top bar and two entries that open the install-point list and the
 * partner store list. onCreate binds the views and fills the top bar; onViewClicked, reached
 * through the click listeners set up at bind time, uses the view id to either close the screen or
 * start one of the two activities.
 */
package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

public class CityPartnerActivity extends BaseActivity {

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
    @BindView(R.id.tv_store_city_partner)
    TextView mTvStoreCityPartner;
    @BindView(R.id.tv_install_place_city_partner)
    TextView mTvInstallPlaceCityPartner;

    /**
     * Fixed text that initTopBar shows as the top bar title.
     */
    private String mTitle = "推广详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);
        // Must come after setContentView, because binding looks up the views in the window
        // content.
        ButterKnife.bind(this);

        initTopBar();

    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }


    /**
     * Only these three ids get listeners; the other bound views, including the manage bar, never
     * reach this method.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_install_place_city_partner, R.id.tv_store_city_partner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;

            case R.id.tv_install_place_city_partner:
                // Starts the install-point list through the shared AllUtils instance, passing this
                // activity as the context.
                AllUtils.getInstance().startActivity(this,CarControlInstallActivity.class);

                break;
            case R.id.tv_store_city_partner:
                // The store entry opens PartnerStoreActivity the same way.
                AllUtils.getInstance().startActivity(this,PartnerStoreActivity.class);
                break;
        }
    }



}
