/*
 * Lists the stores for the id passed as "C_FLAG_ID" and lets each row start a phone call or a
 * driving route. onCreate connects the adapter to datas and posts one CARSHOPLIST request. Both
 * callbacks replace datas and call updateUI, which switches between the list and the no-data view
 * and refreshes the adapter. onViewClick reads the tapped row from datas, so datas must be the
 * list last given to the adapter.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarShopCarListAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopCarShopBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.DriveRouteActivity;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店列表：卖这辆车 ("C_FLAG_ID") 的门店 (CARSHOPLIST)；每行可打电话 (txt_call) 或看路线 (txt_addr)。
 */
public class ShopListActivity extends BaseActivity implements IAdapterListener {

    private ListView list;
    private View lly_nodata;
    private ShopCarShopCarListAdapter adapter;
    private List<CarShopBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoplist);
        ((TextView) findViewById(R.id.txt_title)).setText("门店列表");
        findViewById(R.id.lly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(R.id.list);
        lly_nodata = findViewById(R.id.lly_nodata);
        adapter = new ShopCarShopCarListAdapter(this, datas);
        adapter.setListener(this);
        list.setAdapter(adapter);

        HashMap<String, String> map = new HashMap<>();
        // The id is sent as read from the Intent. The activity has no reload, so the list is
        // fetched once per activity.
        map.put("id", getIntent().getStringExtra("C_FLAG_ID"));
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(this, true);
        okHttpManager.postRequest(this, R.string.CARSHOPLIST, map, new DataCallBack() {
            @Override
            protected void onSuccess(String response, String other, String msg) {
                // An empty body gives an empty list and the no-data view.
                datas = HyUtil.isNoEmpty(response) ? GsonUtils.jsonToArrayList(response, CarShopBean.class) : new ArrayList<CarShopBean>();
                updateUI();
            }

            @Override
            protected void onFailure(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(ShopListActivity.this, msg);
                }
                // A failure clears the list, after showing the server message when there is one.
                datas = new ArrayList<>();
                updateUI();
            }
        });
    }

    private void updateUI() {
        boolean empty = HyUtil.isEmpty(datas);
        lly_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.refresh(datas);
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        // Rows without a carshop ignore both the call tap and the route tap.
        CarShopCarShopBean shop = datas.get(position).getCarshop();
        if (shop == null) {
            return;
        }
        switch (id) {
            case R.id.txt_call:
                ComUtil.IntentCall(this, shop.getPhone());
                break;
            case R.id.txt_addr:
                RepairStoreBean store = new RepairStoreBean();
                store.title = shop.getTitle();
                store.address = shop.getAddress();
                store.phone = shop.getPhone();
                // An empty coordinate becomes 0, and any other text is parsed with
                // Double.parseDouble, so it must be numeric; for example, "31.23" gives 31.23.
                store.lat = HyUtil.isNoEmpty(shop.getLat()) ? Double.parseDouble(shop.getLat()) : 0;
                store.lng = HyUtil.isNoEmpty(shop.getLng()) ? Double.parseDouble(shop.getLng()) : 0;
                Intent intent = new Intent(this, DriveRouteActivity.class);
                intent.putExtra("data", store);
                // The route starts from the position held in Global, read at the moment of the
                // tap.
                intent.putExtra("startlat", Global.mCurrLat);
                intent.putExtra("startlng", Global.mCurrLng);
                startActivity(intent);
                break;
        }
    }
}
