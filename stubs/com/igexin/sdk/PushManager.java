/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. There is no Getui
   server here: this is a plain in-process push service. initialize gives the app its client id,
   one per app install (32 hex chars, generated once and kept in the stand-in's
   SharedPreferences), through the broadcast the app's PushReceiver reads: action
   "com.igexin.sdk.action.lanrania" sent to the app's own package with extras "action" = 10002
   and "clientid". Like the real service, which first registers online, it hands the id over
   REGISTER_MS after initialize, not at once. deliverPayload is the service's side, for tests: it
   pushes a payload message (broadcast "action" = 10001 with "payload", "taskid", "messageid"). */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
    private static final String BROADCAST_ACTION = "com.igexin.sdk.action.lanrania";
    private static final int ACTION_PAYLOAD = 10001;
    private static final int ACTION_CLIENT_ID = 10002;
    private static final String PREFS = "getui_push_standin";
    private static final String KEY_CLIENT_ID = "clientid";
    /** Time the service takes to come online and hand the app its client id. */
    public static final long REGISTER_MS = 2000;

    private static PushManager instance;

    private boolean initialized;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the push service for the app and, once it is online (REGISTER_MS later), broadcasts
     * the app's client id (10002). The user service class is where the real SDK runs; the
     * in-process stand-in does not need it.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        String clientId;
        synchronized (this) {
            initialized = true;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            clientId = prefs.getString(KEY_CLIENT_ID, null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
            }
        }
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_CLIENT_ID);
        intent.putExtra("clientid", clientId);
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> app.sendBroadcast(intent), REGISTER_MS);
    }

    /**
     * Reports what the app did with a pushed message: true once the service is initialized and
     * both ids are given, false otherwise.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        // Nothing is reported in this stub, and context and actionid are ignored; Getui sends the
        // feedback to its server.
        if (!initialized || TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid)) {
            return false;
        }
        return true;
    }

    /**
     * The stand-in service's side, for tests (not part of the real SDK): pushes a payload message
     * to the app (broadcast 10001). Returns false, sending nothing, before initialize.
     */
    public boolean deliverPayload(Context context, byte[] payload, String taskid, String messageid) {
        synchronized (this) {
            if (!initialized) {
                return false;
            }
        }
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_PAYLOAD);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", taskid);
        intent.putExtra("messageid", messageid);
        context.sendBroadcast(intent);
        return true;
    }
}
