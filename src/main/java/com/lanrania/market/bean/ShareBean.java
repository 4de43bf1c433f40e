/*
 * Bundles every value one share action may need: title and description, links and images, WeChat
 * and mini-program data, the per-channel WeChat toggles, separate texts for friend circle and
 * friend chat, and the goods and store poster texts. Twelve fields carry @JsonFiledAnnotation,
 * while the WeChat texts and toggles, the friend texts and the whole poster block do not. Each
 * field has a plain getter and setter, except the two prices: their getters turn the stored float
 * into a String through CommonUtils.formatFloatTrimZero, while their setters still take a float.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;
import com.lanrania.market.util.CommonUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ShareBean implements Serializable {

    /**
     * Static, so a single map keyed by String holds Field entries for the class as a whole rather
     * than one per bean; as a HashMap it keeps one entry per key, and a later put for the same key
     * replaces the earlier one.
     */
    static Map<String, Field> filedMap = new HashMap<>();

    //分享所有参数
    @JsonFiledAnnotation
    private String content;     //分享描述
    @JsonFiledAnnotation
    private String title;       //分享名称
    @JsonFiledAnnotation
    private String share_url;   //分享链接
    @JsonFiledAnnotation
    private String share_img;   //分享图标
    @JsonFiledAnnotation
    private String preview_url; //分享预览地址
    @JsonFiledAnnotation
    private String preview_title; //预览标题
    @JsonFiledAnnotation
    private String mini_program_path; //微信小程序的路径
    @JsonFiledAnnotation
    private String wechat_share_type; //分享类型

    //微信分享
    private String share_rec_title; //分享提示文案
    /**
     * share_rec_title above and this field lack the annotation, unlike the eight annotated share
     * fields before them, so any processing limited to annotated fields passes over them.
     */
    private String share_tips;  //分享提示
    /**
     * These are primitive ints, so this toggle and the next three read 0 when never set; the class
     * offers no boolean helper for them, so callers compare the raw value themselves.
     */
    private int share_friends_circle; //朋友圈展示
    private int share_wechat;   //分享到微信聊天
    private int share_for_url;  //生成分享链接
    private int share_qr_code;  //生成分享二维码

    /**
     * Annotated, unlike the WeChat texts and toggles just above it.
     */
    @JsonFiledAnnotation
    private String wx_share_url; //微信分享需要的url

    //此分享返回的信息中是否有分享标签
    @JsonFiledAnnotation
    private String has_share;

    //此分享返回的信息中是否有切换标签
    @JsonFiledAnnotation
    private String has_change_bar;

    //朋友圈
    private String title_friend_circle;
    /**
     * This friend-circle pair is kept apart from the friend-chat pair below and from the general
     * title and content; none of the four is annotated.
     */
    private String content_friend_circle;

    //朋友
    private String title_friend;
    private String content_friend;

    //下面的是分享海报所需的
    @JsonFiledAnnotation
    private String weibo_url; //微博的url
    //分享商品海报所需要的信息
    private String goods_image; //商品图片
    private String goods_name;  //商品名称
    /**
     * Stored as a float, so an unset price is 0.0 rather than null, and the getter always has a
     * number to format.
     */
    private float goods_price;    //商品现价
    /**
     * Uses the same float storage and String read-back as goods_price.
     */
    private float goods_marketprice;  //商品市场价
    private String my_avatar; //我的头像
    private String hongren_avatar; //被分享红人头像
    private String store_name; //店铺名称
    private String store_image; //店铺图标
    private String show_amount_text; //金额展示文案
    private String coupon_description; //优惠券描述
    private String on_the_end_time_tips;//活动结束后提示
    private String end_time_tips;//活动在有效期内的提示

    /**
     * These four poster texts, like the goods and store fields above, are plain values with no
     * annotation and no formatting in their getters.
     */
    private String store_name_rec; //店推荐语
    private String under_the_qrcode; //二维码下方描述文字
    private String save_button; //保存按钮文字
    private String bottom_of_the_page; //页面底部文字

    /**
     * Like most accessors here, this reads and writes the field directly, with no copying,
     * checking or default.
     */
    public String getTitle_friend_circle() {
        return title_friend_circle;
    }

    public void setTitle_friend_circle(String title_friend_circle) {
        this.title_friend_circle = title_friend_circle;
    }

    public String getContent_friend_circle() {
        return content_friend_circle;
    }

    public void setContent_friend_circle(String content_friend_circle) {
        this.content_friend_circle = content_friend_circle;
    }

    public String getTitle_friend() {
        return title_friend;
    }

    public void setTitle_friend(String title_friend) {
        this.title_friend = title_friend;
    }

    public String getContent_friend() {
        return content_friend;
    }

    public void setContent_friend(String content_friend) {
        this.content_friend = content_friend;
    }

    public String getWx_share_url() {
        return wx_share_url;
    }

    public void setWx_share_url(String wx_share_url) {
        this.wx_share_url = wx_share_url;
    }

    public String getHas_change_bar() {
        return has_change_bar;
    }

    public void setHas_change_bar(String has_change_bar) {
        this.has_change_bar = has_change_bar;
    }

    public String getHas_share() {
        return has_share;
    }

    public void setHas_share(String has_share) {
        this.has_share = has_share;
    }

    public String getPreview_title() {
        return preview_title;
    }

    public void setPreview_title(String preview_title) {
        this.preview_title = preview_title;
    }

    public String getMini_program_path() {
        return mini_program_path;
    }

    public void setMini_program_path(String mini_program_path) {
        this.mini_program_path = mini_program_path;
    }

    public String getWechat_share_type() {
        return wechat_share_type;
    }

    public void setWechat_share_type(String wechat_share_type) {
        this.wechat_share_type = wechat_share_type;
    }

    public String getWeibo_url() {
        return weibo_url;
    }

    public void setWeibo_url(String weibo_url) {
        this.weibo_url = weibo_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getShare_rec_title() {
        return share_rec_title;
    }

    public void setShare_rec_title(String share_rec_title) {
        this.share_rec_title = share_rec_title;
    }

    public String getShare_tips() {
        return share_tips;
    }

    public void setShare_tips(String share_tips) {
        this.share_tips = share_tips;
    }

    public int getShare_friends_circle() {
        return share_friends_circle;
    }

    public void setShare_friends_circle(int share_friends_circle) {
        this.share_friends_circle = share_friends_circle;
    }

    public int getShare_wechat() {
        return share_wechat;
    }

    public void setShare_wechat(int share_wechat) {
        this.share_wechat = share_wechat;
    }

    public int getShare_for_url() {
        return share_for_url;
    }

    public void setShare_for_url(int share_for_url) {
        this.share_for_url = share_for_url;
    }

    public int getShare_qr_code() {
        return share_qr_code;
    }

    public void setShare_qr_code(int share_qr_code) {
        this.share_qr_code = share_qr_code;
    }


    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * Returns a String, not the stored float, because the value passes through
     * CommonUtils.formatFloatTrimZero on every call. Code that reads the price to set it again
     * must convert the String back to a float first.
     */
    public String getGoods_price() {
        return CommonUtils.formatFloatTrimZero(goods_price);
    }

    /**
     * Takes a float while the getter returns a String, so this property's getter and setter do not
     * share a type.
     */
    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * Applies the same conversion as getGoods_price, here to the market price.
     */
    public String getGoods_marketprice() {
        return CommonUtils.formatFloatTrimZero(goods_marketprice);
    }

    public void setGoods_marketprice(float goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getMy_avatar() {
        return my_avatar;
    }

    public void setMy_avatar(String my_avatar) {
        this.my_avatar = my_avatar;
    }

    public String getHongren_avatar() {
        return hongren_avatar;
    }

    public void setHongren_avatar(String hongren_avatar) {
        this.hongren_avatar = hongren_avatar;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getShow_amount_text() {
        return show_amount_text;
    }

    public void setShow_amount_text(String show_amount_text) {
        this.show_amount_text = show_amount_text;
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

    public String getStore_name_rec() {
        return store_name_rec;
    }

    public void setStore_name_rec(String store_name_rec) {
        this.store_name_rec = store_name_rec;
    }

    public String getUnder_the_qrcode() {
        return under_the_qrcode;
    }

    public void setUnder_the_qrcode(String under_the_qrcode) {
        this.under_the_qrcode = under_the_qrcode;
    }

    public String getSave_button() {
        return save_button;
    }

    public void setSave_button(String save_button) {
        this.save_button = save_button;
    }

    public String getBottom_of_the_page() {
        return bottom_of_the_page;
    }

    public void setBottom_of_the_page(String bottom_of_the_page) {
        this.bottom_of_the_page = bottom_of_the_page;
    }
}
