/*
 * Gives the app one static entry point whose calls are forwarded to a UserActionProxy built
 * through a DexClassLoader. While that proxy does not exist yet, the calls are held in static
 * fields instead. The first startSdk made without a proxy launches a ComponentLoader task on its
 * own thread and stores its arguments. When setProxyLoader later supplies a loader and the proxy
 * can be built, that stored start is run again. On the first start that has a proxy, buffered
 * settings are pushed before proxy.start, and the buffered report status and events are sent after
 * it.
 */
package com.tencent.beacon.action;

import android.content.Context;

import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.config.BeaconListener;
import com.tencent.beacon.cover.ComponentLoader;
import com.tencent.beacon.cover.DebugSettings;
import com.tencent.beacon.cover.UserActionProxy;

import dalvik.system.DexClassLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class UserAction {
   private static Context appContext = null;
   /**
    * Buffered values: each holds only the latest call made while no proxy exists, and is cleared
    * once startSdk replays it.
    */
   private static Boolean pendingEnable;
   private static Map<String, String> pendingExtras;
   private static Boolean pendingSecondFlag;
   private static String pendingChannelId;
   private static String pendingAppId;
   private static String pendingAppKey;
   private static String pendingUserId;
   private static String pendingDeviceId;
   private static String pendingImei;
   private static String pendingKey;
   private static String pendingValue;
   private static Boolean pendingReportStatus;
   /**
    * Not cleared after replay; it is read only together with pendingReportStatus, which is
    * cleared.
    */
   private static long pendingTimeout;
   private static Map<String, String> pendingAttributes;
   /**
    * Set after the first start that has a proxy, so buffered state is replayed only once.
    */
   private static boolean initialized = false;
   /**
    * Guards against starting more than one loading thread.
    */
   private static boolean threadStarted = false;
   /**
    * Arguments of the latest startSdk made without a proxy, reused when setProxyLoader completes
    * the start.
    */
   private static boolean reportEnabled = true;
   private static long delayMillis = 0L;
   private static BeaconConfig pendingConfig;
   private static BeaconListener pendingListener;
   // Events tracked before the proxy is loaded; replayed once it is available
   private static ArrayList<UserAction.PendingEvent> pendingEvents = new ArrayList();
   private static DexClassLoader proxyLoader;
   private static UserActionProxy proxy;

   public static void setProxyLoader(DexClassLoader loader) {
      // Once a non-null loader is stored, later calls do nothing.
      if (proxyLoader == null) {
         proxyLoader = loader;
         // appContext is non-null only if startSdk ran earlier without a proxy, so the deferred
         // start runs now with its stored arguments; clearing appContext afterwards drops the
         // Context reference.
         if (initProxy() && appContext != null) {
            startSdk(appContext, reportEnabled, delayMillis, pendingConfig, pendingListener);
            appContext = null;
         }
      }

   }

   /**
    * Returns true if the proxy already exists or can be built now, and false when no loader is set
    * or instantiation fails.
    */
   private static boolean initProxy() {
      boolean ready = true;
      if (proxy == null) {
         if (proxyLoader == null) {
            ready = false;
         } else {
            try {
               // Reflection failures are printed and swallowed, which leaves proxy null; the
               // method then returns false and later calls keep buffering.
               proxy = (UserActionProxy)proxyLoader.loadClass("com.tencent.beacon.core.UserActionProxyImpl").newInstance();
            } catch (ClassNotFoundException e) {
               e.printStackTrace();
            } catch (InstantiationException e) {
               e.printStackTrace();
            } catch (IllegalAccessException e) {
               e.printStackTrace();
            }

            if (proxy == null) {
               ready = false;
            }
         }
      }

      return ready;
   }

   public static void init(Context context) {
      initWithFlag(context, true);
   }

   public static void initWithFlag(Context context, boolean enabled) {
      initWithDelay(context, enabled, 0L);
   }

   public static void initWithDelay(Context context, boolean enabled, long delay) {
      initWithConfig(context, enabled, delay, null);
   }

   public static void initWithConfig(Context context, boolean enabled, long delay, BeaconConfig config) {
      startSdk(context, enabled, delay, config, null);
   }

   /**
    * With a proxy, starts it and, on the first such call, replays buffered state; without one,
    * records the arguments and starts loading so that setProxyLoader can finish the start later.
    */
   public static void startSdk(Context context, boolean enabled, long delay, BeaconConfig config, BeaconListener listener) {
      if (proxy != null) {
         if (!initialized && proxy != null) {
            // Replay goes through the public setters, which now reach the proxy directly and also
            // refresh the ComponentLoader and DebugSettings fields; both debug flags are always
            // buffered together.
            if (pendingEnable != null && pendingSecondFlag != null) {
               setDebugFlags(pendingEnable, pendingSecondFlag);
               pendingEnable = null;
               pendingSecondFlag = null;
            }

            if (pendingExtras != null) {
               setExtras(pendingExtras);
               pendingExtras = null;
            }

            if (pendingAppId != null) {
               setAppId(pendingAppId);
               pendingAppId = null;
            }

            if (pendingAppKey != null) {
               setAppKey(pendingAppKey);
               pendingAppKey = null;
            }

            if (pendingUserId != null) {
               setUserId(pendingUserId);
               pendingUserId = null;
            }

            if (pendingChannelId != null) {
               setChannelId(pendingChannelId);
               pendingChannelId = null;
            }

            if (pendingImei != null) {
               setImei(pendingImei);
               pendingImei = null;
            }

            if (pendingDeviceId != null) {
               setDeviceId(pendingDeviceId);
               pendingDeviceId = null;
            }

            if (pendingKey != null && pendingValue != null) {
               setCustomPair(pendingKey, pendingValue);
               pendingKey = null;
               pendingValue = null;
            }
         }

         // Settings above are pushed before start, while report status and events below are sent
         // after it.
         proxy.start(context, enabled, delay, config, listener);
         if (!initialized) {
            if (pendingReportStatus != null) {
               setReportStatus(pendingReportStatus.booleanValue(), pendingTimeout, pendingAttributes);
               pendingReportStatus = null;
               pendingAttributes = null;
            }

            Iterator iterator = pendingEvents.iterator();

            while(iterator.hasNext()) {
               UserAction.PendingEvent event = (UserAction.PendingEvent)iterator.next();
               // Buffered events carry no elapsed value, so 0 is passed in its place.
               trackEventFull(event.eventName, event.realtime, event.timestamp, 0L, event.params, event.immediate, event.sampled);
            }

            pendingEvents.clear();
         }

         initialized = true;
      } else {
         // Only one loader thread is ever started, even if startSdk is called repeatedly before
         // the proxy appears.
         if (!threadStarted) {
            (new Thread(ComponentLoader.createLoadTask(context))).start();
            threadStarted = true;
         }

         // Later calls overwrite these, so the deferred start uses the most recent arguments.
         appContext = context;
         reportEnabled = enabled;
         delayMillis = delay;
         pendingConfig = config;
         pendingListener = listener;
      }

   }

   /**
    * Same as trackEventFull with sampled set to false.
    */
   public static boolean trackEvent(String eventName, boolean realtime, long timestamp, long elapsed, Map<String, String> params, boolean immediate) {
      return trackEventFull(eventName, realtime, timestamp, elapsed, params, immediate, false);
   }

   /**
    * Returns the proxy's result, or false when the event is only buffered.
    */
   public static boolean trackEventFull(String eventName, boolean realtime, long timestamp, long elapsed, Map<String, String> params, boolean immediate, boolean sampled) {
      boolean result = false;
      if (proxy != null) {
         result = proxy.trackEvent(eventName, realtime, timestamp, elapsed, params, immediate, sampled);
      } else {
         UserAction.PendingEvent event = new UserAction.PendingEvent();
         event.eventName = eventName;
         event.realtime = realtime;
         event.timestamp = timestamp;
         event.params = params;
         event.immediate = immediate;
         event.sampled = sampled;
         // At most 100 events are buffered; for example, the 101st call made before loading is
         // dropped and still returns false.
         if (pendingEvents.size() < 100) {
            pendingEvents.add(event);
         }
      }

      return result;
   }

   public static boolean setReportStatus(boolean status, long timeout, Map<String, String> attributes) {
      boolean result = false;
      if (proxy != null) {
         result = proxy.setReportStatus(status, timeout, attributes);
      } else {
         // Only the latest status, timeout and attributes are kept, and startSdk replays them
         // after proxy.start.
         pendingReportStatus = Boolean.valueOf(status);
         pendingTimeout = timeout;
         pendingAttributes = attributes;
      }

      return result;
   }

   public static void setDebugFlags(boolean enable, boolean secondFlag) {
      // Written at once, whether or not the proxy exists.
      DebugSettings.enabled = enable;
      if (proxy != null) {
         proxy.setDebugFlags(enable, secondFlag);
      } else {
         pendingEnable = Boolean.valueOf(enable);
         pendingSecondFlag = Boolean.valueOf(secondFlag);
      }

   }

   public static void setChannelId(String channelId) {
      // The ComponentLoader copy is updated even before the proxy exists, unlike the user, device
      // and IMEI ids.
      ComponentLoader.channelId = channelId;
      if (proxy != null) {
         proxy.setChannelId(channelId);
      } else {
         pendingChannelId = channelId;
      }

   }

   public static void setAppId(String appId) {
      ComponentLoader.appId = appId;
      if (proxy != null) {
         proxy.setAppId(appId);
      } else {
         pendingAppId = appId;
      }

   }

   public static void setAppKey(String appKey) {
      ComponentLoader.appKey = appKey;
      if (proxy != null) {
         proxy.setAppKey(appKey);
      } else {
         pendingAppKey = appKey;
      }

   }

   public static void setUserId(String userId) {
      if (proxy != null) {
         proxy.setUserId(userId);
      } else {
         pendingUserId = userId;
      }

   }

   public static void setDeviceId(String deviceId) {
      if (proxy != null) {
         proxy.setDeviceId(deviceId);
      } else {
         pendingDeviceId = deviceId;
      }

   }

   public static void setImei(String imei) {
      if (proxy != null) {
         proxy.setImei(imei);
      } else {
         pendingImei = imei;
      }

   }

   public static void setExtras(Map<String, String> extras) {
      if (proxy != null) {
         proxy.setExtras(extras);
      } else {
         // Only the reference is stored, so the proxy receives the map as it stands at replay
         // time.
         pendingExtras = extras;
      }

   }

   public static void setCustomPair(String key, String value) {
      if (proxy != null) {
         proxy.setCustomPair(key, value);
      } else {
         // A second pair set before loading replaces the first; only one pair survives to replay.
         pendingKey = key;
         pendingValue = value;
      }

   }

   /**
    * Record of a trackEventFull call made before the proxy exists; it has no elapsed field.
    */
   private static final class PendingEvent {
      String eventName;
      boolean realtime;
      long timestamp;
      Map<String, String> params;
      boolean immediate;
      boolean sampled;

      private PendingEvent() {
      }

      PendingEvent(byte unused) {
         this();
      }
   }
}
