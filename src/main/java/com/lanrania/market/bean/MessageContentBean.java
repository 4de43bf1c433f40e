/*
 * Holds the payload of a message as a flat set of optional properties, and MessageBean carries it
 * in its content field. Every instance field except extra_key and extra_value is marked
 * @JsonFiledAnnotation. The members are plain getter and setter pairs with no validation: the only
 * method with logic is isHongren, and start_from_advert is the one field with two getters. Int
 * fields read 0, boolean fields read false and String fields read null when never set, and the
 * static filedMap is a single map shared by all instances.
 */
package com.lanrania.market.bean;

import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MessageContentBean implements Serializable {

    /**
     * pre_rule_id, sku_id and sku_num are held as Strings, so a numeric quantity such as sku_num
     * stays text and must be parsed by whoever uses it; an absent value leaves null, not 0.
     */
    @JsonFiledAnnotation
    private String pre_rule_id;
    @JsonFiledAnnotation
    private String sku_id;
    @JsonFiledAnnotation
    private String sku_num;
    /**
     * An int, so it reads 0 when no value arrives, and callers cannot tell an explicit 0 from a
     * missing one.
     */
    @JsonFiledAnnotation
    private int no_history;

    public int getNo_history() {
        return no_history;
    }

    public void setNo_history(int no_history) {
        this.no_history = no_history;
    }

    public String getCash_type() {
        return cash_type;
    }

    public void setCash_type(String cash_type) {
        this.cash_type = cash_type;
    }

    @JsonFiledAnnotation
    private String cash_type;

    public String getPre_rule_id() {
        return pre_rule_id;
    }

    public void setPre_rule_id(String pre_rule_id) {
        this.pre_rule_id = pre_rule_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSku_num() {
        return sku_num;
    }

    public void setSku_num(String sku_num) {
        this.sku_num = sku_num;
    }

    @JsonFiledAnnotation
    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    //广告消息中携带的跳转url
    @JsonFiledAnnotation
    private String goto_url;

    public String getGoto_url() {
        return goto_url;
    }

    public void setGoto_url(String goto_url) {
        this.goto_url = goto_url;
    }

    @JsonFiledAnnotation
    private  String h_uid;
    public String getH_uid() {
        return h_uid;
    }
    public void setH_uid(String h_uid) {
        this.h_uid = h_uid;
    }

    @JsonFiledAnnotation
    private String ad_url;

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
    /**
     * Because the field is an int, a message without this value reads 0, which is none of the
     * codes listed in the trailing comment.
     */
    @JsonFiledAnnotation
    private int class_id;//11等级任务#12升级任务#13招商任务#21收入提醒#22业绩提醒#31可提现金额提醒#4其它
    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getExtra_key() {
        return extra_key;
    }

    public void setExtra_key(String extra_key) {
        this.extra_key = extra_key;
    }

    public String getExtra_value() {
        return extra_value;
    }

    public void setExtra_value(String extra_value) {
        this.extra_value = extra_value;
    }

    private String extra_key;
    private String extra_value;


    /**
     * Reads 0 when absent, so a category id of 0 cannot be told apart from no category.
     */
    @JsonFiledAnnotation
    private int cls_id;//分类专题消息分类ID

    public int getCls_id() {
        return cls_id;
    }

    public void setCls_id(int cls_id) {
        this.cls_id = cls_id;
    }

    /**
     * act= start_ad 冷启动优先打开首页广告
     */
    @JsonFiledAnnotation
    private String start_advert;

    public String getStart_advert() {
        return start_advert;
    }

    public void setStart_advert(String start_advert) {
        this.start_advert = start_advert;
    }

    /**
     * start_advert有值时，用来标识是发现还是首页广告
     */
    @JsonFiledAnnotation
    private boolean start_from_advert;

    /**
     * getStart_from_advert and isStart_from_advert both return this one field, so either name
     * gives the same value; it reads false when unset.
     */
    public boolean getStart_from_advert() {
        return start_from_advert;
    }

    public void setStart_from_advert(boolean start_from_advert) {
        this.start_from_advert = start_from_advert;
    }

    /**
     * A String rather than a boolean: its text is kept exactly as sent, and it is null when
     * absent.
     */
    @JsonFiledAnnotation
    private String is_browser;

    public String getIs_browser() {
        return is_browser;
    }

    public void setIs_browser(String is_browser) {
        this.is_browser = is_browser;
    }


    /**
     * from_uid is an int here while MessageBean.from_uid is a String, so comparing the two needs a
     * conversion; this one reads 0 when absent.
     */
    @JsonFiledAnnotation
    private int from_uid;

    @JsonFiledAnnotation
    private String notify_type;
    @JsonFiledAnnotation
    private String add_time;
    @JsonFiledAnnotation
    private String push_time;
    @JsonFiledAnnotation
    private String hongren_uid;
    @JsonFiledAnnotation
    private String rec_type;

    /**
     * goods_id, rec_id and rec_type are independent Strings; nothing in this class ties a rec_id
     * to a goods_id.
     */
    @JsonFiledAnnotation
    private  String goods_id;

    @JsonFiledAnnotation
    private  String rec_id;

    public int getFrom_uid() {
        return from_uid;
    }
    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getNotify_type() {
        return notify_type;
    }
    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public String getAdd_time() {
        return add_time;
    }
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPush_time() {
        return push_time;
    }
    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getHongren_uid() {
        return hongren_uid;
    }
    public void setHongren_uid(String hongren_uid) {
        this.hongren_uid = hongren_uid;
    }

    public String getRec_type() {
        return rec_type;
    }
    public void setRec_type(String rec_type) {
        this.rec_type = rec_type;
    }

    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }


    /**
     * 从专题挑商品id 跳转页面 url使用该跳转链接
     */
    @JsonFiledAnnotation
    private String subject_url;
    public String getRec_id() {
        return rec_id;
    }
    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getSubject_url() {
        return subject_url;
    }

    public void setSubject_url(String subject_url) {
        this.subject_url = subject_url;
    }
    /**
     * tag_id and other_tag_id are separate Strings; setting one leaves the other unchanged, and
     * both are null until set.
     */
    @JsonFiledAnnotation
    private String tag_id;
    @JsonFiledAnnotation
    private String other_tag_id;
    @JsonFiledAnnotation
    private String notify_title;
    @JsonFiledAnnotation
    private String notify_content;


    public String getTag_id() {
        return tag_id;
    }
    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getOther_tag_id() {
        return other_tag_id;
    }
    public void setOther_tag_id(String other_tag_id) {
        this.other_tag_id = other_tag_id;
    }

    public String getNotify_title() {
        return notify_title;
    }
    public void setNotify_title(String notify_title) {
        this.notify_title = notify_title;
    }

    public String getNotify_content() {
        return notify_content;
    }
    public void setNotify_content(String notify_content) {
        this.notify_content = notify_content;
    }

    /**
     * video_id and video_url are stored separately, so either can be set without the other; both
     * are null until set.
     */
    @JsonFiledAnnotation
    private  String video_id;
    @JsonFiledAnnotation
    private  String video_url;
    /**
     * is_horizon is a String, so the flag arrives and stays as text, and it is null when absent.
     */
    @JsonFiledAnnotation
    private String is_horizon;
    @JsonFiledAnnotation
    private String img_url;
    @JsonFiledAnnotation
    private String order_type;
    @JsonFiledAnnotation
    private String order_sn;
    /**
     * An int that reads 0 when absent.
     */
    @JsonFiledAnnotation
    private int detail_type;
    /**
     * img_ratio is kept as text, so its reader must parse any ratio; it is null when absent.
     */
    @JsonFiledAnnotation
    private String img_ratio;

    public String getVideo_id() {
        return video_id;
    }
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_horizon() {
        return is_horizon;
    }
    public void setIs_horizon(String is_horizon) {
        this.is_horizon = is_horizon;
    }

    public String getImg_url() {
        return img_url;
    }
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getOrder_type() {
        return order_type;
    }
    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }
    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getDetail_type() {
        return detail_type;
    }
    public void setDetail_type(int detail_type) {
        this.detail_type = detail_type;
    }

    public String getImg_ratio() {
        return img_ratio;
    }
    public void setImg_ratio(String img_ratio) {
        this.img_ratio = img_ratio;
    }

    /**
     * has_share, has_change_bar and has_cart are Strings, so each keeps the exact text it was
     * given and is null when missing, rather than defaulting to false.
     */
    @JsonFiledAnnotation
    private String choujiang_result_type;
    @JsonFiledAnnotation
    private String coupon_code;
    @JsonFiledAnnotation
    private String has_share;
    @JsonFiledAnnotation
    private String has_change_bar;
    @JsonFiledAnnotation
    private String has_cart;
    @JsonFiledAnnotation
    private String video_type;
    @JsonFiledAnnotation
    private int is_hongren;
    /**
     * to_uid is a String here, the same type as MessageBean.to_uid, while from_uid differs in type
     * between the two classes.
     */
    @JsonFiledAnnotation
    private String to_uid;

    @JsonFiledAnnotation
    private  String referer;

    public String getChoujiang_result_type() {
        return choujiang_result_type;
    }

    public void setChoujiang_result_type(String choujiang_result_type) {
        this.choujiang_result_type = choujiang_result_type;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getHas_share() {
        return has_share;
    }

    public void setHas_share(String has_share) {
        this.has_share = has_share;
    }

    public String getHas_change_bar() {
        return has_change_bar;
    }

    public void setHas_change_bar(String has_change_bar) {
        this.has_change_bar = has_change_bar;
    }

    public String getHas_cart() {
        return has_cart;
    }

    public void setHas_cart(String has_cart) {
        this.has_cart = has_cart;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public int getIs_hongren() {
        return is_hongren;
    }
    public void setIs_hongren(int is_hongren) {
        this.is_hongren = is_hongren;
    }
    /**
     * Compares with 1 exactly: is_hongren 1 gives true, while 0 (the unset default) and 2 give
     * false; getIs_hongren returns the raw number.
     */
    public boolean isHongren() {
        return  is_hongren == 1;
    }
    public String getTo_uid() {
        return to_uid;
    }
    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getReferer() {
        return referer;
    }
    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Reads 0 when absent, which is not the value 1 that the trailing comment uses to mark goods
     * barred from the cart.
     */
    @JsonFiledAnnotation
    private int  virtual_goods;//是否是特殊商品1不支持加入购物车


    public String getBrand_id() {
        return brand_id;
    }


    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    @JsonFiledAnnotation
    private String brand_id;

    @JsonFiledAnnotation
    private String suit_hash;

    public String getSuit_num() {
        return suit_num;
    }
    public void setSuit_num(String suit_num) {
        this.suit_num = suit_num;
    }

    @JsonFiledAnnotation
    private  String suit_num;

    public String getSuit_hash() {
        return suit_hash;
    }
    public void setSuit_hash(String suit_hash) {
        this.suit_hash = suit_hash;
    }

    public int getVirtual_goods() {
        return virtual_goods;
    }

    public void setVirtual_goods(int virtual_goods) {
        this.virtual_goods = virtual_goods;
    }

    @JsonFiledAnnotation
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }


    //直播的前提下传入直播id
    @JsonFiledAnnotation
    private String live_id;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }


    //主要与h5页面的通信 传递
    @JsonFiledAnnotation
    private String big_cover;

    public String getBig_cover() {
        return big_cover;
    }

    public void setBig_cover(String big_cover) {
        this.big_cover = big_cover;
    }

    public int getButton_type() {
        return button_type;
    }

    public void setButton_type(int button_type) {
        this.button_type = button_type;
    }

    //弹框按钮的配置
    @JsonFiledAnnotation
    private int button_type;

    /**
     * The three values meant for button_type are 1, 2 and 3; a message without button_type reads
     * 0, which matches none of them.
     */
    public static final int BUTTON_ONLY_CONFIRM = 1;
    public static final int BUTTON_CONFIRM_AND_CANCEL = 2;
    public static final int BUTTON_COLOR_CONFIR_AND_CANCEL = 3;

    //团购id
    @JsonFiledAnnotation
    private String tuangou_id;

    public String getTuangou_id() {
        return tuangou_id;
    }

    public void setTuangou_id(String tuangou_id) {
        this.tuangou_id = tuangou_id;
    }


    //main 显示索引 0-3  4首页
    @JsonFiledAnnotation
    private String show_index;

    /**
     * show_index is a String even though its field comment gives the numbers 0 to 4, so callers
     * must parse it; it is null when absent.
     */
    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    //话题id
    @JsonFiledAnnotation
    private String tid;

    /**
     * tab, like show_index, holds its 0 to 4 choice as a String, so a value such as "2" must be
     * parsed before use.
     */
    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    //main => tab
    //tab 0:bottom = Tab0 | 1:bottom = Tab1 | 2:bottom = Tab2 | 3:bottom = Tab3 | 4:index = advert
    @JsonFiledAnnotation
    private String tab;

    /**
     * A second accessor for start_from_advert that returns the same value as getStart_from_advert.
     */
    public boolean isStart_from_advert() {
        return start_from_advert;
    }

    //直播的话 直播中和直播详情区别通过 is_living 0直播预热 1直播中
    @JsonFiledAnnotation
    private int is_living;

    /**
     * An int that reads 0 when absent, the same value the field comment gives the preheat state,
     * so a missing value looks like preheat.
     */
    public int getIs_living() {
        return is_living;
    }

    public void setIs_living(int is_living) {
        this.is_living = is_living;
    }

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }
    //专辑的id
    @JsonFiledAnnotation
    private String set_id;


    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
    @JsonFiledAnnotation
    private String module_id;

    //log 上传
    @JsonFiledAnnotation
    private String log_id;

    /**
     * Like the other id fields in this class, log_id is text and reads null until set.
     */
    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    //通过反射 解析的数据
    static Map<String, Field> filedMap = new HashMap<String, Field>();
}
