// Stand-in for AMap's UI settings (com.amap.api.maps.UiSettings).
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true;

    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
}
