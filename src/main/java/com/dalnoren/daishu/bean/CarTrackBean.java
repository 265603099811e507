/*
 * Holds a track-list response: status fields and trip entries with distance, start and end times
 * and places, a duration, and a list of coordinate strings, all as text.
 */
package com.dalnoren.daishu.bean;

import java.util.HashMap;
import java.util.List;

public class CarTrackBean {

    public String msg;
    public HashMap<Object, Object> request;
    public Object other;
    public int code;
    public List<ResponseBean> response;

    public static class ResponseBean {

        public String ide;
        public String miles;
        public String startTime;
        public String endTime;
        public String startLocation;
        public String endLocation;
        public String intervalTime;
        public String createTime;
        /**
         * Each element is one point kept as a string; nothing here splits it into latitude and
         * longitude.
         */
        public List<String> latlngs;
    }
}
