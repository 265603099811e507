/*
 * Holds one service request as twenty string fields and passes it between screens as a Parcelable.
 * state and status are text codes, so they are compared with string equals, not as numbers. The
 * Parcel constructor and writeToParcel must keep the same field order, because values in a Parcel
 * are read back by position.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条服务需求。state: "1" 我发布的, "0" 我参与 (报过价) 的, "2" 别人发布的;
 * status: "0" 已发布, "1" 已签约, "2" 已关闭。sname/shead_url 是发布者, name 是联系人。
 */
public class SerMainBean implements Parcelable {
    private String tid;
    private String state;
    private String status;
    private String describe;
    private String budget_money;
    private String name;
    private String sname;
    private String shead_url;
    private String head_url;
    private String offer;
    private String plan;
    private String create_at;
    private String count;
    private String phone;
    private String subscribe_time;
    private String num;
    private String car_model;
    private String mileage;
    private String address;
    private String bespeak_status;

    /**
     * Reads the fields in writeToParcel's order. A field added to only one of the two methods
     * would shift every later field; for example, bespeak_status would then read address's value.
     */
    protected SerMainBean(Parcel in) {
        tid = in.readString();
        state = in.readString();
        status = in.readString();
        describe = in.readString();
        budget_money = in.readString();
        name = in.readString();
        sname = in.readString();
        shead_url = in.readString();
        head_url = in.readString();
        offer = in.readString();
        plan = in.readString();
        create_at = in.readString();
        count = in.readString();
        phone = in.readString();
        subscribe_time = in.readString();
        num = in.readString();
        car_model = in.readString();
        mileage = in.readString();
        address = in.readString();
        bespeak_status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(state);
        dest.writeString(status);
        dest.writeString(describe);
        dest.writeString(budget_money);
        dest.writeString(name);
        dest.writeString(sname);
        dest.writeString(shead_url);
        dest.writeString(head_url);
        dest.writeString(offer);
        dest.writeString(plan);
        dest.writeString(create_at);
        dest.writeString(count);
        dest.writeString(phone);
        dest.writeString(subscribe_time);
        dest.writeString(num);
        dest.writeString(car_model);
        dest.writeString(mileage);
        dest.writeString(address);
        dest.writeString(bespeak_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds the object from a Parcel, for example from Intent extras; newArray supplies
     * typed arrays.
     */
    public static final Creator<SerMainBean> CREATOR = new Creator<SerMainBean>() {
        @Override
        public SerMainBean createFromParcel(Parcel in) {
            return new SerMainBean(in);
        }

        @Override
        public SerMainBean[] newArray(int size) {
            return new SerMainBean[size];
        }
    };

    public String getTid() {
        return tid;
    }

    /**
     * A text code such as "1", checked with equals; null when absent.
     */
    public String getState() {
        return state;
    }

    /**
     * A text code such as "0"; comparing it as a number would need parsing first.
     */
    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Money, counts and times all come back as the received text, so "" stays "", with no parsing.
     */
    public String getBudget_money() {
        return budget_money;
    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public String getShead_url() {
        return shead_url;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getOffer() {
        return offer;
    }

    public String getPlan() {
        return plan;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCount() {
        return count;
    }

    public String getPhone() {
        return phone;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getNum() {
        return num;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getMileage() {
        return mileage;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returned as received; no codes for it are defined here.
     */
    public String getBespeak_status() {
        return bespeak_status;
    }
}
