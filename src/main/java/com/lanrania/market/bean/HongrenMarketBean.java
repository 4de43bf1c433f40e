/*
 * Holds an int type next to several optional payloads: a tag, one goods item, a goods list, a
 * store notice, store info, StoreRecBean entries, a local flag and button flags. The type setter
 * accepts any int, not only the TYPE constants. Nothing links a type value to the payload it
 * needs, so whoever builds an instance must set both consistently. Three isShow methods turn the
 * int flags into booleans by treating only 1 as true.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class HongrenMarketBean implements Serializable {
    /**
     * The type constants are distinct ints, 1 and 3 through 8; 2 is not used, so a type of 2
     * matches none of them.
     */
    public static final int TYPE_AD = 1; //广告
    public static final int TYPE_TOP_LIST = 3; //顶部列表
    public static final int TYPE_GOODS_MID_TITLE = 4;//顶部标签
    public static final int TYPE_GOODS_MID = 5;//顶部标签下的
    public static final int TYPE_GOODS_LIMIT_TITLE = 6;

    public static final int TYPE_GOODS_SINGLE = 7;
    public static final int TYPE_GOODS_HONGREN_SINGLE = 8;//红人商城第一个

    private int type;
    private TagBean mTagBean;
    private GoodBean goodsBean;
    private List<GoodBean> topGoodsBean;
    private StoreNotifyBean storeNotify;

    private List<StoreRecBean> hongren_top;

    public List<StoreRecBean> getHongren_top() {
        return hongren_top;
    }

    public void setHongren_top(List<StoreRecBean> hongren_top) {
        this.hongren_top = hongren_top;
    }

    //用于判断是否为顶部推荐商品列表
    private boolean localIsTopGoodList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocalIsTopGoodList() {
        return localIsTopGoodList;
    }

    public void setLocalIsTopGoodList(boolean localIsTopGoodListSp) {
        this.localIsTopGoodList = localIsTopGoodListSp;
    }

    public TagBean getmTagBean() {
        return mTagBean;
    }

    public void setmTagBean(TagBean mTagBean) {
        this.mTagBean = mTagBean;
    }

    //是否显示标签更多
    private int mIsShowTagMore;

    /**
     * For example, an mIsShowTagMore of 1 gives true, while 0 (the unset default), 2 or -1 give
     * false.
     */
    public boolean isShowTagMore() {
        return 1 == mIsShowTagMore;
    }

    public int getmIsShowTagMore() {
        return mIsShowTagMore;
    }

    public void setmIsShowTagMore(int mIsShowTagMore) {
        this.mIsShowTagMore = mIsShowTagMore;
    }

    public GoodBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GoodBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public List<GoodBean> getTopGoodsBean() {
        return topGoodsBean;
    }

    public void setTopGoodsBean(List<GoodBean> topGoodsBean) {
        this.topGoodsBean = topGoodsBean;
    }

    private MyStoreBean myStoreBean;

    public MyStoreBean getMyStoreBean() {
        return myStoreBean;
    }

    public void setMyStoreBean(MyStoreBean myStoreBean) {
        this.myStoreBean = myStoreBean;
    }

    public StoreNotifyBean getStoreNotify() {
        return storeNotify;
    }

    public void setStoreNotify(StoreNotifyBean storeNotify) {
        this.storeNotify = storeNotify;
    }

    /**
     * Same names and int type as in HomeTopBean, so those values can be copied across unchanged.
     */
    private int share_store_button;  //是否显示分享按钮
    private int store_coupon_button; //是否显示优惠券按钮

    /**
     * Returns false for 0, the unset default, and for every number other than 1.
     */
    public boolean isShowShareStoreButton() {
        return 1 == share_store_button;
    }

    public int getShare_store_button() {
        return share_store_button;
    }

    public void setShare_store_button(int share_store_button) {
        this.share_store_button = share_store_button;
    }

    public boolean isShowStoreCouponButton() {
        return 1 == store_coupon_button;
    }

    public int getStore_coupon_button() {
        return store_coupon_button;
    }

    public void setStore_coupon_button(int store_coupon_button) {
        this.store_coupon_button = store_coupon_button;
    }
}
