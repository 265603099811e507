// Stand-in for AMap's camera factory (com.amap.api.maps.CameraUpdateFactory).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(zoom, null); }

    /**
     * The padding is dropped here. AMap uses it as the space left between the bounds and the map's
     * edge.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) { return new CameraUpdate(-1, bounds); }
}
