/*
 * Groups one StoreRecBean, three StoreRecBean lists and a StoreNotifyBean behind plain getters and
 * setters; HomeTopBean holds an instance as ad_detail.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTopAdvertBean implements Serializable {
    /**
     * A single entry, unlike the three list fields, so callers check it for null rather than for
     * an empty list.
     */
    private StoreRecBean logoAd;
    private List<StoreRecBean> index_carousel;//   头部签下
    /**
     * Same type as HongrenMarketBean.hongren_top, so this list can be handed across without
     * conversion.
     */
    private List<StoreRecBean> hongren_top;//      头部上放
    private List<StoreRecBean> personal_store_top;//头部下方
    private StoreNotifyBean store_notify; //      对应TextSwitch

    public StoreRecBean getLogoAd() {
        return logoAd;
    }

    public void setLogoAd(StoreRecBean logoAd) {
        this.logoAd = logoAd;
    }

    public List<StoreRecBean> getIndex_carousel() {
        return index_carousel;
    }

    public void setIndex_carousel(List<StoreRecBean> index_carousel) {
        this.index_carousel = index_carousel;
    }

    public List<StoreRecBean> getHongren_top() {
        return hongren_top;
    }

    public void setHongren_top(List<StoreRecBean> hongren_top) {
        this.hongren_top = hongren_top;
    }

    public List<StoreRecBean> getPersonal_store_top() {
        return personal_store_top;
    }

    public void setPersonal_store_top(List<StoreRecBean> personal_store_top) {
        this.personal_store_top = personal_store_top;
    }

    public StoreNotifyBean getStore_notify() {
        return store_notify;
    }

    public void setStore_notify(StoreNotifyBean store_notify) {
        this.store_notify = store_notify;
    }
}
