package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * Version check response; its response field hides the parent's generic Object response with a
 * typed one.
 */
public class VersionUpdateDataBean extends BaseDataBean implements Serializable {
    /**
     * response : {"code":"0228523a6edcf4b80e12d8ac145afbe6f02f13c7c10ab","appurl":"http://dl.immomo.com/android/momo_8.2_android.apk","version":"9.1","updatelog":"修复bug","number":3,"size":59229,"min":0}
     * other : 8 年前
     * request : {}
     * msg : 请求成功
     * code : 0
     */

    public ReturnData response;






    /**
     * Update details. The sample also sends size and min, which have no fields here.
     */
    public static class ReturnData implements Serializable  {
        /**
         * code : 0228523a6edcf4b80e12d8ac145afbe6f02f13c7c10ab
         * appurl : http://dl.immomo.com/android/momo_8.2_android.apk
         * version : 9.1
         * updatelog : 修复bug
         * number : 3
         * size : 59229
         * min : 0
         */

        public String code;
        /**
         * Address from which the update apk is downloaded.
         */
        public String appurl; //apk下载地址
        public String version; //版本名称
        public String updatelog; //更新日志
        /**
         * The sample sends a number, but it is held as text here, so compare it only after
         * parsing.
         */
        public String number; //版本号
    }
}
