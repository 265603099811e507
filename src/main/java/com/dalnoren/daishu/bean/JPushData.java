package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * 极光推送消息bean
 */

public class JPushData implements Serializable {
//极光推送内容
    /**
     * type : s
     * title : 测试推送
     * txt : 错错错错
     * msgtype : 0
     */
    public String type;
    /**
     * The sample push has a title and text with a msgtype of 0.
     */
    public String title;
    public String txt;
    public String msg_content;
    /**
     * Kept as text here, while the car-control push keeps msgtype as an int.
     */
    public String msgtype;
}
