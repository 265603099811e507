/*
 * Plain value object for one entry of the city list; Gson fills name, pinyin and id from JSON keys
 * with the same names.
 */
package com.dalnoren.daishu.AddressUtil.CityS;

/**
 * 一个城市 (assets/cityjson.json 的一项)。
 */
public class City {

    private String name;
    private String pinyin;
    private String id;

    public City(String name, String pinyin, String id) {
        this.name = name;
        this.pinyin = pinyin;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getId() {
        return id;
    }
}
