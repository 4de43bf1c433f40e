/*
 * Keeps the app's server base addresses (API, HTML5, static, analytics, live, chat, upload) in
 * AppConfig's static fields, refreshing them from a remote address list cached in the "base_http"
 * preferences file. refreshAddresses compares the stored expiry, in epoch seconds, with the
 * current time and either requests a new list or re-applies the cached one; a failed request also
 * falls back to the cache. Each address overwrites its AppConfig field only when non-empty, so a
 * missing value leaves the field as it was.
 */
package com.lanrania.market.util;

import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.HttpAddressBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.api.ProfitApi;

import okhttp3.Call;

public class HttpAddressManager {

    /**
     * A network request sets AppConfig later, in its callback, so the addresses may change after
     * this method has already returned.
     */
    public static void refreshAddresses() {
        // An expiry of 0 means none has been stored yet, which forces a request.
        Long expire_time = SpUtil.getLong("base_http", "expire_time", 0);
        if (expire_time != 0) {
            // Both sides are epoch seconds; for example, a stored expiry of 1000 checked at second
            // 1001 counts as expired and triggers a request.
            if (expire_time < System.currentTimeMillis() / 1000) {
                requestAddresses();
            } else {
                applyCachedAddresses();
            }
        } else {
            requestAddresses();
        }
    }

    private static void requestAddresses() {
        ProfitApi.fetchDmJson(new ToastErrorCallback(HttpAddressBean.class,AppLike.getAppContext()) {
            @Override
            public void onResponse(Object response) {
                saveAddresses((HttpAddressBean) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // After a network or parse failure, the last saved addresses are applied so
                // AppConfig matches the cache.
                applyCachedAddresses();
                LogUtil.logInfo(e.toString());
            }

            // The whole update is skipped when the response has no expire_time, so such a list is
            // neither cached nor applied.
            public void saveAddresses(HttpAddressBean bean) {
                if (!CommonUtil.isEmpty(bean.getExpire_time())) {
                    // expire_time is a lifetime in seconds added to the current time; for example,
                    // 3600 received at second 1000 stores 4600. A non-numeric value throws here,
                    // before any address is saved.
                    SpUtil.putLong2("base_http", "expire_time", Long.parseLong(bean.getExpire_time()) + System.currentTimeMillis() / 1000);
                    if (!CommonUtil.isEmpty(bean.getFx_app_dm())) {
                        // Each address goes to both the preferences file and the live AppConfig
                        // field, so a later cached start applies the same value.
                        SpUtil.putString2("base_http", "app_dm", bean.getFx_app_dm());
                        AppConfig.BASE_URL = bean.getFx_app_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getHtml5_dm())) {
                        SpUtil.putString2("base_http", "html5_dm", bean.getHtml5_dm());
                        AppConfig.MOBILE_URL = bean.getHtml5_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getStatic_dm())) {
                        SpUtil.putString2("base_http", "static_dm", bean.getStatic_dm());
                        AppConfig.STATIC_URL = bean.getStatic_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getAnalytics_dm())) {
                        SpUtil.putString2("base_http", "analytics_dm", bean.getAnalytics_dm());
                        AppConfig.ANALYTICS_URL = bean.getAnalytics_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getLivestreaming_dm())) {
                        SpUtil.putString2("base_http", "livestreaming_dm", bean.getLivestreaming_dm());
                        AppConfig.LIVE_URL = bean.getLivestreaming_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getLivestreaming_ws_dm())) {
                        SpUtil.putString2("base_http", "livestreaming_ws_dm", bean.getLivestreaming_ws_dm());
                        AppConfig.LIVE_SOCKET_URL = bean.getLivestreaming_ws_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getTg_chat_dm())) {
                        SpUtil.putString2("base_http", "tg_chat_dm", bean.getTg_chat_dm());
                        AppConfig.TGIM_URL = bean.getTg_chat_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getTg_chat_ws_dm())) {
                        SpUtil.putString2("base_http", "tg_chat_ws_dm", bean.getTg_chat_ws_dm());
                        AppConfig.TGIM_SOCKET_URL	 = bean.getTg_chat_ws_dm();
                    }
                    if (!CommonUtil.isEmpty(bean.getUpload_dm())) {
                        SpUtil.putString2("base_http", "upload_dm", bean.getUpload_dm());
                        AppConfig.HTTP_ADDRESS_UPLOAD = bean.getUpload_dm();
                    }
                }
            }
        });
    }

    /**
     * Each key is read twice; a key that is empty or missing leaves its AppConfig field unchanged.
     */
    private static void applyCachedAddresses() {
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "app_dm", ""))) {
            AppConfig.BASE_URL = SpUtil.getString("base_http", "app_dm", "");
        }

        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "html5_dm", ""))) {
            AppConfig.MOBILE_URL = SpUtil.getString("base_http", "html5_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "static_dm", ""))) {
            AppConfig.STATIC_URL = SpUtil.getString("base_http", "static_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "analytics_dm", ""))) {
            AppConfig.ANALYTICS_URL = SpUtil.getString("base_http", "analytics_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "livestreaming_dm", ""))) {
            AppConfig.LIVE_URL = SpUtil.getString("base_http", "livestreaming_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "livestreaming_ws_dm", ""))) {
            AppConfig.LIVE_SOCKET_URL = SpUtil.getString("base_http", "livestreaming_ws_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "tg_chat_dm", ""))) {
            AppConfig.TGIM_URL = SpUtil.getString("base_http", "tg_chat_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "tg_chat_ws_dm", ""))) {
            AppConfig.TGIM_SOCKET_URL = SpUtil.getString("base_http", "tg_chat_ws_dm", "");
        }
        if (!CommonUtil.isEmpty(SpUtil.getString("base_http", "upload_dm", ""))) {
            AppConfig.HTTP_ADDRESS_UPLOAD = SpUtil.getString("base_http", "upload_dm", "");
        }
    }
}
