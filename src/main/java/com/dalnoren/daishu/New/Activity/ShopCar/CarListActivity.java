/*
 * Lists cars for sale in a grid with four category tabs, pull-to-refresh and load-more paging. The
 * starting tab comes from the "C_FLAG" intent extra, and the server type is the tab index plus
 * two. The fields id, position and PAGE_INDEX together describe what is shown, and every request
 * sends the current type and page. requestData posts to NEWGOODLIST, its callbacks replace or
 * extend datas, and updateUI switches the empty view and feeds the list to ShopCarListAdapter.
 * Tapping a card opens ShopCarWebAcitivity with a detail address built from the item id.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.UrlConstant;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarListAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.ComUtil;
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

public class CarListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {
    private TabLayout tabLayout;
    /**
     * Tab labels in display order; index i corresponds to server type i + 2.
     */
    private String[] title = new String[]{"一口价", "以租代购", "豪车", "全系车型"};
    private ShopCarListAdapter adapter;
    /**
     * Selected tab index, kept equal to id - 2. It is handed to the adapter and also picks which
     * detail address a click builds.
     */
    private int position;
    private Context context;
    private LinearLayout lly_left, lly_nodata;
    private Gson gson;
    private OkHttpManager okHttpManager;
    private SmartRefreshLayout refreshLayout;
    private TextView txt_title;
    /**
     * Items currently shown. The list is replaced on page 1, on refresh and on a tab change, and
     * extended on later pages.
     */
    private List<ShopCarListBean> datas = new ArrayList<>();
    /**
     * One-based number of the page last requested.
     */
    private int PAGE_INDEX = 1;
    /**
     * Type value sent to the server; it stays 0 unless "C_FLAG" is supplied.
     */
    private int id = 0;
    private GridView grid;
    /**
     * Both stay 0.0 unless the intent carries both coordinates, and they are forwarded as strings
     * when a detail page opens.
     */
    private double currLat, currLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopcarlist);
        context = this;
        initView();
        initTab();
    }

    private void initView() {
        if (getIntent() != null && getIntent().getStringExtra("C_FLAG") != null) {
            // The extra arrives as a string, and a non-numeric value makes parseInt throw.
            id = Integer.parseInt(getIntent().getStringExtra("C_FLAG"));
        }

        // Coordinates are taken only when both extras exist, so a single one leaves both at zero.
        if (getIntent() != null && getIntent().getStringExtra("longtitude") != null && getIntent().getStringExtra("latitude") != null) {
            currLng = Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }

        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("汽车商城");
        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        grid = findViewById(R.id.grid);
        lly_nodata = findViewById(R.id.lly_nodata);
    }

    private void initTab() {
        tabLayout = findViewById(R.id.tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < title.length; i++) {
            // Example: C_FLAG "3" gives id 3, so the tab at index 1 ("以租代购") is added selected and
            // position becomes 1.
            if (i == id - 2) {
                tabLayout.addTab(tabLayout.newTab().setText(title[i]), true);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(title[i]), false);
            }
        }
        position = id - 2;
        // The first page is requested once the tabs are built and before any click handlers are
        // attached.
        requestData();
        // Tab clicks are caught by a listener set on each tab's internal view, reached by
        // reflection on the field mView. A tab whose view is null returns from the whole method,
        // leaving later tabs without the listener.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            Class c = tab.getClass();
            // 用来获取tab 中的View对象
            Field field = null;
            try {
                // getDeclaredField searches only the tab's own class; if the field is not found,
                // the exception is caught and printed and that tab gets no handler.
                field = c.getDeclaredField("mView");
                field.setAccessible(true);
                View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the index set above. The click resets to page 1 of the new
                        // type and re-enables load-more. It also updates the adapter position
                        // before the request, so existing cells redraw for the new tab.
                        position = (Integer) v.getTag();
                        id = position + 2;
                        datas = new ArrayList<ShopCarListBean>();
                        PAGE_INDEX = 1;
                        refreshLayout.setEnableLoadmore(true);
                        if (adapter != null) {
                            adapter.setPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                        requestData();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestData() {
        gson = new Gson();
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        HashMap<String, String> map = new HashMap<>();
        // Both values are sent as strings; for example, id 3 on page 2 sends type "3" and page
        // "2".
        map.put("type", "" + id);
        map.put("page", "" + PAGE_INDEX);
        okHttpManager.postRequest(getContext(), R.string.NEWGOODLIST, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(getContext(), msg);
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed page 1 clears the list so the empty view appears; a failed load-more
                // keeps the pages shown and steps the page back for the next try.
                if (PAGE_INDEX == 1) {
                    datas = new ArrayList<ShopCarListBean>();
                } else {
                    PAGE_INDEX--;
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Gson parses the reply into ShopCarBean, whose getData holds this page's items.
                ShopCarBean bean = gson.fromJson(response, ShopCarBean.class);
                if (bean.getData() != null) {
                    // Page 1 replaces the list and later pages append to it. A null data field
                    // ends paging by turning load-more off until a refresh or tab change.
                    if (PAGE_INDEX == 1) {
                        datas = bean.getData();
                    } else {
                        datas.addAll(bean.getData());
                    }
                } else {
                    // On page 1 the empty list makes updateUI show the no-data view. On later
                    // pages the items already shown stay, and a toast says there are no more.
                    if (PAGE_INDEX == 1) {
                        datas = new ArrayList<ShopCarListBean>();
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                        MyToast.show(getContext(), "没有更多了哦~~");
                    }
                }
                updateUI();
            }
        });
    }

    private void initData() {

    }

    private void updateUI() {
        // HyUtil.isEmpty decides between the no-data view and the grid.
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        }
        // The adapter is created once, on the first result, with its listener and tab position.
        // Later results go through refresh, so the grid keeps the same adapter.
        if (adapter == null) {
            adapter = new ShopCarListAdapter(getContext(), datas);
            adapter.setListener(this);
            adapter.setPosition(position);
            grid.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
            adapter.setPosition(position);
        }
    }


    @Override
    public void onViewClick(int id, Object obj, int posi) {
        Intent intent = new Intent(CarListActivity.this, ShopCarWebAcitivity.class);
        switch (id) {
            case R.id.lly_click:
                // Acts only when datas is non-empty and the item at posi has an id. Tab index 1
                // uses CARFENQIURL and every other tab CARYIKOUJIAURL. For example, a click on the
                // second tab passes that item's id to ComUtil.intentUrl with CARFENQIURL.
                if (HyUtil.isNoEmpty(datas) && datas.get(posi) != null && datas.get(posi) != null && datas.get(posi).getId() != null) {
                    String url;
                    if (position != 1) {
                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(posi).getId());
                    } else {
                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(posi).getId());
                    }
                    // The detail page receives the address under "C_FLAG", the title under
                    // "C_FLAG_TITLE", and the coordinates as strings under the same "latitude" and
                    // "longtitude" keys this screen reads.
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG_TITLE", datas.get(posi).getTitle());
                    intent.putExtra("latitude", currLat + "");
                    intent.putExtra("longtitude", currLng + "");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is incremented before the request; a failure rolls it back.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh resets the list and page and re-enables load-more, like a tab change,
        // but keeps the current type.
        datas = new ArrayList<ShopCarListBean>();
        PAGE_INDEX = 1;
        refreshLayout.setEnableLoadmore(true);
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
