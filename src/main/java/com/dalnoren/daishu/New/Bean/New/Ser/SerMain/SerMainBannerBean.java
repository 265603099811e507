/*
 * Read-only holder of one banner image address.
 */
package com.dalnoren.daishu.New.Bean.New.Ser.SerMain;

/**
 * 需求广播页轮播图的一项 (LUNBOINDEX)：thumb 是图片地址。
 */
public class SerMainBannerBean {

    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
