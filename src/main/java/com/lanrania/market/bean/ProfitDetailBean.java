/*
 * Read-only payload that reuses the goods and store beans, so one response carries the detail
 * lines, related products and store info. Any of these may be null when absent.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一笔收益的详情：明细行、相关商品、所属店铺和页面标题。
 */
public class ProfitDetailBean implements Serializable {
    private String title;
    private List<ProfitDetailItemBean> list;
    private List<GoodBean> goods_list;
    private MyStoreBean store_info;

    public String getTitle() {
        return title;
    }

    public List<ProfitDetailItemBean> getList() {
        return list;
    }

    public List<GoodBean> getGoods_list() {
        return goods_list;
    }

    public MyStoreBean getStore_info() {
        return store_info;
    }
}
