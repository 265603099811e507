package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 卖这辆车的门店 (CarShopBean.carshop)：名称、地址、电话和坐标。
 */
public class CarShopCarShopBean {

    private String title;
    private String address;
    private String phone;
    /**
     * Coordinates stay as the server's strings and must be parsed before they are placed on a map.
     */
    private String lat;
    private String lng;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
