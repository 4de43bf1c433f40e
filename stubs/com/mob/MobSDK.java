/* Stand-in for MobSDK (com.mob), which no registry serves. init keeps the app key and the
   application Context (in ContextHolder) and looks up the Mob services bundled with the app
   through the project's com.mob.service.ServiceDiscovery, keeping what it finds. No Mob server
   is contacted. */
package com.mob;

import android.content.Context;

import com.mob.service.Service;
import com.mob.service.ServiceDiscovery;

import java.util.HashMap;

public class MobSDK {
    private static String appKey;
    private static HashMap<String, Service> services = new HashMap<>();

    public static synchronized void init(Context context, String appKey) {
        ContextHolder.set(context);
        MobSDK.appKey = appKey;
        services = ServiceDiscovery.discoverServices();
    }
}
