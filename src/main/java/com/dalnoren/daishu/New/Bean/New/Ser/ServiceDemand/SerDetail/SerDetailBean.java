/*
 * One offer, holding its id, price text, plan text, int status and offering member; all read-only.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail;

/**
 * 一条报价 (方案)：status 1 表示已和它签约。
 */
public class SerDetailBean {

    private String id;
    private String offer;
    private String plan;
    private int status;
    private SerDetailMember member;

    public String getId() {
        return id;
    }

    public String getOffer() {
        return offer;
    }

    public String getPlan() {
        return plan;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when no member object was set, since the field has no default.
     */
    public SerDetailMember getMember() {
        return member;
    }
}
