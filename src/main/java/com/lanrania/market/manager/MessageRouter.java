/*
 * Turns a MessageBean into screen navigation. The gototo field, parsed as an int, picks the
 * target. Codes 1001 to 1009 map to LoginManager intents, and anything else, including text that
 * is not a number, falls to a default. openNotificationTarget first checks whether the app process
 * is alive. If it is, the method builds a NEW_TASK intent and may stack MainActivity beneath it;
 * if not, it launches the package's launch intent with the whole message in a bundle.
 * performNotificationAction starts the same targets directly through LoginManager's start methods.
 */
package com.lanrania.market.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.lanrania.market.MainActivity;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.bean.MessageContentBean;
import com.lanrania.market.util.AppStateUtil;

public class MessageRouter {

    /**
     * 处理服务端发送过来的消息
     * @param context
     * @param messageBean
     */
    public static void openNotificationTarget(Context context, MessageBean messageBean) {
        // The package is named by a literal string, and the answer chooses between in-process
        // routing and a cold launch.
        boolean b = AppStateUtil.isAppAlive(context, "com.lanrania.market");
        if (b) {//存活状态
            Log.i("NotificationReceiver===", "the app process is alive");
            // -1 remains when gototo is null or not a number, because the exception is swallowed.
            // -1 matches no case, so such messages reach the default branch.
            int intentId = -1;
            try {
                intentId = Integer.parseInt(messageBean.getGototo());
            } catch (Exception e) {
            }
            Intent intent = null;
            MessageBean messageBean2 = new MessageBean();
            MessageContentBean messageContentBean = new MessageContentBean();
            messageBean2.setGototo(messageBean.getGototo());
            messageBean2.setTitle(messageBean.getTitle());
            messageBean2.setNotify_type(messageBean.getNotify_type());
            messageBean2.setAdd_time(messageBean.getAdd_time());

            if (messageBean.getContent() != null) {
                messageContentBean.setNotify_title(messageBean.getContent().getNotify_title());
                messageContentBean.setNotify_type(messageBean.getContent().getNotify_type());
                messageContentBean.setNotify_content(messageBean.getContent().getNotify_content());
            }
            // The first flag is set only by the default branch. The second is set only by code
            // 1006, whose target is MainActivity itself.
            boolean needOpenMainActivityIfActivityNotRunning = false;
            boolean notStartMainActivityAfterStartNewActivityIfMainNotRunning = false;
            switch (intentId) {
                case 1001:
                    intent = LoginManager.createGoodsDetailIntent(context, messageBean.getContent().getGoods_id(), messageBean.getContent().getH_uid());
                    // Every branch sets FLAG_ACTIVITY_NEW_TASK so the start works from a
                    // non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1002:
                    intent = LoginManager.createVideoDetailIntent(context, messageBean.getContent().getH_uid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1003:
                    intent = LoginManager.createVideoListIntent(context);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1004:
                    intent = LoginManager.createHongrenMarketIntent(context, messageBean.getContent().getH_uid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1005:
                    intent = LoginManager.createProfitDetailIntent(context, messageBean.getContent().getLog_id(), messageBean.getContent().getCash_type());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1006:
                    intent = LoginManager.createMainActivityIntent(context);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The target is MainActivity itself, so the code below must not stack a second
                    // MainActivity beneath it.
                    notStartMainActivityAfterStartNewActivityIfMainNotRunning = true;
                    break;
                case 1007:
                    intent = LoginManager.createJointMarketIntent(context, messageBean.getContent().getH_uid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case 1008:
                    MessageContentBean contentBean = messageBean.getContent();
                    if (contentBean != null) {
                        String isBrowser = contentBean.getIs_browser();
                        // Only the exact string "1" sends the URL to an external ACTION_VIEW
                        // handler, started right here. intent stays null, so the shared start code
                        // below is skipped.
                        if (isBrowser != null && isBrowser.equals("1")) {
                            try {
                                Uri url = Uri.parse(contentBean.getGoto_url());
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, url);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            } catch (Exception e) {
                                // A parse or start failure, such as no app being able to view the
                                // URI, is only printed.
                                e.printStackTrace();
                            }
                        } else {
                            // Any other is_browser value, including null, opens the URL in the
                            // app's web screen, where createWebViewIntent appends userAgent=1.
                            intent = LoginManager.createWebViewIntent(context, contentBean.getGoto_url(), contentBean.getNotify_title(), contentBean.getHas_change_bar(), contentBean.getHas_share());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    } else {
                        // Without content there is no URL to open, so nothing starts.
                        return;
                    }
                    break;
                case 1009:
                    intent = LoginManager.createGoodsPageListIntent(context, messageBean.getContent().getTag_name(), messageBean.getContent().getTag_id(), messageBean.getContent().getH_uid(), false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                default://默认跳转到主界面
                    intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // select is stored as 1 for MainActivity to read whenever a code is unknown.
                    intent.putExtra("select", 1);
                    needOpenMainActivityIfActivityNotRunning = true;
                    break;
            }
            if (intent != null) {
                messageBean2.setContent(messageContentBean);
                // In the default branch, if MainActivity is running the intent starts only while
                // the app is in the foreground, so a background app ignores the message. If
                // MainActivity is not running, it starts directly.
                if (needOpenMainActivityIfActivityNotRunning) {
                    if (AppStateUtil.isActivityRunning(context, MainActivity.class)) {
                        if (AppStateUtil.isAppInForeground(context)) {
                            context.startActivity(intent);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    // When MainActivity is running, or the target is MainActivity (code 1006),
                    // only the target starts. Otherwise MainActivity and the target start
                    // together, with the target on top, so going back from it lands on the main
                    // screen.
                    if (AppStateUtil.isActivityRunning(context, MainActivity.class) || notStartMainActivityAfterStartNewActivityIfMainNotRunning) {
                        context.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // startActivities puts the array's last Intent on top, so swapping the
                        // order would put MainActivity over the target.
                        context.startActivities(new Intent[]{intent2, intent});
                    }
                }
            }
        } else {//死亡状态
            Log.i("NotificationReceiver===", "the app process is dead");
            // With the process dead, the package's launch intent replaces the target. The whole
            // MessageBean is placed in a Bundle under "msg" inside the "extra_bundle" extra, and
            // routing is left to whichever activity reads it.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.lanrania.market");
            // NEW_TASK together with RESET_TASK_IF_NEEDED starts the app the way a launcher tap
            // does.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // 设置data
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", messageBean);
            launchIntent.putExtra("extra_bundle", bundle);
            context.startActivity(launchIntent);
        }
    }


    /**
     * Starts a message's target straight away, with no liveness check, no NEW_TASK flag and no
     * MainActivity stacking, so the context must be able to start activities on its own.
     */
    public static void performNotificationAction(Context context, MessageBean msg) {
        int intentId = -1;
        try {
            intentId = Integer.parseInt(msg.getGototo());
        } catch (Exception e) {
        }
        switch (intentId) {
            case 1001:
                // Only this path forwards no_history, through
                // startGoodsDetailActivityWithNoHistory.
                LoginManager.startGoodsDetailActivityWithNoHistory(context, msg.getContent().getGoods_id(), msg.getContent().getH_uid(), msg.getContent().getNo_history());
                break;
            case 1002:
                LoginManager.startVideoDetailActivity(context, msg.getContent().getH_uid());
                break;
            case 1003:
                LoginManager.startVideoListActivity(context);
                break;
            case 1004:
                LoginManager.startHongrenMarketActivity(context, msg.getContent().getH_uid());
                break;
            case 1005:
                LoginManager.startProfitDetailActivity(context, msg.getContent().getLog_id(), msg.getContent().getCash_type());
                break;
            case 1006:
                LoginManager.startMainActivity(context);
                break;
            case 1007:
                LoginManager.startJointMarketActivity(context, msg.getContent().getH_uid());
                break;
            case 1008:
                MessageContentBean contentBean = msg.getContent();
                if (contentBean != null) {
                    String isBrowser = contentBean.getIs_browser();
                    // The is_browser rule is the same as in openNotificationTarget, but here the
                    // ACTION_VIEW intent gets no NEW_TASK flag.
                    if (isBrowser != null && isBrowser.equals("1")) {
                        try {
                            Uri url = Uri.parse(contentBean.getGoto_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        LoginManager.startWebViewActivity(context, contentBean.getGoto_url(), contentBean.getNotify_title(), contentBean.getHas_change_bar(), contentBean.getHas_share());
                    }
                }
                break;
            case 1009:
                // startGoodsPageListActivity fixes isTopList at false, which matches code 1009 in
                // openNotificationTarget.
                LoginManager.startGoodsPageListActivity(context, msg.getContent().getTag_name(), msg.getContent().getTag_id(), msg.getContent().getH_uid());
                break;
            // Unlike openNotificationTarget, an unknown or unparsable code starts nothing.
            default:
                break;
        }
    }


}
