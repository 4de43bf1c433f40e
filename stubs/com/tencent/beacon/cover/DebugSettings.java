/* Stand-in for Beacon's DebugSettings (com.tencent.beacon.cover), which no registry serves: holds the
   debug flag UserAction.setDebugFlags writes. */
package com.tencent.beacon.cover;

public class DebugSettings {

    public static boolean enabled;

    private DebugSettings() {
    }
}
