/*
 * Holds one row of a shop category listing as plain String fields plus a nested
 * CarShopCarShopBean, each reached through a getter and setter. Nothing is parsed or validated, so
 * ids, price and lengh stay as text exactly as they were set.
 */
package com.dalnoren.daishu.New.Bean.New.ShopCar;

/**
 * 描述：商城里面－－》分类列表bean
 */

public class CarShopBean {
    /**
     *carshopid (string)属于分类汽车品牌id
     brandid (string)汽车品牌id
     cartypeid1 (string)汽车类型id1
     cartypeid2 (string)汽车类型id2
     carid (string)汽车品牌id
     price (string)安装价格
     */
    private String id;			//		汽车id
    private String carshopid;	//	属于分类汽车品牌id
    private String brandid;		//	汽车品牌id
    private String cartypeid1;	//	汽车类型id1		车系id
    private String cartypeid2;	//	汽车类型id2		车型型号id
    private String carid;		//	汽车品牌id		品牌id
    private String price;		// 	安装价格
    /**
     * Carries no note. It is stored and returned as given text, with any unit left inside the
     * string.
     */
    private String lengh;
    /**
     * Nested category object; it stays null until set, and getCarshop returns it as is.
     */
    private CarShopCarShopBean carshop;	//	汽车分类

    public String getLengh() {
        return lengh;
    }

    public void setLengh(String lengh) {
        this.lengh = lengh;
    }

    public CarShopCarShopBean getCarshop() {
        return carshop;
    }

    public void setCarshop(CarShopCarShopBean carshop) {
        this.carshop = carshop;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarshopid() {
        return carshopid;
    }

    public void setCarshopid(String carshopid) {
        this.carshopid = carshopid;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getCartypeid1() {
        return cartypeid1;
    }

    public void setCartypeid1(String cartypeid1) {
        this.cartypeid1 = cartypeid1;
    }

    public String getCartypeid2() {
        return cartypeid2;
    }

    public void setCartypeid2(String cartypeid2) {
        this.cartypeid2 = cartypeid2;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /**
     * Returned as stored, and an empty string passes through unchanged, so callers converting it
     * to a number must handle that case.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


}
