package com.dalnoren.daishu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.RepairStoreBean;

import java.util.Arrays;

/**
 * 到门店的路线：门店 ("data", RepairStoreBean) 和起点 ("startlat"/"startlng") 标在地图上，连一条线。
 */
public class DriveRouteActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drive_route);
        ((TextView) findViewById(R.id.txt_title)).setText("门店导航");
        findViewById(R.id.lly_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map_route);
        // The MapView must get onCreate before getMap is called and before the resume, pause and
        // destroy calls below.
        mapView.onCreate(savedInstanceState);
        RepairStoreBean store = (RepairStoreBean) getIntent().getSerializableExtra("data");
        if (store == null) {
            // Without a store the map shows with no markers, but the lifecycle calls still reach
            // it.
            return;
        }
        ((TextView) findViewById(R.id.txt_name)).setText(store.title);
        ((TextView) findViewById(R.id.txt_address)).setText(store.address);
        AMap aMap = mapView.getMap();
        LatLng end = new LatLng(store.lat, store.lng);
        aMap.addMarker(new MarkerOptions().position(end).title(store.title));
        LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(end);
        double startLat = getIntent().getDoubleExtra("startlat", 0);
        double startLng = getIntent().getDoubleExtra("startlng", 0);
        // 0 is the extras' default, so a missing start is detected; a real coordinate of exactly 0
        // is also treated as missing.
        if (startLat != 0 && startLng != 0) {
            LatLng start = new LatLng(startLat, startLng);
            aMap.addMarker(new MarkerOptions().position(start).title("我的位置"));
            aMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(start, end)).width(5).color(Color.BLUE));
            bounds.include(start);
        }
        // 150 is the padding in pixels around the bounds; with only the store, the bounds is a
        // single point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the map before super, the reverse of resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
