package com.dalnoren.daishu.activity.partner;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One tab page of the partner's store and bill screens (layouts tab1..tab3_listview_partner_store_activity):
 * a pull-to-refresh list paged from one endpoint with fixed params plus "page".
 */
class PartnerListPage implements SuperRefreshLayout.SuperRefreshLayoutListener {

    /**
     * Row i holds tab i's layout, refresh layout id and list id, in that order; index must be
     * 0..2.
     */
    private static final int[][] PAGES = {
            {R.layout.tab1_listview_partner_store_activity, R.id.sr_tab1_partner_store_activity, R.id.listview_tab1_partner_store_activity},
            {R.layout.tab2_listview_partner_store_activity, R.id.sr_tab2_partner_store_activity, R.id.listview_tab2_partner_store_activity},
            {R.layout.tab3_listview_partner_store_activity, R.id.sr_tab3_partner_store_activity, R.id.listview_tab3_partner_store_activity}};

    /**
     * The inflated page root that the pager shows.
     */
    final View view;
    private final Context mContext;
    private final SuperRefreshLayout mRefresh;
    private final AllBaseAdapter<Map<String, String>> mAdapter;
    private final String mUrl;
    private final HashMap<String, String> mParams;
    /**
     * Server paging starts at 1.
     */
    private int mPage = 1;

    /** index: the page's place on the screen (0..2); url and params: its request. */
    PartnerListPage(Context context, int index, AllBaseAdapter<Map<String, String>> adapter, String url, HashMap<String, String> params) {
        mContext = context;
        mAdapter = adapter;
        mUrl = url;
        mParams = params;
        // Inflated with no parent; the pager adds it to its container.
        view = View.inflate(context, PAGES[index][0], null);
        mRefresh = (SuperRefreshLayout) view.findViewById(PAGES[index][1]);
        ((ListView) view.findViewById(PAGES[index][2])).setAdapter(adapter);
        mRefresh.setCanLoadMore();
        mRefresh.setSuperRefreshLayoutListener(this);
        mRefresh.setRefreshingLoad();
    }

    @Override
    public void onRefreshing() {
        // Back to page 1 with the rows emptied, so the response replaces them instead of being
        // appended.
        mPage = 1;
        if (mAdapter.getList() != null) {
            mAdapter.clearList();
        }
        load();
    }

    @Override
    public void onLoadMore() {
        mPage++;
        load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        // Writes into the caller's map, so each page needs its own params.
        mParams.put("page", mPage + "");
        new BaseDataPresenter(mContext).loadData(mUrl, mParams, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // A response that is not an ArrayList throws ClassCastException here.
                ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) data.response;
                if (list == null || list.isEmpty()) {
                    // Nothing more: the next load-more asks for this page again.
                    mPage--;
                } else if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                    // Rows already shown: the next page goes below them.
                    mAdapter.addList(list);
                } else {
                    // No rows yet: the response becomes the adapter's list.
                    mAdapter.setList(list);
                }
                // Ends the refresh or load-more spinner; the failure and error paths do the same.
                mRefresh.onLoadComplete();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                mRefresh.onLoadComplete();
            }

            @Override
            public void onError() {
                mRefresh.onLoadComplete();
            }
        });
    }
}
