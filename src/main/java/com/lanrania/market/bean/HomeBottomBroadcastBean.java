/*
 * Holds six strings behind plain getters and setters; unlike the neighbouring beans it does not
 * extend BaseBean.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class HomeBottomBroadcastBean implements Serializable{
    private String top_txt;
    private String bottom_txt;
    /**
     * The counts and profit amounts below are Strings, so any arithmetic needs parsing first, and
     * Integer.parseInt or new BigDecimal throw on null, empty or non-numeric text.
     */
    private String limit_num;
    private String super_friend_num;
    private String profit;
    private String over_profit;

    public String getTop_txt() {
        return top_txt;
    }

    public void setTop_txt(String top_txt) {
        this.top_txt = top_txt;
    }

    public String getSuper_friend_num() {
        return super_friend_num;
    }

    public void setSuper_friend_num(String super_friend_num) {
        this.super_friend_num = super_friend_num;
    }

    public String getBottom_txt() {
        return bottom_txt;
    }

    public void setBottom_txt(String bottom_txt) {
        this.bottom_txt = bottom_txt;
    }

    public String getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(String limit_num) {
        this.limit_num = limit_num;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getOver_profit() {
        return over_profit;
    }

    public void setOver_profit(String over_profit) {
        this.over_profit = over_profit;
    }
}
