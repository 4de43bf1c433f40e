/*
 * Top-level coupon page payload; a missing coupon_list stays null rather than empty.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券页面数据：按组排列的优惠券。
 */
public class CouponPageBean implements Serializable {
    private List<CouponListBean> coupon_list;

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }
}
