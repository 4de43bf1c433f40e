/*
 * Sends store and hongren requests through OkHttpUtils. Each request builds its path with
 * AppConfig.buildUrl and attaches ProfitApi.getCommonHeaders, so the stored login cookie goes
 * along. Responses reach the caller only through its Callback, and the class holds no state.
 */
package com.lanrania.market.api;

import com.lanrania.market.config.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

public class StoreApi {

    public static void fetchHongrenDetail(String h_uid,Callback callback) {
        // A GET with h_uid as the only query parameter; fetchHongrenDetailMid has the same shape
        // and differs only in its path.
        OkHttpUtils.get()
                .url(AppConfig.buildUrl("/hongren/detail"))
                .headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid",h_uid)
                .build()
                .execute(callback);
    }

    public static void fetchHongrenDetailMid(String h_uid,Callback callback) {
        OkHttpUtils.get()
                .url(AppConfig.buildUrl("/hongren/detailMid"))
                .headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid",h_uid)
                .build()
                .execute(callback);
    }

    public static void fetchStoreDetail(String m_uid,String h_uid,Callback callback) {
        // The only request here that sends both m_uid and h_uid.
        OkHttpUtils.get()
                .url(AppConfig.buildUrl("/store/detail"))
                .headers(ProfitApi.getCommonHeaders())
                .addParams("m_uid",m_uid)
                .addParams("h_uid",h_uid)
                .build()
                .execute(callback);
    }

    public static void fetchStoreDetailMid(String h_uid,Callback callback) {
        OkHttpUtils.get()
                .url(AppConfig.buildUrl("/store/detailMid"))
                .headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid",h_uid)
                .build()
                .execute(callback);
    }

    /**
     * 获取达人店商品列表
     *
     * @param list_type   商品列表类型
     * @param val   获取值
     * @param by   取值方式
     */
    public static void fetchHongrenGoodsList(String list_type,String h_uid,String val,String by,
                                             Callback callback) {
        // Each value goes through + "", so a null argument is sent as the text "null"; a null by
        // becomes by=null.
        OkHttpUtils.get().url(AppConfig.buildUrl("/hongren/goodsList")).headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid", h_uid + "")
                .addParams("list_type", list_type + "")
                .addParams("by", by + "")
                .addParams("val", val + "")
                .build().execute(callback);
    }

    /**
     * 上传入驻店铺图片
     */
    public static void uploadJoinStoreImg(String url, String h_uid,Callback callback) {
        // The image url travels as a form field; the request itself always goes to the fixed
        // upload path.
        OkHttpUtils.post().url(AppConfig.buildUrl("/store/uploadJoinStoreImg")).headers(ProfitApi.getCommonHeaders())
                .addParams("h_uid", h_uid + "")
                .addParams("url", url + "")
                .build().execute(callback);
    }
}
