/* Stand-in for MobSDK (com.mob), which no registry serves: holds the application Context that
   MobSDK.init was given, for the project's com.mob.service.ServiceDiscovery. */
package com.mob;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    /** The Context given to MobSDK.init, or null before it. */
    public static synchronized Context get() {
        return context;
    }

    static synchronized void set(Context context) {
        Context app = context.getApplicationContext();
        ContextHolder.context = app != null ? app : context;
    }
}
