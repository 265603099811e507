/*
 * Wraps a single url string as a Serializable message payload.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 *  融云消息
 */
public class RongMessageBaseBean implements Serializable{

    public String url;
}
