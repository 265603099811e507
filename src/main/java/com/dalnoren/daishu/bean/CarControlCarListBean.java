/*
 * Holds a car-list response: the usual msg, code, request and other fields plus a list of car
 * entries. Each entry can be passed between Android components inside a Parcel: writeToParcel
 * writes its fields in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR is what Android calls to rebuild entries or arrays of entries. The nested Bluetooth
 * object has no Parcel code of its own, so it travels as a Serializable at the end of each entry.
 */
package com.dalnoren.daishu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CarControlCarListBean {

    public String msg;
    public Object other;
    public HashMap<Object, Object> request;
    public int code;
    public List<ResponseBean> response;


    /**
     * The only constructor declared takes a Parcel, so this class has no implicit no-argument
     * constructor; code elsewhere cannot write new ResponseBean() without adding one.
     */
    public static class ResponseBean implements Parcelable {

        public String id;
        public String userid;
        public String series;
        public String brand;
        public String module;
        public String prov_key;
        /**
         * Flag-like values such as is_del, is_default and is_active are kept as String, like every
         * entry field except buletooth, so callers must parse them before treating them as numbers
         * or booleans.
         */
        public String is_del;
        public String is_default;
        public String addtime;
        public String num;
        public String logo;
        public String is_active;
        public String is_buletooth;
        public String car_code;
        public String engine;
        public String engine_displacement;
        public String make_time;
        public String road_time;
        public String mileage;
        public String reg_time;
        public String insurance;
        public String insurance_time;
        public String user_name;
        public String user_card;
        public String insurance_city;
        public String transfer;
        public String insurance_num;
        public String insurance_start;
        public String brand_id;
        public String series_id;
        public String module_id;
        /**
         * The only field that is not a String; it is written and read with the Serializable calls
         * rather than writeString/readString.
         */
        public BuletoothBean buletooth;

        /**
         * Reads 31 strings and then one Serializable, in exactly the order writeToParcel writes
         * them. A Parcel carries no field names, so if one side changes its order the values shift
         * into the wrong fields; for example, reading userid before id would swap the two.
         */
        protected ResponseBean(Parcel in) {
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
            brand_id = in.readString();
            series_id = in.readString();
            module_id = in.readString();
            // The cast only succeeds if the writer stored a BuletoothBean or null here, which
            // writeToParcel guarantees.
            buletooth = (BuletoothBean) in.readSerializable();
        }

        /**
         * The flags argument is ignored. A field added to the class must be written here and read
         * in the constructor at the same position, or every later value is read into the wrong
         * field.
         */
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
            // This works only while BuletoothBean and all of its fields stay Serializable; a field
            // that is not would make the write fail at runtime.
            dest.writeSerializable(buletooth);
        }

        /**
         * Zero means the entry carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's Parcel code looks up a public static final field named CREATOR, so renaming it
         * or making it non-static breaks unparceling; newArray returns an array of nulls for the
         * caller to fill.
         */
        public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
            @Override
            public ResponseBean createFromParcel(Parcel in) {
                return new ResponseBean(in);
            }

            @Override
            public ResponseBean[] newArray(int size) {
                return new ResponseBean[size];
            }
        };

        /**
         * Bluetooth details of the car, nested inside each car entry; Serializable so the Parcel
         * methods above carry it.
         */
        public static class BuletoothBean implements Serializable {

            public String blueCarsig;
            public String bluetoothId;
            public String bluetoothName;
        }
    }
}
