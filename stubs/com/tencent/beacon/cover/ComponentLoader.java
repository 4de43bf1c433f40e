/* Stand-in for Beacon's ComponentLoader (com.tencent.beacon.cover), which no registry serves. The real
   loader fetches the Beacon reporting component and hands its class loader to
   UserAction.setProxyLoader. No Beacon component exists on this host, so the load task finds nothing
   to hand on: UserAction then keeps its settings pending and its events queued. */
package com.tencent.beacon.cover;

import android.content.Context;

public class ComponentLoader {

    /** Written by UserAction.setAppKey and setChannelId. */
    public static String appKey;

    /** Written by UserAction.setAppId. */
    public static String appId;

    private ComponentLoader() {
    }

    /** The task UserAction runs once on its own thread to obtain the reporting component. */
    public static Runnable createLoadTask(Context context) {
        return new Runnable() {
            @Override
            public void run() {
                // No component to load: UserAction.setProxyLoader is not called.
            }
        };
    }
}
