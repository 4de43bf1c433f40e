/*
 * Wraps the goods_info list of GoodBean items; the list stays null until it is set.
 */
package com.lanrania.market.bean;

import java.util.List;

public class FootPrintBean extends BaseBean {
    private List<GoodBean> goods_info;

    public List<GoodBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<GoodBean> goods_info) {
        this.goods_info = goods_info;
    }
}
