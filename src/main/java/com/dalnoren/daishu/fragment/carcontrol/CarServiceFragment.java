/*
 * Shows the car's position and the user's own position together on an AMap map, fills in the car's
 * street address and the user-to-car distance, and opens the car-service screens from its buttons.
 * initRootView builds the map and registers this fragment as its location source and geocode
 * listener. initData then styles the user marker, registers the push receiver and requests the car
 * state, so it relies on aMap already being set by initRootView. Car coordinates arrive either
 * from the state request (getCarState, then parseCarState) or from a push (parseNotifyJson, then
 * refreshCarState). Both paths pass through showCarLoaction, which places the marker and starts an
 * asynchronous address lookup. Location fixes reach onLocationChanged, which frames both points on
 * the first fix and recomputes the distance on every fix, sharing mUserLatLng and mCarLatLng with
 * the car-side path.
 */
package com.dalnoren.daishu.fragment.carcontrol;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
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
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.BorrowCarActivity;
import com.dalnoren.daishu.activity.ControlCar.CarMessageActivity;
import com.dalnoren.daishu.activity.ControlCar.CarRailActivity;
import com.dalnoren.daishu.activity.ControlCar.CarTrackActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.ControlCar.RepairCarModeActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The map calls activate and deactivate through LocationSource, fixes arrive through
 * AMapLocationListener, and reverse-geocode results arrive through OnGeocodeSearchListener, all on
 * this one object.
 */
public class CarServiceFragment extends BaseFragment implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    public String TAG = "CarServiceFragment";

    private String mTitle = "汽车服务";


    private ControlCarControlActivity mActivity;

    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;

    public MapView mapView;
    AMap aMap;
    AMapLocationClient mlocationClient;
    LocationSource.OnLocationChangedListener mListener;
    AMapLocationClientOption mLocationOption;

    public TextView mTv_history_message_service_fragment_car_control;
    public TextView mTv_pattern_lock_service_fragment_car_control;
    public TextView mTv_key_service_fragment_car_control;
    public TextView mTv_car_line_service_fragment_car_control;
    public TextView mTv_car_pen_service_fragment_car_control;
    public TextView mTv_repair_mode_service_fragment_car_control;
    private TextView tv_car_loaction_service_fragment_car_control;
    private TextView tv_car_user_distance_service_fragment_car_control;
    private ImageView img_refresh;

    public double currLat;
    public double currLng;

    /**
     * Set on every successful fix and null until the first one, so the framing and distance code
     * checks it before use.
     */
    private LatLng mUserLatLng;
    /**
     * Car position after conversion to map coordinates; onDestroy resets it to null so a recreated
     * view starts without a stale car.
     */
    public LatLng mCarLatLng;
    /**
     * The only car marker; showCarLoaction removes it before adding a replacement, so repeated
     * updates never stack markers.
     */
    public Marker mMarker;
    public GeocodeSearch geocodeSearch;

    private boolean fragmentDestroy;

    /**
     * Raw car-state response, cast unchecked to string pairs; read only by parseCarState.
     */
    private Map<String, String> mCarStateMap;
    public String mLogo;
    public String mCarNum;
    /**
     * Fence distance from the car state, handed unchanged to CarRailActivity as the "distance"
     * extra.
     */
    public String mDistance;
    public String mGps;
    /**
     * True only when the state's m_open equals "1"; startRepairModeActivity turns it into the
     * "mode" extra "1" or "0".
     */
    private boolean mIsRepairModeOpen;

    public DalnorenBroadcastUtils mBroadcastUtils;

    public TextView tv_repair_mode_service_fragment_car_control_shuoming;

    @Override
    public void initData() {
        showUserLoaction();
        //推送广播
        setCarControlTuisongBroadcast();

        getCarState();
    }

    /**
     * Counts handled first fixes: only while it is below 1 does a fix move the camera and frame
     * user and car. onDestroy resets it to 0.
     */
    private int first = 0;

    /** 显示车辆位置 */
    private void showCarLoaction(String loaction) {
        // The string must hold at least two comma-separated numbers, with latitude first and then
        // longitude. For example, "30.5,114.3" gives DPoint(30.5, 114.3); text without a comma or
        // with a non-number throws before the converter runs.
        if (!TextUtils.isEmpty(loaction)) {
            String[] split = loaction.split(",");

            Log.e("TAG", loaction.toString());

            DPoint dPoint = new DPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));

            // Treats the raw point as device GPS coordinates and converts it to the map's
            // coordinate system. If conversion throws, dPoint keeps the unconverted values and the
            // marker uses those.
            CoordinateConverter coordinateConverter = new CoordinateConverter(mContext);
            //设置当前的坐标是GPS原始坐标
            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
            try {
                coordinateConverter.coord(dPoint);
                dPoint = coordinateConverter.convert();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mCarLatLng = new LatLng(dPoint.getLatitude(), dPoint.getLongitude());

            if (mMarker != null) {
                mMarker.remove();
            }
            // 创建一个Marker
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(mCarLatLng);
            markerOption.title("汽车位置").snippet("");
            markerOption.draggable(false);//设置Marker不可拖动
            // getResources needs an attached fragment. When detached, mCarLatLng is still updated
            // but no marker is drawn and no address lookup starts.
            if (CarServiceFragment.this.isAdded()) {
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.carcontrol_service_fragment_car_loaction_map)));
                markerOption.setFlat(true);
                mMarker = aMap.addMarker(markerOption);

                // Asynchronous; the address text is filled later in onRegeocodeSearched.
                getAddressByLatlng(mCarLatLng);
            }


        }
    }

    //小蓝点自定义 显示自己位置
    private void showUserLoaction() {
        // Replaces the default location dot with the app's own icon; this touches aMap, so it
        // depends on initRootView having run.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.carcontrol_service_fragment_user_loaction_map));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

    }

    @Override
    public void initTopBar() {

    }

    @Override
    public View initRootView() {
        View viewChild = View.inflate(mContext, R.layout.fragment_tab2_service_car_control, null);

        if (mActivity == null) {
            mActivity = (ControlCarControlActivity) getActivity();
        }
        mapView = (MapView) viewChild.findViewById(R.id.map_service_fragment_car_control);
        // MapView must receive onCreate before getMap is used, and it must then receive the
        // fragment's resume, pause, destroy and save-state calls, which the lifecycle overrides
        // below forward.
        mapView.onCreate(mBundle);// 此方法必须重写
        img_refresh = (ImageView) viewChild.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // setMyLocationEnabled(true) with this source makes the map call activate, which starts
        // the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Initial zoom level 15; onLocationChanged applies the same zoom again on the first fix
        // before framing.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        // Created only once and bound to the application context from AllUtils, so it survives a
        // view rebuild.
        if (geocodeSearch == null) {//逆地理编码
            geocodeSearch = new GeocodeSearch(AllUtils.getInstance().mContext);
        }
        geocodeSearch.setOnGeocodeSearchListener(this);

        mTv_history_message_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_history_message_service_fragment_car_control);
        mTv_pattern_lock_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_pattern_lock_service_fragment_car_control);
        mTv_key_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_key_service_fragment_car_control);
        mTv_car_line_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_car_line_service_fragment_car_control);
        mTv_car_pen_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_car_pen_service_fragment_car_control);
        mTv_repair_mode_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_repair_mode_service_fragment_car_control);

        tv_car_loaction_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_car_loaction_service_fragment_car_control);
        tv_car_user_distance_service_fragment_car_control = (TextView) viewChild.findViewById(R.id.tv_car_user_distance_service_fragment_car_control);
        tv_repair_mode_service_fragment_car_control_shuoming = (TextView) viewChild.findViewById(R.id.tv_repair_mode_service_fragment_car_control_shuoming);
        // Every button, including img_refresh, routes to this fragment's onClick.
        mTv_history_message_service_fragment_car_control.setOnClickListener(this);
        mTv_pattern_lock_service_fragment_car_control.setOnClickListener(this);
        mTv_key_service_fragment_car_control.setOnClickListener(this);
        mTv_car_line_service_fragment_car_control.setOnClickListener(this);
        mTv_car_pen_service_fragment_car_control.setOnClickListener(this);
        mTv_repair_mode_service_fragment_car_control.setOnClickListener(this);
        tv_repair_mode_service_fragment_car_control_shuoming.setOnClickListener(this);


        return viewChild;
    }

    @Override
    public void onClick(View v) {
        // The fence, history and repair buttons need mCarNum, which parseCarState sets only when
        // the state carries both num and prov_key. Before that they show a toast instead. The
        // track button does not check, so it can pass a null carNum.
        switch (v.getId()) {
            case R.id.img_refresh:// 刷新
                getCarState();
                break;
            case R.id.tv_car_line_service_fragment_car_control://汽车轨迹
                startCarTrackActivity();
                break;
            case R.id.tv_car_pen_service_fragment_car_control:// 车辆围栏
                if (!TextUtils.isEmpty(mCarNum)) {
                    startCarRailActivity();
                } else {
                    Global.showToast("没有激活车辆", mActivity);
                }
                break;
            case R.id.tv_history_message_service_fragment_car_control:// 历史信息
                if (!TextUtils.isEmpty(mCarNum)) {
                    AllUtils.getInstance().startActivity(mContext, CarMessageActivity.class);
                } else {
                    Global.showToast("没有激活车辆", mActivity);
                }
                break;

            case R.id.tv_key_service_fragment_car_control:// 车辆钥匙
                AllUtils.getInstance().startActivity(getActivity(), BorrowCarActivity.class);
                break;
            case R.id.tv_pattern_lock_service_fragment_car_control:// 图案锁
                AllUtils.getInstance().startActivity(mContext, PatternLockActivity.class);
                break;
            case R.id.tv_repair_mode_service_fragment_car_control:// 维修模式
                if (!TextUtils.isEmpty(mCarNum)) {
                    startRepairModeActivity();
                } else {
                    Global.showToast("没有激活车辆", mActivity);
                }
                break;
            case R.id.tv_repair_mode_service_fragment_car_control_shuoming:// 说明
                Intent intent = new Intent(getActivity(), InstructionsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /** 汽车轨迹 */
    private void startCarTrackActivity() {
        Intent intent = new Intent(mActivity, CarTrackActivity.class);
        intent.putExtra("carNum", mCarNum);
        startActivity(intent);
    }

    /** 维修模式 */
    private void startRepairModeActivity() {
        Intent intent = new Intent(mActivity, RepairCarModeActivity.class);
        // Repair mode is sent as a string flag, "1" when open and "0" when not. Request code 1
        // ties this launch to the overridden startActivityForResult and to the result code 2
        // branch in onActivityResult.
        String mode = "0";
        if (mIsRepairModeOpen) {
            mode = "1";
        }
        intent.putExtra("mode", mode);
        intent.putExtra("carNum", mCarNum);
        intent.putExtra("logo", mLogo);
        Log.e("Token", "logo3:                          " + mLogo);
        startActivityForResult(intent, 1);
    }

    /** 围栏设置 */
    private void startCarRailActivity() {
        // Re-fetches the host if initRootView has not set it yet, so the Intent always has a
        // context.
        if (mActivity == null) {
            mActivity = (ControlCarControlActivity) getActivity();
        }
        Intent intent = new Intent(mActivity, CarRailActivity.class);
        intent.putExtra("distance", mDistance);
        intent.putExtra("gps", mGps);
        // Request code 999 returns here; a RESULT_OK answer triggers a fresh state request that
        // rereads the fence values.
        startActivityForResult(intent, 999);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither branch reads the returned Intent; both reload the whole car state from the
        // server instead.
        if (requestCode == 999) {

            if (resultCode == getActivity().RESULT_OK) {
                //更新围栏值
                getCarState();
            }
        }
        if (requestCode == 1 && resultCode == 2) {
            //更新维修模式
            getCarState();
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Calls with request code 1 also copy the "mode" extra into the host activity's
        // mRepairMode before returning. The host must be a ControlCarControlActivity, or the cast
        // fails. All other request codes pass through unchanged.
        super.startActivityForResult(intent, requestCode);
        if (1 == requestCode) {
            String mode = intent.getStringExtra("mode");
            if (mActivity == null) {
                mActivity = (ControlCarControlActivity) getActivity();
            }
            mActivity.mRepairMode = mode;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle to the MapView, as its creation in initRootView
        // requires.
        mapView.onResume();
        Log.e("Token", "onResume..............: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //Fragment视图销毁
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //Fragment销毁
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: destroy the MapView, destroy the location client, drop the map, then
        // reset first and mCarLatLng so a recreated view frames again. Unregistering uses
        // mBroadcastUtils, which exists only after initData has run.
        fragmentDestroy = true;

        mapView.onDestroy();
        if (mapView != null) {
            mapView = null;
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (aMap != null) {
            aMap = null;
        }

        first = 0;
        mCarLatLng = null;
        //推送广播注销
        mBroadcastUtils.unregisterBroadcast();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView keep its own state in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    /* 定位监听显示自己位置 */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Calendar cal = Calendar.getInstance();
        String strCreateTime = cal.get(Calendar.SECOND) + "";

        // Fixes are ignored while mListener is null, that is before activate stores it or after
        // deactivate clears it, and also when the SDK reports a nonzero error code.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                mUserLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // Only the first fix is handed to the map's own dot and triggers framing; later
                // fixes just refresh mUserLatLng and the distance.
                if (first < 1) {
                    mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

                    first++;

                    if (mCarLatLng != null) {
                        mapBounds(mUserLatLng, mCarLatLng);
                    }
                }

                //计算距离
                if (mCarLatLng != null) {
                    // Runs on every successful fix, so the distance text tracks the user while the
                    // car stays fixed until its next update.
                    getCarAndUserDistance(mUserLatLng, mCarLatLng);
                }
            }
        }
    }

    /* 给定位数据集 加载定位图标 */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Without a network the listener is not stored and no client starts, so no fixes arrive
        // until the map calls activate again.
        if (!AllUtils.getInstance().isNetworkConnected()) {
            Global.showToast("没有网络无法定位！！！", getActivity());
        } else {
            mListener = onLocationChangedListener;
            startLoacte();
        }
    }

    /* 开始定位 */
    public void startLoacte() {
        // The client is built only while the field is null; after deactivate nulls it, the next
        // activate builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(AllUtils.getInstance().mContext);
            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);// 设置定位监听

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 判断是否有网络访问，有网络打开高精度模式，无网络仅用设备定位
            if (Global.isNetworkConnected(mContext)) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            } else {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            }
            mLocationOption.setNeedAddress(true);
            // Continuous locating with a 3000 ms interval, so fixes keep arriving about every
            // three seconds until deactivate.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);// 设置是否强制刷新WIFI
            mLocationOption.setMockEnable(false);// 设置是否允许模拟位置
            mLocationOption.setInterval(3000);// 设置定位间隔,单位毫秒

            mlocationClient.startLocation();
        }
    }

    /* 停止定位 */
    @Override
    public void deactivate() {
        // Clearing mListener first makes any late fix fall through the guard in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed lookup (rCode other than 1000, or no result or address object) shows the
        // fallback text below.
        RegeocodeAddress regeocodeAddress = rCode == 1000 && result != null ? result.getRegeocodeAddress() : null;
        String address = regeocodeAddress != null ? regeocodeAddress.getFormatAddress() : null;
        // 地址:
        if (!TextUtils.isEmpty(address)) {
            // The address text is prefixed with a label; an empty or failed lookup shows the
            // fallback text instead.
            tv_car_loaction_service_fragment_car_control.setText("汽车位置:" + address);
        } else {
            tv_car_loaction_service_fragment_car_control.setText("获取不到汽车位置");
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    private void getAddressByLatlng(LatLng mCarLatLng) {
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、地理坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(mCarLatLng.latitude, mCarLatLng.longitude);
        // Searches within 500 metres of the point, in AMap coordinates, matching the converted
        // position that showCarLoaction produced.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        //异步查询汽车所在位置
        geocodeSearch.getFromLocationAsyn(query);
    }

    public void mapBounds(LatLng user, LatLng car) {
        // Builds the smallest box holding both points, then moves the camera to it with 15 pixels
        // of padding; this is skipped after onDestroy nulls aMap.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(user)
                .include(car)
                .build();
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15)); // 让用户与汽车同时显示在地图内
        }
    }

    /**
     * 设置汽车控制 推送广播
     * 更新汽车位置
     */
    public void setCarControlTuisongBroadcast() {
        mBroadcastUtils = new DalnorenBroadcastUtils(mContext);
        // Listens for the "car_conrol_notify" action. The Intent must carry a "data" bundle, since
        // extras is dereferenced without a check; the JSON is read from the JPush extra key in
        // that bundle.
        mBroadcastUtils.receiveBroadcast("car_conrol_notify").setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
            @Override
            public void receiveReturn(Intent intent) {
                if (intent != null) {
                    Bundle extras = intent.getBundleExtra("data");
                    String notifyJson = extras.getString("cn.jpush.android.EXTRA");
                    if (!TextUtils.isEmpty(notifyJson)) {
                        parseNotifyJson(notifyJson);
                    }
                }
            }
        });
    }

    /**
     * 解析推送json 转换成object 通知车主更新汽车位置
     */
    private void parseNotifyJson(String notifyJson) {
        Gson gson = new Gson();
        // Text that is not valid JSON for CarControlNotifyBean makes Gson throw; a parsed bean
        // goes straight to refreshCarState.
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(notifyJson, CarControlNotifyBean.class);
        if (carControlNotifyBean != null) {
            refreshCarState(carControlNotifyBean);
        }
    }

    /**
     * 请求接口 ：获取汽车状态
     */
    private void getCarState() {
        // Sends an empty parameter map; the response arrives later in onSuccess. Failures are only
        // logged, so the previous car state stays on screen.
        HashMap<String, String> map = new HashMap<>();
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaCar/getCarSatus", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                Log.i(TAG, data.toString());
                mCarStateMap = (Map<String, String>) data.response;
                if (mCarStateMap != null) {
                    //解析汽车按钮的状态
                    parseCarState();
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Log.e(TAG, "失败");
            }

            @Override
            public void onError() {
                Log.e(TAG, "失败错误");
            }
        });
    }

    /**
     * 车辆围栏 维修模式状态解析
     */
    private void parseCarState() {
        // Most fields are overwritten only when the new value is non-empty, so earlier values
        // survive a response that omits them. m_open is the exception: any value other than "1"
        // turns repair mode off.
        if (!TextUtils.isEmpty(mCarStateMap.get("logo"))) {
            mLogo = mCarStateMap.get("logo");
        }
        // The check is on is_fence, but the value stored comes from the "distance" key, which may
        // itself be absent and leave mDistance null.
        if (!TextUtils.isEmpty(mCarStateMap.get("is_fence"))) {
            mDistance = mCarStateMap.get("distance");
        }
        String m_open = mCarStateMap.get("m_open");
        if ("1".equals(m_open)) {
            mIsRepairModeOpen = true;
        } else {
            mIsRepairModeOpen = false;
        }
        if (!TextUtils.isEmpty(mCarStateMap.get("gps"))) {
            mGps = mCarStateMap.get("gps");
            Log.e("Token", "loaction: " + mGps);
            showCarLoaction(mGps);
            //屏幕居中显示，用户位置未定位时跳过
            if (mUserLatLng != null && mCarLatLng != null) {
                mapBounds(mUserLatLng, mCarLatLng);
            }
        }

        String mNum = mCarStateMap.get("num");
        String mProv_key = mCarStateMap.get("prov_key");
        if (!TextUtils.isEmpty(mNum) && !TextUtils.isEmpty(mProv_key)) {
            // The car number is the province key followed by the number, so prov_key "X" and num
            // "123" give "X123".
            mCarNum = mProv_key + mNum;
        }


    }

    /**
     * 接收到推送 刷新汽车位置信息
     */
    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {
        // A push updates only the car position; it needs a non-null txt and leaves the logo, fence
        // and repair fields unchanged.
        String loaction = carControlNotifyBean.txt.gps;
        if (!TextUtils.isEmpty(loaction)) {
            showCarLoaction(loaction);
            //计算距离
            if (mUserLatLng != null) getCarAndUserDistance(mUserLatLng, mCarLatLng);
        }
    }

    public void getCarAndUserDistance(LatLng mUserLatLng, LatLng mCarLatLng) {

        // Takes the absolute value of the AllUtils distance and prints it with a "km" suffix. A
        // result of exactly zero leaves the previous text in place.
        double distance = AllUtils.getInstance().getDistance(mUserLatLng, mCarLatLng);

        float km = (float) (Math.abs(distance));
        if (km > 0) {
            tv_car_user_distance_service_fragment_car_control.setText("汽车距离您的距离： " + km + "km");
        }

    }

}
