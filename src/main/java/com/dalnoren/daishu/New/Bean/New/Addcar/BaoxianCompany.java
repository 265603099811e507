/*
 * Holds an insurance company's id and name and carries them between screens as a Parcelable; only
 * the name has a getter.
 */
package com.dalnoren.daishu.New.Bean.New.Addcar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保险公司 (COMPANYLIST 的一项)，作为 "C_FLAG" 在页面间传递。
 */
public class BaoxianCompany implements Parcelable {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Reads id, then name, in the same order writeToParcel writes them. Changing one order without
     * the other swaps the two fields.
     */
    protected BaoxianCompany(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, for example from Intent extras.
     */
    public static final Creator<BaoxianCompany> CREATOR = new Creator<BaoxianCompany>() {
        @Override
        public BaoxianCompany createFromParcel(Parcel in) {
            return new BaoxianCompany(in);
        }

        @Override
        public BaoxianCompany[] newArray(int size) {
            return new BaoxianCompany[size];
        }
    };
}
