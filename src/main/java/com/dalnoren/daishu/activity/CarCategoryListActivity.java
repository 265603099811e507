/*
 * Shows a two-tab, paged list of nearby places. The first tab loads service stores and the second
 * loads gas stations, each from its own endpoint through BaseDataPresenter. Tab clicks,
 * pull-to-refresh, load-more and the search button all share the oil flag and currPage and all
 * funnel into requestSotore or requestOil. Each response handler resets the active adapter on page
 * 1 and appends on later pages. It also toggles between the list and a no-data label, and lowers
 * currPage again when a page brings nothing or fails. The location comes from intent extras and is
 * sent with every request.
 */
package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.OilStoreAdapter;
import com.dalnoren.daishu.adapter.StoreShaiXuanAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
汽车分类列表
 */

public class CarCategoryListActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView mImageBack;
    private TabLayout tabLayout;
    private StoreShaiXuanAdapter shaixuanAdapter;
    private OilStoreAdapter mAdapter;
    private ListView mListView;
    private TextView mTxtSearch;
    private EditText mEditSearch;
    /**
     * Tab labels. Their order fixes the positions the tab click handler tests: position 0 is the
     * store list and any other position is the gas-station list.
     */
    String[] titles = {"维修美容", "折扣油站"};
    /**
     * Chooses which request and adapter refresh, load-more and search use. False means the store
     * tab, which is also the tab set up in initView.
     */
    private boolean oil = false;
    /**
     * One-based page number sent with each request. It can drop to 0 after a first-page request
     * yields nothing or fails, and the next refresh, tab click or search sets it back to 1.
     */
    private int currPage;
    /**
     * Overwritten from the search box at the start of each request, so typed text also applies to
     * refresh and load-more, not only to the search button.
     */
    String key = "";
    private SuperRefreshLayout mSuperRefresh;
    private TextView txt_nodata;
    /**
     * Both stay null unless both extras are present. A null value is sent as the text "null",
     * because the requests append an empty string to it.
     */
    private String longtitude, latitude;
    private boolean isnowcity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_category_list);
        initView();

    }

    private void initView() {
        intent = getIntent();
        // Both coordinates must be present; if either is missing, neither field is assigned.
        if (getIntent() != null && intent.getStringExtra("longtitude") != null && intent.getStringExtra("latitude") != null) {
            longtitude = intent.getStringExtra("longtitude");
            latitude = intent.getStringExtra("latitude");
        }
        // Only a true extra is copied, so a missing extra leaves isnowcity at its default of
        // false.
        if (getIntent() != null && getIntent().getBooleanExtra("isnowcity", false)) {
            isnowcity = getIntent().getBooleanExtra("isnowcity", false);
        }
        mImageBack = (ImageView) findViewById(R.id.image_car_category_list_back);
        mImageBack.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab);

        mEditSearch = (EditText) findViewById(R.id.edit_car_category_list_search);
        mTxtSearch = (TextView) findViewById(R.id.tv_car_category_list_search);
        mTxtSearch.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview_discount_oil);
        // The store adapter is installed first, matching oil starting as false.
        shaixuanAdapter = new StoreShaiXuanAdapter(this, "0");
        shaixuanAdapter.setIsnowcity(isnowcity);
        mListView.setAdapter(shaixuanAdapter);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        // The cast assumes the tab strip's parent is a LinearLayout. The height is a fixed share
        // of the screen; for example, 1920 / 18 gives 106 after integer division.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        lp.height = Global.screenHeight / 18;
        tabLayout.setLayoutParams(lp);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mSuperRefresh = (SuperRefreshLayout) findViewById(R.id.sr_discount_oil);
        mSuperRefresh.setRefreshingLoad();
        mSuperRefresh.setCanLoadMore();
        // Refresh restarts from page 1. Load-more raises the page before requesting, and the
        // handlers lower it again when nothing comes back, so the next load-more asks for the same
        // page. For example, an empty page 3 leaves currPage at 2.
        mSuperRefresh.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                currPage = 1;
                if (oil) {
                    requestOil();
                } else {
                    requestSotore();
                }

            }

            @Override
            public void onLoadMore() {
                currPage++;
                if (oil) {
                    requestOil();
                } else {
                    requestSotore();
                }

            }
        });
        initTab();
    }

    private void initTab() {
        // All tabs are added before the second loop, so getTabCount and getTabAt see every one of
        // them.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            // The tab's own view is read from its private mView field by reflection so a click
            // listener can be attached. If the field is missing or inaccessible, the exception is
            // printed, that tab gets no listener, and the loop moves on.
            Class c = tab.getClass();
            try {
                // 通过反射拿到选项卡的视图以设置点击事件
                Field field = c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                // A null view ends initTab at once, so later tabs get no listener either.
                if (view == null) {
                    return;
                }
                // The loop index is stored as the tag because the shared listener reads the
                // clicked position from the view.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click resets to page 1 and builds a fresh adapter, so rows shown
                        // for the other tab are dropped rather than cleared. Clicking the tab
                        // already shown reloads it the same way.
                        int position = (Integer) v.getTag();
                        currPage = 1;
                        if (position == 0) {
                            oil = false;
                            shaixuanAdapter = new StoreShaiXuanAdapter(CarCategoryListActivity.this, "0");
                            shaixuanAdapter.setIsnowcity(isnowcity);
                            mListView.setAdapter(shaixuanAdapter);
                            requestSotore();
                        } else {
                            oil = true;
                            mAdapter = new OilStoreAdapter(CarCategoryListActivity.this);
                            mAdapter.setIsnowcity(isnowcity);
                            mListView.setAdapter(mAdapter);
                            requestOil();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取汽车服务门店
     */
    private void requestSotore() {
        // Sends the search text, the location and the current page. The store request also carries
        // order "1" and type "1", while the gas-station request sends type "2" and no order.
        key = mEditSearch.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", latitude + "");
        params.put("lng", longtitude + "");
        params.put("order", "1");
        params.put("page", currPage + "");
        params.put("key", key);
        params.put("type", "1");
        new BaseDataPresenter(this).loadData("http://api.carservice.example/v1/search/getStoreList", params,
                null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // The response is cast to a list of string maps; a null or empty list
                        // counts as no results.
                        ArrayList<Map<String, String>> repairList = (ArrayList<Map<String, String>>) data.response;
                        // With no results, the no-data label replaces the list only on page 1. On
                        // later pages the rows already loaded stay visible.
                        if (repairList == null || repairList.size() == 0) {
                            if (currPage == 1) {
                                txt_nodata.setVisibility(View.VISIBLE);
                                mSuperRefresh.setVisibility(View.GONE);
                            } else {
                                txt_nodata.setVisibility(View.GONE);
                                mSuperRefresh.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txt_nodata.setVisibility(View.GONE);
                            mSuperRefresh.setVisibility(View.VISIBLE);
                        }
                        if (repairList != null && repairList.size() > 0) {
                            Log.e("门店数量", repairList.size() + "");
                            // Page 1 clears the adapter first, so a refresh or search replaces the
                            // rows instead of appending to them.
                            if (currPage == 1) {
                                shaixuanAdapter.clearList();
                            }
                            // Appends when the adapter already holds rows; otherwise sets the
                            // list, as for a freshly built adapter.
                            if (shaixuanAdapter.getList() != null && shaixuanAdapter.getList().size() > 0) {
                                shaixuanAdapter.addList(repairList);
                            } else {
                                shaixuanAdapter.setList(repairList);
                            }
                            mSuperRefresh.onLoadComplete();
                        } else {
                            mSuperRefresh.onLoadComplete();
                            // The page that came back empty is given back, so the next load-more
                            // requests it again. An empty page 1 leaves currPage at 0.
                            currPage--;
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        // Shows the server's message as a toast before the same rollback that
                        // onError performs.
                        Global.showToast(data.msg, CarCategoryListActivity.this);
                        mSuperRefresh.onLoadComplete();
                        // On failure, the list is hidden only when the first page failed; a
                        // failed later page keeps the pages already shown.
                        currPage--;
                        if (currPage == 0) {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mSuperRefresh.setVisibility(View.GONE);
                        }
                    }

                    // Same rollback as onFailure but without a toast. For example, a failed first
                    // page takes currPage from 1 to 0 and shows the no-data label.
                    @Override
                    public void onError() {
                        mSuperRefresh.onLoadComplete();
                        currPage--;
                        if (currPage == 0) {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mSuperRefresh.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取加油站
     */
    private void requestOil() {
        // Mirrors requestSotore against the gas-station endpoint and mAdapter. oil becomes true
        // only in the click that creates mAdapter, so refresh and search reach this method only
        // after it exists.
        key = mEditSearch.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", latitude + "");
        params.put("lng", longtitude + "");
        params.put("page", currPage + "");
        params.put("key", key);
        params.put("type", "2");
        new BaseDataPresenter(this).loadData("http://api.carservice.example/v1/search/getGasStationList", params,
                null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // Rows here are maps with Object values, unlike the string maps of the
                        // store list.
                        ArrayList<Map<String, Object>> oilStoreList = (ArrayList<Map<String, Object>>) data.response;
                        if (oilStoreList == null || oilStoreList.size() == 0) {
                            if (currPage == 1) {
                                txt_nodata.setVisibility(View.VISIBLE);
                                mSuperRefresh.setVisibility(View.GONE);
                            } else {
                                txt_nodata.setVisibility(View.GONE);
                                mSuperRefresh.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txt_nodata.setVisibility(View.GONE);
                            mSuperRefresh.setVisibility(View.VISIBLE);
                        }
                        if (oilStoreList != null && oilStoreList.size() > 0) {
                            Log.e("门店数量", oilStoreList.size() + "");
                            // As with stores, page 1 clears the adapter so a refresh or search
                            // replaces the gas-station rows.
                            if (currPage == 1) {
                                mAdapter.clearList();
                            }
                            if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                                mAdapter.addList(oilStoreList);
                            } else {
                                mAdapter.setList(oilStoreList);
                            }
                            mSuperRefresh.onLoadComplete();
                        } else {
                            mSuperRefresh.onLoadComplete();
                            currPage--;
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        Global.showToast(data.msg, CarCategoryListActivity.this);
                        mSuperRefresh.onLoadComplete();
                        currPage--;
                        if (currPage == 0) {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mSuperRefresh.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        mSuperRefresh.onLoadComplete();
                        currPage--;
                        if (currPage == 0) {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mSuperRefresh.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Handles the back arrow and the search button; the tabs and the refresh layout have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_car_category_list_back:
                finish();
                break;
            case R.id.tv_car_category_list_search:
                currPage = 1;
                key = mEditSearch.getText().toString();
                // An empty keyword stops with a prompt and sends no request, though the page has
                // already been reset to 1.
                if (TextUtils.isEmpty(key)) {
                    Global.showToast("请输入关键字", CarCategoryListActivity.this);
                    return;
                }
                // Searches in whichever tab is active; the request method reads the search box
                // again for its key.
                if (oil) {
                    requestOil();
                } else {
                    requestSotore();
                }
                break;
        }
    }
}
