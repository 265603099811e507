/*
 * Shows one service demand, passed in as a SerMainBean under the "C_FLAG" extra, and pages through
 * the offers made on it. initView binds the views, fills the header from the bean through
 * updateContent, then calls requestData; each reply replaces or extends datas, and updateUI hands
 * that list to a ServiceDetailAdapter that is built once. Row taps return through onViewClick,
 * where signing an offer (qianyueRequest) or closing the demand (CloseRequest) posts to the server
 * and finishes with RESULT_OK. The refresh icon, pull to refresh and the reply handler all share
 * PAGE_INDEX, last_page, change and datas, and they keep the list in step with the page being
 * requested.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.Dialog.JumpDialog;
import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.ServiceDetailAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailInfo;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.YuYueListActivity;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：配件信息（我的需求列表里面的详情）
 */

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener, IAdapterListener {

    private TextView txt_title, txt_phone, txt_time, txt_carno, txt_cartype, txt_titles, txt_price;
    private LinearLayout lly_left, txt_nodata, lly_close;
    private ImageView img_head, img_refrsh;
    private TextView txt_name, txt_sign, txt_meilege, txt_address;
    private ListView my_list;
    private ServiceDetailAdapter adapter;
    /**
     * Holds the offers on screen. It is replaced by a new list on page 1 and on every refresh, and
     * appended to on later pages, so the adapter must be handed the current reference each time.
     */
    private List<SerDetailBean> datas = new ArrayList<SerDetailBean>();

    private SerMainBean bean;
    /**
     * Read from the "C_FLAG2" extra. The value "fabu" shows the close control, and "fabuyifinish"
     * lets DialogJump redirect; any other value, or no extra, does neither.
     */
    private String flag = "";
    private SmartRefreshLayout refreshLayout;
    /**
     * Page sent with each request, starting at 1. Only the refresh icon moves it, and it wraps
     * back to 1 after last_page.
     */
    private int PAGE_INDEX = 1;
    private SerDetailInfo info;
    private TextView txt_refrsh;
    private Animation animation;
    /**
     * Last page number from the latest reply. It is 0 until the first reply arrives, so a tap on
     * the refresh icon before then goes to page 2, finds 2 > 0 and falls back to page 1.
     */
    private int last_page = 0;
    /**
     * Set to true by the first tap on the refresh icon and never set back to false in this class.
     * After that, an empty reply resets the paging instead of disabling load more.
     */
    private boolean change = false;
    /**
     * Status of the demand detail from the latest reply; a value of 1 triggers DialogJump.
     */
    private int status;
    OkHttpManager okHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_servicedetail);
        initView();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("需求详情");
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        if (getIntent() != null && getIntent().getParcelableExtra("C_FLAG") != null) {
            // bean is required: updateContent, requestData and the offer button all read it with
            // no null check, so the activity must be started with this extra.
            bean = getIntent().getParcelableExtra("C_FLAG");
        }
        if (getIntent() != null && getIntent().getStringExtra("C_FLAG2") != null) {
            flag = getIntent().getStringExtra("C_FLAG2");
        }

        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_carno = (TextView) findViewById(R.id.txt_carno);
        txt_cartype = (TextView) findViewById(R.id.txt_cartype);
        txt_titles = (TextView) findViewById(R.id.txt_titles);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_sign = (TextView) findViewById(R.id.txt_sign);
        img_head = (ImageView) findViewById(R.id.img_head);

        my_list = (ListView) findViewById(R.id.my_list);
        txt_nodata = (LinearLayout) findViewById(R.id.txt_nodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        lly_close = (LinearLayout) findViewById(R.id.lly_close);
        img_refrsh = (ImageView) findViewById(R.id.img_refrsh);
        txt_refrsh = (TextView) findViewById(R.id.txt_refrsh);
        txt_meilege = (TextView) findViewById(R.id.txt_meilege);
        txt_address = (TextView) findViewById(R.id.txt_address);

        // The close control only appears for flag "fabu", but the refresh icon and its label are
        // always clickable.
        lly_close.setOnClickListener(this);
        img_refrsh.setOnClickListener(this);
        txt_refrsh.setOnClickListener(this);
        if (HyUtil.isNoEmpty(flag) && flag.equals("fabu")) {
            lly_close.setVisibility(View.VISIBLE);
        } else {
            lly_close.setVisibility(View.GONE);
        }
        // An open demand that the member didn't publish takes the member's offer instead.
        findViewById(R.id.btn_offer).setVisibility("0".equals(bean.getState()) && "0".equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
        // Request code 1 is used for this button's result, but onActivityResult reloads on any
        // RESULT_OK whatever the code.
        findViewById(R.id.btn_offer).setOnClickListener(this);
        updateContent();
        requestData();
    }

    /**
     * Posts the demand id, the saved uid (empty if none), the current page and the bean's status.
     * The reply is merged into datas according to PAGE_INDEX and change, and then updateUI redraws
     * the list.
     */
    private void requestData() {
        okHttpManager.setShowDialog(ServiceDetailActivity.this, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bean.getTid());
        params.put("uid", SpUtils.getString(ServiceDetailActivity.this, "uid", "" ));
        params.put("page", ""+PAGE_INDEX);
        params.put("status", bean.getStatus());
        okHttpManager.postRequest2(ServiceDetailActivity.this, R.string.PARTINDEX, params, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // On failure only the pull indicators are stopped; datas and the shown rows are
                // left unchanged.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (HyUtil.isNoEmpty(response)) {
                    SerDetailInfo info = GsonUtils.parseJSON(response, SerDetailInfo.class);
                    // The detail part is optional; when it is missing, status keeps its earlier
                    // value and no redirect is considered.
                    if (info.getDetail() != null) {
                        status = info.getDetail().getStatus();
                        if (status == 1) {
                            DialogJump();
                        }
                    }
                    last_page = info.getLast_page();
                    if (info.getData() != null) {
                        // Page 1 replaces the list and later pages append to it. For example, 10
                        // rows on page 1 followed by 10 on page 2 give 20 rows, unless a refresh
                        // cleared datas first.
                        if (PAGE_INDEX == 1) {
                            datas = info.getData();
                        } else {
                            datas.addAll(info.getData());
                        }
                    } else {
                        // No rows after a refresh-icon tap shows an empty list and resets to page
                        // 1, so the next tap asks for page 2 again.
                        if (change) {
                            datas = new ArrayList<SerDetailBean>();
                            PAGE_INDEX = 1;
                        } else {
                            // Without a tap, an empty first page disables load more silently; an
                            // empty later page also shows a toast.
                            if (PAGE_INDEX == 1) {
                                datas = new ArrayList<SerDetailBean>();
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                                MyToast.show(getContext(), "没有更多了哦~~");
                            }
                        }
                    }
                    img_refrsh.clearAnimation();
                } else {
                    // A blank response body empties the list.
                    datas = new ArrayList<SerDetailBean>();
                    img_refrsh.clearAnimation();
                }
                updateUI();
            }
        });
    }

    /**
     * Runs only when flag is "fabuyifinish". If the bean has a bespeak_status, or if both its
     * state and status are "1", it shows a JumpDialog, then 3000 ms later opens YuYueListActivity
     * with bespeak_status as "C_FLAG" and finishes this screen.
     */
    private void DialogJump() {
        if (flag != null && flag.equals("fabuyifinish")) {
            if (HyUtil.isNoEmpty(bean.getBespeak_status())) {
                JumpDialog dialog = new JumpDialog(getContext());
                dialog.show();
                // The Handler is created on the main thread, so the delayed jump runs on the UI
                // thread after the dialog has been visible for three seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ServiceDetailActivity.this, YuYueListActivity.class);
                        intent.putExtra("C_FLAG", bean.getBespeak_status());
                        startActivity(intent);
                        finish();
                    }
                }, 3000);

            } else {
                if (bean.getState().equals("1") && bean.getStatus().equals("1")) {
                    JumpDialog dialog = new JumpDialog(getContext());
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ServiceDetailActivity.this, YuYueListActivity.class);
                            // In this branch bespeak_status was found empty, so that empty value
                            // is what gets passed on.
                            intent.putExtra("C_FLAG", bean.getBespeak_status());
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * Switches between the empty view and the list, then either creates the adapter with the
     * bean's state and status once, or passes it the current datas. Passing datas matters because
     * requestData and the refresh paths replace the list object instead of changing it in place.
     */
    private void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            txt_nodata.setVisibility(View.VISIBLE);
            my_list.setVisibility(View.GONE);
        } else {
            txt_nodata.setVisibility(View.GONE);
            my_list.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ServiceDetailAdapter(getContext(), datas);
            adapter.setState(bean.getState());
            adapter.setStatus(bean.getStatus());
            adapter.setListener(this);
            my_list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    //填充内容
    private void updateContent() {
        // Each field falls back to "--" when the bean value is empty; the budget falls back to
        // "0". An empty mileage, for example, shows "--KM".
        txt_titles.setText(String.format("需求描述：%1$s", HyUtil.isNoEmpty(bean.getDescribe()) ? bean.getDescribe() : "--"));
        txt_price.setText(String.format("预算：￥%1$s", HyUtil.isNoEmpty(bean.getBudget_money()) ? bean.getBudget_money() : "0"));
        ComUtil.displayHead(getContext(), img_head, bean.getShead_url());
        txt_name.setText(HyUtil.isNoEmpty(bean.getSname()) ? bean.getSname() : "--");
        txt_sign.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "--");
        txt_phone.setText(String.format("电话：%1$s", HyUtil.isNoEmpty(bean.getPhone()) ? bean.getPhone() : "--"));
        txt_time.setText(String.format("预约时间：%1$s", HyUtil.isNoEmpty(bean.getSubscribe_time()) ? bean.getSubscribe_time() : "--"));
        txt_carno.setText(String.format("车牌号：%1$s", HyUtil.isNoEmpty(bean.getNum()) ? bean.getNum() : "--"));
        txt_cartype.setText(String.format("车型：%1$s", HyUtil.isNoEmpty(bean.getCar_model()) ? bean.getCar_model() : "--"));
        txt_meilege.setText(String.format("行驶里程：%1$sKM", HyUtil.isNoEmpty(bean.getMileage()) ? bean.getMileage() : "--"));
        txt_address.setText(String.format("地址：%1$s", HyUtil.isNoEmpty(bean.getAddress()) ? bean.getAddress() : "--"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.img_refrsh:
            case R.id.txt_refrsh:
                // Starts the spinning icon, which requestData's reply stops with clearAnimation.
                animation = AnimationUtils.loadAnimation(ServiceDetailActivity.this, R.anim.img_animation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                img_refrsh.startAnimation(animation);
                // Clearing first means a page greater than 1 is appended to an empty list rather
                // than to the rows of another page.
                datas = new ArrayList<SerDetailBean>();
                PAGE_INDEX++;
                // Cycles through the pages. With last_page 3, successive taps request 2, 3, 1, 2
                // and so on.
                if (PAGE_INDEX > last_page) {
                    PAGE_INDEX = 1;
                }
                change = true;
                requestData();
                break;
            case R.id.lly_close:
                WarnDialog dialog = new WarnDialog(getContext(), "是否关闭需求", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        CloseRequest();
                    }
                });
                dialog.show();
                break;
            case R.id.btn_offer:
                startActivityForResult(new Intent(this, AddProGrameActivity.class).putExtra("C_FLAG", bean), 1);
                break;
        }
    }

    /** An offer sent from AddProGrameActivity reloads the offers. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK triggers the reload.
        if (resultCode == RESULT_OK) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Posts only the demand id to CLOSETASK. On success it shows a toast, returns RESULT_OK and
     * finishes; on failure nothing happens and the screen stays open.
     */
    private void CloseRequest() {
        okHttpManager.setShowDialog(ServiceDetailActivity.this, true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", bean.getTid());
        okHttpManager.postRequest2(ServiceDetailActivity.this, R.string.CLOSETASK, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {

            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                MyToast.show(getContext(), "关闭成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * obj is the tapped row's offer from the adapter shown; datas may have been cleared or replaced
     * since the row was drawn, by a refresh that has not answered or has failed.
     */
    @Override
    public void onViewClick(int id, final Object obj, final int position) {
        switch (id) {
            case R.id.lly_qianyue:
                WarnDialog dialog = new WarnDialog(getContext(), "是否签约?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        // Signs the tapped row's offer, not an entry looked up in datas by
                        // position.
                        qianyueRequest((SerDetailBean) obj);
                    }
                });
                dialog.show();
                break;
            case R.id.lly_shop:
                // A member id of 0 means there is no store to open, so a toast is shown instead of
                // the web page.
                if (((SerDetailBean) obj).getMember().getId() != 0) {
                    Intent intent = new Intent(this, ShopCarWebAcitivity.class);
                    intent.putExtra("C_FLAG_TITLE", "详情");
                    // The page address is built from the member id with a fixed type of 1 and
                    // opened in ShopCarWebAcitivity.
                    intent.putExtra("C_FLAG", "http://app.shop.example/index/index/weixiudian/id/" + ((SerDetailBean) obj).getMember().getId() + "/type/1");
                    startActivity(intent);
                }else{
                    MyToast.show(getContext(),"获取店铺详情失败");
                }
                break;

        }
    }

    /**
     * Signs the response item with its member as store; on success finishes with RESULT_OK.
     */
    private void qianyueRequest(SerDetailBean item) {
        okHttpManager.setShowDialog(ServiceDetailActivity.this, true);
        HashMap<String, String> map = new HashMap<String, String>();
        // Ids are turned into strings by concatenation because the request parameters are a String
        // map.
        map.put("id", "" + item.getId());
        map.put("storeid", "" + item.getMember().getId());
        okHttpManager.postRequest2(ServiceDetailActivity.this, R.string.PARTCONTRACT, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // Stops any pull indicator that is still running; the signing request itself does
                // not start one.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                MyToast.show(getContext(), "签约成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Load more makes no request and only stops the indicators, so pages beyond the current one
     * are reached only through the refresh icon.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore();
        refreshlayout.finishRefresh();
    }

    /**
     * Pull to refresh reloads the current PAGE_INDEX, not page 1; the list is cleared first so a
     * later page's reply is not appended to itself.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<SerDetailBean>();
        requestData();
    }
}
