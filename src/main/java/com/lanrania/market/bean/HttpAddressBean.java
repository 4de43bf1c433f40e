/*
 * Read-only holder of service host names, one string per service. Nothing here validates or
 * normalizes a value, and any field may be null when dm.json leaves it out.
 */
package com.lanrania.market.bean;

import java.io.Serializable;

/**
 * dm.json 的内容：各服务的域名，以及这些域名的有效秒数 expire_time。
 * 某个域名为空时 HttpAddressManager 保留原来的值。
 */
public class HttpAddressBean implements Serializable {
    /**
     * 有效期（秒），数字字符串。
     */
    private String expire_time;
    private String fx_app_dm;
    private String html5_dm;
    private String static_dm;
    private String analytics_dm;
    private String livestreaming_dm;
    private String livestreaming_ws_dm;
    private String tg_chat_dm;
    private String tg_chat_ws_dm;
    private String upload_dm;

    /**
     * Returns raw text that the caller must parse: "3600" means 3600 seconds, one hour. A null or
     * non-numeric value has to be handled by the caller.
     */
    public String getExpire_time() {
        return expire_time;
    }

    public String getFx_app_dm() {
        return fx_app_dm;
    }

    public String getHtml5_dm() {
        return html5_dm;
    }

    public String getStatic_dm() {
        return static_dm;
    }

    public String getAnalytics_dm() {
        return analytics_dm;
    }

    public String getLivestreaming_dm() {
        return livestreaming_dm;
    }

    public String getLivestreaming_ws_dm() {
        return livestreaming_ws_dm;
    }

    public String getTg_chat_dm() {
        return tg_chat_dm;
    }

    public String getTg_chat_ws_dm() {
        return tg_chat_ws_dm;
    }

    public String getUpload_dm() {
        return upload_dm;
    }
}
