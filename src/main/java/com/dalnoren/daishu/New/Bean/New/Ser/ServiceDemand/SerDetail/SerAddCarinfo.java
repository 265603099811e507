/*
 * Carries one car record as 31 String fields so Android can pass it between components as a
 * Parcelable. writeToParcel writes every field in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence. CREATOR is the entry point the framework uses to reach
 * that constructor. The remaining members are plain getters and setters that store and return
 * values as given, with no parsing or checks.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：添加汽车信息
 */

public class SerAddCarinfo implements Parcelable {
    /**
     * Has no note of its own. Like every field here it is held as text, even where values are
     * numbers or dates such as ids, mileage or insurance dates.
     */
    private String id;
    /**
     * 用户的ID
     */
    private String userid;

    /**
     * 车系 SUV
     */
    private String series;

    /**
     * 品牌名字  哈弗
     */
    private String brand;

    /**
     * 车型型号  H5 红标 自动两驱经典版
     */
    private String module;

    /**
     * 车牌省   贵州
     */
    private String prov_key;

    /**
     * 删除标记   0
     */
    private String is_del;

    /**
     * 默认车辆  1
     */
    private String is_default;

    /**
     * 添加时间
     */
    private String addtime;

    /**
     * 车牌号码
     */
    private String num;

    /**
     * 品牌图片
     */
    private String logo;

    /**
     * 状态？？ 1
     */
    private String is_active;

    /**
     * 蓝牙 0
     */
    private String is_buletooth;

    /**
     * 车架号
     */
    private String car_code;

    /**
     * 发动机
     */
    private String engine;

    /**
     * 发动机排量 2.5L
     */
    private String engine_displacement;

    /**
     * 出厂时间 2013
     */
    private String make_time;

    /**
     * 上牌时间 2014-04
     */
    private String road_time;

    /**
     * 干里数 24304
     */
    private String mileage;

    /**
     * 注册时间
     */
    private String reg_time;

    /**
     * 保险公司 大地保险
     */
    private String insurance;

    /**
     * 保险到期时间 2017-04-25
     */
    private String insurance_time;

    /**
     * 用户姓名
     */
    private String user_name;

    /**
     * 车主身份证
     */
    private String user_card;

    /**
     * 上牌城市
     */
    private String insurance_city;

    /**
     * 年检到期
     */
    private String transfer;

    /**
     * 保险单号
     */
    private String insurance_num;

    /**
     * 生效时间
     */
    private String insurance_start;
    private String brand_id;	//	品牌的ID
    private String series_id;	//车系的ID
    private String module_id;	//	车型型号的ID

    /**
     * The only constructor shown takes a Parcel. Strings are matched by position, not by name, so
     * reads must follow writeToParcel exactly. If a field were written but not read, every later
     * field would shift; for example, series would receive the brand value. A new field has to go
     * in at the same place in both methods.
     */
    protected SerAddCarinfo(Parcel in) {
        id = in.readString();
        userid = in.readString();
        series = in.readString();
        brand = in.readString();
        module = in.readString();
        prov_key = in.readString();
        is_del = in.readString();
        is_default = in.readString();
        addtime = in.readString();
        num = in.readString();
        logo = in.readString();
        is_active = in.readString();
        is_buletooth = in.readString();
        car_code = in.readString();
        engine = in.readString();
        engine_displacement = in.readString();
        make_time = in.readString();
        road_time = in.readString();
        mileage = in.readString();
        reg_time = in.readString();
        insurance = in.readString();
        insurance_time = in.readString();
        user_name = in.readString();
        user_card = in.readString();
        insurance_city = in.readString();
        transfer = in.readString();
        insurance_num = in.readString();
        insurance_start = in.readString();
        // The three ids are read last, matching their place at the end of writeToParcel.
        brand_id = in.readString();
        series_id = in.readString();
        module_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userid);
        dest.writeString(series);
        dest.writeString(brand);
        dest.writeString(module);
        dest.writeString(prov_key);
        dest.writeString(is_del);
        dest.writeString(is_default);
        dest.writeString(addtime);
        dest.writeString(num);
        dest.writeString(logo);
        dest.writeString(is_active);
        dest.writeString(is_buletooth);
        dest.writeString(car_code);
        dest.writeString(engine);
        dest.writeString(engine_displacement);
        dest.writeString(make_time);
        dest.writeString(road_time);
        dest.writeString(mileage);
        dest.writeString(reg_time);
        dest.writeString(insurance);
        dest.writeString(insurance_time);
        dest.writeString(user_name);
        dest.writeString(user_card);
        dest.writeString(insurance_city);
        dest.writeString(transfer);
        dest.writeString(insurance_num);
        dest.writeString(insurance_start);
        dest.writeString(brand_id);
        dest.writeString(series_id);
        dest.writeString(module_id);
    }

    /**
     * Returns 0 because no field holds a file descriptor; all contents are Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this public static field by the name CREATOR when rebuilding instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<SerAddCarinfo> CREATOR = new Creator<SerAddCarinfo>() {
        @Override
        public SerAddCarinfo createFromParcel(Parcel in) {
            return new SerAddCarinfo(in);
        }

        @Override
        public SerAddCarinfo[] newArray(int size) {
            return new SerAddCarinfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getProv_key() {
        return prov_key;
    }

    public void setProv_key(String prov_key) {
        this.prov_key = prov_key;
    }

    /**
     * Flags such as is_del, is_default, is_active and is_buletooth are strings like "0" or "1", so
     * compare them with equals rather than ==.
     */
    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getIs_buletooth() {
        return is_buletooth;
    }

    public void setIs_buletooth(String is_buletooth) {
        this.is_buletooth = is_buletooth;
    }

    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngine_displacement() {
        return engine_displacement;
    }

    public void setEngine_displacement(String engine_displacement) {
        this.engine_displacement = engine_displacement;
    }

    public String getMake_time() {
        return make_time;
    }

    public void setMake_time(String make_time) {
        this.make_time = make_time;
    }

    public String getRoad_time() {
        return road_time;
    }

    public void setRoad_time(String road_time) {
        this.road_time = road_time;
    }

    /**
     * Mileage is returned as text, for example "24304". Callers that need a number must parse it
     * and cope with null or empty values.
     */
    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    /**
     * Dates are plain strings in whatever format was stored, for example "2017-04-25" here and
     * "2014-04" for road_time, so comparing or parsing them is left to callers.
     */
    public String getInsurance_time() {
        return insurance_time;
    }

    public void setInsurance_time(String insurance_time) {
        this.insurance_time = insurance_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_card() {
        return user_card;
    }

    public void setUser_card(String user_card) {
        this.user_card = user_card;
    }

    public String getInsurance_city() {
        return insurance_city;
    }

    public void setInsurance_city(String insurance_city) {
        this.insurance_city = insurance_city;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getInsurance_num() {
        return insurance_num;
    }

    public void setInsurance_num(String insurance_num) {
        this.insurance_num = insurance_num;
    }

    public String getInsurance_start() {
        return insurance_start;
    }

    public void setInsurance_start(String insurance_start) {
        this.insurance_start = insurance_start;
    }

    /**
     * The id getters return the stored text unchanged. Nothing here keeps brand_id consistent with
     * brand, series_id with series, or module_id with module.
     */
    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
