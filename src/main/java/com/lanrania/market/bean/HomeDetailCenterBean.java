/*
 * Holds the MyStoreBean list reached through HomeCenterBean.getData(); the list is stored and
 * returned as given, null until set.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDetailCenterBean implements Serializable{

    private List<MyStoreBean> list;

    public List<MyStoreBean> getList() {
        return list;
    }

    public void setList(List<MyStoreBean> list) {
        this.list = list;
    }
}
