/*
 * Lists nearby shops that offer the service type passed in as "serid", with pull-to-refresh and
 * load-more paging. Tapping a row returns that shop's id, thumb, name, phone and address with
 * result code 1000. Each request sends the current page, the type and the location from Global.
 * Page 1 replaces the adapter rows and later pages append to them. Refresh goes back to page 1 and
 * clears the rows; load-more moves to the next page, and a failure or error steps the page back.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.FixShopAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YyShopActivity extends BaseActivity implements OnRefreshLoadmoreListener {

    private Context context;
    private SmartRefreshLayout refreshLayout;
    private ListView lv_recommend_activity;
    private int mCurrentPage = 1;
    private ArrayList<Map<String, String>> shoplist;
    private FixShopAdapter fixShopAdapter;
    private ImageView back;
    private String serid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yuyue_shop_layout);

        context = this;
        initView();
        serid = getIntent().getStringExtra("serid");
        // An empty serid shows a toast and loads nothing, so the list stays empty until a refresh.
        if (!serid.equals("")) {
            getfixPoint(serid);
        } else {
            Global.showToast("暂时无法获取附近商户，请稍后再试！~", context);
        }
    }

    private void initView() {
        shoplist = new ArrayList<>();
        lv_recommend_activity = (ListView) findViewById(R.id.lv_recommend_activity);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // This activity handles both gestures through onRefresh and onLoadmore.
        refreshLayout.setOnRefreshLoadmoreListener(this);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fixShopAdapter = new FixShopAdapter(context);
        lv_recommend_activity.setAdapter(fixShopAdapter);
        lv_recommend_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Shadows the field: the adapter's rows hold every loaded page, not just the last.
                java.util.List<Map<String, String>> shoplist = fixShopAdapter.getList();
                intent.putExtra("shop_id", shoplist.get(position).get("id"));
                intent.putExtra("thumb", shoplist.get(position).get("thumb"));
                intent.putExtra("name", shoplist.get(position).get("name"));
                intent.putExtra("phone", shoplist.get(position).get("phone"));
                intent.putExtra("address", shoplist.get(position).get("address"));
                // Sets the result code YuyueActivity checks for request 1, then closes so the
                // choice is delivered.
                setResult(1000, intent);
                finish();
            }
        });
    }

    // 获取附近商铺
    private void getfixPoint(String serid) {
        HashMap<String, String> params = new HashMap<>();
        // The request sends mCurrentPage, which onRefresh and onLoadmore change before each call.
        params.put("page", mCurrentPage + "");
        params.put("service_type", serid);
        params.put("lat", Global.mCurrLat + "");
        params.put("lng", Global.mCurrLng + "");

        new BaseDataPresenter(context).loadData("https://app.example/v1/store/getlist", params, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean data) {
                // An empty response leaves shoplist null or empty; row taps read the adapter's
                // rows, so they are not affected.
                shoplist = (ArrayList<Map<String, String>>) data.response;
                if (shoplist != null && shoplist.size() > 0) {
                    // Page 1 replaces the rows and later pages append: after pages 1 and 2 the
                    // adapter holds both, in order.
                    if (mCurrentPage == 1){
                        fixShopAdapter.setList(shoplist);
                    } else {
                        fixShopAdapter.addList(shoplist);
                    }

                    // Both spinners are stopped, because the same callback serves refresh and
                    // load-more and it cannot tell which gesture started the request.
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                } else {
                    // An empty page stops the spinners without stepping mCurrentPage back.
                    Global.showToast("附近没有相应商铺", context);
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, context);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // Steps back the page that onLoadmore advanced. After a failed refresh this leaves
                // it at 0.
                mCurrentPage--;
            }

            @Override
            public void onError() {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                mCurrentPage--;
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page advances here and a failed request steps it back, so a retry asks for the
        // same page.
        mCurrentPage++;
        getfixPoint(serid);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The rows are cleared before the request, so the list is empty while page 1 loads.
        mCurrentPage = 1;
        if (fixShopAdapter.getList() != null)
            fixShopAdapter.clearList();
        getfixPoint(serid);
    }
}
