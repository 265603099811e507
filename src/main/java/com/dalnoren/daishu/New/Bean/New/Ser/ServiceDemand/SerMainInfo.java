/*
 * Holds a list of SerMainBean entries in a package-private data field, exposed through a getter
 * and setter.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

import java.util.List;

public class SerMainInfo {
    List<SerMainBean> data;

    public List<SerMainBean> getData() {
        return data;
    }

    public void setData(List<SerMainBean> data) {
        this.data = data;
    }
}
