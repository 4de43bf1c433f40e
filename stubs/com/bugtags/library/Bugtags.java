/* Stand-in for Bugtags (com.bugtags.library.Bugtags), a remote bug-report service that no registry
   serves. There is no Bugtags server here: start keeps the app key, invocation event and options in
   memory and runs the start callback; user data is kept in memory; nothing is reported anywhere, so
   the activity and touch hooks have nothing to record. */
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class Bugtags {

    private static String appKey;
    private static Application application;
    private static int invocationEvent;
    private static BugtagsOptions options;
    private static boolean started;
    private static final Map<String, String> userData = new HashMap<>();

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent,
                             BugtagsOptions options) {
        synchronized (Bugtags.class) {
            if (started) {
                return;
            }
            Bugtags.appKey = appKey;
            Bugtags.application = application;
            Bugtags.invocationEvent = invocationEvent;
            Bugtags.options = options;
            started = true;
        }
        if (options != null && options.getStartCallback() != null) {
            options.getStartCallback().run();
        }
    }

    public static void setUserData(String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
