/*
 * Holds one recommended-store entry: a cover advertisement (image, its aspect ratio, title, link
 * and type), a video id, a linked uid, this month's profit with three label texts, and a nested
 * MessageBean and VideoBean. Every value is read and written directly, except month_profit, which
 * is stored as a float and read back as a String formatted by CommonUtils.formatFloatTrimZero.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.CommonUtils;

public class StoreRecBean extends BaseBean {

    private String id; //店铺ID
    private String ad_image; //广告图，封面图
    /**
     * A float ratio that is 0 when never set, so any code that divides by it or sizes an image
     * from it must allow for 0.
     */
    private float ad_image_scale; //ad_image 原图片宽高比
    /**
     * Kept as a raw int with no boolean helper, so callers test the value themselves, and an unset
     * field reads 0.
     */
    private int is_store_img; //ad_image 是否是店铺首页的切图
    private String ad_title; //广告标题
    private String ad_url; //广告链接
    private String ad_type; //广告类型
    private String video_id; //视频ID
    private String hongren_uid;//红人uid
    /**
     * Because it is stored as a float, a missing profit is 0 rather than null; getMonth_profit
     * returns it as text.
     */
    private float month_profit;//店铺本月收益
    private String month_sale_label;//月销售额前缀
    private String month_new_label;//本月上新前缀
    private String month_profit_label;//本月收益前缀
    /**
     * notify and video are nested beans that stay null until set, so readers must check them
     * before dereferencing.
     */
    private MessageBean notify;//系统消息
    private VideoBean video;

    /**
     * Stored as a String rather than an int or boolean, and no method here interprets it.
     */
    private String is_browser;

    public String getIs_browser() {
        return is_browser;
    }

    public void setIs_browser(String is_browser) {
        this.is_browser = is_browser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getHongren_uid() {
        return hongren_uid;
    }

    public void setHongren_uid(String hongren_uid) {
        this.hongren_uid = hongren_uid;
    }

    /**
     * Formats on every call through CommonUtils.formatFloatTrimZero, so this getter returns a
     * String while the setter takes a float.
     */
    public String getMonth_profit() {
        return CommonUtils.formatFloatTrimZero(month_profit);
    }

    public void setMonth_profit(float month_profit) {
        this.month_profit = month_profit;
    }

    public String getMonth_sale_label() {
        return month_sale_label;
    }

    public void setMonth_sale_label(String month_sale_label) {
        this.month_sale_label = month_sale_label;
    }

    public String getMonth_new_label() {
        return month_new_label;
    }

    public void setMonth_new_label(String month_new_label) {
        this.month_new_label = month_new_label;
    }

    public String getMonth_profit_label() {
        return month_profit_label;
    }

    public void setMonth_profit_label(String month_profit_label) {
        this.month_profit_label = month_profit_label;
    }

    public MessageBean getNotify() {
        return notify;
    }

    public void setNotify(MessageBean notify) {
        this.notify = notify;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

	public float getAd_image_scale() {
		return ad_image_scale;
	}

	public void setAd_image_scale(float ad_image_scale) {
		this.ad_image_scale = ad_image_scale;
	}

    public int getIs_store_img() {
        return is_store_img;
    }

    public void setIs_store_img(int is_store_img) {
        this.is_store_img = is_store_img;
    }
}
