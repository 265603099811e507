/*
 * Read-only store details for an offer: an int id, an image and a name. The int id defaults to 0
 * when unset.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

/**
 * 报价的门店：id 为 0 表示没有门店。
 */
public class SerDetailMember {

    private int id;
    private String thumb;
    private String name;

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }
}
