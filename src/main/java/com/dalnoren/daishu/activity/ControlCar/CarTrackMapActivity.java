/*
 * Shows a recorded vehicle track on an AMap map. The launching Intent carries a list of
 * comma-separated number pairs under the key "loaction"; each pair is converted through
 * AllUtils.fromGpsToAmap, the first and last points get start and end markers, and all points are
 * drawn as one red polyline. onCreate must bind views, create the MapView and obtain aMap before
 * parsing the Intent, because marker and polyline calls go straight to aMap. The activity forwards
 * its resume, pause and destroy callbacks to the MapView, and the back arrow finishes it.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTrackMapActivity extends BaseActivity {
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.map_car_track_map_activity)
    MapView mMapCarTrackMapActivity;
    /**
     * Converted points in Intent order; initIntent fills the list and hands it whole to showTrack.
     */
    public List<LatLng> mLatLngList = new ArrayList<>();
    private AMap aMap;
    /**
     * Set from the first and last points; showTrack fits the camera only when both are non-null.
     */
    private LatLng startLatlng;
    private LatLng endLatlng;

    /**
     * Title text placed in the top bar by initTopBar.
     */
    public String mTitle = "轨迹详情";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track_map);
        ButterKnife.bind(this);
        // init must run before initIntent: initIntent adds markers and a polyline through aMap,
        // which stays null until init fetches it.
        init(savedInstanceState);
        initIntent();
        initTopBar();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }


    private void initIntent() {
        // If the extra is missing, nothing is drawn and the camera is not moved; an empty list
        // draws an empty polyline and, with start and end still null, also skips the camera move.
        final ArrayList<String> loaction = getIntent().getStringArrayListExtra("loaction");

        if (loaction != null){
            for (int i = 0; i < loaction.size(); i++) {
                // Only the first two comma-separated parts are parsed; an entry with no comma
                // makes sl[1] throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                String sl[]=loaction.get(i).split(",");
                LatLng latLng= AllUtils.getInstance().fromGpsToAmap(Double.parseDouble(sl[0]),Double.parseDouble(sl[1]));
                // With one entry, index 0 is also the last index, so both markers land on the same
                // point and start equals end; with three entries, index 0 gets the start marker
                // and index 2 the end marker.
                if (i == 0) {
                    startLatlng = latLng;
                    creatMarker(latLng, "起始位置", R.mipmap.car_control_car_track_start_address);
                }
                if (i == loaction.size() - 1) {
                    endLatlng = latLng;
                    creatMarker(latLng, "终点位置", R.mipmap.car_control_car_track_end_address);
                }
                mLatLngList.add(latLng);
            }

            if (mLatLngList != null) {
                showTrack(mLatLngList);
            }
        }
    }

    private void init(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMap is used; the null
        // check keeps an aMap that is already set.
        mMapCarTrackMapActivity.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapCarTrackMapActivity.getMap();
        }
    }


    /**
     * 设置中心点和自适应缩放级别
     *
     * @param start
     * @param end
     */
    public void mapBounds(LatLng start, LatLng end) {

        //构建 LatLngBounds
        final LatLngBounds bounds = new LatLngBounds.Builder()
                .include(start).include(end).build();

        //使用CameraUpdateFactory类初始化CameraUpdate对象
        //设置地图显示的范围
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }


    private void showTrack(List<LatLng> latLngList) {

        // The polyline joins every point in list order, so the drawn path follows the Intent's
        // entry order.
        aMap.addPolyline(new PolylineOptions()
                .addAll(latLngList)
                .width(5)
                .color(Color.RED)
                .useGradient(true));

        // Only the first and last points shape the camera bounds, padded by 150 in mapBounds;
        // middle points outside the rectangle they span can fall outside the view.
        if (startLatlng != null && endLatlng != null) {
            mapBounds(startLatlng, endLatlng);
        }

    }


    /**
     * 地图添加点
     *
     * @param latLng
     */
    public void creatMarker(LatLng latLng, String tile, int drawable) {

        // Builds a flat, non-draggable marker whose icon is decoded from the given resource id on
        // each call; the snippet is empty, so only the title text is carried.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(tile).snippet("");
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), drawable)));
        // 将Marker设置为贴地显示，可以双指下拉看效果
        markerOption.setFlat(true);
        aMap.addMarker(markerOption);//在地图上添加marker
    }

    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView needs the host's lifecycle forwarded to it to run and to release its
        // rendering; onPause and onDestroy below do the same.
        mMapCarTrackMapActivity.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapCarTrackMapActivity.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapCarTrackMapActivity.onDestroy();
    }


    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        // The back arrow closes the activity; the manage area is routed to this handler but does
        // nothing here.
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.rl_topbar_manage_fragment_car_control:
                break;
        }
    }


    private void test() {
        // Fixed sample points go through the same marker and polyline path as initIntent, but
        // without the fromGpsToAmap conversion and without filling mLatLngList.
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(39.999391, 116.135972));
        latLngs.add(new LatLng(39.898323, 116.057694));
        latLngs.add(new LatLng(39.900430, 116.265061));
        latLngs.add(new LatLng(39.955192, 116.140092));

        for (int i = 0; i < latLngs.size(); i++) {
            if (i == 0) {
                startLatlng = latLngs.get(i);
                creatMarker(latLngs.get(i), "起始位置", R.mipmap.car_control_car_track_start_address);
            }

            if (i == latLngs.size() - 1) {
                endLatlng = latLngs.get(i);
                creatMarker(latLngs.get(i), "终点位置", R.mipmap.car_control_car_track_end_address);
            }

        }

        showTrack(latLngs);
    }
}
