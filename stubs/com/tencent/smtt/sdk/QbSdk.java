/* Stand-in for TBS QbSdk (com.tencent.smtt.sdk.QbSdk), which no registry serves. The real SDK downloads
   and loads the X5 core; no X5 core exists here, so initialisation reports it as not loaded and the
   X5 WebView runs on the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        /** @param isX5Core true if the X5 core was loaded, false if the system WebView is used */
        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Runs at once on the caller's thread, unlike the real SDK, which calls back later, once
        // loading ends.
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
