package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 汽车商城列表里的一辆车。
 */
public class ShopCarListBean {

    private String id;
    private String title;
    private String thumb1;
    /**
     * Price, discount and payments stay as the server's strings and must be parsed before any
     * arithmetic or comparison.
     */
    private String price;
    private String discount;
    private String down_payments;
    private String month_payments;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb1() {
        return thumb1;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDown_payments() {
        return down_payments;
    }

    public String getMonth_payments() {
        return month_payments;
    }
}
