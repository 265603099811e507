/*
 * Holds one chat list row: peer identity, last message, unread count and times as strings, plus
 * send state and a received flag.
 */
package com.dalnoren.daishu.bean;

/**
 * 当前聊天item bean
 */

public class ChatItemDataBean {
    public String id;
    public String nickname;
    public String lastcontent;
    public String lasttime;
    public String userid;
    public String avatar;
    public String unreadcount;
    public String updatetime;
    public int sendstate;
    public boolean receivestate;
}
