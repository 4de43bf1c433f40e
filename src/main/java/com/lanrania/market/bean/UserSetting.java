/*
 * Holds one setting, need_fit_store, as a String that is read and written without interpretation.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

public class UserSetting implements Serializable {
    private String need_fit_store;

    public String getNeed_fit_store() {
        return need_fit_store;
    }

    public void setNeed_fit_store(String need_fit_store) {
        this.need_fit_store = need_fit_store;
    }
}
