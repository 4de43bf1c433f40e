/*
 * Read-only ranking row. All four values stay strings, and nothing here checks type or turns cash
 * into a number.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 收益排行榜的一行：用户类型（"super" 为超级好友）、收益金额、用户名和头像。
 */
public class ProfitChartBean implements Serializable {
    private String type;
    private String cash;
    private String user_name;
    private String user_avatar;

    public String getType() {
        return type;
    }

    /**
     * 服务器给出的金额文字，直接显示。
     */
    public String getCash() {
        return cash;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }
}
