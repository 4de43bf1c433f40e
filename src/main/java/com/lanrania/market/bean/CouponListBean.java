/*
 * Read-only coupon group; nothing supplies a default, so list is null when the group arrives
 * without items.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一组优惠券：组标题、组说明和组内的优惠券。
 */
public class CouponListBean implements Serializable {
    private String title;
    private String description;
    private List<CouponBean> list;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<CouponBean> getList() {
        return list;
    }
}
