/* Stand-in for MobSDK (com.mob), which no registry serves: asks the system whether this app
   holds a permission. */
package com.mob.tools.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionChecker {
    private static PermissionChecker instance;
    private final Context context;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static synchronized PermissionChecker getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new PermissionChecker(app);
        }
        return instance;
    }

    /** Whether the permission is granted to this app's process. */
    public boolean checkPermission(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
