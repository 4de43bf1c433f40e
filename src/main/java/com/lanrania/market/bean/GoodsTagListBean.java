/*
 * Pairs one TagBean with a list of GoodBean items and an int flag; all three are plain fields
 * behind getters and setters, and unset fields read as null or 0.
 */
package com.lanrania.market.bean;

import java.util.List;

public class GoodsTagListBean extends BaseBean {
    private TagBean tag_info;
    private List<GoodBean> goods_list;
    //是否是新品推荐
    private int tag_newrec;

    public TagBean getTag_info() {
        return tag_info;
    }

    public void setTag_info(TagBean tag_info) {
        this.tag_info = tag_info;
    }

    public List<GoodBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodBean> goods_list) {
        this.goods_list = goods_list;
    }

    public int getTag_newrec() {
        return tag_newrec;
    }

    public void setTag_newrec(int tag_newrec) {
        this.tag_newrec = tag_newrec;
    }
}
