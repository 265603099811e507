// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): kept for the client.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }

    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }

    public boolean isNeedAddress() { return needAddress; }

    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }

    public boolean isOnceLocation() { return onceLocation; }

    /**
     * The Wi-Fi scan and mock flags are only stored, with no getter. The location mode is stored
     * too, but the client here never reads it.
     */
    public AMapLocationClientOption setWifiActiveScan(boolean b) { wifiActiveScan = b; return this; }

    public AMapLocationClientOption setMockEnable(boolean b) { mockEnable = b; return this; }

    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }

    public long getInterval() { return interval; }
}
