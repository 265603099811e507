package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * 一家门店的详情 (GETDETAIL)，导航页 DriveRouteActivity 以 "data" 收到它。
 */
public class RepairStoreBean implements Serializable {

    /**
     * Fixed so saved or passed instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
    public String photos;
    public String title;
    public String address;
    public String phone;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
