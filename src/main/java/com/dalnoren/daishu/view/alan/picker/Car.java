package com.dalnoren.daishu.view.alan.picker;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * A brand name with its upper-case pinyin; sorts by pinyin so brands with the same first letter
 * sit together for the index bar.
 */
public class Car implements Comparable<Car> {

    private final String name;
    private final String pinyin;

    public Car(String name) {
        this.name = name;
        // A null name gets empty pinyin and sorts before every other brand. getName still returns
        // null.
        this.pinyin = Pinyin.toPinyin(name == null ? "" : name, "").toUpperCase();
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(Car another) {
        // Compares whole pinyin strings, so within a letter the order follows the rest of the
        // pinyin.
        return pinyin.compareTo(another.pinyin);
    }
}
