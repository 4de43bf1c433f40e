/*
 * Adds one SuperStoreDataBean payload, held in data, on top of BaseBean.
 */
package com.lanrania.market.bean;

/**
 * 超级门店数据bean
 */
public class SuperStoreBean extends BaseBean {

    private SuperStoreDataBean data;

    public SuperStoreDataBean getData() {
        return data;
    }

    public void setData(SuperStoreDataBean data) {
        this.data = data;
    }
}
