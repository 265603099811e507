/*
 * Holds the result of a login authorization: nickname, openid, avatar URL, sex and access token,
 * all as strings.
 */
package com.dalnoren.daishu.bean;

import java.io.Serializable;

/**
 * 微信授权登陆之后的返回数据
 */

public class WeiXinLoginReturnBean implements Serializable {

    public String nickname; //微信昵称
    public String openid; //授权唯一码
    public String headimgurl; //微信icon
    public String sex; //微信性别
    public String access_token;
}
