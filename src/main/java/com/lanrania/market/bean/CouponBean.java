/*
 * Holds a coupon for display: codes, type, title, descriptions, amounts, store names, end-time
 * tips, button text, and share data. All fields except share_info are Strings, so amounts such as
 * cash_quota and surplu_amount must be parsed before any arithmetic. share_info nests a ShareBean
 * and stays null when the reply leaves it out, so callers check it before reading share details.
 */
package com.lanrania.market.bean;

public class CouponBean extends BaseBean {
    private String fx_coupon_id;
    private String coupon_code;
    private String coupon_type;
    private String title;
    private String description;
    /**
     * The amount is kept as text; show_amount_text is a separate field, and nothing here builds
     * one from the other.
     */
    private String cash_quota;
    private String show_amount_text;
    private String store_name;
    private String store_name_end;
    private String coupon_description;
    private String on_the_end_time_tips;
    private String end_time_tips;
    /**
     * The remaining amount as a string; its display form lives in surplu_amount_txt, and the two
     * are set on their own.
     */
    private String surplu_amount;
    private String button_txt;
    /**
     * A string like every other field here; any time math needs parsing first.
     */
    private String can_share_time;
    private String surplu_amount_txt;
    /**
     * The only nested object, filled from a JSON object under the same key when Gson's default
     * naming maps it.
     */
    private ShareBean share_info;

    public String getSurplu_amount_txt() {
        return surplu_amount_txt;
    }

    public void setSurplu_amount_txt(String surplu_amount_txt) {
        this.surplu_amount_txt = surplu_amount_txt;
    }

    public String getButton_txt() {
        return button_txt;
    }

    public void setButton_txt(String button_txt) {
        this.button_txt = button_txt;
    }

    public String getCan_share_time() {
        return can_share_time;
    }

    public void setCan_share_time(String can_share_time) {
        this.can_share_time = can_share_time;
    }

    public String getFx_coupon_id() {
        return fx_coupon_id;
    }

    public void setFx_coupon_id(String fx_coupon_id) {
        this.fx_coupon_id = fx_coupon_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCash_quota() {
        return cash_quota;
    }

    public void setCash_quota(String cash_quota) {
        this.cash_quota = cash_quota;
    }

    public String getShow_amount_text() {
        return show_amount_text;
    }

    public void setShow_amount_text(String show_amount_text) {
        this.show_amount_text = show_amount_text;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name_end() {
        return store_name_end;
    }

    public void setStore_name_end(String store_name_end) {
        this.store_name_end = store_name_end;
    }

    public String getCoupon_description() {
        return coupon_description;
    }

    public void setCoupon_description(String coupon_description) {
        this.coupon_description = coupon_description;
    }

    public String getOn_the_end_time_tips() {
        return on_the_end_time_tips;
    }

    public void setOn_the_end_time_tips(String on_the_end_time_tips) {
        this.on_the_end_time_tips = on_the_end_time_tips;
    }

    public String getEnd_time_tips() {
        return end_time_tips;
    }

    public void setEnd_time_tips(String end_time_tips) {
        this.end_time_tips = end_time_tips;
    }

    public String getSurplu_amount() {
        return surplu_amount;
    }

    public void setSurplu_amount(String surplu_amount) {
        this.surplu_amount = surplu_amount;
    }

    public ShareBean getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareBean share_info) {
        this.share_info = share_info;
    }
}
