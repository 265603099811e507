// Stand-in for AMap's location result (com.amap.api.location.AMapLocation): an android.location.Location
// with AMap's error code (0 = a fix) and the place names Android's Geocoder gives for it, if any.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location l) {
        super(l);
    }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city == null ? "" : city; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address == null ? "" : address; }
}
