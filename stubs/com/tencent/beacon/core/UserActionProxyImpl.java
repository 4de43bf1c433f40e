/* Stand-in for Beacon's reporting component (com.tencent.beacon.core.UserActionProxyImpl), which no
   registry serves: the class UserAction loads through the class loader ComponentLoader hands it. No
   Beacon server exists here, so it reports nothing: it accepts events once started and enabled. */
package com.tencent.beacon.core;

import android.content.Context;

import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.config.BeaconListener;
import com.tencent.beacon.cover.UserActionProxy;

import java.util.Map;

public class UserActionProxyImpl implements UserActionProxy {
    private Context context;
    private boolean enabled;

    @Override
    public synchronized void start(Context context, boolean enabled, long delay, BeaconConfig config, BeaconListener listener) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public synchronized boolean trackEvent(String eventName, boolean realtime, long timestamp, long elapsed,
                                           Map<String, String> params, boolean immediate, boolean sampled) {
        return context != null && enabled;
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
    public void setAppKey(String appKey) {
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
