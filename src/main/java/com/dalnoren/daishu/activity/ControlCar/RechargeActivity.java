/*
 * Runs a recharge screen: the user picks a car plate, one of up to four priced options and a pay
 * method, then an order is placed and its result is handed to a payment helper. onCreate binds the
 * views and then starts two separate requests. The price list fills the four option tiles and
 * their ids. The active-car list fills the plate list, the end-time list and the plate-to-id map
 * used by the popup. Clicks record the chosen tile in CHONGZHI_TYPE and the pay method in
 * PAY_TYPE. submitChongzhi checks all three choices and resolves mId, and submitChongzhiToServer
 * posts them, passing the returned ordersn to pay.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.alipay.AliPayUtils;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.OpenWXPayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Views are injected by ButterKnife.bind in onCreate and stay null before that call, so any
     * code touching them must run after binding.
     */
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIv_mingxi_topbar_fragment_car_control;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;


    /**
     * Shows the chosen plate; submitChongzhi reads its text as the key into mIdMap, so the text
     * must equal a key built in getActivateCarList (prov_key directly followed by num).
     */
    @BindView(R.id.et_car_num_recharge_activity)
    TextView mEtCarNumRechargeActivity;

    //充值方式
    @BindView(R.id.ll_chongzhi1_recharge_activity)
    LinearLayout mLlChongzhi1RechargeActivity;
    @BindView(R.id.tv_top_chongzhi1_recharge_activity)
    TextView mTvTopChongzhi1RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi1_recharge_activity)
    TextView mTvBottomChongzhi1RechargeActivity;
    @BindView(R.id.ll_chongzhi2_recharge_activity)
    LinearLayout mLlChongzhi2RechargeActivity;
    @BindView(R.id.tv_top_chongzhi2_recharge_activity)
    TextView mTvTopChongzhi2RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi2_recharge_activity)
    TextView mTvBottomChongzhi2RechargeActivity;
    @BindView(R.id.ll_chongzhi3_recharge_activity)
    LinearLayout mLlChongzhi3RechargeActivity;
    @BindView(R.id.tv_top_chongzhi3_recharge_activity)
    TextView mTvTopChongzhi3RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi3_recharge_activity)
    TextView mTvBottomChongzhi3RechargeActivity;
    @BindView(R.id.ll_chongzhi4_recharge_activity)
    LinearLayout mLlChongzhi4RechargeActivity;
    @BindView(R.id.tv_top_chongzhi4_recharge_activity)
    TextView mTvTopChongzhi4RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi4_recharge_activity)
    TextView mTvBottomChongzhi4RechargeActivity;

    /**
     * Passed to the popup helper together with mActivateCarList2, the list of end times.
     */
    @BindView(R.id.tv_chongzhi_date_recharge_activity)
    TextView mTvChongzhiDateRechargeActivity;

    /**
     * 充值类型
     */
    private static final int CHONGZHI_1 = 1;
    private static final int CHONGZHI_2 = 2;
    private static final int CHONGZHI_3 = 3;
    private static final int CHONGZHI_4 = 4;
    /**
     * Holds the selected tile number, 1 to 4; as an int field it starts at 0, which submitChongzhi
     * treats as nothing chosen, so no tile constant may be 0.
     */
    private int CHONGZHI_TYPE;

    //支付方式
    @BindView(R.id.iv_zhifubao_recharge_activity)
    ImageView mIvZhifubaoRechargeActivity;
    @BindView(R.id.iv_weixin_recharge_activity)
    ImageView mIvWeixinRechargeActivity;
    /**
     * These are local codes only: submitChongzhiToServer maps them to the paytype values 1 and 2
     * sent to the server, while pay compares against these codes directly.
     */
    private static final int PAY_ZHIFUBAO = 5;
    private static final int PAY_WEIXIN = 6;
    /**
     * Stays 0 until a pay icon is tapped, and 0 blocks submission.
     */
    private int PAY_TYPE;
    //提交充值
    @BindView(R.id.btn_submit_recharge_activity)
    Button mBtnSubmitRechargeActivity;
    private String mTitle= "充值";
    //我的车的车牌号
    public ArrayList<String> mActivateCarList;
    //我的车的过期时间
    public ArrayList<String> mActivateCarList2;
    /**
     * Raw rows from the car-list request; getActivateCarList reads the keys id, endtime, prov_key
     * and num from each.
     */
    private ArrayList<Map<String, String>> mManageList;
    //车牌号对应的车辆id
    public HashMap<String,String> mIdMap;
    //充值方式列表
    public ArrayList<Map<String,String>> chongzhiChart;
    public int mCurrentPage = 1;
    /**
     * Response of the order request; only its ordersn entry is used, as the argument to pay.
     */
    public Map<String,String> mPayMap;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Binding must come before initTopBar, which sets text on bound views, and before the
        // requests whose callbacks write to the option tiles.
        ButterKnife.bind(this);

        //初始化头部标题栏
        initTopBar();

        //初始化充值方式
        initChongZhiChart();
        //加载用户车辆列表
        loadUserActivateCarList();
    }

    //加载用户车辆列表
    private void loadUserActivateCarList() {
        // The request carries no parameters of its own.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://app.example/v1/KulalaMemberCar/getActiveCarList";
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The response is cast straight to a list of string maps, so any other response
                // shape fails at this cast.
                mManageList = (ArrayList<Map<String, String>>) data.response;
                // An empty or missing list shows a toast and leaves mActivateCarList null, which
                // makes showPopupWindow show its own toast instead of the popup.
                if (mManageList != null && mManageList.size() > 0) {
                    getActivateCarList(mManageList);
                } else {
                    Global.showToast("没有您的车辆信息",RechargeActivity.this);
                }
            }

            // Failure and error leave the car collections as they were, null on first load.
            @Override
            public void onFailure(BaseDataBean data) {

            }

            @Override
            public void onError() {

            }
        });
    }

    //获取激活车辆的车牌号和过期时间
    private void getActivateCarList(ArrayList<Map<String, String>> manageList) {
        // Each call builds fresh collections rather than appending to earlier ones.
        mActivateCarList = new ArrayList<>();
        mActivateCarList2 = new ArrayList<>();
        mIdMap = new HashMap<>();
        for (int i = 0; i < manageList.size(); i++) {
            Map<String, String> map = manageList.get(i);
            String id = map.get("id");
            String time = map.get("endtime");
            // An end time is added for every row, but a plate only when both prov_key and num are
            // present. Rows [A, B without num, C] give plates [A, C] and times [tA, tB, tC], so
            // the two lists can differ in length.
            mActivateCarList2.add(time);

            if (map.get("prov_key")!=null&& map.get("num")!=null){
                mActivateCarList.add(map.get("prov_key") + map.get("num"));
                // The plate string is the key, so when two rows share a plate the later row's id
                // replaces the earlier one, while mActivateCarList keeps both entries.
                mIdMap.put(map.get("prov_key") + map.get("num"),id);
            }

        }

    }
    //充值的id
    public String mOnePriceId;
    /**
     * Filled by refreshChongZhiChart from rows 0 to 3 of the price list; a tile whose row never
     * arrives keeps a null id.
     */
    public String mTwoPriceId;
    public String mThreePriceId;
    public String mFourPriceId;
    /**
     * 充值列表
     */
    private void initChongZhiChart() {
        getChongZhiChartFromServer();
    }

    //获取服务器充值列表
    private void getChongZhiChartFromServer() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://app.example/v1/KulalaPrice/getPriceList";
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Only data itself is null-checked; the response is cast to a list and passed on
                // for display.
                if (data != null) {
                    chongzhiChart = (ArrayList<Map<String, String>>) data.response;
                    refreshChongZhiChart(chongzhiChart);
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

    //刷新界面的充值列表
    private void refreshChongZhiChart(ArrayList<Map<String, String>> chongzhiChart) {

        // The index drives the switch, so only the first four rows are shown. With six rows, tiles
        // 1 to 4 take rows 0 to 3 and rows 4 and 5 fall to default. With two rows, tiles 3 and 4
        // keep their layout text and mThreePriceId and mFourPriceId stay null.
        for (int i = 0; i < chongzhiChart.size(); i++) {
            switch (i) {
                case 0:
                    Map<String, String> map1 = chongzhiChart.get(0);
                    mOnePriceId = map1.get("id");
                    // Each tile shows the price with the 元 suffix on top and the row's title
                    // underneath.
                    mTvTopChongzhi1RechargeActivity.setText(map1.get("price") + "元");
                    mTvBottomChongzhi1RechargeActivity.setText(map1.get("title"));
                    break;
                case 1:
                    Map<String, String> map2 = chongzhiChart.get(1);
                    mTwoPriceId = map2.get("id");
                    mTvTopChongzhi2RechargeActivity.setText(map2.get("price") + "元");
                    mTvBottomChongzhi2RechargeActivity.setText(map2.get("title"));
                    break;
                case 2:
                    Map<String, String> map3 = chongzhiChart.get(2);
                    mThreePriceId = map3.get("id");
                    mTvTopChongzhi3RechargeActivity.setText(map3.get("price") + "元");
                    mTvBottomChongzhi3RechargeActivity.setText(map3.get("title"));
                    break;
                case 3:
                    Map<String, String> map4 = chongzhiChart.get(3);
                    mFourPriceId = map4.get("id");
                    mTvTopChongzhi4RechargeActivity.setText(map4.get("price") + "元");
                    mTvBottomChongzhi4RechargeActivity.setText(map4.get("title"));
                    break;

                default:
                    break;
            }

        }


    }

    //初始化头部标题栏
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);

        // INVISIBLE hides the add icon but keeps its space in the bar, while the record entry is
        // made visible.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIv_mingxi_topbar_fragment_car_control.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.et_car_num_recharge_activity, R.id.iv_return_topbar_fragment_car_control,
            R.id.ll_chongzhi3_recharge_activity, R.id.ll_chongzhi2_recharge_activity,
            R.id.ll_chongzhi1_recharge_activity, R.id.ll_chongzhi4_recharge_activity,
            R.id.iv_weixin_recharge_activity, R.id.iv_zhifubao_recharge_activity,
            R.id.iv_mingxi_topbar_fragment_car_control, R.id.btn_submit_recharge_activity})
    public void onViewClicked(View view) {
        // A single handler serves all ten bound click targets, dispatching on the view id.
        switch (view.getId()) {
            case R.id.iv_mingxi_topbar_fragment_car_control://充值记录
                // Opens the recharge record screen without passing any data.
                AllUtils.getInstance().startActivity(this, RechargeHistoryActivity.class);
                break;

            case R.id.btn_submit_recharge_activity://提交充值
                submitChongzhi();
                break;

            case R.id.iv_weixin_recharge_activity://微信支付
                // The two pay icons act as a pair: selecting one clears the other, and PAY_TYPE
                // follows the last tap.
                mIvWeixinRechargeActivity.setSelected(true);
                mIvZhifubaoRechargeActivity.setSelected(false);
                PAY_TYPE = PAY_WEIXIN;
                break;
            case R.id.iv_zhifubao_recharge_activity://支付宝
                mIvZhifubaoRechargeActivity.setSelected(true);
                mIvWeixinRechargeActivity.setSelected(false);
                PAY_TYPE = PAY_ZHIFUBAO;
                break;


            case R.id.ll_chongzhi1_recharge_activity:
                // Each tile case selects its own layout and clears the other three, so at most one
                // tile is selected; CHONGZHI_TYPE keeps its number for picking the price id at
                // submit time.
                mLlChongzhi1RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_1;
                break;
            case R.id.ll_chongzhi2_recharge_activity:
                mLlChongzhi2RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_2;
                break;
            case R.id.ll_chongzhi3_recharge_activity:
                mLlChongzhi3RechargeActivity.setSelected(true);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_3;
                break;
            case R.id.ll_chongzhi4_recharge_activity:
                mLlChongzhi4RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_4;
                break;


            case R.id.et_car_num_recharge_activity://车牌号
                // Tapping the plate field opens the plate list.
                showPopupWindow();
                break;

            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }

    //车牌号列表
    private void showPopupWindow() {
        // mActivateCarList is null until the car-list request has succeeded with at least one row.
        // The helper gets the field width twice, a wrap-content height, both lists, and the plate
        // and date views to write into.
        if (mActivateCarList != null) {
            AllUtils allUtils = AllUtils.getInstance();
            allUtils.showPopupWidnowAll2(mEtCarNumRechargeActivity.getWidth(), mEtCarNumRechargeActivity.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, this,
                    mEtCarNumRechargeActivity, mActivateCarList, mActivateCarList2, mEtCarNumRechargeActivity,
                    mTvChongzhiDateRechargeActivity, "");
        } else {
            Global.showToast("您没有激活的车辆...",this);

        }


    }

    //提交充值
    private void submitChongzhi() {
        // Checks run in order: plate, amount, then pay method; the first one missing shows its
        // toast and nothing is sent.
        String carNum = mEtCarNumRechargeActivity.getText().toString();
        if (TextUtils.isEmpty(carNum)) {
            Global.showToast("请填写充值车辆车牌号",this);
        } else if (CHONGZHI_TYPE == 0) {
            Global.showToast("请选择充值金额",this);
        } else if (PAY_TYPE == 0) {
            Global.showToast("请选择支付方式",this);
        } else {

            if (mIdMap!=null){
                // The car id is looked up by the plate shown. If mIdMap is still null, mId keeps
                // whatever it held before.
                mId = mIdMap.get(carNum);
            }
            // Sends the order using the current mId, CHONGZHI_TYPE and PAY_TYPE.
            submitChongzhiToServer();
        }

    }

    //服务器提交充值
    private void submitChongzhiToServer() {
        // The order carries three parameters: carid, the price id under id, and paytype.
        HashMap<String, String> params = new HashMap<>();

        params.put("carid", ""+mId);
        String priceId= "";
        // The tile number picks the price id loaded for that tile; for example, CHONGZHI_TYPE 3
        // sends mThreePriceId, which came from row index 2 of the price list.
        switch (CHONGZHI_TYPE) {
            case CHONGZHI_1:
                priceId = mOnePriceId;
                break;
            case CHONGZHI_2:
                priceId = mTwoPriceId;
                break;
            case CHONGZHI_3:
                priceId = mThreePriceId;
                break;
            case CHONGZHI_4:
                priceId = mFourPriceId;
                break;
            default:
                break;
        }
        params.put("id", ""+priceId);

        // The starting value 8 is sent only if PAY_TYPE matches neither code; the shown click
        // paths assign only 5 or 6, so submissions send 1 or 2.
        int patyType = 8;
        switch (PAY_TYPE) {
            case PAY_ZHIFUBAO:
                patyType = 1;
                break;
            case PAY_WEIXIN:
                patyType = 2;
                break;
            default:
                break;
        }
        params.put("paytype", ""+patyType);

        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        // The order request; on success the returned ordersn leads straight into the payment step.
        baseDataPresenter.loadData("https://app.example/v1/KulalaOrderBills/addorder", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (data != null) {
                    // The response is cast to a string map; without an ordersn entry nothing
                    // further happens.
                    mPayMap = (Map<String, String>) data.response;

                    if (mPayMap.get("ordersn")!=null) {
                        pay(PAY_TYPE, mPayMap.get("ordersn"));
                    }
                }

            }

            @Override
            public void onFailure(BaseDataBean data) {
                    // A failed order shows the message the server returned.
                    Global.showToast(data.msg,RechargeActivity.this);
            }

            @Override
            public void onError() {

            }
        });


    }

    /**
     * Dispatches on the local pay code. For PAY_ZHIFUBAO the ordersn goes to AliPayUtils.payV2
     * together with fixed arguments. For PAY_WEIXIN it is parsed by Global.parseCustomUrl, whose
     * prepayid, noncestr, timestamp and sign entries build OpenWXPayUtils. Any other code does
     * nothing.
     */
    public void pay(int payType, String ordersn) {
        if (payType == PAY_ZHIFUBAO) {
            new AliPayUtils(this).payV2(ordersn, "jfjfjfj", "jfjfjifj", 2f);
        } else if (payType == PAY_WEIXIN) {
            HashMap<String, String> mapWx = Global.parseCustomUrl(ordersn);
            OpenWXPayUtils openWXPayUtils = new OpenWXPayUtils(this, mapWx.get("prepayid"), mapWx.get("noncestr"), mapWx.get("timestamp"), mapWx.get("sign"));
            // The completion callback is empty, and pay() is invoked on the value that
            // setOnPayCompleteListener returns.
            openWXPayUtils.setOnPayCompleteListener(new OpenWXPayUtils.OnPayCompleteListener() {
                @Override
                public void payComplete(int paystate) {

                }
            }).pay();
        }
    }
}
