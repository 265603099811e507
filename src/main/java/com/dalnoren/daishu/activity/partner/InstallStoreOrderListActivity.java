/*
 * Shows a paged list of sale records for one store, whose id arrives as the id intent extra. After
 * binding and setting the title, initView attaches the adapter and a refresh-layout listener. A
 * refresh resets the page to 1 and empties the adapter, a load-more advances the page, and both
 * then call loadData. loadData posts the page and store id, then either appends the returned rows
 * to the adapter or sets them. On an empty page, a failure or an error, it ends the load indicator
 * and steps the page number back by one, so the next load-more asks for the same page again.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.partner.PartnerStoreInstallSaleHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InstallStoreOrderListActivity extends AppCompatActivity {
    private String mTitle = "安装点详情";
    /**
     * Null when the intent has no id extra. In that case it goes into the request map as a null
     * id.
     */
    public String mStoreId;
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.listview_install_store_order_list_activity)
    ListView mListviewInstallStoreOrderListActivity;
    @BindView(R.id.sr_install_store_order_list_activity)
    SuperRefreshLayout mSrInstallStoreOrderListActivity;
    /**
     * Page number, starting at 1, for the current request. Both the refresh and load-more
     * callbacks change it, and loadData's callbacks roll it back.
     */
    int mCurrtPage;
    private PartnerStoreInstallSaleHistoryAdapter mAdapter;
    /**
     * Holds the rows of the most recent response only.
     */
    private ArrayList<Map<String, String>> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_store_order_list);
        ButterKnife.bind(this);
        // initIntent runs before initView so that mStoreId is set before any load the refresh
        // layout starts.
        initIntent();
        initTopBar();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mStoreId = intent.getStringExtra("id");
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        // Only the return icon has a case. Clicks on the manage bar reach this method but do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }

    private void initView() {
        mAdapter = new PartnerStoreInstallSaleHistoryAdapter(this);
        mListviewInstallStoreOrderListActivity.setAdapter(mAdapter);
        mSrInstallStoreOrderListActivity.setCanLoadMore();
        mSrInstallStoreOrderListActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A refresh restarts from page 1 and clears the old rows, so the first page's rows
                // go through setList instead of addList.
                mCurrtPage = 1;
                if (mAdapter.getList() != null) {
                    mAdapter.clearList();
                }
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page advances before loading, and loadData's callbacks undo the step if the
                // page brings nothing.
                mCurrtPage++;
                loadData();
            }
        });
        // Called last, once the adapter and the listener are both attached.
        mSrInstallStoreOrderListActivity.setRefreshingLoad();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", mCurrtPage + "");
        map.put("id", mStoreId);
        new BaseDataPresenter(this).loadData("http://api.partner-app.example/v1/Store/getAgentSaleHistory", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mList = (ArrayList<Map<String, String>>) data.response;
                if (mList != null && mList.size() > 0) {
                    // Rows are appended only when the adapter already has some. Otherwise setList
                    // replaces its list, which covers the first page after a refresh.
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        mAdapter.addList(mList);
                    } else {
                        mAdapter.setList(mList);
                    }
                    mSrInstallStoreOrderListActivity.onLoadComplete();
                } else {
                    // nothing new on this page, so step back to the last loaded one
                    mSrInstallStoreOrderListActivity.onLoadComplete();
                    mCurrtPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                mSrInstallStoreOrderListActivity.onLoadComplete();
                // Failure and error roll the page back in the same way. For example, a failed load
                // of page 4 leaves mCurrtPage at 3, so the next load-more retries page 4.
                mCurrtPage--;
            }

            @Override
            public void onError() {
                mSrInstallStoreOrderListActivity.onLoadComplete();
                mCurrtPage--;
            }
        });
    }
}
