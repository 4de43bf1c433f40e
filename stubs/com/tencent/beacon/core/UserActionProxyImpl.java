/* Stand-in for Beacon's reporting component (com.tencent.beacon.core.UserActionProxyImpl), which no
   registry serves: the class UserAction loads through the class loader ComponentLoader hands it. No
   Beacon server exists here, so it reports nothing: it keeps the app key, the start arguments and
   the events it accepts while started and enabled. */
package com.tencent.beacon.core;

import android.content.Context;

import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.config.BeaconListener;
import com.tencent.beacon.cover.UserActionProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserActionProxyImpl implements UserActionProxy {
    private static UserActionProxyImpl loaded;

    private Context context;
    private boolean enabled;
    private String appKey;
    private final List<String> events = new ArrayList<>();

    public UserActionProxyImpl() {
        synchronized (UserActionProxyImpl.class) {
            loaded = this;
        }
    }

    /** The component UserAction loaded last, or null. */
    public static synchronized UserActionProxyImpl loaded() {
        return loaded;
    }

    public synchronized Context context() {
        return context;
    }

    public synchronized String appKey() {
        return appKey;
    }

    /** The names of the events accepted, oldest first. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    @Override
    public synchronized void start(Context context, boolean enabled, long delay, BeaconConfig config, BeaconListener listener) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public synchronized boolean trackEvent(String eventName, boolean realtime, long timestamp, long elapsed,
                                           Map<String, String> params, boolean immediate, boolean sampled) {
        if (context == null || !enabled) {
            return false;
        }
        events.add(eventName);
        return true;
    }

    @Override
    public boolean setReportStatus(boolean status, long timeout, Map<String, String> attributes) {
        // no report is ever sent here, so there is no report status to set
        return false;
    }

    @Override
    public void setDebugFlags(boolean enable, boolean secondFlag) {
    }

    @Override
    public void setChannelId(String channelId) {
    }

    @Override
    public void setAppId(String appId) {
    }

    @Override
    public synchronized void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void setUserId(String userId) {
    }

    @Override
    public void setDeviceId(String deviceId) {
    }

    @Override
    public void setImei(String imei) {
    }

    @Override
    public void setExtras(Map<String, String> extras) {
    }

    @Override
    public void setCustomPair(String key, String value) {
    }
}
