/*
 * Holds backend addresses and the VM marker as public, non-final statics. buildUrl and
 * buildMobileUrl only concatenate a base with a path, so reassigning BASE_URL or MOBILE_URL at
 * runtime changes every URL built afterwards.
 */
package com.lanrania.market.config;

public class AppConfig {
    /**
     * 版本号，随请求头VM发送
     */
    public static String VM = "2018042601";

    /**
     * dm.json 配置地址
     */
    public static String DM_JSON_URL = "https://api.shop.example/dm.json";

    /**
     * API/静态资源/统计地址
     */
    public static String BASE_URL = "https://api.shop.example";
    public static String STATIC_URL = "https://static.shop.example";
    public static String ANALYTICS_URL = "https://analytics.shop.example";

    /**
     * LIVE/TGIM接口地址
     */
    public static String LIVE_URL = "http://live.shop.example";
    public static String TGIM_URL = "http://tgim.shop.example";

    /**
     * Websocket地址
     */
    public static String LIVE_SOCKET_URL = "ws://live.shop.example:8111";
    public static String TGIM_SOCKET_URL = "ws://tgim.shop.example:8301";

    /**
     * H5环境对应的域名
     */
    public static String MOBILE_URL = "https://m.shop.example";

    /**
     * 静态资源地址
     */
    public static String STATIC_ASSET_URL = "https://static.shop.example";

    /**
     * 上传地址
     */
    public static String HTTP_ADDRESS_UPLOAD = "https://upload.shop.example";

    /**
     * H5域名（不含协议）
     */
    public static String TEST_MOBILE_HOST = "test.m.shop.example";
    public static String MOBILE_HOST = "m.shop.example";

    /**
     * No separator is inserted, so paths must begin with "/"; "/store/index" is appended directly
     * after BASE_URL.
     */
    public static String buildUrl(String path) {
        return BASE_URL + path;
    }

    /**
     * Same concatenation rule as buildUrl, using MOBILE_URL as the base.
     */
    public static String buildMobileUrl(String path) {
        return MOBILE_URL + path;
    }
}
