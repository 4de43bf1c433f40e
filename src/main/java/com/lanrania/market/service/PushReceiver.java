/*
 * Receives push SDK broadcasts and branches on the integer "action" extra. For the payload action
 * it acknowledges the message, throttles bursts using counters in "cid_session", parses the
 * payload JSON into a MessageBean and posts a notification whose tap is broadcast to
 * PushIntentReceiver. For the client-id action it uploads a non-empty id that differs from the
 * stored one, and stores it once the server responds. Each payload that passes the throttle is
 * also appended to the static pushLog.
 */
package com.lanrania.market.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.igexin.sdk.PushManager;

import okhttp3.Call;

public class PushReceiver extends BroadcastReceiver {

    /**
     * 已接收的透传消息记录
     */
    public static StringBuilder pushLog = new StringBuilder();
    public static String extraStartFromPush = "extra_start_from_push";
    public static String extraMessageBean = "extra_message_bean";
    /**
     * Used both as the PendingIntent request code in handlePayload and as the notification id.
     * postNotification advances it after each post, so every notification gets its own id and does
     * not replace the one before. Because it is static, it starts over when the process restarts.
     */
    private static int notificationId = 196605 + 12;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传(payload)数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    long nowTime = System.currentTimeMillis();
                    long lastNofityTime = SpUtil.getLong("cid_session", "notify_time", 0L);
                    int nofityCount = SpUtil.getInt("cid_session", "message_count", 0);
                    //间隔10s内，不操作3条
                    boolean isExtraNotice = lastNofityTime + 10 * 1000 > nowTime;
                    if (isExtraNotice) {
                        if (nofityCount < 3) {
                            nofityCount += 1;
                            SpUtil.putInt2("cid_session", "message_count", nofityCount);
                        } else {
                            // This break leaves the whole switch, so a throttled payload is
                            // neither shown nor added to pushLog.
                            break;//跳出
                        }
                    } else {
                        SpUtil.putLong2("cid_session", "notify_time", nowTime);
                        SpUtil.putInt2("cid_session", "message_count", 0);
                    }
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String data = new String(payload);

                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    handlePayload(context, data);
                    // Only payloads that pass the throttle are recorded, one per line, and the log
                    // lasts for the life of the process.
                    pushLog.append(data);
                    pushLog.append("\n");
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                final String cid = bundle.getString("clientid");
                //推送cid上传
                LogUtil.logInfo("个推cid=======" + cid);
                final SharedPreferences sp = context.getSharedPreferences("cid_session", Context.MODE_PRIVATE);
                String client_id = sp.getString("client_id", "");
                if (!CommonUtil.isEmpty(cid)) {
                    // The id is uploaded only when it differs from the stored one and is saved once
                    // the upload gets a response, so a repeated 10002 with a saved id sends no request.
                    if (!cid.equals(client_id)) {
                        ProfitApi.updateClientId(cid, new ToastErrorCallback<BaseBean>(BaseBean.class, context, false) {
                            @Override
                            public void onResponse(BaseBean response) {
                                // onError stores nothing, so a failed upload leaves the old value
                                // in place and the same cid is sent again on the next client-id
                                // broadcast.
                                sp.edit().putString("client_id", cid).apply();
                                showBeanInfo(response);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                            }

                            public void showBeanInfo(BaseBean bean) {
                                if (bean != null) LogUtil.logInfo(bean.getInfo() + "");
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }

    }

    private void handlePayload(Context context, String playload) {
        // parseMessage returns null for a payload that Gson cannot map, and in that case no
        // notification is posted.
        MessageBean message = parseMessage(playload);
        if (message == null) {
            return;
        }
        LogUtil.logInfo(message.getGototo());
        //点击后自定义通知的intent广播到PushIntentReceiver
        Intent intentReceiver = new Intent(context, PushIntentReceiver.class);
        // A data URI that is unique per notification stops Intent.filterEquals from matching
        // earlier intents, so each PendingIntent keeps its own "msg" extra instead of overwriting
        // another one.
        intentReceiver.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        intentReceiver.putExtra("msg", message);
        // The request code is the id this notification will get, because postNotification uses the
        // current value before incrementing it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                intentReceiver, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification title is fixed text, and the message's own title becomes the body text.
        postNotification(context, "卷盟App", message.getTitle(), pendingIntent);
    }

    public static MessageBean parseMessage(String playload) {
        MessageBean message = null;
        try {
            // Any parse exception is printed and swallowed, and the method returns null.
            message = ProfitApi.getGson().fromJson(playload, MessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    private static void postNotification(Context context, String title, String msgTxt, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(msgTxt);

        builder.setTicker(CommonUtil.getString2(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The post-increment posts under the current id, then advances the counter for the next
        // notification.
        notificationManager.notify(notificationId++, builder.build());

        if (notificationId == 10) {
            notificationManager.cancel(notificationId - 10);
        }
    }

}
