package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 商城首页一行的分类：id "2" 一口价、"3" 分期、"4" 豪车、"5" 全系车型。
 */
public class ShopMainTypeBean {

    /**
     * Compared as a string against the ids listed above, not as a number.
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
