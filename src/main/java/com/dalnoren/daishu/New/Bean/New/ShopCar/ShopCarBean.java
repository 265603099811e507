package com.dalnoren.daishu.New.Bean.New.ShopCar;

import java.util.List;

/**
 * NEWGOODLIST 的一页：{"data":[...]}，没有更多时 data 为 null。
 */
public class ShopCarBean {

    private List<ShopCarListBean> data;

    /**
     * Null, not empty, after the last page, so check it before iterating.
     */
    public List<ShopCarListBean> getData() {
        return data;
    }
}
