/*
 * Lets the user pick a point on an AMap map and returns that point with its address. A one-shot
 * location fix, or a fallback, feeds select; a name search also feeds select, through
 * onGeocodeSearched. select moves the single marker and starts a reverse geocode, whose answer
 * arrives in onRegeocodeSearched. point and address are the shared state: select sets point and
 * clears address, and only a successful reverse geocode fills address again. That way "确定" only
 * returns a point whose address has come back. The MapView is passed the activity's create,
 * resume, pause and destroy calls.
 */
package com.dalnoren.daishu.New.Activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;

/**
 * 选择地点：从当前位置开始 (没有定位时用上次记下的位置，再没有用默认点)，可按地名搜索换一个点；
 * 地址由逆地理编码得到。"确定" 以 RESULT_OK 返回 "C_FLAG" 地址、"C_FLAG2" 纬度、"C_FLAG3" 经度 (都是 String)。
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Last-resort point, used only when the location fix fails and Global holds no saved position.
     */
    private static final double DEFAULT_LAT = 39.908722;
    private static final double DEFAULT_LNG = 116.397496;

    private MapView mapView;
    private TextView txt_address;
    private EditText edit_search;
    /**
     * The only marker on the map; select removes it before adding the next one.
     */
    private Marker marker;
    private GeocodeSearch geocodeSearch;
    private AMapLocationClient locationClient;
    /**
     * Null until the first select.
     */
    private LatLonPoint point;
    /**
     * Null between a select and the successful reverse geocode for that point.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        ((TextView) findViewById(R.id.txt_title)).setText("选择位置");
        findViewById(R.id.lly_left).setOnClickListener(this);
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.txt_ensure).setOnClickListener(this);
        txt_address = (TextView) findViewById(R.id.txt_address);
        edit_search = (EditText) findViewById(R.id.edit_search);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the saved state and the lifecycle calls to run, hence this call here
        // and the matching ones in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        locationClient = new AMapLocationClient(this);
        // Asks for one fix only, so the listener picks the start point once and later movement
        // does not move the marker.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 means a usable fix. Any other code, or no location at all, falls
                // through to the saved position.
                if (location != null && location.getErrorCode() == 0) {
                    select(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                } else if (Global.mCurrLat != 0 || Global.mCurrLng != 0) {
                    select(new LatLonPoint(Global.mCurrLat, Global.mCurrLng));
                } else {
                    select(new LatLonPoint(DEFAULT_LAT, DEFAULT_LNG));
                }
            }
        });
        locationClient.startLocation();
    }

    /** Marks the point on the map and asks the geocoder for its address. */
    private void select(LatLonPoint p) {
        point = p;
        // Cleared first so "确定" cannot pair the new point with the old address while the lookup
        // runs.
        address = null;
        txt_address.setText("正在获取地址...");
        if (marker != null) {
            marker.remove();
        }
        marker = mapView.getMap().addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude())));
        // Asks for the address within 200 metres of the point, in AMap coordinates. The answer
        // comes back in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(p, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code. On any other code, address stays null, so the
        // choice cannot be confirmed until another point is selected.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
            address = result.getRegeocodeAddress().getFormatAddress();
            txt_address.setText(address);
        } else {
            txt_address.setText("未能获取地址");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 1000 && result != null && HyUtil.isNoEmpty(result.getGeocodeAddressList())) {
            // Takes only the first match and moves there, which also starts a new reverse geocode.
            select(result.getGeocodeAddressList().get(0).getLatLonPoint());
        } else {
            MyToast.show(this, "没有找到该地点");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.txt_search:
                String name = edit_search.getText().toString();
                if (HyUtil.isEmpty(name)) {
                    MyToast.show(this, "请输入地点");
                    return;
                }
                // The name is trimmed and sent with an empty city argument; the result arrives in
                // onGeocodeSearched.
                geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(name.trim(), ""));
                break;
            case R.id.txt_ensure:
                // Needs both a point and its looked-up address.
                if (point == null || HyUtil.isEmpty(address)) {
                    MyToast.show(this, "请先选择位置");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("C_FLAG", address);
                // Coordinates go back as decimal text; for example, 39.9 becomes "39.9".
                data.putExtra("C_FLAG2", String.valueOf(point.getLatitude()));
                data.putExtra("C_FLAG3", String.valueOf(point.getLongitude()));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity. onDestroy likewise stops the location client and
        // the map before calling super.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
