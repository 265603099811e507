/*
 * Shows the borrow-car menu screen. After ButterKnife binds the views, the top bar is given the
 * title "借车" and its add icon is hidden. Clicks on the bound views go to onViewClicked, which
 * either closes the screen or opens an authorisation screen through AllUtils.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

/**
 * 借车
 */
public class BorrowCarActivity extends BaseActivity {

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
    @BindView(R.id.tv_accredit_borrow_activity)
    TextView mTvAccreditBorrowActivity;
    @BindView(R.id.tv_accredit_contacts_borrow_activity)
    TextView mTvAccreditContactsBorrowActivity;
    @BindView(R.id.tv_contacts_borrow_activity)
    TextView mTvContactsBorrowActivity;

    //顶部标题
    private String mTitle = "借车";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_car);
        ButterKnife.bind(this);
        initTopBar();
    }

    /**
     * One handler serves all four ids and picks the action by view id; the contacts entry falls
     * through with no action.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_accredit_borrow_activity, R.id.tv_accredit_contacts_borrow_activity, R.id.tv_contacts_borrow_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_accredit_borrow_activity:
                // Opens AccreditActivity; the companion entry below opens AccreditContactsActivity
                // the same way.
                AllUtils.getInstance().startActivity(BorrowCarActivity.this,AccreditActivity.class);
                break;
            case R.id.tv_accredit_contacts_borrow_activity:
                AllUtils.getInstance().startActivity(BorrowCarActivity.this,AccreditContactsActivity.class);
                break;
            case R.id.tv_contacts_borrow_activity:
                break;
            default:
                break;
        }
    }

    private void initTopBar() {
        //标题
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE hides the add icon but keeps its space in the top bar, whereas
        // BlueToothActivity uses GONE.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }
}
