package com.dalnoren.daishu.New.Bean.New.ShopCar;

import java.util.List;

public class ShopMainInfo {

    /**
     * cartypeid : {"SUV":{"id":"33","name":"SUV","parentid":"1","level":"2"}}
     * carid : [{"id":"30","carshopid":"33","brandid":"1","cartypeid1":"29","cartypeid2":"39","carid":"1","price":"","name":"哈弗 H5 红标 自动两驱经典版","brandname":"哈弗","lengh":"2180mm","carshop":{"name":"雾灯","count":"2"}},{"id":"31","carshopid":"33","brandid":"1","cartypeid1":"29","cartypeid2":"40","carid":"1","price":"","name":"哈弗 SUV H5 2.0T 四驱 手动 精英版","brandname":"哈弗","lengh":"4600mm","carshop":{"name":"底盘装甲","count":"1"}}]
     * sort : carshopid
     */

    private ShopMainTypeBean cartypeid;
    /**
     * In the sample response this names the key used for sorting, e.g. "carshopid".
     */
    private String sort;
    /**
     * id : 30
     * carshopid : 33
     * brandid : 1
     * cartypeid1 : 29
     * cartypeid2 : 39
     * carid : 1
     * price :
     * name : 哈弗 H5 红标 自动两驱经典版
     * brandname : 哈弗
     * lengh : 2180mm
     * carshop : {"name":"雾灯","count":"2"}
     */

    private List<ShopMainTypeListBean> carid;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
    /**
     * Per the sample, cartypeid maps a type name such as SUV to its details and is not a plain id.
     */
    public ShopMainTypeBean getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(ShopMainTypeBean cartypeid) {
        this.cartypeid = cartypeid;
    }
    /**
     * Per the sample, carid is a list of product entries rather than a single id.
     */
    public List<ShopMainTypeListBean> getCarid() {
        return carid;
    }

    public void setCarid(List<ShopMainTypeListBean> carid) {
        this.carid = carid;
    }
}
