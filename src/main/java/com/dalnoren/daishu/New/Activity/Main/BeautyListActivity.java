/*
 * Searches for repair and beauty stores near a point and shows them in a list, replacing the whole
 * list on each search. onCreate reads the start point and city from the Intent, connects the
 * adapter to the shared datas list and fires the first requestData. Tapping the search text
 * repeats the request with the current keyword. Both network callbacks replace datas and go
 * through updateUI, so the list, the empty view and the adapter always change together, and
 * onViewClick reads the tapped row from that same list.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.Main.BeautyListAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店筛选：在 "city" 里按关键字找维修美容门店 (GET_REPAIR_STORE)，点一家打开它的页面。
 */
public class BeautyListActivity extends BaseActivity implements View.OnClickListener, IAdapterListener {

    private EditText edit_keyword;
    private ListView my_list;
    private View lly_nodata;
    private BeautyListAdapter adapter;
    /**
     * Each response replaces this list rather than clearing it. onViewClick indexes into it by
     * adapter position, so it must always be the list last handed to adapter.refresh.
     */
    private List<BeautyBean> datas = new ArrayList<>();
    private String lat = "0.0";
    private String lng = "0.0";
    private String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty_list);
        Intent intent = getIntent();
        // Both extras must be present: if only one is there, lat and lng both keep "0.0" and are
        // sent as that text.
        if (intent.getStringExtra("latitude") != null && intent.getStringExtra("longtitude") != null) {
            lat = intent.getStringExtra("latitude");
            lng = intent.getStringExtra("longtitude");
        }
        if (intent.getStringExtra("city") != null) {
            city = intent.getStringExtra("city");
        }
        ((TextView) findViewById(R.id.txt_title)).setText("筛选");
        findViewById(R.id.lly_left).setOnClickListener(this);
        findViewById(R.id.txt_search).setOnClickListener(this);
        edit_keyword = (EditText) findViewById(R.id.edit_keyword);
        my_list = (ListView) findViewById(R.id.my_list);
        lly_nodata = findViewById(R.id.lly_nodata);
        adapter = new BeautyListAdapter(this, datas);
        // The flag is read once here, and later searches do not change it.
        adapter.setIsnowcity(intent.getBooleanExtra("isnowcity", false));
        adapter.setListener(this);
        my_list.setAdapter(adapter);
        requestData();
    }

    /**
     * Always asks for page 1, so each search shows only the first page and drops the earlier
     * results. The keyword is trimmed, and an empty field is sent as an empty string.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", "1");
        params.put("city", city);
        params.put("keyword", edit_keyword.getText().toString().trim());
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(this, true);
        okHttpManager.postRequest(this, R.string.GET_REPAIR_STORE, params, new DataCallBack() {
            @Override
            protected void onSuccess(String response, String other, String msg) {
                // An empty body gives an empty list without a parse attempt, which then shows the
                // no-data view.
                datas = HyUtil.isNoEmpty(response) ? GsonUtils.jsonToArrayList(response, BeautyBean.class) : new ArrayList<BeautyBean>();
                updateUI();
            }

            @Override
            protected void onFailure(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(BeautyListActivity.this, msg);
                }
                // A failure clears the list, so old results never stay on screen under a failed
                // search.
                datas = new ArrayList<>();
                updateUI();
            }
        });
    }

    private void updateUI() {
        // An empty list shows lly_nodata and hides the list; any rows do the reverse, and the
        // adapter is refreshed in both cases.
        boolean empty = HyUtil.isEmpty(datas);
        lly_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        my_list.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.refresh(datas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.txt_search:
                requestData();
                break;
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        if (id == R.id.lly_click) {
            Intent intent = new Intent(this, ShopCarWebAcitivity.class);
            // The store page address is the fixed prefix followed by the row's id; for example, id
            // "12" ends it with ".../id/12". It is handed to ShopCarWebAcitivity under "C_FLAG".
            intent.putExtra("C_FLAG", "http://app.carcare.example/index/index/weixiudian/id/" + datas.get(position).getId());
            startActivity(intent);
        }
    }
}
