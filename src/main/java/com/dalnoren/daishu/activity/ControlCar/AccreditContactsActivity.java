/*
 * Shows a paged list of users who have been granted access, and lets the car owner recall a grant.
 * initLv attaches the adapter and the refresh layout's listener: a refresh resets mCurrentPage to
 * 1 and clears the adapter, load-more advances the page, and both call loadUser, which adds each
 * non-empty page to the adapter. Tapping a row stores that row's carid in mCarID and opens a
 * confirm dialog; confirming calls regainControllCar, which posts mCarID and, on success, asks the
 * refresh layout to refresh again. mCurrentPage and mCarID are the shared state linking these
 * steps.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.AccreditContactsAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 被授权对象列表
 *
 */
public class AccreditContactsActivity extends BaseActivity {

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
    public String mTitle = "被授权用户列表";
    @BindView(R.id.lv_accredit_contacts_activity)
    ListView mLvAccreditContactsActivity;
    @BindView(R.id.sr_accredit_contacts_activity)
    SuperRefreshLayout mSrAccreditContactsActivity;
    /**
     * Holds every loaded row across pages; row taps read from it rather than from mContactsList.
     */
    public AccreditContactsAdapter mContactsAdapter;
    /**
     * 1-based page number sent to getAuthUserList; a refresh resets it to 1, load-more moves it
     * up by one and a failed load moves it back.
     */
    public int mCurrentPage;
    /**
     * carid of the last tapped row; regainControllCar sends this field.
     */
    private String mCarID;
    /**
     * Only the most recent page returned to loadUser, not the accumulated list; the item click
     * uses it just as a null check.
     */
    public ArrayList<Map<String, String>> mContactsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_contacts);
        ButterKnife.bind(this);
        initTopBar();

        // initLv also starts the first load, so the list fills without user action.
        initLv();
    }

    private void initLv() {
        mContactsAdapter = new AccreditContactsAdapter(AccreditContactsActivity.this);
        mLvAccreditContactsActivity.setAdapter(mContactsAdapter);
        mLvAccreditContactsActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mContactsList is null until the first successful load, so taps before then do
                // nothing.
                if (mContactsList != null){
                    // position refers to the adapter's full list, not only the last loaded page
                    Map<String, String> map = mContactsAdapter.getList().get(position);
                    // Example: after two pages of 10 rows, tapping the 15th row reads index 14 of
                    // the adapter's list, a row from page 2.
                    mCarID = map.get("carid");
                    showRegainCarControlDialog("召回授权车辆", "确定召回授权车辆吗？", mCarID);
                }
            }
        });

        mSrAccreditContactsActivity.setCanLoadMore();
        mSrAccreditContactsActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrentPage = 1;
                // The adapter is emptied before the request so that page 1 goes through setList in
                // loadUser instead of being appended to old rows.
                mContactsAdapter.clearList();
                loadUser();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the request; the failure paths in loadUser undo it.
                mCurrentPage++;
                loadUser();
            }

        });
        // Starts the first load through the refresh layout; until onRefreshing runs, mCurrentPage
        // is 0.
        mSrAccreditContactsActivity.setRefreshingLoad();
    }

    private void loadUser() {
        HashMap<String, String> params = new HashMap<>();
        // Page number sent as a decimal string, e.g. "3".
        params.put("page", ""+mCurrentPage);
        new BaseDataPresenter(AccreditContactsActivity.this).loadData("https://app.carservice.example/v1/KulalaMemberCar/getAuthUserList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mContactsList = (ArrayList<Map<String, String>>) data.response;
                if ((mContactsList != null) && (mContactsList.size() > 0)) {
                    // An adapter that already has rows gets the page appended; an empty one, as
                    // after a refresh, gets the page as its whole list.
                    if (mContactsAdapter.getList() != null && mContactsAdapter.getList().size() > 0) {
                        mContactsAdapter.addList(mContactsList);
                    } else {
                        mContactsAdapter.setList(mContactsList);
                    }
                    mSrAccreditContactsActivity.onLoadComplete();
                } else {
                    // An empty or null page adds nothing and the counter keeps its increment, so
                    // the next load-more asks for the page after it.
                    mSrAccreditContactsActivity.onLoadComplete();
                }
            }
            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, AccreditContactsActivity.this);
                // Undoing the increment makes the next load-more request the same page again: if
                // page 3 fails, the counter drops to 2 and the next load-more asks for 3. A failed
                // refresh drops it from 1 to 0.
                mCurrentPage--;
                mSrAccreditContactsActivity.onLoadComplete();
            }

            @Override
            public void onError() {
                // Same rollback as onFailure, but with no message.
                mCurrentPage--;
                mSrAccreditContactsActivity.onLoadComplete();
            }
        });
    }

    /**
     * Only the top bar's manage area is bound here; tapping it closes the screen.
     */
    @OnClick(R.id.rl_topbar_manage_fragment_car_control)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_topbar_manage_fragment_car_control:
                finish();
                break;
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    public void showRegainCarControlDialog(String title, String content, final String carId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccreditContactsActivity.this);
        View view = View.inflate(AccreditContactsActivity.this, R.layout.dialog_control_control_fragment_car_control, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Transparent window background, so only the inflated layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();

        // These fields are reassigned each time a dialog opens, so they always point at the newest
        // dialog's views.
        mTv_title_dialog_control_fragment_car_control = (TextView) view
                .findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(title);

        mTv_content_dialog_control_fragment_car_control = (TextView) view
                .findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(content);

        mButton1_dialog_control_fragment_car_control = (Button) view
                .findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Button 1 cancels: it closes the dialog without sending any request.
                        dialog.dismiss();
                    }
                });
        mButton2_dialog_control_fragment_car_control = (Button) view
                .findViewById(R.id.button2_dialog_control_fragment_car_control);
        // INVISIBLE keeps button 2's space in the layout, so the other two buttons stay where the
        // layout puts them.
        mButton2_dialog_control_fragment_car_control
                .setVisibility(View.INVISIBLE);
        mButton3_dialog_control_fragment_car_control = (Button) view
                .findViewById(R.id.button3_dialog_control_fragment_car_control);
        mButton3_dialog_control_fragment_car_control
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The request goes out before the dialog is dismissed; its result arrives
                        // later through the listener in regainControllCar.
                        regainControllCar(carId);
                        dialog.dismiss();
                    }
                });
    }

    private TextView mTv_title_dialog_control_fragment_car_control; // 标题
    private TextView mTv_content_dialog_control_fragment_car_control; // 内容
    private Button mButton1_dialog_control_fragment_car_control; // 按钮1
    private Button mButton2_dialog_control_fragment_car_control; // 按钮2
    private Button mButton3_dialog_control_fragment_car_control; // 按钮3

    private void regainControllCar(String carId) {
        HashMap<String, String> params = new HashMap<>();
        // The body uses mCarID, the field set by the last row tap; from the item click it holds
        // the same value as carId. A null mCarID is sent as the text "null".
        params.put("carid", ""+mCarID);
        new BaseDataPresenter(AccreditContactsActivity.this).loadData("https://app.carservice.example/v1/KulalaCar/masterEndlAuth", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Global.showToast(data.msg, AccreditContactsActivity.this);
                //刷新被授权用户列表
                mSrAccreditContactsActivity.setRefreshingLoad();
            }
            @Override
            public void onFailure(BaseDataBean data) {
                // On failure the list is not reloaded.
                Global.showToast(data.msg, AccreditContactsActivity.this);
            }

            // onError shows nothing and does not reload.
            @Override
            public void onError() {
            }
        });
    }


}
