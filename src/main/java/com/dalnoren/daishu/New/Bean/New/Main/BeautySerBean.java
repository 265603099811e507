/*
 * Read-only pair of a service id and its name, both as text.
 */
package com.dalnoren.daishu.New.Bean.New.Main;

/**
 * 一种服务项目：id 和名称。
 */
public class BeautySerBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
