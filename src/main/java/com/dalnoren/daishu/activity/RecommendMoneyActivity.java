/*
 * Shows a pull-to-refresh, paged list of earnings rows under a fixed title bar. onCreate binds the
 * views with ButterKnife; initLv then wires refresh and load-more to loadMoneyList and triggers a
 * refresh, which sets page 1 and clears the adapter before the first request. loadMoneyList posts
 * the current page and, when rows come back, appends them to or replaces the adapter's list, and
 * every callback ends the layout's loading state. mCurrentPage is shared by the listener and the
 * callbacks; failure or error steps it back, while an empty page leaves it as it is.
 */
package com.dalnoren.daishu.activity;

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
import com.dalnoren.daishu.adapter.carControl.RecommendMoneyAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendMoneyActivity extends AppCompatActivity {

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
    @BindView(R.id.lv_recommend_activity)
    ListView mLvRecommendActivity;
    @BindView(R.id.sr_recommend_activity)
    SuperRefreshLayout mSrRecommendActivity;
    private RecommendMoneyAdapter mRecommendMoneyAdapter;
    /**
     * Fixed title that initTopBar writes into the title bar.
     */
    public String mTitle = "收益明细";
    /**
     * Starts at 0 and is set to 1 by the first refresh; loadMoneyList sends it as "page", and a
     * failed page steps it back so the next load-more asks for that page again.
     */
    public int mCurrentPage;
    /**
     * Holds only the most recent page's rows; the adapter keeps every row loaded so far.
     */
    private ArrayList<Map<String,String>> mRecommendMoneyList;

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommnd_money);
        // Binding has to come before initTopBar and initLv, because both use the injected views,
        // which are null until then.
        ButterKnife.bind(this);

        initTopBar();
        initLv();
    }

    /**
     *  初始化传递过来的消息
     */
    private void initIntent(){
        getIntent().getStringExtra("type");
    }
    /**
     *  初始化ListView
     */
    private void initLv() {
        mRecommendMoneyAdapter = new RecommendMoneyAdapter(this);
        mLvRecommendActivity.setAdapter(mRecommendMoneyAdapter);

        mSrRecommendActivity.setCanLoadMore();
        mSrRecommendActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrentPage = 1;
                // Clearing first makes the next success call setList instead of appending.
                mRecommendMoneyAdapter.clearList();
                loadMoneyList();
            }

            @Override
            public void onLoadMore() {
                // An empty page does not step this back, so each further load-more asks for the
                // next number, e.g. after an empty page 4 the next request is page 5.
                mCurrentPage++;
                loadMoneyList();
            }
        });

        // 触发刷新
        mSrRecommendActivity.setRefreshingLoad();



    }
    /**
     * 初始化推荐收益界面集合
     */
    private void loadMoneyList() {
        HashMap<String, String> params = new HashMap<>();
        // The page number is the only parameter sent.
        params.put("page", mCurrentPage + "");
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.service.example/v1/Member/getUserEarnPriceInfo", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mRecommendMoneyList = (ArrayList<Map<String, String>>) data.response;
                // 集合不为空时，已有数据则追加，否则直接设置
                if (mRecommendMoneyList != null && mRecommendMoneyList.size()>0) {
                    if (mRecommendMoneyAdapter.getList() != null && mRecommendMoneyAdapter.getList().size() > 0){
                        mRecommendMoneyAdapter.addList(mRecommendMoneyList);
                    } else {
                        mRecommendMoneyAdapter.setList(mRecommendMoneyList);
                    }
                    mSrRecommendActivity.onLoadComplete();

                } else {
                    // An empty page only ends loading; there is no message and no page step-back.
                    mSrRecommendActivity.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // Failure shows the server's message while error has none, but both end loading
                // and move back one page so the next load-more repeats it.
                Global.showToast(data.msg, RecommendMoneyActivity.this);
                mSrRecommendActivity.onLoadComplete();
                mCurrentPage--;
            }

            @Override
            public void onError() {
                mSrRecommendActivity.onLoadComplete();
                mCurrentPage--;
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        // Only the add icon is hidden; the modify and detail views keep whatever visibility the
        // layout gives them.
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }



    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        // Only the return icon acts, by closing the screen.
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.rl_topbar_manage_fragment_car_control:
                break;
        }
    }
}
