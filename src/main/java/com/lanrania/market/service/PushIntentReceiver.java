/*
 * Handles taps on the app's own notifications. For a chat notification it opens the customer chat
 * screen, stacking MainActivity underneath when that activity is not running; when AppStateUtil
 * reports the process is not alive, it starts the launcher activity with the chat flags packed in
 * a bundle. Any other intent is treated as a message notification and its MessageBean is passed to
 * MessageRouter.
 */
package com.lanrania.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrania.market.MainActivity;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.util.AppStateUtil;

/**
 * 自定义的自己的通知
 */
public class PushIntentReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Both flags default to false, so an intent without "chat" goes to the message branch below.
    boolean chat = intent.getBooleanExtra("chat", false);
    boolean isUserChat = intent.getBooleanExtra("user_chat", false);
    if (chat) {
      if (AppStateUtil.isAppAlive(context, "com.lanrania.market")) {
        // the app process is alive
        Intent chatIntent = LoginManager.createCustomerChatingIntent(context);
        // NEW_TASK is needed because a receiver's context is not an activity, and Android refuses
        // to start an activity from it without this flag.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (AppStateUtil.isActivityRunning(context, MainActivity.class)) {
          context.startActivity(chatIntent);
        } else {
          Intent launchIntent = new Intent(context, MainActivity.class);
          launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // Intents passed to startActivities are stacked in array order, so MainActivity sits
          // under the chat screen and Back from chat lands there.
          context.startActivities(new Intent[] {launchIntent, chatIntent});
        }
      } else {
        Log.i("NotificationReceiver===", "the app process is dead");
        // the app process is dead
        Intent launchIntent = context.getPackageManager()
            .getLaunchIntentForPackage("com.lanrania.market");
        launchIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // The launcher activity gets the chat flags inside the "extra_bundle" extra rather than as
        // top-level extras, so the code that reads them must unpack that bundle.
        Bundle args = new Bundle();
        args.putBoolean("chat", chat);
        args.putBoolean("user_chat", isUserChat);
        launchIntent.putExtra("extra_bundle", args);
        context.startActivity(launchIntent);
      }
    } else {
      // PushReceiver puts the parsed message under "msg" when it builds the notification; if the
      // extra is missing, the tap does nothing.
      MessageBean messageBean = (MessageBean) intent.getSerializableExtra("msg");
      if (messageBean != null) {
        MessageRouter.openNotificationTarget(context, messageBean);
      }
    }
  }
}
