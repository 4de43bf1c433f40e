/* Stand-in for MobSDK (com.mob), which no registry serves: a background thread running its own
   Looper, as the project's LocationFinder needs for its Handler. */
package com.mob.tools;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkerThread extends HandlerThread {

    public WorkerThread() {
        super("MobWorkerThread");
    }

    /** The thread's Looper; after start() this waits until the Looper is ready. */
    public Looper getThreadLooper() {
        return getLooper();
    }
}
