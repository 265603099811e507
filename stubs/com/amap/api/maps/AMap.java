// Stand-in for AMap's map (com.amap.api.maps.AMap). AMap draws through native libraries built for
// devices; this one draws nothing but keeps what the code sets: markers, lines, the camera, and the
// user's place from the location source (activated when my-location is enabled).
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private MyLocationStyle myLocationStyle;
    private LocationSource source;
    private boolean myLocationEnabled;
    private boolean active;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener onLocation = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location l) { myLocation = l; }
    };

    public Marker addMarker(MarkerOptions o) {
        Marker m = new Marker(o, markers);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions o) {
        Polyline p = new Polyline(o);
        polylines.add(p);
        return p;
    }

    /**
     * Gives every marker added, unlike AMap, which lists only those in the current screen area.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }

    public void moveCamera(CameraUpdate u) { camera = u; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMyLocationStyle(MyLocationStyle s) { myLocationStyle = s; }

    public void setLocationSource(LocationSource s) {
        if (active && source != null) source.deactivate();
        active = false;
        source = s;
        updateSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateSource();
    }

    /** The user's place last reported by the location source, or null. */
    public Location getMyLocation() { return myLocation; }

    void destroy() {
        if (active && source != null) source.deactivate();
        active = false;
    }

    private void updateSource() {
        if (source == null) return;
        if (myLocationEnabled && !active) {
            active = true;
            source.activate(onLocation);
        } else if (!myLocationEnabled && active) {
            active = false;
            source.deactivate();
        }
    }
}
