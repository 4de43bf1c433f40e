/*
 * Holds one goods item: the id, name, prices, stock, state, origin and several nested beans.
 * Fields marked with JsonFiledAnnotation are set through the public setters, and the same data can
 * be moved between Android components through Parcel or through Java Serializable. Most getters
 * return the stored value, but a few convert it on the way out. Float prices come back as strings
 * built by CommonUtils.formatFloatTrimZero, stock and type strings are parsed to ints with
 * fallback values, and the state and invalid flag are normalised. Equality and hashing use only
 * goods_id and goods_name.
 */
package com.lanrania.market.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.jsonutils.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class GoodBean extends BaseBean implements Parcelable ,Serializable {

    static Map<String, Field> filedMap = new HashMap<>();

    /**
     * 商品状态
     */
    public static final String TYPE_SOLD_OUT = "0";//卖完了
    public static final String TYPE_NORMAL_OUT = "1";//正常

    /**
     * 类型
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_SKU = 3;

    /**
     * Android uses this to rebuild instances from a Parcel, so the field order in the protected
     * constructor must match writeToParcel exactly.
     */
    public static final Creator<GoodBean> CREATOR = new Creator<GoodBean>() {
        @Override
        public GoodBean createFromParcel(Parcel in) {
            return new GoodBean(in);
        }

        @Override
        public GoodBean[] newArray(int size) {
            // The array comes back filled with nulls; Android fills the slots afterwards through
            // createFromParcel.
            return new GoodBean[size];
        }
    };

    /**
     * Together with goods_name, this is the only field that equals and hashCode look at, so two
     * beans with the same id and name compare equal even if their prices or stock differ.
     */
    @JsonFiledAnnotation
    private String goods_id;//商品id

    @JsonFiledAnnotation
    private String goods_name;//商品名称

    @JsonFiledAnnotation
    private String goods_desc;//商品简述

    @JsonFiledAnnotation
    private float goods_marketprice;//市场价

    @JsonFiledAnnotation
    private float goods_price;//发现价、售价（商品现价）

    @JsonFiledAnnotation
    private int goods_num;//购买数量

    @JsonFiledAnnotation
    private String goods_discount;//折扣率

    @JsonFiledAnnotation
    private String goods_spec;//规格
    @JsonFiledAnnotation
    private String goods_attr;//属性

    @JsonFiledAnnotation
    private String goods_state;//商品状态，为空时按 0 处理
    @JsonFiledAnnotation
    private String is_invalid;//商品是否失效 1已失效

    /**
     * Stored as text; getGoods_type parses it and returns -1 when parsing fails.
     */
    @JsonFiledAnnotation
    private String goods_type;
    /**
     * Stored as text; getGoods_stock parses it to an int, while getStringGoodsStock returns the
     * raw value.
     */
    @JsonFiledAnnotation
    private String goods_stock;
    @JsonFiledAnnotation
    private String goods_image;
    @JsonFiledAnnotation
    private String goods_image_detail;
    @JsonFiledAnnotation
    private String remark;// 备注信息

    @JsonFiledAnnotation
    private float goods_freight;
    @JsonFiledAnnotation
    private int gc_id;

    @JsonFiledAnnotation
    private String origin_id;
    @JsonFiledAnnotation
    private String origin_desc;
    @JsonFiledAnnotation
    private String origin_image;
    @JsonFiledAnnotation
    private String origin_name;

    @JsonFiledAnnotation
    private String goods_tag;
    @JsonFiledAnnotation
    private int brand_id;

    @JsonFiledAnnotation
    private String is_arrival;
    @JsonFiledAnnotation
    private int is_fav;
    @JsonFiledAnnotation
    private String spec_images;

    /**
     * A nested bean that is carried through the parcel with writeParcelable and readParcelable,
     * not as a string.
     */
    @JsonFiledAnnotation
    private UserInfoBean hongren_info;

    @JsonFiledAnnotation
    private String ori_price_txt;
    @JsonFiledAnnotation
    private String current_price_txt;


    @JsonFiledAnnotation
    private int add_time;//加入时间
    @JsonFiledAnnotation
    private int expiry_time;//失效时间

    // 扩展的一些字段
    @JsonFiledAnnotation
    private OtherGoods goods_other_detail;
    @JsonFiledAnnotation
    private String desc;
    @JsonFiledAnnotation
    private float goods_hj_price;
    @JsonFiledAnnotation
    private int fav_num;

    @JsonFiledAnnotation
    private String p_price;
    @JsonFiledAnnotation
    private int total_stock;
    @JsonFiledAnnotation
    private String pin_count;

    @JsonFiledAnnotation
    private String id;

    @JsonFiledAnnotation
    private String recommend_txt;

    @JsonFiledAnnotation
    private float profit_abs;

    @JsonFiledAnnotation
    private String tag_name;

    @JsonFiledAnnotation
    private String sort_id;

    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so a copy rebuilt from
     * a parcel has notify set to null.
     */
    @JsonFiledAnnotation
    private MessageBean notify;

    public String getOrigin_name() {
        return origin_name;
    }

    public void setOrigin_name(String origin_name) {
        this.origin_name = origin_name;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    /**
     * Has no JsonFiledAnnotation and is not parcelled, so it holds a value only after
     * setGoodsPrice is called on this instance.
     */
    private SpannableString goodsPrice;

    public GoodBean() {
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel writes them;
     * any mismatch shifts every value after it. goods_other_detail, notify and goodsPrice are not
     * read here and stay null.
     */
    protected GoodBean(Parcel in) {
        goods_id = in.readString();
        goods_name = in.readString();
        goods_desc = in.readString();
        goods_marketprice = in.readFloat();
        goods_price = in.readFloat();
        goods_num = in.readInt();
        goods_discount = in.readString();
        goods_spec = in.readString();
        goods_attr = in.readString();
        goods_state = in.readString();
        is_invalid = in.readString();
        goods_type = in.readString();
        goods_stock = in.readString();
        goods_image = in.readString();
        goods_image_detail = in.readString();
        remark = in.readString();
        goods_freight = in.readFloat();
        gc_id = in.readInt();
        origin_id = in.readString();
        origin_desc = in.readString();
        origin_image = in.readString();
        origin_name = in.readString();
        goods_tag = in.readString();
        brand_id = in.readInt();
        is_arrival = in.readString();
        is_fav = in.readInt();
        spec_images = in.readString();
        // Passing UserInfoBean's class loader lets the nested bean be found when the parcel is
        // unmarshalled in another component.
        hongren_info = in.readParcelable(UserInfoBean.class.getClassLoader());
        ori_price_txt = in.readString();
        current_price_txt = in.readString();
        add_time = in.readInt();
        expiry_time = in.readInt();
        desc = in.readString();
        goods_hj_price = in.readFloat();
        fav_num = in.readInt();
        p_price = in.readString();
        total_stock = in.readInt();
        pin_count = in.readString();
        id = in.readString();
        recommend_txt = in.readString();
        profit_abs = in.readFloat();
        tag_name = in.readString();
        sort_id = in.readString();
    }


    /**
     * The field is a float, but callers receive the text that CommonUtils.formatFloatTrimZero
     * produces from it, so the setter and getter types differ.
     */
    public String getProfit_abs() {
        return CommonUtils.formatFloatTrimZero(profit_abs);
    }

    public void setProfit_abs(float profit_abs) {
        this.profit_abs = profit_abs;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getRecommend_txt() {
        return recommend_txt;
    }

    public void setRecommend_txt(String recommend_txt) {
        this.recommend_txt = recommend_txt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPin_count() {
        return pin_count;
    }

    public void setPin_count(String pin_count) {
        this.pin_count = pin_count;
    }

    public int getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(int total_stock) {
        this.total_stock = total_stock;
    }

    public String getP_price() {
        return p_price;
    }

    public void setP_price(String p_price) {
        this.p_price = p_price;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
    }

    public int getAdd_time() {
        return add_time;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public int getExpiry_time() {
        return expiry_time;
    }

    public void setExpiry_time(int expiry_time) {
        this.expiry_time = expiry_time;
    }

    /**
     * Same float-to-string conversion as getProfit_abs; set with a float, read back as formatted
     * text.
     */
    public String getGoods_hj_price() {
        return CommonUtils.formatFloatTrimZero(goods_hj_price);
    }

    public void setGoods_hj_price(float goods_hj_price) {
        this.goods_hj_price = goods_hj_price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public OtherGoods getGoods_other_detail() {
        return goods_other_detail;
    }

    public void setGoods_other_detail(OtherGoods goods_other_detail) {
        this.goods_other_detail = goods_other_detail;
    }

    public String getOri_price_txt() {
        return ori_price_txt;
    }

    public void setOri_price_txt(String ori_price_txt) {
        this.ori_price_txt = ori_price_txt;
    }

    public String getCurrent_price_txt() {
        return current_price_txt;
    }

    public void setCurrent_price_txt(String current_price_txt) {
        this.current_price_txt = current_price_txt;
    }

    public UserInfoBean getHongren_info() {
        return hongren_info;
    }

    public void setHongren_info(UserInfoBean hongren_info) {
        this.hongren_info = hongren_info;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Same float-to-string conversion as the other price getters. The separate SpannableString
     * goodsPrice is unrelated to this value.
     */
    public String getGoods_price() {
        return CommonUtils.formatFloatTrimZero(goods_price);
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public SpannableString getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(SpannableString goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    /**
     * Formats goods_marketprice as text with CommonUtils.formatFloatTrimZero; the stored float is
     * unchanged.
     */
    public String getGoods_marketprice() {
        return CommonUtils.formatFloatTrimZero(goods_marketprice);
    }

    public void setGoods_marketprice(float goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_discount() {
        return goods_discount;
    }

    public void setGoods_discount(String goods_discount) {
        this.goods_discount = goods_discount;
    }

    /**
     * Formats the freight float as text; a parcelled copy carries the raw float and formats it
     * again here.
     */
    public String getGoods_freight() {
        return CommonUtils.formatFloatTrimZero(goods_freight);
    }

    public void setGoods_freight(float goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public int getGc_id() {
        return gc_id;
    }

    public void setGc_id(int gc_id) {
        this.gc_id = gc_id;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    /**
     * Returns TYPE_SOLD_OUT whenever CommonUtil.isEmpty reports the stored state as empty;
     * otherwise the stored string passes through as it is. The raw, possibly empty value is what
     * gets parcelled.
     */
    public String getGoods_state() {
        return CommonUtil.isEmpty(goods_state) ? TYPE_SOLD_OUT : goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    /**
     * Only the exact string "1" yields true. A null value, "0", " 1" or "true" all yield false.
     * The setter takes a String while this getter returns a boolean.
     */
    public boolean getIs_invalid() {
        return "1".equals(is_invalid) ? true : false;
    }

    /**
     * Stores the raw string; getIs_invalid applies the exact "1" comparison only when it is read.
     */
    public void setIs_invalid(String is_invalid) {
        this.is_invalid = is_invalid;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getIs_arrival() {
        return is_arrival;
    }

    public void setIs_arrival(String is_arrival) {
        this.is_arrival = is_arrival;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stock exactly as stored, including null or non-numeric text, for callers that
     * need the original value rather than the parsed int.
     */
    public String getStringGoodsStock() {
        return goods_stock;
    }

    /**
     * Parses goods_stock on every call rather than caching the result. For example, "15" gives 15,
     * while null, "", "12.0" or a value beyond int range fails to parse and gives 0.
     */
    public int getGoods_stock() {
        int gnum = 0;
        try {
            gnum = Integer.parseInt(goods_stock);
        } catch (Exception e) {
            // A parse failure is only logged, so callers cannot tell stock "0" apart from
            // unparseable stock.
            e.printStackTrace();
        }
        return gnum;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getOrigin_desc() {
        return origin_desc;
    }

    public void setOrigin_desc(String origin_desc) {
        this.origin_desc = origin_desc;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getOrigin_image() {
        return origin_image;
    }

    public void setOrigin_image(String origin_image) {
        this.origin_image = origin_image;
    }

    /**
     * Same parsing approach as getGoods_stock, but the fallback here is -1. For example, "3" gives
     * 3, and null or "abc" gives -1.
     */
    public int getGoods_type() {
        int type = -1;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or overflowing text,
            // and the empty catch block below turns that into the -1 default.
            type = Integer.parseInt(goods_type);
        } catch (Exception e) {

        }
        return type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getSpec_images() {
        return spec_images;
    }

    public void setSpec_images(String spec_images) {
        this.spec_images = spec_images;
    }

    public String getGoods_image_detail() {
        return goods_image_detail;
    }

    public void setGoods_image_detail(String goods_image_detail) {
        this.goods_image_detail = goods_image_detail;
    }

    public String getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(String goods_tag) {
        this.goods_tag = goods_tag;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public MessageBean getNotify() {
        return notify;
    }

    public void setNotify(MessageBean notify) {
        this.notify = notify;
    }

    /**
     * Writes each field in the order the Parcel constructor reads them; a new field must be added
     * at the same position on both sides. goods_other_detail, notify and goodsPrice are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeString(goods_desc);
        dest.writeFloat(goods_marketprice);
        dest.writeFloat(goods_price);
        dest.writeInt(goods_num);
        dest.writeString(goods_discount);
        dest.writeString(goods_spec);
        dest.writeString(goods_attr);
        dest.writeString(goods_state);
        dest.writeString(is_invalid);
        dest.writeString(goods_type);
        dest.writeString(goods_stock);
        dest.writeString(goods_image);
        dest.writeString(goods_image_detail);
        dest.writeString(remark);
        dest.writeFloat(goods_freight);
        dest.writeInt(gc_id);
        dest.writeString(origin_id);
        dest.writeString(origin_desc);
        dest.writeString(origin_image);
        dest.writeString(origin_name);
        dest.writeString(goods_tag);
        dest.writeInt(brand_id);
        dest.writeString(is_arrival);
        dest.writeInt(is_fav);
        dest.writeString(spec_images);
        // flags is passed through so the nested UserInfoBean sees the same write flags as this
        // object.
        dest.writeParcelable(hongren_info, flags);
        dest.writeString(ori_price_txt);
        dest.writeString(current_price_txt);
        dest.writeInt(add_time);
        dest.writeInt(expiry_time);
        dest.writeString(desc);
        dest.writeFloat(goods_hj_price);
        dest.writeInt(fav_num);
        dest.writeString(p_price);
        dest.writeInt(total_stock);
        dest.writeString(pin_count);
        dest.writeString(id);
        dest.writeString(recommend_txt);
        dest.writeFloat(profit_abs);
        dest.writeString(tag_name);
        dest.writeString(sort_id);
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Compares only goods_id and goods_name, handling null for both, which matches the fields used
     * by hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass instead of instanceof means a subclass instance is never equal to a plain
        // GoodBean.
        if (o == null || getClass() != o.getClass()) return false;

        GoodBean goodBean = (GoodBean) o;

        // If both ids are null they count as equal, and the comparison then moves on to the names.
        if (goods_id != null ? !goods_id.equals(goodBean.goods_id) : goodBean.goods_id != null)
            return false;
        return goods_name != null ? goods_name.equals(goodBean.goods_name)
                : goodBean.goods_name == null;

    }

    @Override
    public int hashCode() {
        // Starts from the id's hash, or 0 if the id is null. For example, an id of "a" (hash 97)
        // with a null name gives 31 * 97 + 0 = 3007.
        int result = goods_id != null ? goods_id.hashCode() : 0;
        result = 31 * result + (goods_name != null ? goods_name.hashCode() : 0);
        return result;
    }
}
