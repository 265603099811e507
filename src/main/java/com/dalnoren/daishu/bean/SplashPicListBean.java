/*
 * Adds a list of splash-image entries to the common response fields inherited from BaseDataBean;
 * each entry is Serializable.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  开机图片 数据
 */

public class SplashPicListBean extends BaseDataBean {

    public ArrayList<SplashPicData> data;

    public static class SplashPicData implements Serializable {
        public String title;
        public String linkurl;
        public String content_id;
        /**
         * An int, unlike content_id, which is a string.
         */
        public int goods_id;
        public String thumb;
    }
}
