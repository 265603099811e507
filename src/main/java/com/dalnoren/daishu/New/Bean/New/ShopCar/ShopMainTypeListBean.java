package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 商城首页一行里的一辆车。
 */
public class ShopMainTypeListBean {

    private String id;
    private String title;
    private String discount;
    /**
     * Money fields are strings as the server sends them.
     */
    private String price;
    private String down_payments;
    private String month_payments;
    private String thumb1;
    /**
     * linkurl and description are extra here; the other fields mirror ShopCarListBean.
     */
    private String linkurl;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPrice() {
        return price;
    }

    public String getDown_payments() {
        return down_payments;
    }

    public String getMonth_payments() {
        return month_payments;
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getDescription() {
        return description;
    }
}
