/*
 * Pairs a name-prefix string with a list of MyStoreBean entries. Both are plain fields, returned
 * and replaced exactly as given with no copying.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class SuperStoreDataBean implements Serializable {

    private String hongren_name_pre;
    private List<MyStoreBean> list;

    public String getHongren_name_pre() {
        return hongren_name_pre;
    }

    public void setHongren_name_pre(String hongren_name_pre) {
        this.hongren_name_pre = hongren_name_pre;
    }

    public List<MyStoreBean> getList() {
        return list;
    }

    public void setList(List<MyStoreBean> list) {
        this.list = list;
    }
}
