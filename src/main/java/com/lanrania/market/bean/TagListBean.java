/*
 * Models one tag section: a TagBean header, its goods list and two flags. Each flag has a raw
 * accessor plus a boolean helper that tests for one.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

public class TagListBean implements Serializable {

    private TagBean tag_info;
    private List<GoodBean> goods_list;
    private int show_all_list; //判断 “查看全部”的按钮 是否显示
    //标签是否展示角标
    private String tag_newrec;

    /**
     * Returns true only when tag_newrec is exactly the string "1"; null, "0", " 1" and "01" all
     * give false. Calling equals on the constant avoids a NullPointerException when the field is
     * null.
     */
    public boolean isTopRec(){
        if("1".equals(tag_newrec)){
            return true;
        }
        return false;
    }

    public String getTag_newrec() {
        return tag_newrec;
    }

    public void setTag_newrec(String tag_newrec) {
        this.tag_newrec = tag_newrec;
    }

    public List<GoodBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodBean> goods_list) {
        this.goods_list = goods_list;
    }

    public TagBean getTag_info() {
        return tag_info;
    }

    public void setTag_info(TagBean tag_info) {
        this.tag_info = tag_info;
    }

    /**
     * Compares the raw int with 1, so the default 0 and any other number, such as 2, give false.
     */
    public boolean isShowAllList() {
        return 1 == show_all_list;
    }

    public int getShow_all_list() {
        return show_all_list;
    }

    public void setShow_all_list(int show_all_list) {
        this.show_all_list = show_all_list;
    }
}
