/*
 * Lists the instalment plans for one goods item, whose id must arrive as the C_FLAG_ID extra.
 * requestData posts that id to the PAYMENTS endpoint, and its callback replaces datas and calls
 * updateUI. updateUI shows the empty view or the list, and creates the adapter or refreshes it.
 * Pull-to-refresh and load-more both clear the list and repeat the same request, and the header's
 * left view closes the screen.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarStageAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarStagesBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCarStagesActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {
    private ListView list;
    private OkHttpManager okHttpManager;
    private ArrayList<ShopCarStagesBean> datas = new ArrayList<>();
    private LinearLayout lly_nodata;
    private ShopCarStageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView txt_title;
    private LinearLayout lly_left;
    private String goodsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stages);
        initView();
        initData();
    }

    private void initView() {
        // Without the extra, finish() only schedules the close: the rest of initView and initData
        // still run, so one request is sent with goodsid null.
        if (getIntent()!=null&&getIntent().getStringExtra("C_FLAG_ID")!=null){
            goodsid=getIntent().getStringExtra("C_FLAG_ID");
        }else {
            finish();
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list = (ListView) findViewById(R.id.list);
        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("分期方案");
    }

    private void initData() {
        requestData();
    }

    /**
     * Posts goodsid and shows a progress dialog. On success the body is parsed into
     * ShopCarStagesBean items; on failure the message is shown and an empty list is used instead.
     * Both paths stop the refresh and load-more animations before calling updateUI.
     */
    private void requestData() {
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);
        okHttpManager.postRequest(getContext(), R.string.PAYMENTS, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(getContext(), msg);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                datas = new ArrayList<>();
                updateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                datas = GsonUtils.jsonToArrayList(response, ShopCarStagesBean.class);
                updateUI();
            }
        });
    }

    /**
     * The adapter is built on the first result and reused through refresh after that, so the
     * ListView keeps a single adapter.
     */
    private void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ShopCarStageAdapter(getContext(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    /**
     * Taps from the adapter are received but do nothing on this screen.
     */
    @Override
    public void onViewClick(int id, Object obj, int position) {

    }

    /**
     * Load-more does not page: it discards datas and reloads the full list for the same goodsid,
     * just as onRefresh does.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    /**
     * Only the header's left view has a case here, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
