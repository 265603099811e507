/*
 * Screen that shows a paged list of past recharges in a ListView inside a SuperRefreshLayout.
 * Pull-to-refresh resets to page 1 and clears the adapter, and load-more moves to the next page.
 * Both paths call loadHistoryFromServer, whose callback fills or extends the adapter and ends the
 * layout's loading state. currPage is the shared state between the refresh listener and the
 * network callback.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.RechargeHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeHistoryActivity extends BaseActivity {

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
    @BindView(R.id.listview_recharge_history)
    ListView mListviewRechargeHistory;
    @BindView(R.id.sr_recharge_history)
    SuperRefreshLayout mSrRechargeHistory;

    /**
     * Fixed title text placed in the top bar by initTopbar.
     */
    private String mTitle = "充值明细";
    /**
     * Starts at 0; onRefreshing sets it to 1 before the first request, and onLoadMore raises it
     * before each further request.
     */
    private int currPage;
    public RechargeHistoryAdapter mHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        // Binding must come after setContentView, since the view lookups search the inflated
        // layout.
        ButterKnife.bind(this);
        initTopbar();
        initData();
    }

    private void initTopbar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE hides the add icon but keeps its space, so the top bar layout does not shift.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        mHistoryAdapter = new RechargeHistoryAdapter(this);
        mListviewRechargeHistory.setAdapter(mHistoryAdapter);
        mSrRechargeHistory.setCanLoadMore();
        mSrRechargeHistory.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Resetting the page and clearing the adapter first means the coming response
                // takes the setList branch and replaces the rows.
                currPage = 1;
                mHistoryAdapter.clearList();
                loadHistoryFromServer();
            }

            @Override
            public void onLoadMore() {
                // Increments before the request; the success callback steps it back if that page
                // turns out to be empty.
                currPage++;
                loadHistoryFromServer();
            }
        });
        // Called only after the listener is registered, so any refresh it starts reaches
        // onRefreshing and loads page 1.
        mSrRechargeHistory.setRefreshingLoad();
    }

    private void loadHistoryFromServer() {
        HashMap<String, String> params = new HashMap<>();
        // The page number is sent as a string parameter, for example "2" when currPage is 2.
        params.put("page", currPage + "");
        // A new presenter is made for every request; the callback below is the only thing that
        // reads its result.
        BaseDataPresenter mPresenter = new BaseDataPresenter(this);
        mPresenter.loadData("http://app.carservice.example/v1/KulalaOrderBills/orderRecord", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Unchecked cast of the response; a null response passes the cast and falls into
                // the empty branch below.
                ArrayList<Map<String, String>> historyLis = (ArrayList<Map<String, String>>) data.response;
                if (historyLis != null && historyLis.size() > 0) {
                    // An empty adapter, as right after a refresh, gets the list set outright;
                    // otherwise the page is appended to the rows already shown.
                    if (mHistoryAdapter.getList() == null

                            || mHistoryAdapter.getList().size() <= 0) {
                        mHistoryAdapter.setList(historyLis);
                    } else {
                        mHistoryAdapter.addList(historyLis);
                    }
                    mSrRechargeHistory.onLoadComplete();
                } else {
                    mSrRechargeHistory.onLoadComplete();
                    // An empty page undoes the increment: if page 3 comes back empty, currPage
                    // returns to 2, so the next load-more asks for page 3 again.
                    currPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // On failure or error only the loading state ends; currPage keeps the value it had
                // before the request.
                mSrRechargeHistory.onLoadComplete();
            }

            @Override
            public void onError() {
                mSrRechargeHistory.onLoadComplete();
            }
        });
    }

    /**
     * Both the back icon and the title are bound to this handler, but only the back icon has a
     * case; a title click matches nothing and does nothing.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_title_topbar_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                this.finish();
                break;
        }
    }
}
