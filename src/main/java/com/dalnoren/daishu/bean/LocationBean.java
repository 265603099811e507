package com.dalnoren.daishu.bean;

/**
 *  短时间初始化位置信息
 */

public class LocationBean {
    /**
     * Coordinates are kept as text and need parsing before any distance math.
     */
    public String mCurrLat; //当前纬度
    public String mCurrLng; //当前经度
}
