/*
 * Reports whether any of a set of runtime permissions is currently denied to the app, checking
 * through the application context kept at construction.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Only the application context is kept, so holding the checker does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }
    /**
     * Returns at the first denied permission; an empty list returns false.
     */
    public boolean hasAnyPermissionDenied(String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                result = true;
                break;
            }
        }
        return result;
    }
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
