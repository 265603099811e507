/*
 * Lists repair and beauty stores near a position passed in the intent, with pull to refresh, paged
 * load more, four shortcut buttons and a filter button. onCreate reads the intent extras, binds
 * the views and asks for page 1. Each reply either replaces or extends datas, depending on
 * PAGE_INDEX, and updateUI then shows it. PAGE_INDEX is shared by onRefresh, onLoadmore and the
 * request callbacks, so it must be set before requestData runs. The rescue shortcut reads the
 * global position, fetches a phone number for it and asks before dialing.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.amap.api.location.AMapLocation;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.Main.BeautyAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.YuyueActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.LocationUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyActivity extends BaseActivity implements View.OnClickListener,OnRefreshLoadmoreListener,IAdapterListener {
    //标题栏
    private LinearLayout lly_left;
    private TextView txt_title;
    //筛选
    private TextView txt_right;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;

    OkHttpManager okHttpManager;

    private SmartRefreshLayout refreshLayout;
    private ListView mylist;
    private List<BeautyBean> datas;
    private BeautyAdapter adapter;
    /**
     * These stay 0.0 unless both coordinate extras arrive, and they are sent as text, for example
     * "0.0".
     */
    private double currLat;
    private double currLng;
    private String city;
    /**
     * Passed to the adapter again on every update, not only when the adapter is created.
     */
    private boolean isnowcity;

    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty);
        initData();
        initView();
        requestData();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();

        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_title.setText("维修美容");
        txt_right.setText("筛选");
        txt_right.setOnClickListener(this);
        lly_left.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        mylist = (ListView) findViewById(R.id.my_list);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);

    }

    private void initData()
    {
        // Both coordinates are needed before either is read. Text that is not a number makes
        // parseDouble throw NumberFormatException inside onCreate.
        if(getIntent() !=null && getIntent().getStringExtra("longtitude")!=null&&getIntent().getStringExtra("latitude")!=null)
        {
            currLng = Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        if(getIntent() != null && getIntent().getStringExtra("city")!=null)
        {
            city = getIntent().getStringExtra("city");
        }
        // The field is written only when the extra is true, and otherwise keeps its default of
        // false, which gives the same value.
        if(getIntent() != null && getIntent().getBooleanExtra("isnowcity",false))
        {
            isnowcity = getIntent().getBooleanExtra("isnowcity",false);
        }

    }
    /**
     * 请求数据
     */
    private int PAGE_INDEX=1;

    private void requestData() {
        okHttpManager.setShowDialog(this, true);
        Map<String, String> params = new HashMap<>();
        params.put("lat",""+currLat);
        params.put("lng",""+currLng);
        params.put("page",PAGE_INDEX+"");

        okHttpManager.postRequest(BeautyActivity.this, R.string.GET_REPAIR_STORE, params, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // Both spinners are stopped on every outcome, because the same request serves
                // refresh and load more. A failed load more steps the page back for the next try.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                }
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // A trace of the reply handling: on page 1, items replace the list; on page 3,
                // items are appended. An empty page 1 clears the list and turns load more off. An
                // empty later page keeps the list, turns load more off and shows a toast. An empty
                // reply body clears the list on any page and leaves load more unchanged.
                if (HyUtil.isNoEmpty(response)) {
                    List<BeautyBean> data = new ArrayList<>();
                    data = GsonUtils.jsonToArrayList(response, BeautyBean.class);
                    if (HyUtil.isNoEmpty(data)) {
                        if (PAGE_INDEX== 1) {
                            datas = data;
                        } else {
                            datas.addAll(data);
                        }
                    } else {
                        if (PAGE_INDEX== 1) {
                            datas = new ArrayList<>();
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getContext(), "没有更多了哦~~");
                        }
                    }
                } else {
                    datas= new ArrayList<>();
                }
                // Runs after every successful reply, even when the list did not change.
                updateUI();
            }
        });
    }
    private void updateUI()
    {

        // The adapter is built on the first successful reply with the current list. Later replies
        // hand it the new list through refresh.
        if (adapter == null) {
            adapter = new BeautyAdapter(getContext(), datas);
            adapter.setIsnowcity(isnowcity);
            adapter.setListener(this);
            mylist.setAdapter(adapter);
        } else
        {
            adapter.setIsnowcity(isnowcity);
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lly_left:
                this.finish();
                break;
            case R.id.txt1:
                // The booking screen opens only when checkoutLogin returns true.
                if(Global.checkoutLogin(BeautyActivity.this))
                {
                    Intent intent = new Intent(this, YuyueActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.txt2:
                takePhoneUploadLatLng();
                break;
            case R.id.txt3:
                // The txt3 and txt4 buttons both open ServiceMainActivity, with no extras.
                Intent zlintent = new Intent(BeautyActivity.this, ServiceMainActivity.class);
                startActivity(zlintent);
                break;
            case R.id.txt4:
                Intent intent = new Intent(BeautyActivity.this, ServiceMainActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_right:
                // The filter screen gets this screen's coordinates as text and its city. It always
                // gets isnowcity false, whatever value this screen received.
                Intent refreshintent = new Intent(this, BeautyListActivity.class);
                refreshintent.putExtra("latitude",""+currLat);
                refreshintent.putExtra("longtitude",""+currLng);
                refreshintent.putExtra("city",city);
                refreshintent.putExtra("isnowcity", false);
                startActivity(refreshintent);
                break;

        }
    }
    /**
     * 拨打电话
     **/
    private void takePhoneUploadLatLng()
    {
        // If no global position exists yet, locating starts for later calls; the request below
        // goes out now, with the zero coordinates, so one dialog shows.
        if (Global.mCurrLat == 0 || Global.mCurrLng == 0){
            startLocation(false);
        }
        Map<String, String> psMap = new HashMap<>();
        psMap.put("lat", Global.mCurrLat + "");
        psMap.put("lng", Global.mCurrLng + "");
        new BaseDataPresenter(BeautyActivity.this).loadData("http://app.carcare.example/v1/member/rescue_phone", psMap, getResources().getString(R.string.loading), new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The reply is read as a map, and its "phone" value is handed to the confirmation
                // dialog. Nothing is dialed until the user presses the positive button.
                Map<String, String> phoneMap = (Map<String, String>) baseDataBean.response;
                takePhoneDialog(phoneMap.get("phone"));
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, BeautyActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }
    /**
     * 拨打电话
     */
    private void takePhoneDialog(final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打手机智能掌控售后电话");
        builder.setMessage("确定拨打手机智能掌控售后电话？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Global.callPhone(BeautyActivity.this, phone);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 开始定位
     **/
    public void startLocation(final boolean takePhone) {
        // Each location callback overwrites the global city and coordinates. When takePhone is
        // true, each callback also resends the rescue-phone request. The only call here passes
        // false, so locating just fills the globals for later taps.
        LocationUtil locationUtil = new LocationUtil(this);
        locationUtil.initLocationAndStart(true, 1000, false, null)
                .setAMapLocationChanged(new LocationUtil.AMapLocationChanged() {
                    @Override
                    public void aMapLocation(AMapLocation aMapLocation) {
                        Global.locationCity = aMapLocation.getCity();
                        Global.mCurrLat = aMapLocation.getLatitude();
                        Global.mCurrLng = aMapLocation.getLongitude();

                        Log.e("定位结果", "city " + Global.locationCity + "  mCurrLat   " + Global.mCurrLat + "  mCurrLng" + Global.mCurrLng);

                        if (takePhone){
                            takePhoneUploadLatLng();
                        }
                    }
                });
    }
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request; a failed request rolls it back, so the next
        // load more asks for the same page again.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh starts over from page 1 with an empty list. It turns load more back on after an
        // empty page switched it off.
        datas = new ArrayList<>();
        PAGE_INDEX = 1;
        refreshLayout.setEnableLoadmore(true);
        requestData();
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id)
        {
            case R.id.lly_click:
            {
                Intent intent = new Intent(getContext(), ShopCarWebAcitivity.class);
                // The detail URL ends with the tapped item's id, taken from datas at the clicked
                // position, and is passed under "C_FLAG".
                String url = "http://app.carcare.example/index/index/weixiudian/id/"+datas.get(position).getId();
                intent.putExtra("C_FLAG", url);
                startActivity(intent);
            }

            break;
        }
    }
}
