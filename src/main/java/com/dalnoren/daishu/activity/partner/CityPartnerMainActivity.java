/*
 * Shows a partner's earnings screen. On creation it binds views, sets the top-bar title, posts a
 * visit record and requests earnings, and it requests earnings again each time the activity
 * restarts. Earnings come back through the presenter's listener as a map whose history_price and
 * price strings refreshData parses and displays, switching to a ten-thousand unit once a value is
 * above 10000. One click handler sends taps to finish, to the withdrawal web page, or to other
 * partner activities. The two earnings strings stay in public fields after each successful load.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

public class CityPartnerMainActivity extends AppCompatActivity {
    /**
     * Title text that initTopBar puts into the top bar.
     */
    private String mTitle = "城市合伙人";
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_bg_city_partner_main_activity)
    ImageView mIvBgCityPartnerMainActivity;
    @BindView(R.id.tv_tixian_city_partner_main_activity)
    TextView mTvTixianCityPartnerMainActivity;
    @BindView(R.id.rl_cicle_city_partner_main_activity)
    RelativeLayout mRlCicleCityPartnerMainActivity;
    @BindView(R.id.tv_danwei_city_partner_main_activity)
    TextView mTvDanweiCityPartnerMainActivity;
    @BindView(R.id.btn_tixian_city_partner_main_activity)
    Button mBtnTixianCityPartnerMainActivity;
    @BindView(R.id.tv_leijishouyi_city_partner_main_activity)
    TextView mTvLeijishouyiCityPartnerMainActivity;
    @BindView(R.id.tv_store_guanli_city_partner_main_activity)
    TextView mTvStoreGuanliCityPartnerMainActivity;
    @BindView(R.id.tv_zhangdan_guanli_city_partner_main_activity)
    TextView mTvZhangdanGuanliCityPartnerMainActivity;
    @BindView(R.id.tv_tixian_mingxi_city_partner_main_activity)
    TextView mTvTixianMingxiCityPartnerMainActivity;
    @BindView(R.id.tv_install_store_city_partner_main_activity)
    TextView mTvInstallStoreCityPartnerMainActivity;
    /**
     * Raw strings from the last successful earnings response. They are overwritten even when
     * refreshData is skipped because one of them is empty.
     */
    public String mHistory_price;
    public String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner_main);
        // Binding must come before initTopBar and the loads, because those touch the bound views.
        ButterKnife.bind(this);
        initTopBar();
        sendMessageToServer();
        loadMoneyFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back from being stopped, for example after
        // returning from the withdrawal page, so the balance is fetched again. onCreate already
        // covers the first display.
        loadMoneyFromServer();
    }

    /**
     * Posts the current user id with visits set to 1. Every callback is empty, so the result is
     * ignored and nothing on screen depends on it. Because of the string concatenation, a missing
     * id is sent as the text null.
     */
    private void sendMessageToServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", Global.USERINFOMAP.get("id") + "");
        map.put("visits", "1");
        new BaseDataPresenter(this).loadData("http://api.partner-app.example/v1/partner/visits", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {

            }

            @Override
            public void onFailure(BaseDataBean data) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Requests earnings with type 2. On failure or error the displayed texts stay as they were.
     */
    private void loadMoneyFromServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        new BaseDataPresenter(this).loadData("http://api.partner-app.example/v1/Member/getAgentEarn", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The instanceof check is false for null and for any non-map response, so those
                // leave the screen unchanged.
                if (data.response instanceof Map) {
                    Map<String, String> map1 = (Map<String, String>) data.response;
                    if (map1 != null) {
                        mHistory_price = map1.get("history_price");
                        mPrice = map1.get("price");
                        // refreshData parses the two values together, so both must be present. If
                        // either is empty, the display keeps its previous values.
                        if (!TextUtils.isEmpty(mHistory_price) && !TextUtils.isEmpty(mPrice)) {
                            refreshData(mHistory_price, mPrice);
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Each amount is shown in ten-thousands only when it is strictly above 10000. For price 25000,
     * p is 2.5, so the balance reads 2.5 with the ten-thousand unit label. For 10000, p is exactly
     * 1, which is not above 1, so it reads 10000.0 with the plain unit. The float is turned into
     * text directly, so whole amounts keep a trailing .0.
     */
    private void refreshData(String history_price, String price) {
        float history = Float.parseFloat(history_price);
        float priceMoney = Float.parseFloat(price);
        float p = priceMoney / 10000;
        float h = history / 10000;
        if (p > 1) {
            mTvTixianCityPartnerMainActivity.setText(p + "");
            mTvDanweiCityPartnerMainActivity.setText("（单位：万元）");
        } else {
            mTvTixianCityPartnerMainActivity.setText(priceMoney + "");
            mTvDanweiCityPartnerMainActivity.setText("（单位：元）");
        }
        // Accumulated earnings follow the same threshold rule. Here the unit is written into the
        // same text as the label instead of into a separate view.
        if (h > 1) {
            mTvLeijishouyiCityPartnerMainActivity.setText("累计收益：" + h + "万元");
        } else {
            mTvLeijishouyiCityPartnerMainActivity.setText("累计收益：" + history + "元");
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * The binding class wires every view listed in the annotation to this method, and the switch
     * dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_zhangdan_guanli_city_partner_main_activity, R.id.btn_tixian_city_partner_main_activity, R.id.iv_return_topbar_fragment_car_control
            , R.id.tv_store_guanli_city_partner_main_activity, R.id.tv_tixian_mingxi_city_partner_main_activity
            , R.id.tv_install_store_city_partner_main_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.btn_tixian_city_partner_main_activity:
                enterTiXianWeb();
                break;
            case R.id.tv_store_guanli_city_partner_main_activity:
                AllUtils.getInstance().startActivity(this, PartnerStoreActivity.class);
                break;
            case R.id.tv_zhangdan_guanli_city_partner_main_activity:
                AllUtils.getInstance().startActivity(this, BillManagerActivity.class);
                break;
            case R.id.tv_tixian_mingxi_city_partner_main_activity:
                // The history screen receives the type as the mType extra. The value 2 matches the
                // type sent with the earnings request.
                startTiXianHistoryActivity("2");
                break;
            case R.id.tv_install_store_city_partner_main_activity:
                AllUtils.getInstance().startActivity(this, CarControlInstallActivity.class);
                break;
        }
    }

    private void startTiXianHistoryActivity(String type) {
        Intent intent = new Intent(this, TiXianHistoryActivity.class);
        intent.putExtra("mType", type);
        startActivity(intent);
    }

    /**
     * The withdrawal page URL comes from the agent_tixian entry of Global.H5Map and is passed to
     * WebActivity as the url extra. Coming back from that page triggers onRestart, which reloads
     * the balance.
     */
    private void enterTiXianWeb() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", Global.H5Map.get("agent_tixian"));
        startActivity(intent);
    }
}
