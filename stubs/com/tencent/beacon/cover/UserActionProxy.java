/* Stand-in for Beacon's UserActionProxy (com.tencent.beacon.cover), which no registry serves: the
   interface of the reporting component that UserAction forwards to once one is loaded. */
package com.tencent.beacon.cover;

import android.content.Context;

import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.config.BeaconListener;

import java.util.Map;

public interface UserActionProxy {

    void start(Context context, boolean enabled, long delay, BeaconConfig config, BeaconListener listener);

    boolean trackEvent(String eventName, boolean realtime, long timestamp, long elapsed,
                       Map<String, String> params, boolean immediate, boolean sampled);

    boolean setReportStatus(boolean status, long timeout, Map<String, String> attributes);

    void setDebugFlags(boolean enable, boolean secondFlag);

    void setChannelId(String channelId);

    void setAppId(String appId);

    void setAppKey(String appKey);

    void setUserId(String userId);

    void setDeviceId(String deviceId);

    void setImei(String imei);

    void setExtras(Map<String, String> extras);

    void setCustomPair(String key, String value);
}
