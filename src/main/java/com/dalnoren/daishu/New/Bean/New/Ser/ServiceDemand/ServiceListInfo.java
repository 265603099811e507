/*
 * Wraps a list of ServiceListBean entries in a private data field with a plain getter and setter.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

import java.util.List;

public class ServiceListInfo {
    private List<ServiceListBean> data;

    public List<ServiceListBean> getData() {
        return data;
    }

    public void setData(List<ServiceListBean> data) {
        this.data = data;
    }
}
