/*
 * Sorts the current connection into one of three int codes by asking the system
 * ConnectivityManager for the active network through the application context. A missing context, a
 * missing service or no connected network all yield NETWORK_NONE.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrania.market.manager.AppLike;

/**
 * 当前网络类型。
 */
public class NetUtils {
    /** 没有可用网络 */
    public static final int NETWORK_NONE = 0;
    /** WIFI */
    public static final int NETWORK_WIFI = 1;
    /** 移动数据或其它网络 */
    public static final int NETWORK_MOBILE = 2;

    /**
     * 返回 NETWORK_NONE、NETWORK_WIFI 或 NETWORK_MOBILE。
     */
    public static int getNetworkType() {
        Context context = AppLike.getAppContext();
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_WIFI maps to NETWORK_WIFI; every other connected type, ethernet included,
        // falls through to NETWORK_MOBILE.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
