/*
 * Shows a paged list of coupons in two tabs, fetched by POST and rendered with one of two
 * adapters. onCreate builds the views, adds the tabs and fires the first request. Tab clicks,
 * pull-to-refresh and load-more each reset or advance the shared PAGE_INDEX and datas fields and
 * then call requestData. Its callback replaces or extends datas, and position picks which adapter
 * is rebuilt: tab 0 uses CouponAdapter, any other tab CouponFinishAdapter. Row taps come back
 * through onViewClick and open the detail screen with the tab index and the tapped coupon.
 */
package com.dalnoren.daishu.New.Activity.Me.Coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.Me.CouponAdapter;
import com.dalnoren.daishu.New.Adapter.Me.CouponFinishAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.CouponBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener,View.OnClickListener{
    private TextView txt_title;
    private LinearLayout lly_left;
    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private Context context;
    private CouponAdapter adapter;
    /**
     * Rows of the current tab; a first page replaces it and later pages append to it.
     */
    private List<CouponBean> datas = new ArrayList<>();
    /**
     * Index of the selected tab, 0 or 1; it sets the request's status (index plus one) and which
     * adapter shows the rows. It stays 0 until a tab view is clicked.
     */
    private int position;
    private ListView list;

    private LinearLayout lly_nodata;
    /**
     * Page last requested, starting at 1; refresh and tab clicks reset it to 1.
     */
    private int PAGE_INDEX = 1;
    //请求列表
    private OkHttpManager okHttpManager;
    private Gson gson;

    private CouponFinishAdapter fadapter;

    /**
     * Tab labels in order; index 0 is the default tab and maps to status 1.
     */
    private String[] title = {"未使用","已使用"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon);
        context = this;
        initView();
        initTab();
        initData();
    }

    private void initView() {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("优惠券");
        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list = findViewById(R.id.my_list);
        lly_nodata = findViewById(R.id.lly_nodata);
        // Runs before any data arrives, so with datas empty the no-data view shows and the list
        // stays hidden until the first reply.
        updateUI();
    }

    private void initTab(){
        tabLayout = (TabLayout) findViewById(R.id.tab);
        for (int i=0;i<title.length;i++){
            tabLayout.addTab(tabLayout.newTab().setText(title[i]));
        }
        //点击标签时切换状态并重新加载列表
        for (int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab==null){
                break;
            }
            // Reads the tab's private mView field by reflection to reach the tab's own view; the
            // click listener set on that view, not a TabLayout selection listener, is what changes
            // position and reloads.
            Class  c = tab.getClass();
            try {
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if(view == null){
                    return;
                }
                // The tag carries the tab index into the listener: the second tab's view gets 1,
                // so a click there sets position to 1 and requests status 2.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = (int) v.getTag();

                        datas = new ArrayList<>();
                        PAGE_INDEX = 1;
                        requestData();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int posi) {
        // Only taps reported with the lly_title id open the detail screen; other ids are ignored.
        switch (id){
            case R.id.lly_title:
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // C_FLAG passes the tab index, 0 or 1, alongside the coupon.
                intent.putExtra("C_FLAG",position);
                // obj is the tapped row's coupon from the adapter shown, which still holds the old
                // rows while a tab switch or refresh waits for its reply.
                intent.putExtra("C_FLAG2",(CouponBean) obj);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Increments before the request; a failed request steps it back.
        PAGE_INDEX += 1;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Swaps in a fresh list and restarts at page 1, so the reply replaces the rows instead of
        // appending to them.
        datas = new ArrayList<>();
        PAGE_INDEX = 1;
        requestData();
    }

    private void requestData() {
        // A new Gson and the shared OkHttpManager instance are taken on every call, and the
        // manager is told to show its dialog for this request.
        gson = new Gson();
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        // A first page may turn load-more back on after an empty tab turned it off.
        if (PAGE_INDEX == 1) {
            refreshLayout.setEnableLoadmore(true);
        }
        HashMap<String, String> map = new HashMap<>();
        // Both values are sent as strings: page 2 on the first tab sends page=2 and status=1.
        map.put("page", "" + PAGE_INDEX);
        map.put("status", "" + (position+1));
        // The endpoint is passed as a string resource id; the callback's branches decide what
        // datas becomes and which adapter is rebuilt.
        okHttpManager.postRequest(getContext(), R.string.BESPEAKLIST, map, new DataCallBack() {

            @Override
            protected void onFailure(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(CouponActivity.this, msg);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed first page empties the list; a failed later page keeps the rows already
                // loaded and steps the page back, so the next load-more asks for it again.
                if (PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                } else {
                    datas = new ArrayList<>();
                }
                if(position == 0){
                    updateUI();
                }else{
                    updateUI2();
                }
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                // Both finish calls run whatever kind of request this was, so the refresh or
                // load-more spinner stops either way.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (HyUtil.isNoEmpty(response)) {
                    // The blank list built here is replaced straight away by the parsed result.
                    List<CouponBean> datas1 = new ArrayList<>();
                    datas1 = GsonUtils.jsonToArrayList(response, CouponBean.class);
                    if (HyUtil.isNoEmpty(datas1)) {
                        // Page 1 returning 10 coupons replaces datas with them; page 2 then
                        // returning 5 appends them, giving 15.
                        if (PAGE_INDEX == 1) {
                            datas = datas1;
                        } else {
                            datas.addAll(datas1);
                        }
                    } else {
                        if (PAGE_INDEX == 1) {
                            datas = new ArrayList<>();
                            // An empty first page or an empty later page both turn off load-more
                            // until the next first-page request.
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(CouponActivity.this.getContext(), "没有更多了哦~~");
                        }
                    }
                    if(position == 0){
                        updateUI();
                    }else{
                        updateUI2();
                    }
                } else {
                    // A blank response body clears the rows whatever the page, and PAGE_INDEX is
                    // not stepped back here.
                    datas = new ArrayList<>();
                    if(position == 0){
                        updateUI();
                    }else{
                        updateUI2();
                    }
                }
            }
        });
    }

    private void initData() {
        // Loads the first tab's first page, since position is 0 and PAGE_INDEX is 1 at this point.
        requestData();

    }

    private void updateUI() {
        // Shows the no-data view when datas is empty and rebuilds CouponAdapter on the current
        // datas, registering this activity for row taps; used for tab 0.
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        adapter = new CouponAdapter(getContext(), datas);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    private void updateUI2() {
        // Same visibility rule as updateUI but rebuilds CouponFinishAdapter; used for any tab
        // other than 0.
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        fadapter = new CouponFinishAdapter(getContext(), datas);
        fadapter.setListener(this);
        list.setAdapter(fadapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled here, and it closes the screen.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
