/*
 * Groups a list of tag sections, each a TagListBean, with a list of recommended stores, each a
 * StoreRecBean, and a title for that store list. Every field is read and written directly and
 * stays null until set.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class StoreRecListBean implements Serializable {

    private List<TagListBean> tags_list; //标签列表
    private List<StoreRecBean> excellent_store_rec; //优秀门店推荐
    private String excellent_store_rec_title; //优秀门店推荐标题

    public List<TagListBean> getTags_list() {
        return tags_list;
    }

    public void setTags_list(List<TagListBean> tags_list) {
        this.tags_list = tags_list;
    }

    public List<StoreRecBean> getExcellent_store_rec() {
        return excellent_store_rec;
    }

    public void setExcellent_store_rec(List<StoreRecBean> excellent_store_rec) {
        this.excellent_store_rec = excellent_store_rec;
    }

    public String getExcellent_store_rec_title() {
        return excellent_store_rec_title;
    }

    public void setExcellent_store_rec_title(String excellent_store_rec_title) {
        this.excellent_store_rec_title = excellent_store_rec_title;
    }
}
