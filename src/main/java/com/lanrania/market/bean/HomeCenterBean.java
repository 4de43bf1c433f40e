/*
 * Wraps a HomeDetailCenterBean under data, so the store list is reached through
 * getData().getList(), and either step may return null.
 */
package com.lanrania.market.bean;

public class HomeCenterBean extends BaseBean {
    private HomeDetailCenterBean data;

    public HomeDetailCenterBean getData() {
        return data;
    }

    public void setData(HomeDetailCenterBean data) {
        this.data = data;
    }
}
