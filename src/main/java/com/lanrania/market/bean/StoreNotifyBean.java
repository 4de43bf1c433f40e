/*
 * Read-only broadcast data; count is kept as a string, not a number, so empty and zero are
 * different values.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 店铺广播条：最新一条消息和消息数；count 为空时不显示数字角标。
 */
public class StoreNotifyBean implements Serializable {
    private String msg;
    private String count;

    public String getMsg() {
        return msg;
    }

    public String getCount() {
        return count;
    }
}
