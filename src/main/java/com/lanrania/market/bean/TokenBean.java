/*
 * Adds one read-only token string, with no setter, to the BaseBean wrapper.
 */
package com.lanrania.market.bean;

/**
 * 七牛上传凭证接口的结果，uptoken 用于 UploadManager.put。
 */
public class TokenBean extends BaseBean {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }
}
