/*
 * Handles a deep-link Intent given to MainActivity. Only ACTION_VIEW intents with a data URI are
 * considered, and the URI host picks the action. Any exception is caught and printed, and in that
 * case nothing starts.
 */
package com.lanrania.market.manager;

import android.content.Intent;
import android.net.Uri;

import com.lanrania.market.MainActivity;

public class UriIntentHandler {
    public static void handleIntent(MainActivity mainActivity, Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!Intent.ACTION_VIEW.equals(action)) {
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            switch (uri.getHost()) {
                //跳转到我的联盟商铺列表界面，路径中 hongrenUid 后面一段为红人id
                case "gotoMyJointStoreList":
                    String path = uri.toString();
                    String[] parts = path.split("/");
                    String hongRenId = "";
                    for (int i = 0; i < parts.length; i++) {
                        if ("hongrenUid".equals(parts[i])) {
                            hongRenId = parts[i + 1];
                        }
                    }
                    LoginManager.startJointMarketActivity(mainActivity, hongRenId);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
