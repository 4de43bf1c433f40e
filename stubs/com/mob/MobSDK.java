/* Stand-in for MobSDK (com.mob), which no registry serves. init keeps the application Context
   (in ContextHolder) and looks up the Mob services bundled with the app through the project's
   com.mob.service.ServiceDiscovery. No Mob server is contacted. */
package com.mob;

import android.content.Context;

import com.mob.service.ServiceDiscovery;

public class MobSDK {
    public static synchronized void init(Context context, String appKey) {
        ContextHolder.set(context);
        ServiceDiscovery.discoverServices();
    }
}
