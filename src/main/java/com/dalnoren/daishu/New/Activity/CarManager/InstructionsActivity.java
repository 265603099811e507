/*
 * Shows a pull-to-refresh list of instruction entries fetched from the server and opens a web page
 * for the tapped entry. initView wires the refresh layout and the back area, and initData fires
 * requestData. Each request callback stops both refresh indicators, replaces datas and calls
 * updateUI. updateUI switches between the list and the no-data placeholder and creates the adapter
 * once, handing it each later list. Pull-down and pull-up both clear datas and repeat the same
 * full request.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarManager.InstructionsAdapter;
import com.dalnoren.daishu.New.Bean.New.CarManager.InstructionBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class InstructionsActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private LinearLayout lly_nodata;
    private OkHttpManager okHttpManager;
    /**
     * Backs the list the adapter shows; each reload replaces it rather than modifying it, and
     * onViewClick indexes into it by row position.
     */
    private ArrayList<InstructionBean> datas = new ArrayList<>();
    private InstructionsAdapter adapter;
    private LinearLayout lly_left;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_instructions);
        initView();
        initData();
    }

    private void initView() {

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);//下拉刷新事件监听
        refreshLayout.setOnLoadmoreListener(this);//上拉加载事件监听
        list = findViewById(R.id.list);
        lly_nodata = findViewById(R.id.lly_nodata);
        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("使用说明");
    }

    private void initData() {
        requestData();
    }

    private void requestData() {
        // setShowDialog is called with true before every post, so the same loading-dialog setting
        // applies to the first load and to each refresh.
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        // The request sends an empty parameter map, and the endpoint address is read from a string
        // resource.
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.postRequest(getContext(), getString(R.string.INDEXGETS), map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(getContext(), msg);
                }
                // Both indicators are stopped because the same request serves pull-down and
                // pull-up; whichever gesture started it, the layout would otherwise keep spinning.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // On failure the list is emptied, so updateUI shows the no-data placeholder
                // instead of stale entries.
                datas = new ArrayList<>();
                updateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (HyUtil.isNoEmpty(response)) {
                    // The response is parsed as a JSON array of InstructionBean; an empty response
                    // takes the else branch and yields an empty list.
                    datas = GsonUtils.jsonToArrayList(response, InstructionBean.class);
                } else {
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    private void updateUI() {
        // HyUtil.isEmpty on datas decides whether the placeholder or the list is visible.
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }

        // The adapter is built on the first response and reused afterwards, so the ListView keeps
        // one adapter and refresh receives each new list.
        if (adapter == null) {
            adapter = new InstructionsAdapter(getContext(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.txt_content:
                //跳转到使用说明详情页面
                Intent intent = new Intent(this, WebActivity.class);
                // Entries with a null link are ignored; otherwise the link goes to WebActivity
                // under "url" and the entry's title under "title".
                if (datas.get(position).getLink() != null) {
                    intent.putExtra("url", datas.get(position).getLink());
                    intent.putExtra("title", datas.get(position).getTitle());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Pull-up does the same as pull-down: it clears the list and fetches the whole list again.
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
