// Stand-in for AMap's line options (com.amap.api.maps.model.PolylineOptions).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = 0xff000000;
    boolean gradient;

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) points.add(p);
        return this;
    }

    public PolylineOptions width(float w) { width = w; return this; }

    public PolylineOptions color(int c) { color = c; return this; }

    public PolylineOptions useGradient(boolean g) { gradient = g; return this; }

    public List<LatLng> getPoints() { return points; }
}
