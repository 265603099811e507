/*
 * Holds a pushed car-control message: a type and msgtype header plus a txt payload with the car's
 * reported state. Most state values are ints, voltage is a double, and gps and the time fields are
 * strings, so consumers parse them themselves.
 */
package com.dalnoren.daishu.bean;

/**
 * 车控推送过来的 消息
 */

public class CarControlNotifyBean {

    /**
     * type : carCfg
     * msgtype : 1
     */

    public String type;
    public int msgtype;
    public TxtBean txt;

    /**
     * Each key in the sample maps to one field. rightBehindOpen appears twice in the sample but is
     * a single field here, and gps has no sample value.
     */
    public static class TxtBean {
        /**
         * carId : 2
         * mType : 0
         * isOnline : 1
         * remainOil : 1031
         * voltage : 12.01
         * voltageStatus : 0
         * temp : 33
         * speed : 70
         * miles : 60
         * isStart : 1
         * gpsTime : 2017-07-20 15:32:28
         * afterBehindOpen : 0
         * skyWindowOpen : 0
         * leftFrontOpen : 0
         * rightFrontOpen : 0
         * leftBehindOpen : 0
         * rightBehindOpen : 0
         * isLock : 1
         * lightOpen : 0
         * isON : 0
         * isTheft : 0
         * isDefend : 0
         * gpsOpen : 0
         * leftFrontWindowOpen : 0
         * rightFrontWindowOpen : 0
         * leftBehindWindowOpen : 0
         * rightBehindWindowOpen : 0
         * rightBehindOpen : 0
         * direction : 0
         * createTime : 2017-07-21 14:22:53
         */

        public int carId;
        public int mType;
        public int isOnline;
        public int remainOil;
        /**
         * Declared as a double so fractional readings such as 12.01 from the sample are kept; an
         * int field would lose them.
         */
        public double voltage;
        public int voltageStatus;
        public int temp;
        public int speed;
        public int miles;
        public int isStart;
        public String gps;
        /**
         * Kept as text in the sample's "yyyy-MM-dd HH:mm:ss" shape, as is createTime; nothing here
         * parses it.
         */
        public String gpsTime;
        public int afterBehindOpen;
        public int skyWindowOpen;
        public int leftFrontOpen;
        public int rightFrontOpen;
        public int leftBehindOpen;
        public int rightBehindOpen;
        public int isLock;
        public int lightOpen;
        public int isON;
        public int isTheft;
        public int isDefend;
        public int gpsOpen;
        public int leftFrontWindowOpen;
        public int rightFrontWindowOpen;
        public int leftBehindWindowOpen;
        public int rightBehindWindowOpen;
        public int direction;
        public String createTime;
    }
}
