/*
 * Holds one coupon or order record as nineteen string fields and passes it between screens as a
 * Parcelable. Amounts, times and codes all stay as text, so callers compare and format them
 * themselves; for example, couponid is matched against "1" as text. The Parcel constructor and
 * writeToParcel must list the fields in the same order, because a Parcel returns values by
 * position, not by name.
 */
package com.dalnoren.daishu.New.Bean.New.Me;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券 (BESPEAKLIST 的一项)。couponid "1" 是预约服务券；paytype "1" 支付宝、"2" 微信、"4" 余额。
 */
public class CouponBean implements Parcelable {

    private String couponid;
    private String title;
    private String storename;
    private String addtime;
    private String endtime;
    private String remarks;
    private String code;
    private String bespeakordersn;
    private String ordersn;
    private String finishtime;
    private String paytime;
    private String price;
    private String totalprice;
    private String storephone;
    private String storeaddress;
    private String storeimg;
    private String coupon_price;
    private String paytype;
    private String pay_price;

    /**
     * Reads the fields in writeToParcel's order. A field added to only one of the two methods
     * shifts every later field; for example, paytype would then receive coupon_price's value.
     */
    protected CouponBean(Parcel in) {
        couponid = in.readString();
        title = in.readString();
        storename = in.readString();
        addtime = in.readString();
        endtime = in.readString();
        remarks = in.readString();
        code = in.readString();
        bespeakordersn = in.readString();
        ordersn = in.readString();
        finishtime = in.readString();
        paytime = in.readString();
        price = in.readString();
        totalprice = in.readString();
        storephone = in.readString();
        storeaddress = in.readString();
        storeimg = in.readString();
        coupon_price = in.readString();
        paytype = in.readString();
        pay_price = in.readString();
    }

    /**
     * Writes every field, nulls included, so the reader gets all nineteen values back in place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponid);
        dest.writeString(title);
        dest.writeString(storename);
        dest.writeString(addtime);
        dest.writeString(endtime);
        dest.writeString(remarks);
        dest.writeString(code);
        dest.writeString(bespeakordersn);
        dest.writeString(ordersn);
        dest.writeString(finishtime);
        dest.writeString(paytime);
        dest.writeString(price);
        dest.writeString(totalprice);
        dest.writeString(storephone);
        dest.writeString(storeaddress);
        dest.writeString(storeimg);
        dest.writeString(coupon_price);
        dest.writeString(paytype);
        dest.writeString(pay_price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a CouponBean from a Parcel; newArray supplies typed arrays.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * Compared as text, so "1" matches but " 1" does not.
     */
    public String getCouponid() {
        return couponid;
    }

    public String getTitle() {
        return title;
    }

    public String getStorename() {
        return storename;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCode() {
        return code;
    }

    public String getBespeakordersn() {
        return bespeakordersn;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getPaytime() {
        return paytime;
    }

    /**
     * Money values come back as the received text with no parsing, and a null stays null.
     */
    public String getPrice() {
        return price;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getStorephone() {
        return storephone;
    }

    public String getStoreaddress() {
        return storeaddress;
    }

    public String getStoreimg() {
        return storeimg;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    /**
     * Returned as text; a value outside the codes named above passes through unchanged.
     */
    public String getPaytype() {
        return paytype;
    }

    public String getPay_price() {
        return pay_price;
    }
}
