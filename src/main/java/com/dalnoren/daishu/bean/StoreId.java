package com.dalnoren.daishu.bean;

/**
 * 网页导航链接里 Base64 编码的 {"id":…}。
 */
public class StoreId {
    /**
     * Filled from the "id" field of the decoded link.
     */
    public String id;
}
