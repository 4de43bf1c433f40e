/*
 * Mutable holder that a caller fills field by field through setters, unlike the read-only server
 * beans. play_time is a primitive int, so an unset value reads as 0 rather than null, which is the
 * case the field comment covers.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * 启动页要展示的一张广告，由 StartActivity 从 "start_advert" 偏好里逐项还原。
 */
public class AdvertListBean implements Serializable {
    private String ad_image;
    private String ad_url;
    private String ad_title;
    /**
     * 展示秒数，0 表示未设置（启动页按 3 秒处理）。
     */
    private int play_time;
    /**
     * The has_* values stay strings, so any check on them must compare text rather than test a
     * boolean.
     */
    private String has_cart;
    private String has_change_bar;
    private String has_share;
    private String img_url;
    /**
     * The notification title and text are stored as plain strings, separate from the notify bean
     * below.
     */
    private String notify_content;
    private String notify_title;
    private String subject_url;
    /**
     * 点击广告后路由的通知；为 null 时点击不跳转。
     */
    private MessageBean notify;

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public int getPlay_time() {
        return play_time;
    }

    /**
     * No range check: zero or a negative value is stored as given, and zero falls back to the
     * 3-second default described above.
     */
    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public void setHas_cart(String has_cart) {
        this.has_cart = has_cart;
    }

    public void setHas_change_bar(String has_change_bar) {
        this.has_change_bar = has_change_bar;
    }

    public void setHas_share(String has_share) {
        this.has_share = has_share;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    public void setNotify_title(String notify_title) {
        this.notify_title = notify_title;
    }

    public void setSubject_url(String subject_url) {
        this.subject_url = subject_url;
    }

    public MessageBean getNotify() {
        return notify;
    }

    public void setNotify(MessageBean notify) {
        this.notify = notify;
    }
}
