/*
 * Serializable value that holds a download URL and an int code for where the request came from.
 * isFromMain and isFromSetting compare that code with the two constants. The no-argument
 * constructor leaves from at 0, which matches neither constant, so both checks return false until
 * setFrom is called.
 */
package com.lanrania.market.event;

import java.io.Serializable;

/**
 * 下载权限获取
 */

public class DownloadPermisonnEvent implements Serializable {
    public static final int FROM_MAIN =1;
    public static final int FROM_SETTING =2;
    private int from;
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public DownloadPermisonnEvent(int from, String url) {
        this.from = from;
        downloadUrl = url;
    }
    public DownloadPermisonnEvent() {
    }

    public boolean isFromMain() {
        return from ==FROM_MAIN;
    }

    public boolean isFromSetting() {
        return from ==FROM_SETTING;
    }
}
