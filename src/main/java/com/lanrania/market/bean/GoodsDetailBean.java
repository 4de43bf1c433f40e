/*
 * Carries everything a single goods detail needs: cart and stock counters, the today-sale flag and
 * texts, share, video and ad data, a nested user record, recommended goods, and spec and attribute
 * tables built from five inner classes. Apart from the two toString methods, every method is a
 * bare getter or setter, so no value is checked or derived. An unset object field reads as null
 * and an unset int reads as 0. The inner classes are non-static, so each instance keeps a
 * reference to an enclosing GoodsDetailBean and must be created through one, as in detail.new
 * GoodsSpec().
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance walks every non-transient field, including each inner class
 * object and, through it, its enclosing bean, so writeObject succeeds only if every non-null
 * referenced object is serializable too.
 */
public class GoodsDetailBean extends BaseBean implements Serializable{

    /**
     * Kept as a raw int with no accessor that turns it into a boolean, so callers compare the
     * number themselves; it reads 0 when never set.
     */
    private int is_exists_store;
    /**
     * Held as a String, unlike the long goods_id in GoodsImage, so comparing the two needs a
     * conversion such as Long.parseLong, which throws on non-numeric text.
     */
    private String kd_goods_id;
    private String attrText;
    /**
     * Reads 0 when never set, and the setter accepts any int, including negatives, without
     * checking it against buy_sku_num_limit.
     */
    private int cartCount; //商品在购物车中的总件数
    /**
     * Reads 0 when unset, which callers cannot tell apart from an explicit 0; the class states no
     * unit and never counts it down.
     */
    private int expiryTime;  //商品库存过期剩余时间
    /**
     * An int rather than a boolean, and the getter hands back the raw value, so callers decide
     * which numbers count as a today-sale item.
     */
    private int isTodaySale; //是否今日特销
    private String specText;
    private String todaySaleText;

    /**
     * These four strings are stored and returned as given and are left out of toString, so they
     * never show in its output.
     */
    private String goods_tuangou_cn;
    private String goods_main_cn;
    private String goods_image_cn;
    private String goods_recommend_cn;

    /**
     * No parsing happens here, so whatever date text was set reaches callers unchanged, and null
     * when it was never set.
     */
    private String is_arrival; //用于判断什么时候到货 年/月/日

    public String getGoods_tuangou_cn() {
        return goods_tuangou_cn;
    }

    public void setGoods_tuangou_cn(String goods_tuangou_cn) {
        this.goods_tuangou_cn = goods_tuangou_cn;
    }

    public String getGoods_main_cn() {
        return goods_main_cn;
    }

    public void setGoods_main_cn(String goods_main_cn) {
        this.goods_main_cn = goods_main_cn;
    }

    public String getGoods_image_cn() {
        return goods_image_cn;
    }

    public void setGoods_image_cn(String goods_image_cn) {
        this.goods_image_cn = goods_image_cn;
    }

    public String getGoods_recommend_cn() {
        return goods_recommend_cn;
    }

    public void setGoods_recommend_cn(String goods_recommend_cn) {
        this.goods_recommend_cn = goods_recommend_cn;
    }

    /**
     * Shares its name with ad_detail in HomeTopBean and HomeBottomListBean, but each bean gives it
     * a different type, so code moved between them must change the type as well.
     */
    private List<AdvertIndexBean> ad_detail;

    private UserInfoBean hongrenInfo;

    public List<AdvertIndexBean> getAd_detail() {
        return ad_detail;
    }

    public void setAd_detail(List<AdvertIndexBean> ad_detail) {
        this.ad_detail = ad_detail;
    }

    public UserInfoBean getHongrenInfo() {
        return hongrenInfo;
    }

    public void setHongrenInfo(UserInfoBean hongrenInfo) {
        this.hongrenInfo = hongrenInfo;
    }

    //商品分享标语
    private String goods_side_tip;

    public String getGoods_side_tip() {
        return goods_side_tip;
    }

    public void setGoods_side_tip(String goods_side_tip) {
        this.goods_side_tip = goods_side_tip;
    }

    /**
     * The getter sits here while setShareInfo comes after the is_arrival accessors; the pair still
     * reads and writes this one field.
     */
    private ShareBean shareInfo;
    public ShareBean getShareInfo() {
        return shareInfo;
    }

    public String getIs_arrival() {
        return is_arrival;
    }

    public void setIs_arrival(String is_arrival) {
        this.is_arrival = is_arrival;
    }

    public void setShareInfo(ShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    //详情视频
    private VideoBean video;
    //详情视频列表
    private List<VideoBean> videos;
    /**
     * Uses GoodBean, the same type as goodsInfo, so each recommended item has the same shape as
     * the main item.
     */
    private List<GoodBean> recGoods;
    /**
     * A list of lists stored exactly as given, so readers must cope with a null outer list as well
     * as null or empty inner lists.
     */
    private List<List<SpecAttr>> specAttr;   //规格 颜色，尺码
    private List<GoodsSpec> goodsSpec;  //商品货号
    private List<GoodsImage> goodsImage;  //品牌详情图片
    private List<GoodsAttr> goodsAttr; //参数描述 也叫品牌资讯
    /**
     * Each AttrSpecMergeData entry ties one attr_value_id and one sp_value_id to a sku_id, the
     * same id kinds that AttrSpec and SpecAttr carry, so these lists can be matched on those ids.
     */
    private List<AttrSpecMergeData> attrSpecMergeData;  //规格与属性的合并数据
    /**
     * Same nesting as specAttr, but its inner entries are AttrSpec, whose sp_value_id is a long
     * where SpecAttr uses an int.
     */
    private List<List<AttrSpec>> attrSpec; //商品的规格
    private GoodBean goodsInfo; //商品信息
    private int isFav;
    /**
     * Reads 0 when unset; nothing here says whether 0 means no limit, so callers have to decide
     * that.
     */
    private int buy_sku_num_limit;//购买上限

    public int getIs_exists_store() {
        return is_exists_store;
    }

    public void setIs_exists_store(int is_exists_store) {
        this.is_exists_store = is_exists_store;
    }

    public String getKd_goods_id() {
        return kd_goods_id;
    }

    public void setKd_goods_id(String kd_goods_id) {
        this.kd_goods_id = kd_goods_id;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public List<GoodBean> getRecGoods() {
        return recGoods;
    }

    public void setRecGoods(List<GoodBean> recGoods) {
        this.recGoods = recGoods;
    }

    /**
     * Prints only the fields listed and leaves out, among others, both ids, the _cn strings,
     * is_arrival, video, recGoods, specAttr, attrSpec, isFav, buy_sku_num_limit, and the share, ad
     * and user data. A null field prints as null. List entries print with their own toString, so
     * goodsAttr shows readable values while GoodsSpec, GoodsImage and AttrSpecMergeData entries
     * fall back to Object.toString, the class name and a hash code.
     */
    @Override
    public String toString() {
        return "GoodsDetailBean{" +
                "attrText='" + attrText + '\'' +
                ", cartCount=" + cartCount +
                ", expiryTime=" + expiryTime +
                ", isTodaySale=" + isTodaySale +
                ", specText='" + specText + '\'' +
                ", todaySaleText='" + todaySaleText + '\'' +
                ", videos=" + videos +
                ", goodsSpec=" + goodsSpec +
                ", goodsImage=" + goodsImage +
                ", goodsAttr=" + goodsAttr +
                ", attrSpecMergeData=" + attrSpecMergeData +
                ", goodsInfo=" + goodsInfo +
                '}';
    }

    public int getBuy_sku_num_limit() {
        return buy_sku_num_limit;
    }

    public void setBuy_sku_num_limit(int buy_sku_num_limit) {
        this.buy_sku_num_limit = buy_sku_num_limit;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getAttrText() {
        return attrText;
    }

    public void setAttrText(String attrText) {
        this.attrText = attrText;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public int getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(int expiryTime) {
        this.expiryTime = expiryTime;
    }

    /**
     * 是否是今日特销商品
     */
    public int getIsTodaySale() {
        // Returns the stored int unchanged, 0 when never set.
        return isTodaySale;
    }

    public void setIsTodaySale(int isTodaySale) {
        this.isTodaySale = isTodaySale;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public String getTodaySaleText() {
        return todaySaleText;
    }

    public void setTodaySaleText(String todaySaleText) {
        this.todaySaleText = todaySaleText;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    public List<List<SpecAttr>> getSpecAttr() {
        return specAttr;
    }

    public void setSpecAttr(List<List<SpecAttr>> specAttr) {
        this.specAttr = specAttr;
    }

    public List<GoodsSpec> getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(List<GoodsSpec> goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public List<GoodsImage> getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(List<GoodsImage> goodsImage) {
        this.goodsImage = goodsImage;
    }

    public List<GoodsAttr> getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(List<GoodsAttr> goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public List<AttrSpecMergeData> getAttrSpecMergeData() {
        return attrSpecMergeData;
    }

    public void setAttrSpecMergeData(List<AttrSpecMergeData> attrSpecMergeData) {
        this.attrSpecMergeData = attrSpecMergeData;
    }

    public List<List<AttrSpec>> getAttrSpec() {
        return attrSpec;
    }

    public void setAttrSpec(List<List<AttrSpec>> attrSpec) {
        this.attrSpec = attrSpec;
    }

    public GoodBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }



    /**
     * Non-static inner class, so it can only be created through an enclosing GoodsDetailBean; both
     * ids are long, matching the id types in AttrSpecMergeData.
     */
    public class AttrSpec implements Serializable{
        private long attr_value_id;
        private long sp_value_id;
        private String sp_value_name;

        public long getAttr_value_id() {
            return attr_value_id;
        }

        public void setAttr_value_id(long attr_value_id) {
            this.attr_value_id = attr_value_id;
        }

        public long getSp_value_id() {
            return sp_value_id;
        }

        public void setSp_value_id(long sp_value_id) {
            this.sp_value_id = sp_value_id;
        }

        public String getSp_value_name() {
            return sp_value_name;
        }

        public void setSp_value_name(String sp_value_name) {
            this.sp_value_name = sp_value_name;
        }
    }

    /**
     * Its sku_id is a String while AttrSpecMergeData stores sku_id as an int, so joining the two
     * needs a conversion such as Integer.parseInt, which throws NumberFormatException on
     * non-numeric text.
     */
    public class GoodsSpec implements Serializable{
        private String sku_id;
        private int sp_id;
        private String sp_value_color;
        private long sp_value_id;
        private String sp_value_name;
        /**
         * The class never sorts by this value, so any ordering of goodsSpec entries is left to
         * callers.
         */
        private int sp_value_sort;

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public int getSp_id() {
            return sp_id;
        }

        public void setSp_id(int sp_id) {
            this.sp_id = sp_id;
        }

        public String getSp_value_color() {
            return sp_value_color;
        }

        public void setSp_value_color(String sp_value_color) {
            this.sp_value_color = sp_value_color;
        }

        public long getSp_value_id() {
            return sp_value_id;
        }

        public void setSp_value_id(long sp_value_id) {
            this.sp_value_id = sp_value_id;
        }

        public String getSp_value_name() {
            return sp_value_name;
        }

        public void setSp_value_name(String sp_value_name) {
            this.sp_value_name = sp_value_name;
        }

        public int getSp_value_sort() {
            return sp_value_sort;
        }

        public void setSp_value_sort(int sp_value_sort) {
            this.sp_value_sort = sp_value_sort;
        }
    }

    /**
     * 商品图片
     */
    public class GoodsImage implements Serializable{
        //品牌
        private String brand_desc;
        /**
         * Brand fields, the goods_id link and image fields all share one type, so a single entry
         * may fill only some of them and leave the rest null or 0.
         */
        private int brand_id;
        private String brand_name;
        private String brand_pic;
        private int brand_sort;
        //品牌关联商品
        private long goods_id;
        /**
         * An int with no constants defined here, so its values carry no meaning inside this class.
         */
        private int type;
        //图片
        private int goods_image_sort;
        private int goods_image_id;
        private String goods_image;
        private String goods_image_desc;

        public String getBrand_desc() {
            return brand_desc;
        }

        public void setBrand_desc(String brand_desc) {
            this.brand_desc = brand_desc;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_pic() {
            return brand_pic;
        }

        public void setBrand_pic(String brand_pic) {
            this.brand_pic = brand_pic;
        }

        public int getBrand_sort() {
            return brand_sort;
        }

        public void setBrand_sort(int brand_sort) {
            this.brand_sort = brand_sort;
        }

        public long getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(long goods_id) {
            this.goods_id = goods_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGoods_image_sort() {
            return goods_image_sort;
        }

        public void setGoods_image_sort(int goods_image_sort) {
            this.goods_image_sort = goods_image_sort;
        }

        public int getGoods_image_id() {
            return goods_image_id;
        }

        public void setGoods_image_id(int goods_image_id) {
            this.goods_image_id = goods_image_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_image_desc() {
            return goods_image_desc;
        }

        public void setGoods_image_desc(String goods_image_desc) {
            this.goods_image_desc = goods_image_desc;
        }
    }

    /**
     * 参数描述
     */
    public class GoodsAttr implements Serializable{
        private int attr_id;
        private long attr_value_id;
        /**
         * A String here but a long in GoodsImage, so the two goods ids do not compare directly.
         */
        private String goods_id;
        private int attr_value_sort;
        private String attr_value_name;    //参数描述

        /**
         * Prints all five fields, which is what lets GoodsDetailBean.toString show goodsAttr
         * entries readably.
         */
        @Override
        public String toString() {
            return "GoodsAttr{" +
                    "attr_id=" + attr_id +
                    ", attr_value_id=" + attr_value_id +
                    ", goods_id='" + goods_id + '\'' +
                    ", attr_value_sort=" + attr_value_sort +
                    ", attr_value_name='" + attr_value_name + '\'' +
                    '}';
        }

        public int getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(int attr_id) {
            this.attr_id = attr_id;
        }

        public long getAttr_value_id() {
            return attr_value_id;
        }

        public void setAttr_value_id(long attr_value_id) {
            this.attr_value_id = attr_value_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getAttr_value_sort() {
            return attr_value_sort;
        }

        public void setAttr_value_sort(int attr_value_sort) {
            this.attr_value_sort = attr_value_sort;
        }

        public String getAttr_value_name() {
            return attr_value_name;
        }

        public void setAttr_value_name(String attr_value_name) {
            this.attr_value_name = attr_value_name;
        }
    }

    /**
     * 规格与属性的合并数据
     * 属性值id
     * 规格值id
     */
    public class AttrSpecMergeData implements Serializable{
        /**
         * Together with sp_value_id, this pairs an attribute value with a spec value for the
         * sku_id below; no uniqueness is enforced, so duplicate pairs are kept as given.
         */
        private long attr_value_id;
        private int sku_id;
        private long sp_value_id;

        public long getAttr_value_id() {
            return attr_value_id;
        }

        public void setAttr_value_id(long attr_value_id) {
            this.attr_value_id = attr_value_id;
        }

        public int getSku_id() {
            return sku_id;
        }

        public void setSku_id(int sku_id) {
            this.sku_id = sku_id;
        }

        public long getSp_value_id() {
            return sp_value_id;
        }

        public void setSp_value_id(long sp_value_id) {
            this.sp_value_id = sp_value_id;
        }
    }

    /**
     * sp_value_id is an int here but a long in AttrSpec, GoodsSpec and AttrSpecMergeData;
     * comparing them widens this value to long, and only the long fields can hold ids above
     * Integer.MAX_VALUE.
     */
    public class SpecAttr implements Serializable{
        private long attr_value_id;
        private String attr_value_name;
        private int sp_value_id;

        public long getAttr_value_id() {
            return attr_value_id;
        }

        public void setAttr_value_id(long attr_value_id) {
            this.attr_value_id = attr_value_id;
        }

        public String getAttr_value_name() {
            return attr_value_name;
        }

        public void setAttr_value_name(String attr_value_name) {
            this.attr_value_name = attr_value_name;
        }

        public int getSp_value_id() {
            return sp_value_id;
        }

        public void setSp_value_id(int sp_value_id) {
            this.sp_value_id = sp_value_id;
        }
    }
}
