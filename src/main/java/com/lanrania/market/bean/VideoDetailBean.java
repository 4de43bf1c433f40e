/*
 * Extends the BaseBean wrapper with three read-only fields and no setters. The nested ResBean is
 * Serializable, so serializing it also requires its GoodBean elements and its TagBean to be
 * Serializable; TagBean is.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情 / 视频列表接口的结果：ad 是视频（广告位）列表，goods_id 是"去店铺"要打开的商品，
 * res 是视频下方的商品分组。
 */
public class VideoDetailBean extends BaseBean {
    private List<StoreRecBean> ad;
    private String goods_id;
    private ResBean res;

    public List<StoreRecBean> getAd() {
        return ad;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public ResBean getRes() {
        return res;
    }

    /**
     * 视频关联的商品和它们所属的标签。
     */
    public static class ResBean implements Serializable {
        private List<GoodBean> goods_list;
        private TagBean tag_info;

        public List<GoodBean> getGoods_list() {
            return goods_list;
        }

        public TagBean getTag_info() {
            return tag_info;
        }
    }
}
