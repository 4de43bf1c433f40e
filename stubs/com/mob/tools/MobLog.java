/* Stand-in for MobSDK (com.mob), which no registry serves: the SDK's logger, writing to the
   Android log under the tag "MobSDK". */
package com.mob.tools;

import android.util.Log;

public class MobLog {
    private static final String TAG = "MobSDK";
    private static MobLog instance;

    public static synchronized MobLog getInstance() {
        if (instance == null) {
            instance = new MobLog();
        }
        return instance;
    }

    public void d(Throwable t) {
        Log.d(TAG, Log.getStackTraceString(t));
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
