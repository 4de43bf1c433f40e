/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   options handed to EMClient.init. The stand-in keeps them; it has no MiPush channel, so the
   MiPush ids are only stored. */
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;
    private String mipushAppId;
    private String mipushAppKey;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    boolean isAutoLogin() {
        return autoLogin;
    }

    public void setMipushConfig(String appId, String appKey) {
        this.mipushAppId = appId;
        this.mipushAppKey = appKey;
    }
}
