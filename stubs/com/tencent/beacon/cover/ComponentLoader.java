/* Stand-in for Beacon's ComponentLoader (com.tencent.beacon.cover), which no registry serves. The real
   loader fetches the Beacon reporting component and hands its class loader to
   UserAction.setProxyLoader. Here the component (com.tencent.beacon.core.UserActionProxyImpl, a
   stand-in too) is built into the app: the load task hands on a DexClassLoader over no extra code
   whose parent, the app's class loader, holds it. */
package com.tencent.beacon.cover;

import android.content.Context;

import com.tencent.beacon.action.UserAction;

import dalvik.system.DexClassLoader;

public class ComponentLoader {

    /** Written by UserAction.setAppKey. */
    public static String appKey;

    /** Written by UserAction.setChannelId. */
    public static String channelId;

    /** Written by UserAction.setAppId. */
    public static String appId;

    private ComponentLoader() {
    }

    /** The task UserAction runs once on its own thread to obtain the reporting component. */
    public static Runnable createLoadTask(final Context context) {
        return new Runnable() {
            @Override
            public void run() {
                UserAction.setProxyLoader(new DexClassLoader("", null, null, context.getClassLoader()));
            }
        };
    }
}
