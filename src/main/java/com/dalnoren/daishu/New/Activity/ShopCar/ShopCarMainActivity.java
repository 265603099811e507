/*
 * Shows a city's car-shop home screen: a single-image banner above a list of categories fetched
 * from the server for the current city. The city and coordinates arrive as intent extras. Tapping
 * the city label opens a picker, and its result replaces the city, starts an asynchronous geocode
 * that updates the stored coordinates, and refetches the list. Every fetch, whether from creation,
 * pull-to-refresh or a city change, goes through requestData, whose callback replaces datas and
 * calls UpdateUI. Taps reported by the adapter read the row at the given position and open either
 * a car list or a web page, passing the current coordinates as strings.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Frame.uitl.UrlConstant;
import com.Frame.view.MyScrollView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.AddressUtil.LocationActivity;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarMainAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCarMainActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private ListView list;
    private Context context;
    private OkHttpManager okHttpManager;
    private Gson gson;
    private ArrayList<ShopMainInfo> datas = new ArrayList<>();
    private LinearLayout lly_nodata;
    private ShopCarMainAdapter adapter;
    private int width;
    private SmartRefreshLayout refreshLayout;
    private ImageView img_chat;
    private ImageView img_search;
    private LinearLayout lly_back;
    private TextView txt_area;
    /**
     * City name sent to the server and used for geocoding; it stays empty until an intent extra or
     * the picker supplies one.
     */
    private String area = "";
    private MyScrollView myScrollView;
    /**
     * Coordinates handed to the screens opened from list rows; they stay 0.0 until an intent extra
     * or a geocode result sets them.
     */
    private double currLat;
    private double currLng;
    /**
     * Replaced with a new instance on each city change, with this activity as its result listener.
     */
    GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopcarmain);
        if (getIntent() != null && getIntent().getStringExtra("city") != null) {
            area = getIntent().getStringExtra("city");
        }
        // Both extras must be present for either to be read, and each must parse as a double or
        // parseDouble throws NumberFormatException. The key is spelled "longtitude" both here and
        // in the extras this class sends, so senders and receivers must use that spelling.
        if (getIntent() != null && getIntent().getStringExtra("longtitude") != null && getIntent().getStringExtra("latitude") != null) {
            currLng = Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        // On API 21 and later, content is laid out under a transparent status bar, so the banner
        // reaches the top edge of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        myScrollView = (MyScrollView) findViewById(R.id.myscroll);
        context = this;
        width = context.getResources().getDisplayMetrics().widthPixels;
        myScrollView.getLayoutParams().width = width;
        // The banner keeps roughly a 7:4 ratio, and the integer division happens first: on a
        // 1080-pixel-wide screen, 1080 / 7 = 154, and 154 * 4 gives 616 rather than 617.
        myScrollView.getLayoutParams().height = width / 7 * 4;
        lly_back = (LinearLayout) findViewById(R.id.lly_back);
        txt_area = (TextView) findViewById(R.id.txt_area);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_chat = (ImageView) findViewById(R.id.img_chat);
        lly_back.setOnClickListener(this);
        txt_area.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_chat.setOnClickListener(this);
        txt_area.setText(HyUtil.isNoEmpty(area) ? area : "--");
        // The request started here has callbacks that use refreshLayout, list and lly_nodata, and
        // initView assigns those on the next line, so the callbacks must not run before onCreate
        // returns.
        initData();
        initView();
        initBanner();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initBanner() {
        // Clearing first lets the banner be rebuilt without stacking images. It holds one local
        // image, with the page indicator hidden.
        myScrollView.clear();
        myScrollView.addImage(R.mipmap.ico_shopcar_banner);
        myScrollView.hidePoint();
        myScrollView.startAuto();
        myScrollView.show();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is wired here: load-more is turned off and no load-more listener is
        // set.
        refreshLayout.setEnableLoadmore(false);
        list = (ListView) findViewById(R.id.list);
        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);
    }

    private void initData() {
        requestData();
    }

    /**
     * Posts the current area as "city" to the SHOPINDEX endpoint and shows a progress dialog. On
     * success the response is parsed into ShopMainInfo items; on failure the message is shown and
     * an empty list is used instead. Both paths stop the refresh and load-more animations and then
     * call UpdateUI, so the screen leaves the loading state either way.
     */
    private void requestData() {
        gson = new Gson();
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("city", area);
        okHttpManager.postRequest(this, R.string.SHOPINDEX, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                MyToast.show(context, msg);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                datas = new ArrayList<>();
                UpdateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                datas = GsonUtils.jsonToArrayList(response, ShopMainInfo.class);
                UpdateUI();
            }
        });
    }

    /**
     * Shows the empty-state view when datas is empty and the list otherwise. The adapter is
     * created once, on the first result, and later results go to refresh, so the ListView keeps
     * the same adapter.
     */
    private void UpdateUI() {
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ShopCarMainAdapter(context, datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the back and city views have cases; clicks on the search and chat icons reach this
        // switch and match nothing.
        switch (v.getId()) {
            case R.id.lly_back:
                finish();
                break;
            case R.id.txt_area:
                intent = new Intent(context, LocationActivity.class);
                // Request code 999 links the picker's result to the matching branch in
                // onActivityResult.
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // Only a returned city updates the label, the area, its coordinates and the list;
            // without one the current city stays.
            if (data != null && data.getStringExtra("city") != null) {
                txt_area.setText(data.getStringExtra("city"));
                area = data.getStringExtra("city");
                // CitytoLat can rewrite area to a fuller name before requestData runs, so the
                // server receives that name while the label keeps the picked one. The geocode is
                // asynchronous, so new coordinates may arrive after the fetch has started; only
                // row taps read them.
                CitytoLat(area);
                requestData();
            }
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        Intent intent;
        switch (id) {
            case R.id.frame_title:
            case R.id.img_pic:
                intent = new Intent(this, CarListActivity.class);
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {
                    // The category id goes in C_FLAG. Coordinates are sent as strings, so
                    // coordinates that were never set arrive as "0.0".
                    intent.putExtra("C_FLAG", datas.get(position).getCartypeid().getId());
                    intent.putExtra("latitude", "" + currLat);
                    intent.putExtra("longtitude", "" + currLng);
                    startActivity(intent);
                }
                break;
            // lly_back1, lly_back2 and lly_back3 run the same action on the row's first, second
            // and third car, read at getCarid() indexes 0, 1 and 2. The guard does not check the
            // car list, so it must hold at least index + 1 entries, or get throws
            // IndexOutOfBoundsException.
            case R.id.lly_back1:
                intent = new Intent(this, ShopCarWebAcitivity.class);
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {
                    String url = null;
                    // The category id chooses the page: "2" and "3" each build a URL from their
                    // own UrlConstant base plus the car id. Any other id leaves url null, and
                    // C_FLAG is then sent as null.
                    if (datas.get(position).getCartypeid().getId().equals("2")) {//一口价
                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(0).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {//分期
                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(0).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    // C_FLAG2 and C_FLAG3 carry the car's link URL and description, and
                    // C_FLAG_TITLE carries the category title.
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(0).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(0).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", "" + currLat);
                    intent.putExtra("longtitude", "" + currLng);
                    startActivity(intent);
                }
                break;
            case R.id.lly_back2:
                intent = new Intent(this, ShopCarWebAcitivity.class);
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {
                    String url = null;
                    if (datas.get(position).getCartypeid().getId().equals("2")) {//一口价
                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(1).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {//分期
                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(1).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(1).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(1).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", "" + currLat);
                    intent.putExtra("longtitude", "" + currLng);
                    startActivity(intent);
                }
                break;
            case R.id.lly_back3:
                intent = new Intent(this, ShopCarWebAcitivity.class);
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {
                    String url = null;
                    if (datas.get(position).getCartypeid().getId().equals("2")) {//一口价
                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(2).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {//分期
                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(2).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(2).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(2).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", "" + currLat);
                    intent.putExtra("longtitude", "" + currLng);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Clears datas and refetches the whole list; the visible rows remain until UpdateUI runs in
     * the callback.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    /**
     * Pull-to-refresh does the same full reload: no paging state is kept.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }


    /**
     * Starts a forward geocode for the chosen city; the result is delivered to onGeocodeSearched.
     */
    private void CitytoLat(String area) {
        // Two region names are normalised by substring match: any name that contains either
        // fragment is replaced with that fragment's fixed full form.
        if (area.contains("阿拉善")) {
            area = "阿拉善盟";
        }
        if (area.contains("锡林郭勒")) {
            area = "锡林郭勒盟";
        }
        // The parameter hides the field, so the replacements above change only the local value
        // until this line copies it into the area field.
        this.area = area;
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // The same name serves as both the query text and the city that limits the search.
        GeocodeQuery query = new GeocodeQuery(area, area);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // 1000 is the success code checked from the geocoder. Only the first match is used, and it
        // is ignored if there is none or either coordinate is exactly 0.0.
        if (rCode == 1000 && HyUtil.isNoEmpty(geocodeResult.getGeocodeAddressList())) {
            double latitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
            double longitude = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
            if (latitude != 0.0 && longitude != 0.0) {
                currLat = latitude;
                currLng = longitude;
            }

        }
    }
}
