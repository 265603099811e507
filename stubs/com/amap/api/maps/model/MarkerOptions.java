// Stand-in for AMap's marker options (com.amap.api.maps.model.MarkerOptions).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    boolean draggable;
    boolean flat;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng p) { position = p; return this; }

    public MarkerOptions title(String t) { title = t; return this; }

    public MarkerOptions snippet(String s) { snippet = s; return this; }

    public MarkerOptions draggable(boolean d) { draggable = d; return this; }

    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }

    public MarkerOptions setFlat(boolean f) { flat = f; return this; }
}
