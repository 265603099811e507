/*
 * Read-only holder of one store's fields, all kept as strings exactly as received, with no parsing
 * or defaults.
 */
package com.dalnoren.daishu.New.Bean.New.Main;

/**
 * 维修美容门店 (GET_REPAIR_STORE 的一项)。juli 是公里数，evaluate 是评分 (可为 null)。
 */
public class BeautyBean {

    private String id;
    private String thumb;
    private String name;
    private String activity_title;
    private String content;
    private String address;
    private String juli;
    private String quaname;
    private String ordnums;
    private String evaluate;

    /**
     * BeautyListActivity appends this id to the store page address when a row is tapped.
     */
    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getJuli() {
        return juli;
    }

    public String getQuaname() {
        return quaname;
    }

    public String getOrdnums() {
        return ordnums;
    }

    public String getEvaluate() {
        return evaluate;
    }
}
