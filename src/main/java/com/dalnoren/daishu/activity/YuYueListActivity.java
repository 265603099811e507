/*
 * Shows the user's appointment orders, fetched page by page from a remote list endpoint and
 * filtered by the status of the selected tab. The starting tab comes from the "C_FLAG" intent
 * extra. Tab clicks, pull-to-refresh and confirmed cancels all reset paging, clear the adapter and
 * call getList again, while load-more only advances the page. Row actions reach this screen
 * through click(), which opens a confirm dialog, the detail screen or a payment web page.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.Interface.OrderDetailListener;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.YuYueListAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约清单页面
 */
public class YuYueListActivity extends BaseActivity implements OrderDetailListener {
    private Context context;
    private TabLayout tabLayout;
    /**
     * The index of each title is also the status code sent to the server and the value stored in
     * clickposition.
     */
    private String[] title = {"未接单", "已接单", "待付款", "已完成", "已拒绝"};
    private SuperRefreshLayout sr_recommend_activity;
    private ListView lv_recommend_activity;
    private YuYueListAdapter yuYueListAdapter;
    private int mCurrentPage = 1;  //加载到第几页了
    // The latest list request; answers to earlier ones (before a tab switch or refresh) are dropped.
    private int mRequest;
    /**
     * Holds only the rows of the most recent successful response; the adapter keeps the rows
     * gathered across pages.
     */
    private ArrayList<Map<String, String>> list;
    private ImageView back;
    /**
     * The selected tab index, reused as the status parameter by every reload, including the one
     * after a cancel.
     */
    private int clickposition = 0;
    /**
     * Start tab code from the intent, "0" to "4". Any other value adds no tabs at all, yet the
     * status 0 list is still loaded.
     */
    private String flag = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyuelist_layout);
        context = this;
        initView();
    }

    private void initView() {
        // If the extra is missing or rejected by HyUtil.isNoEmpty, flag keeps "0" and the first
        // tab is opened.
        if (getIntent() != null) {
            if (HyUtil.isNoEmpty(getIntent().getStringExtra("C_FLAG"))) {
                flag = getIntent().getStringExtra("C_FLAG");
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.circle_tab);
        lv_recommend_activity = (ListView) findViewById(R.id.lv_recommend_activity);
        sr_recommend_activity = (SuperRefreshLayout) findViewById(R.id.sr_recommend_activity);
        //设置下拉和上拉
        sr_recommend_activity.setListView(lv_recommend_activity);
        sr_recommend_activity.setCanLoadMore();
        sr_recommend_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                //在这里刷新activity列表
                mCurrentPage = 1;
                if (yuYueListAdapter.getList() != null) {
                    yuYueListAdapter.clearList();

                }
                getList(clickposition);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the failure and error callbacks in
                // getList step it back.
                mCurrentPage++;
                getList(clickposition);
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The adapter must exist before updatetab runs, because the first getList callback and the
        // refresh listener both use it.
        yuYueListAdapter = new YuYueListAdapter(context);
        yuYueListAdapter.setListener(this);
        lv_recommend_activity.setAdapter(yuYueListAdapter);

        // Builds the tabs, loads the first list and attaches the tab click handlers.
        updatetab();
    }

    private void updatetab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The branches add the same five tabs and differ only in which one is added selected. For
        // example, flag "2" selects the third title and loads status 2.
        if (flag.equals("0")) {
            clickposition = 0;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("1")) {
            clickposition = 1;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("2")) {
            clickposition = 2;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("3")) {
            clickposition = 3;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("4")) {
            clickposition = 4;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), true);
        }
        // The first load runs before the tab click listeners are attached, so it does not depend
        // on the reflection below working.
        getList(clickposition);
        //获取TabView
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }
            Class tabClass = tab.getClass();
            Field tabView;
            try {
                tabView = tabClass.getDeclaredField("mView");
                tabView.setAccessible(true);
                View view = (View) tabView.get(tab);
                // This returns rather than continues, so tabs after one without a view get no
                // click listener.
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click on any tab, even the one already selected, reloads that status
                        // from page 1.
                        mCurrentPage = 1;
                        if (yuYueListAdapter.getList() != null) {
                            yuYueListAdapter.clearList();

                        }
                        clickposition = (int) view.getTag();
                        getList(clickposition);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void getList(int position) {
        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as strings. For example, the second page of the fourth tab sends
        // page "2" and status "3".
        params.put("page", "" + mCurrentPage);
        params.put("status", "" + position);
        // Each call takes the next number from the shared counter, and the callbacks keep their
        // own copy to compare against it.
        final int request = ++mRequest;
        BaseDataPresenter presenter = new BaseDataPresenter(context);
        presenter.loadData("http://api.example/v1/Bespeak/get_bespeak_list", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (request != mRequest) return;
                // The response is cast without a check and is expected to be a list of string
                // maps.
                list = (ArrayList<Map<String, String>>) data.response;
                if (list != null && list.size() > 0) {
                    // If the adapter already has rows, as on load-more, the new page is appended;
                    // after a clear, it is set instead.
                    if (yuYueListAdapter.getList() != null && yuYueListAdapter.getList().size() > 0) {
                        yuYueListAdapter.addList(list);
                    } else {
                        yuYueListAdapter.setList(list);
                    }
                    sr_recommend_activity.onLoadComplete();
                } else {
                    Global.showToast("暂无预约清单", context);
                    sr_recommend_activity.onLoadComplete();
                }
            }

            // A failure or error ends the refresh or load-more and steps the page back, so the
            // next load-more asks for the same page again.
            @Override
            public void onFailure(BaseDataBean data) {
                if (request != mRequest) return;
                Global.showToast(data.msg, context);
                sr_recommend_activity.onLoadComplete();
                mCurrentPage--;
            }

            @Override
            public void onError() {
                if (request != mRequest) return;
                Global.showToast("网络连接失败", context);
                sr_recommend_activity.onLoadComplete();
                mCurrentPage--;
            }
        });
    }


    @Override
    public void click(String status, String type, String order_id, String id) {
        // Status "0" asks to cancel and "2" asks to delete, both by row id. Status "3" opens the
        // detail screen when type is "1" and goes to payment otherwise. Any other status is
        // ignored.
        if (status.equals("0")) {
            cancleRequest(id, "是否取消订单?");
        } else if (status.equals("3")) {
            if (type.equals("1")) {
                Intent intent = new Intent(this, YuYueDetailActivity.class);
                // The detail screen receives the row's id under the key "order_id", not the
                // order_id argument.
                intent.putExtra("order_id", id);
                startActivity(intent);
            } else {
                payRequest(order_id);
            }
        } else if (status.equals("2")) {
            cancleRequest(id, "是否删除订单?");
        }
    }

    private void payRequest(String order_id) {
        // Opens the payment page taken from Global.H5Map under "buy_bespeak", then closes this
        // screen whatever intentToWeb did.
        intentToWeb(Global.H5Map.get("buy_bespeak"), order_id);
        finish();
    }



    public void intentToWeb(String url,String order_id) {
        // Acts only when Global.checkoutLogin passes. A null url or "#" does nothing. URLs with
        // the in-app tab prefix are routed by TypevauleGotoDictionary. Any other url opens
        // WebActivity with "/" and the order id appended, so ".../pay" with order "15" becomes
        // ".../pay/15".
        if(Global.checkoutLogin(this)) {
            if(url == null || url.equals("#"))return;
            if(url.startsWith( "http://dalnoren-app/open_tabview")){
                TypevauleGotoDictionary typevauleGotoDictionary = new TypevauleGotoDictionary(this);
                typevauleGotoDictionary.gotoViewChoose(url);
            }else if(url != null){  //跳转到带webview的界面
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url+"/"+order_id);
                startActivity(intent);
            }
        }

    }

    private void cancleRequest(final String id, String msg) {
        // Nothing is sent until the user confirms. Cancel and delete both post the id to the same
        // cancel endpoint.
        WarnDialog dialog = new WarnDialog(context, msg, new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                BaseDataPresenter presenter = new BaseDataPresenter(context);
                presenter.loadData("http://api.example/v1/Bespeak/cancel", params, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        Global.showToast("取消成功", context);
                        // After a cancel, the current tab is reloaded from page 1 so the changed
                        // row disappears or moves.
                        mCurrentPage = 1;
                        if (yuYueListAdapter.getList() != null) {
                            yuYueListAdapter.clearList();

                        }
                        getList(clickposition);
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        Global.showToast(data.msg, context);
                    }

                    // A network error here shows nothing and leaves the list unchanged.
                    @Override
                    public void onError() {

                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * The adapter's order-detail callback does nothing on this screen; the detail screen is opened
     * from click() instead.
     */
    @Override
    public void clickOrderdetail(String orderid) {

    }
}
