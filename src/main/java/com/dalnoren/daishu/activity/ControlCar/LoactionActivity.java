/*
 * Shows a car and the user on an AMap map, with the car's street address and its distance from the
 * user. On create, the map view is set up and the activity becomes the map's location source.
 * initData then turns on the user's location layer, draws a car marker from a saved "lat,lng"
 * preference and registers for push broadcasts. Location fixes arrive in onLocationChanged, which
 * keeps mUserLatLng and, once a car position exists, fits both points in view and refreshes the
 * distance. Car positions from the preference, push messages or test() all pass through
 * showCarLoaction, which replaces the marker and starts a reverse-geocode whose answer lands in
 * onRegeocodeSearched.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.google.gson.Gson;

public class LoactionActivity extends Activity implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {

    public TextView mTv_car_pen_service_fragment_car_control;//车辆追踪
    public TextView mTv_pattern_lock_service_fragment_car_control;//设防解防
    public TextView mTv_key_service_fragment_car_control;//钥匙写卡
    public TextView mTv_car_line_service_fragment_car_control;//清空记录写卡

    public ImageView mIv_return_topbar_fragment_car_control;//返回键
    public TextView mTv_title_topbar_fragment_car_control;//标题
    public ImageView mIv_add_topbar_fragment_car_control;//添加键
    public TextView mTv_history_message_service_fragment_car_control;
    private TextView tv_car_loaction_service_fragment_car_control;//车辆位置
    private TextView tv_car_user_distance_service_fragment_car_control;//车辆距离用户距离
    public double currLat;//用户纬度
    public double currLng;//用户经度
    public String TAG = "CarServiceFragment";
    private String mTitle = "汽车服务";

    //高德地图
    public MapView mapView;
    /**
     * Set once in initRootView; showCarLoaction, mapBounds and onLocationChanged all assume it is
     * non-null, so they must run after initRootView.
     */
    AMap aMap;

    public DalnorenBroadcastUtils mBroadcastUtils;//接收推送广播
    public GeocodeSearch geocodeSearch;

    public Marker mMarker;
    public LatLng mCarLatLng;//车辆经纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab2_service_car_control);
        // Views are looked up and initData runs inside this call, so the map and text views exist
        // before any marker or text is set.
        initRootView(savedInstanceState);

    }

    public void initData() {
        // The stored value must use the same "lat,lng" text format that showCarLoaction splits; an
        // empty default skips drawing a car marker.
        String loaction = SpUtils.getString(this, "car_control_car_loaction", "");

        showUserLoaction();

        if (!TextUtils.isEmpty(loaction))
            showCarLoaction(loaction);

        // Registering last means a push can only arrive after the map and views are ready.
        setCarControlTuisongBroadcast();
    }

    public void test() {

        // Simulates moving car positions off the main thread: every 2 seconds it posts a position
        // to the UI thread, up to 100 times, with the longitude lowered by one degree per step
        // (step 0 gives 108.940174, step 3 gives 105.940174).
        new Thread() {
            @Override
            public void run() {
                fragmentDestroy = false;
                for (int i = 0; i < 100; i++) {
                    Log.e(TAG, "showCarLoaction:3333333333333333333 " + fragmentDestroy);
                    SystemClock.sleep(2000);
                    // The flag is checked right after each sleep, so after onDestroy the loop
                    // stops within about 2 seconds instead of posting to a destroyed activity.
                    if (fragmentDestroy) break;
                    // Copied into a final local because the anonymous Runnable can only capture
                    // final variables.
                    final int k = i;
                    //车辆位置
                    mTv_car_pen_service_fragment_car_control.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "showCarLoaction:222222222222222 ");
                            double l = 108.940174 - k;
                            showCarLoaction("34.341568," + l);
                            getCarAndUserDistance(mUserLatLng, mUserLatLng);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Written by onDestroy and read by the thread in test() to end its loop.
     */
    private boolean fragmentDestroy;

    private void showCarLoaction(String loaction) {
        Log.e(TAG, "showCarLoaction:1111111111111 ");
        if (!TextUtils.isEmpty(loaction)) {
            // Expects latitude first, then longitude; text with no comma or a non-numeric part
            // makes the split index or parseDouble throw.
            String[] sl = loaction.split(",");
            mCarLatLng = new LatLng(Double.parseDouble(sl[0]), Double.parseDouble(sl[1]));

            if (mMarker != null) {
                // Removing the previous marker keeps exactly one car marker on the map as
                // positions update.
                mMarker.remove();
            }
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(mCarLatLng);
            markerOption.title("汽车位置").snippet("");
            markerOption.draggable(false);//设置Marker不可拖动
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.carcontrol_service_fragment_car_loaction_map)));
            markerOption.setFlat(true);//设置marker平贴地图效果
            // The returned Marker is kept so the next call can remove it.
            mMarker = aMap.addMarker(markerOption);

            // The address arrives later through onRegeocodeSearched, not from this call.
            getAddressByLatlng(mCarLatLng);
            Log.e(TAG, "showCarLoaction: " + markerOption);
        }
    }


    private void showUserLoaction() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Refreshes the user's location dot every 2000 ms, the same interval as the location
        // client in startLoacte.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(0);

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.carcontrol_service_fragment_user_loaction_map));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    public void initRootView(Bundle savedInstanceState) {
        Log.e(TAG, "mapView:                          " + mapView);
        Log.e(TAG, "aMap:                          " + aMap);
        mapView = (MapView) findViewById(R.id.map_service_fragment_car_control);
        // The MapView must get onCreate before getMap is called, or the map is not initialised.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // The null check keeps the location source, zoom and geocoder listener from being set up
        // twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(TAG, "aMap............: " + aMap);
            // Making this activity the location source means the map calls activate and deactivate
            // here, and the blue dot is driven by onLocationChanged.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//地图放大级别

            if (geocodeSearch == null)
                geocodeSearch = new GeocodeSearch(AllUtils.getInstance().mContext);
            // Without this listener the asynchronous reverse-geocode results from
            // getAddressByLatlng would never reach onRegeocodeSearched.
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        //中部控制按钮
        mTv_history_message_service_fragment_car_control = (TextView) findViewById(R.id.tv_history_message_service_fragment_car_control);
        mTv_pattern_lock_service_fragment_car_control = (TextView) findViewById(R.id.tv_pattern_lock_service_fragment_car_control);
        mTv_key_service_fragment_car_control = (TextView) findViewById(R.id.tv_key_service_fragment_car_control);
        mTv_car_line_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_line_service_fragment_car_control);

        mTv_car_pen_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_pen_service_fragment_car_control);

        tv_car_loaction_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_loaction_service_fragment_car_control);
        tv_car_user_distance_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_user_distance_service_fragment_car_control);


        mTv_history_message_service_fragment_car_control.setOnClickListener(this);
        mTv_pattern_lock_service_fragment_car_control.setOnClickListener(this);
        mTv_key_service_fragment_car_control.setOnClickListener(this);
        mTv_car_line_service_fragment_car_control.setOnClickListener(this);
        mTv_car_pen_service_fragment_car_control.setOnClickListener(this);


        // Runs after every view lookup because initData can draw the car marker and, through
        // geocoding, write into the location text view.
        initData();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView does not follow the activity lifecycle by itself, so each lifecycle callback is
        // forwarded to it.
        mapView.onResume();
    }

    //生命周期方法
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //生命周期方法
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the map is torn down so the thread in test() stops posting updates.
        fragmentDestroy = true;
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        Log.e(TAG, "onDestroy:  aMap: " + aMap + "  mapView： " + mapView);
        // mBroadcastUtils is created in initData, which runs from onCreate, so it exists here.
        mBroadcastUtils.unregisterBroadcast();
    }


//-------------------------------定位--------------------------------

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // An error code of 0 is the library's success value; failed fixes are dropped without
            // touching the map.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                mListener.onLocationChanged(aMapLocation);//显示系统定位蓝点

                mUserLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first flag zooms only on the first good fix, so later fixes don't reset a
                // zoom the user chose.
                if (first) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//地图放大级别
                    first = false;
                }
                // With no car position yet, only the user dot moves and no bounds or distance are
                // computed.
                if (mCarLatLng != null) {
                    mapBounds(mUserLatLng, mCarLatLng);
                    getCarAndUserDistance(mUserLatLng, mCarLatLng);
                }

            }
        }
    }

    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {

        // Without a network connection the listener is not stored and no client starts, so the map
        // gets no location updates.
        if (AllUtils.getInstance().isNetworkConnected()) {
            mListener = listener;
            startLoacte();
        }

    }

    public void startLoacte() {
        // Creates the client only once; deactivate sets it back to null so a later activate builds
        // a fresh one.
        if (mlocationClient == null) {
            Log.e(TAG, "activate......null......: " + mlocationClient);
            mlocationClient = new AMapLocationClient(AllUtils.getInstance().mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);

            //根据网络状态设置定位模式
            if (Global.isNetworkConnected(this)) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
            } else {
                // Without a network connection only device sensors are used for positioning.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//传感器
            }

            mLocationOption.setNeedAddress(true);
            // Continuous locating every 2000 ms, with mock locations refused.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);

            //启动定位
            mlocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives after the map
        // stops the source.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //逆地理编码
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        //逆地理编码回调
        RegeocodeAddress regeocodeAddress = regeocodeResult == null ? null : regeocodeResult.getRegeocodeAddress();

        // Null-safe chain: a null result or address both lead to the fallback text below; rCode is
        // not checked.
        String formatAddress = regeocodeAddress == null ? null : regeocodeAddress.getFormatAddress();

        if (!TextUtils.isEmpty(formatAddress))
            tv_car_loaction_service_fragment_car_control.setText("汽车位置:" + formatAddress);
        else {
            tv_car_loaction_service_fragment_car_control.setText("获取不到汽车位置");
        }
    }

    //地理编码
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    private boolean first = true;

    //根据经纬度转地址
    private void getAddressByLatlng(LatLng mCarLatLng) {
        //latLonPoint参数表示一个Latlng，参数2表示范围多少米，GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint = new LatLonPoint(mCarLatLng.latitude, mCarLatLng.longitude);

        // Searches within 500 metres of the point, treating it as AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    //获取车辆和用户距离
    public void getCarAndUserDistance(LatLng mUserLatLng, LatLng mCarLatLng) {
        double dis = AllUtils.getInstance().getDistance(mUserLatLng, mCarLatLng);

        // Taken as an absolute value and narrowed to float before display; a zero distance leaves
        // the previous text unchanged.
        float distance = (float) Math.abs(dis);
        if (distance > 0)
            tv_car_user_distance_service_fragment_car_control
                    .setText("汽车距离您的距离： " + distance + "km");
    }

    private LatLng mUserLatLng;

    public void mapBounds(LatLng user, LatLng car) {

        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(user)
                .include(car)
                .build();

        // Padding of 150 pixels keeps both markers away from the screen edges after the camera
        // fits them.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

    }


    public void setCarControlTuisongBroadcast() {

        mBroadcastUtils = new DalnorenBroadcastUtils(this);
        // Listens for broadcasts with action "car_conrol_notify"; the push payload is read from
        // the "data" bundle under the JPush extra key.
        mBroadcastUtils.receiveBroadcast("car_conrol_notify")
                .setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
                    @Override
                    public void receiveReturn(Intent intent) {
                        if (intent != null) {
                            Bundle bundle = intent.getBundleExtra("data");
                            String msgs = bundle.getString("cn.jpush.android.EXTRA");
                            if (!TextUtils.isEmpty(msgs)) {
                                parseNotifyJson(msgs);
                            }
                        }
                    }
                });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state and must be given the bundle to save it.
        mapView.onSaveInstanceState(outState);
    }

    private void parseNotifyJson(String msgs) {
        Gson gson = new Gson();
        // Gson maps the push JSON onto CarControlNotifyBean; its txt.gps field carries the car
        // position.
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(msgs, CarControlNotifyBean.class);
        refreshCarState(carControlNotifyBean);

    }

    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {
        // Uses the same "lat,lng" format as the saved preference, so both paths share
        // showCarLoaction.
        String loaction = carControlNotifyBean.txt.gps;
        if (!TextUtils.isEmpty(loaction)) {
            showCarLoaction(loaction);
            // mUserLatLng is null until the first location fix; until then only the car moves.
            if (mUserLatLng != null) getCarAndUserDistance(mUserLatLng, mCarLatLng);
        }
    }


}
