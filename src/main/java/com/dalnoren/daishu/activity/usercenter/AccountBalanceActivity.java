/*
 * Shows the user's accumulated earnings and current withdrawable balance, fetched from the server,
 * and routes taps to the withdrawal and account-settings web pages and to the earnings-detail and
 * withdrawal-history screens. onCreate binds views through ButterKnife, sets up the title bar and
 * starts the first load. onRestart loads again whenever the activity returns from being stopped,
 * so the figures are fetched anew after another screen closes. Each load posts type "1" through
 * BaseDataPresenter. On success it stores both amounts in mHistory_price and mPrice, and
 * refreshData parses and formats them into two text views.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.RecommendMoneyActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.partner.TiXianHistoryActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The bound views are filled by AccountBalanceActivity_ViewBinding during ButterKnife.bind in
 * onCreate, so none of them may be touched before that call.
 */
@SuppressLint("Registered")
public class AccountBalanceActivity extends AppCompatActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.tv_leijishouyi_account_balance_activity)
    TextView mTvLeijishouyiAccountBalanceActivity;
    @BindView(R.id.tv_shouyimingxi_account_balance_activity)
    TextView mTvShouyimingxiAccountBalanceActivity;
    @BindView(R.id.tv_tixianjilu_account_balance_activity)
    TextView mTvTixianjiluAccountBalanceActivity;
    @BindView(R.id.ll_top_account_balance_activity)
    LinearLayout mLlTopAccountBalanceActivity;
    @BindView(R.id.iv_bg_account_balance_activity)
    ImageView mIvBgAccountBalanceActivity;
    @BindView(R.id.tv_tixian_account_balance_activity)
    TextView mTvTixianAccountBalanceActivity;
    @BindView(R.id.rl_cicle_account_balance_activity)
    RelativeLayout mRlCicleAccountBalanceActivity;
    @BindView(R.id.tv_danwei_account_balance_activity)
    TextView mTvDanweiAccountBalanceActivity;
    private String mTitle = "账户余额";//标题

    @BindView(R.id.btn_tixian_account_balance_activity)
    Button mBtnTixianAccountBalanceActivity;

    @BindView(R.id.tv_leijishouyi_money_account_balance_activity)
    TextView tv_leijishouyi_money_account_balance_activity;
    /**
     * Raw strings from the latest successful Map response, overwritten on every load and null
     * until one arrives. They are assigned before the emptiness check, so a response missing
     * either key still replaces them even though the screen is not refreshed.
     */
    public String mHistory_price;
    public String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        // Binding must come before initTopBar and the load, because both write to fields that stay
        // null until binding.
        ButterKnife.bind(this);
        initTopBar();
        loadMoneyFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back from the stopped state, for example after the web page
        // or history screen it launched is closed.
        loadMoneyFromServer();
    }

    /**
     * 设置TopBar
     */
    private void initTopBar() {
        // The add icon is hidden, and the modify slot is shown with the text for account settings;
        // its taps go to the settings web page in onViewClicked.
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvModifyTopbarFragmentCarControl.setVisibility(View.VISIBLE);
        mIvModifyTopbarFragmentCarControl.setText("账户设置");
    }

    @OnClick({R.id.btn_tixian_account_balance_activity, R.id.tv_shouyimingxi_account_balance_activity, R.id.tv_tixianjilu_account_balance_activity, R.id.iv_modify_topbar_fragment_car_control, R.id.iv_return_topbar_fragment_car_control})
    public void onViewClicked(View view) {
        // Only the ids listed in @OnClick reach this switch. The two web entries look up their
        // address in Global.H5Map at click time, so a key absent from that map passes null as the
        // "url" extra.
        switch (view.getId()) {
            case R.id.btn_tixian_account_balance_activity://提现
                enterTiXianWeb(Global.H5Map.get("user_tixian"));
                break;
            case R.id.iv_modify_topbar_fragment_car_control://账户设置
                enterTiXianWeb(Global.H5Map.get("agent_setting"));
                break;
            case R.id.iv_return_topbar_fragment_car_control://返回键
                finish();
                break;
            case R.id.tv_shouyimingxi_account_balance_activity://收益明细
                AllUtils.getInstance().startActivity(this, RecommendMoneyActivity.class);
                break;
            case R.id.tv_tixianjilu_account_balance_activity://提现记录
                // TiXianHistoryActivity receives "1" under the "mType" extra.
                startTiXianHistoryActivity("1");
                break;
        }
    }

    /**
     * 进入相应web界面
     */
    private void enterTiXianWeb(String url) {
        // Used for both the withdrawal and the account-settings pages; the target page is chosen
        // entirely by the url passed in.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    private void startTiXianHistoryActivity(String type) {
        Intent intent = new Intent(this, TiXianHistoryActivity.class);
        intent.putExtra("mType", type);
        startActivity(intent);
    }

    /*
      * 从服务器加载余额
      */
    private void loadMoneyFromServer() {
        // A new parameter map and a new presenter are built on every call. The request carries
        // only type "1" and passes null as the third argument.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");

        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.example/v1/Member/getAgentEarn", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Only a Map response is used; any other shape is ignored and the displayed
                // amounts stay as they were.
                if (data.response instanceof Map) {
                    Map<String, String> map = (Map<String, String>) data.response;
                    if (map == null) {
                        return;
                    }
                    mHistory_price = map.get("history_price");//累计收益
                    mPrice = map.get("price");//当前金额
                    // Both values must be non-empty before refreshing, so if either is missing,
                    // neither view is updated.
                    if (TextUtils.isEmpty(mHistory_price) || TextUtils.isEmpty(mPrice)) {
                        return;
                    }
                    refreshData(mHistory_price, mPrice);
                }
            }

            // Failures and errors are dropped without feedback; the views keep whatever they
            // showed before.
            @Override
            public void onFailure(BaseDataBean data) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 刷新金额
     *
     * @param history_price 累计收益
     * @param price         当前金额
     */
    private void refreshData(String history_price, String price) {
        // parseFloat throws NumberFormatException for a non-numeric string, and that exception
        // propagates out of onSuccess.
        float history = Float.parseFloat(history_price);
        float priceMoney = Float.parseFloat(price);
        // The pattern "#.00" always prints two decimals but omits a zero integer part: 0.5 formats
        // as ".50", while 1234.5 formats as "1234.50". The below-1 branch prepends "0", so 0.5
        // becomes "0.50" and zero becomes "0.00".
        DecimalFormat df = new DecimalFormat("#.00");
        if (history < 1) {
            tv_leijishouyi_money_account_balance_activity.setText("0" + df.format(history));
        } else {
            tv_leijishouyi_money_account_balance_activity.setText(df.format(history));
        }
        // The same leading-zero rule is applied to the current balance shown in the withdrawal
        // text view.
        if (priceMoney < 1) {
            mTvTixianAccountBalanceActivity.setText("0" + df.format(priceMoney));
        } else {
            mTvTixianAccountBalanceActivity.setText(df.format(priceMoney));
        }
    }
}
