/* Stand-in for ShareSDK (cn.sharesdk), which no registry serves. Keeps one Platform per known
   platform name and each platform's developer info in memory. No share-target app is installed
   on this host; setClientInstalled is the stand-in's call for tests to install a fake one. */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static final HashMap<String, HashMap<String, Object>> devInfos = new HashMap<>();
    private static final Set<String> installedClients = new HashSet<>();

    /**
     * The platform with this NAME, or null for an unknown name or a platform whose developer info
     * says "Enable" = "false".
     */
    public static synchronized Platform getPlatform(String name) {
        HashMap<String, Object> devInfo = devInfos.get(name);
        if (devInfo != null && "false".equals(String.valueOf(devInfo.get("Enable")))) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /** Replaces the developer info (app id, secret, "Enable", ...) of a platform. */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        devInfos.put(name, new HashMap<>(info));
    }

    /** The stand-in's call for tests: installs (or removes) a fake client app for a platform. */
    public static synchronized void setClientInstalled(String platformName, boolean installed) {
        if (installed) {
            installedClients.add(platformName);
        } else {
            installedClients.remove(platformName);
        }
    }

    static synchronized boolean isClientInstalled(String platformName) {
        return installedClients.contains(platformName);
    }
}
