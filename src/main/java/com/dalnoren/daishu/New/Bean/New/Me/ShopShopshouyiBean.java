/*
 * Nests the earnings answer in three levels: data is a list, each DataBean holds a store and its
 * money as text, and StoreBean holds the store's image and name.
 */
package com.dalnoren.daishu.New.Bean.New.Me;

import java.util.List;

/**
 * 门店收益：每项是一个门店 (store) 和它的收益金额 (money)。
 */
public class ShopShopshouyiBean {

    private List<DataBean> data;

    /**
     * Null when the answer set no list, since the field has no initial value.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private StoreBean store;
        private String money;

        public StoreBean getStore() {
            return store;
        }

        public String getMoney() {
            return money;
        }

        public static class StoreBean {
            private String thumb;
            private String name;

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }
        }
    }
}
