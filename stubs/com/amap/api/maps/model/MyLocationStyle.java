// Stand-in for AMap's my-location style (com.amap.api.maps.model.MyLocationStyle).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    int type;
    long interval = 1000;
    BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int t) { type = t; return this; }

    public MyLocationStyle interval(long ms) { interval = ms; return this; }

    public MyLocationStyle myLocationIcon(BitmapDescriptor i) { icon = i; return this; }
}
