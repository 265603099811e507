/*
 * Holds one menu item, a title plus a category tag, and is Serializable.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * 菜单的类型
 */

public class ConfigMenuDataBean implements Serializable{

    public String title; //菜单名称
    public String returnTag; //分类id
}
