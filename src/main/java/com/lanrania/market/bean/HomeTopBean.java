/*
 * Bundles a tip image, share data, a default search word, two int button flags, a MyStoreBean and
 * a HomeTopAdvertBean, each behind a plain getter and setter with no checks.
 */
package com.lanrania.market.bean;

public class HomeTopBean extends BaseBean {
    private String skill_tip_image;

    //转发相关信息
    private ShareBean shareInfo;
    private String search_default_word; //搜索默认词条
    /**
     * Raw ints with no boolean helper here; HongrenMarketBean holds fields with the same names and
     * offers isShow methods that treat only 1 as true.
     */
    private int share_store_button;
    private int store_coupon_button;

    private MyStoreBean store_info;
    /**
     * The nested HomeTopAdvertBean carries the logo ad, the three StoreRecBean lists and the store
     * notice, so a null here means none of them are available.
     */
    private HomeTopAdvertBean ad_detail;

    public String getSkill_tip_image() {
        return skill_tip_image;
    }

    public void setSkill_tip_image(String skill_tip_image) {
        this.skill_tip_image = skill_tip_image;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getSearch_default_word() {
        return search_default_word;
    }

    public void setSearch_default_word(String search_default_word) {
        this.search_default_word = search_default_word;
    }

    public HomeTopAdvertBean getAd_detail() {
        return ad_detail;
    }

    public void setAd_detail(HomeTopAdvertBean ad_detail) {
        this.ad_detail = ad_detail;
    }

    public MyStoreBean getStore_info() {
        return store_info;
    }


    public void setStore_info(MyStoreBean store_info) {
        this.store_info = store_info;
    }

    public int getShare_store_button() {
        return share_store_button;
    }

    public void setShare_store_button(int share_store_button) {
        this.share_store_button = share_store_button;
    }

    public int getStore_coupon_button() {
        return store_coupon_button;
    }

    public void setStore_coupon_button(int store_coupon_button) {
        this.store_coupon_button = store_coupon_button;
    }
}
