/*
 * Groups three title strings with a ProfitStatisticsBean and a StoreRecListBean; every method is a
 * plain getter or setter, so nothing ties the titles to the figures in store_info.
 */
package com.lanrania.market.bean;

public class HomeBottomListBean extends BaseBean  {
    private String today_profit_title;
    private String total_profit_title;
    private String total_friends_title;

    public String getToday_profit_title() {
        return today_profit_title;
    }

    public void setToday_profit_title(String today_profit_title) {
        this.today_profit_title = today_profit_title;
    }

    public String getTotal_profit_title() {
        return total_profit_title;
    }

    public void setTotal_profit_title(String total_profit_title) {
        this.total_profit_title = total_profit_title;
    }

    public String getTotal_friends_title() {
        return total_friends_title;
    }

    public void setTotal_friends_title(String total_friends_title) {
        this.total_friends_title = total_friends_title;
    }

    public ProfitStatisticsBean getStore_info() {
        return store_info;
    }

    public void setStore_info(ProfitStatisticsBean store_info) {
        this.store_info = store_info;
    }

    public StoreRecListBean getAd_detail() {
        return ad_detail;
    }

    public void setAd_detail(StoreRecListBean ad_detail) {
        this.ad_detail = ad_detail;
    }

    /**
     * Declared after the accessors that use them; field order has no effect on Java behavior, and
     * both fields read as null until set.
     */
    private ProfitStatisticsBean store_info;
    /**
     * Typed StoreRecListBean here, unlike the HomeTopAdvertBean held under the same name in
     * HomeTopBean.
     */
    private StoreRecListBean ad_detail;

}
