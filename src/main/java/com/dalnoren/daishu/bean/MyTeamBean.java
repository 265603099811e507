package com.dalnoren.daishu.bean;

/**
 *  我的团队数据
 */

public class MyTeamBean {
}
