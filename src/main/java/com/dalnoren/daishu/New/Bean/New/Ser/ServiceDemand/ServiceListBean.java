package com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand;

/**
 * 需求类型 (GETTASKTYPE 的一项)：id 作为 task_type 发回。
 */
public class ServiceListBean {

    /**
     * A string, so the id goes back exactly as the server sent it.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
