/*
 * Wraps a list of SerMainBannerBean items in a single data field with a plain getter and setter.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.SerMain;

import java.util.List;

/**
 * 描述：新版首页轮播图
 */

public class SerMainBannerInfo {
    private List<SerMainBannerBean> data;

    public List<SerMainBannerBean> getData() {
        return data;
    }

    public void setData(List<SerMainBannerBean> data) {
        this.data = data;
    }
}
