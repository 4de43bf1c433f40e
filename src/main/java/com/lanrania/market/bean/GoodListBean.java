/*
 * Extends the response envelope, so code and info arrive in the same object as the goods list.
 */
package com.lanrania.market.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 店铺商品列表（分页）的结果。
 */
public class GoodListBean extends BaseBean {
    /**
     * 其它接口的商品列表都用 "goods_list"，这里同时接受 "goodsList"。
     */
    @SerializedName(value = "goods_list", alternate = {"goodsList"})
    private List<GoodBean> goodsList;

    /**
     * 没有更多商品时为 null 或空列表。
     */
    public List<GoodBean> getGoodsList() {
        return goodsList;
    }
}
