/*
 * Exercises push handling against the test server: client id registration, turning a payload into
 * a notification, and routing a message's goto code to a screen. Routing is tested both from a
 * notification tap and from in-app calls. Helpers read the saved client id from the cid_session
 * preferences, find seeded users in the server's db, list posted notifications and drain the
 * started-activity queue oldest first. The routing tests vary whether MainActivity is running,
 * whether only the push process is alive and whether the user is logged in. Each of these changes
 * which screens start before the target.
 */
package com.lanrania.market.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.lanrania.market.MainActivity;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.market.activity.HongrenMarketActivity;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.module.video_detail.activity.VideoDetailActivity;
import com.lanrania.market.module.video_detail.activity.VideoListActivity;
import com.lanrania.market.module.web_js.WebViewActivity;
import com.lanrania.market.service.PushIntentReceiver;
import com.lanrania.market.service.PushReceiver;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push: client id registration, payload -> notification, notification and in-app routing. */
public class PushTest extends ServerTestBase {
    /**
     * Application context shared by every helper of this test instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launcher() {
        // The intent the home screen would send, so StartActivity runs its normal launch path.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private String savedCid() {
        // Empty when the device has never stored a client id.
        return app.getSharedPreferences("cid_session", Context.MODE_PRIVATE).getString("client_id", "");
    }

    private JsonObject user(String uid) {
        // Linear scan of the seeded users by uid. Returns the live object so tests can edit it, or
        // null when the uid is absent.
        for (int i = 0; i < server.db().getAsJsonArray("users").size(); i++) {
            JsonObject u = server.db().getAsJsonArray("users").get(i).getAsJsonObject();
            if (uid.equals(u.get("uid").getAsString())) return u;
        }
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Every screen started since the last call, oldest first (the shadow hands out the newest first). */
    private static List<Intent> startedScreens() {
        List<Intent> all = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent, newest first. Inserting at index 0
        // restores start order, and the loop stops when the queue is empty, so it is drained for
        // the next check.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) all.add(0, i);
        return all;
    }

    private static String screen(Intent i) {
        // Intents without a component, such as the browser's view intent, are named by their
        // action instead.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private static MessageBean message(String json) {
        // Parses with the receiver's own method, so test messages have the same shape as real
        // ones.
        return PushReceiver.parseMessage(json);
    }

    @Test
    public void clientIdIsSentToTheServerOnce() throws Exception {
        login("13800000001");
        Robolectric.buildActivity(StartActivity.class, launcher()).setup();
        // Registration is asynchronous, so the test waits until the update request appears; the
        // extra second leaves room for any duplicate to show up.
        idleUntil(() -> !server.requests("/login/updateClientId").isEmpty());
        idle(1000);
        String cid = savedCid();
        assertEquals(32, cid.length());
        assertEquals(cid, server.requests("/login/updateClientId").get(0).param("client_id"));
        assertEquals(cid, user("10001").get("client_id").getAsString());
        assertTrue(server.requests("/login/unbindClient").isEmpty());

        // the main screen starts the push service again: the same id is not sent twice
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits past the push client's registration delay plus a margin, long enough for a second
        // registration to have sent its request.
        idle((int) PushManager.REGISTER_MS + 500);
        assertEquals(1, server.requests("/login/updateClientId").size());
    }

    @Test
    public void staleClientIdIsUnbound() throws Exception {
        login("13800000001");
        // this device once registered "cid-old" for user 10002; the push service now hands out a new id
        app.getSharedPreferences("cid_session", Context.MODE_PRIVATE).edit().putString("client_id", "cid-old").commit();
        user("10002").addProperty("client_id", "cid-old");
        Robolectric.buildActivity(StartActivity.class, launcher()).setup();
        idleUntil(() -> !server.requests("/login/updateClientId").isEmpty() && !server.requests("/login/unbindClient").isEmpty());
        idle(500);
        assertEquals("cid-old", server.requests("/login/unbindClient").get(0).param("client_id"));
        // Unbinding clears the other user's id on the server, while the new id is bound to the
        // logged-in user.
        assertEquals("", user("10002").get("client_id").getAsString());
        assertEquals(savedCid(), user("10001").get("client_id").getAsString());
        assertTrue(!"cid-old".equals(savedCid()));
    }

    @Test
    public void payloadShowsNotificationAndTapOpensGoods() throws Exception {
        login("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        String json = "{\"goto\":\"1001\",\"title\":\"新品到店\",\"content\":{\"goods_id\":\"30001\",\"h_uid\":\"10003\"}}";
        // True means the payload reached the app's receiver.
        assertTrue(PushManager.getInstance().deliverPayload(app, json.getBytes(StandardCharsets.UTF_8), "task1", "msg1"));
        idle(200);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        // The app's fixed title is the notification title, and the payload's title becomes its
        // text.
        assertEquals("卷盟App", shadowOf(n).getContentTitle().toString());
        assertEquals("新品到店", shadowOf(n).getContentText().toString());
        // Drains the screens started so far, so only the tap's launches are counted below.
        startedScreens();

        n.contentIntent.send();
        idle(200);
        List<Intent> started = startedScreens();
        // MainActivity is not running, so the tap starts it first and then the goods screen above
        // it.
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals(GoodsDetailActivity.class.getName(), screen(started.get(1)));
        assertEquals("30001", started.get(1).getStringExtra("extra_goods_id"));
        assertEquals("10003", started.get(1).getStringExtra("extra_h_uid"));
    }

    @Test
    public void malformedPayloadAndRateLimit() throws Exception {
        login("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        byte[] ok = "{\"goto\":\"1003\",\"title\":\"教程更新\"}".getBytes(StandardCharsets.UTF_8);
        // a first message and three more within 10 s are shown; the fifth is dropped
        for (int i = 0; i < 5; i++) {
            PushManager.getInstance().deliverPayload(app, ok, "t" + i, "m" + i);
            idle(200);
        }
        assertEquals(4, notifications().size());
        // ten seconds later (the window is kept in wall-clock time)
        SharedPreferences session = app.getSharedPreferences("cid_session", Context.MODE_PRIVATE);
        // Moves the stored time back by 10 000 ms, so the next message falls outside the window.
        session.edit().putLong("notify_time", session.getLong("notify_time", 0) - 10_000).commit();
        // A body that is not JSON posts nothing and does not take the freed slot, so the next
        // valid message is shown.
        PushManager.getInstance().deliverPayload(app, "<html>not json".getBytes(StandardCharsets.UTF_8), "t5", "m5");
        idle(200);
        assertEquals(4, notifications().size());
        PushManager.getInstance().deliverPayload(app, ok, "t6", "m6");
        idle(200);
        assertEquals(5, notifications().size());
    }

    @Test
    public void routingCodes() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedScreens();
        // Each row holds the goto code, the content JSON, the expected screen class (or "web" for
        // any screen in the web package), an extra key or null, and that extra's expected value.
        String[][] cases = {
                {"1001", "{\"goods_id\":\"30002\",\"h_uid\":\"10003\"}", GoodsDetailActivity.class.getName(), "extra_goods_id", "30002"},
                {"1002", "{\"h_uid\":\"10003\"}", VideoDetailActivity.class.getName(), VideoDetailActivity.EXTRA_UID, "10003"},
                {"1003", "{}", VideoListActivity.class.getName(), null, null},
                {"1004", "{\"h_uid\":\"10003\"}", HongrenMarketActivity.class.getName(), "extra_hongren_uid", "10003"},
                {"1005", "{\"log_id\":\"60001\",\"cash_type\":\"1\"}", ProfitDetailActivity.class.getName(), "log_id", "60001"},
                {"1007", "{\"h_uid\":\"10003\"}", JointMarketActivity.class.getName(), "extra_hongren_uid", "10003"},
                {"1008", "{\"goto_url\":\"{base}/h5/activity\",\"notify_title\":\"活动\"}", "web", WebViewActivity.EXTRA_URL, "{base}/h5/activity?userAgent=1"},
                {"1009", "{\"tag_id\":\"40001\",\"tag_name\":\"新品\",\"h_uid\":\"10003\"}", GoodsPageListActivity.class.getName(), GoodsPageListActivity.EXTRA_TAG_ID, "40001"},
        };
        for (String[] c : cases) {
            // Replaces {base} with the running server's URL before parsing.
            String json = ("{\"goto\":\"" + c[0] + "\",\"title\":\"t\",\"content\":" + c[1] + "}").replace("{base}", server.baseUrl());
            // the notification tap: MainActivity (not running) is put below the target
            app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("msg", message(json)));
            idle(100);
            List<Intent> started = startedScreens();
            assertEquals(c[0], 2, started.size());
            assertEquals(c[0], MainActivity.class.getName(), screen(started.get(0)));
            checkTarget(c, started.get(1));
            // in-app banners, adverts and icons: the target alone
            MessageRouter.performNotificationAction(main, message(json));
            started = startedScreens();
            assertEquals(c[0], 1, started.size());
            checkTarget(c, started.get(0));
        }

        // 1006 is the main screen itself; an unknown code, here with no content, opens it with select=1
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("msg", message("{\"goto\":\"1006\",\"content\":{}}")));
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("msg", message("{\"goto\":\"abc\"}")));
        idle(100);
        List<Intent> started = startedScreens();
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals(1, started.get(1).getIntExtra("select", 0));

        // 1008 with is_browser=1 goes to the browser
        MessageBean browser = message("{\"goto\":\"1008\",\"content\":{\"is_browser\":\"1\",\"goto_url\":\"https://example.org/a\"}}");
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("msg", browser));
        idle(100);
        started = startedScreens();
        // The browser intent is the last one started: a plain ACTION_VIEW on the given URL.
        assertEquals(Intent.ACTION_VIEW, started.get(started.size() - 1).getAction());
        assertEquals("https://example.org/a", started.get(started.size() - 1).getDataString());

        // with MainActivity running, the tap opens the target alone
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // A task whose base activity is MainActivity makes the receiver treat the app as running,
        // so no MainActivity is started below the target.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("msg", message("{\"goto\":\"1003\",\"content\":{}}")));
        idle(100);
        started = startedScreens();
        assertEquals(1, started.size());
        assertEquals(VideoListActivity.class.getName(), screen(started.get(0)));
    }

    private static void checkTarget(String[] c, Intent target) {
        if (c[2].equals("web")) {
            // For web rows, any screen in the web_js package passes.
            assertTrue(screen(target), screen(target).startsWith("com.lanrania.market.module.web_js."));
        } else {
            assertEquals(c[0], c[2], screen(target));
        }
        if (c[3] != null) {
            assertEquals(c[0], c[4].replace("{base}", ""), target.getStringExtra(c[3]).replaceAll("http://127\\.0\\.0\\.1:\\d+", ""));
        }
    }

    @Test
    public void tapWhileTheAppIsNotRunningGoesThroughTheLauncher() throws Exception {
        login("13800000001");
        // only the push service's own process is left
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        // Only a process with the push service suffix is reported, so the app's main process
        // counts as not running.
        push.processName = app.getPackageName() + ":pushservice";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class)
                .putExtra("msg", message("{\"goto\":\"1007\",\"title\":\"店铺上新\",\"content\":{\"h_uid\":\"10003\"}}")));
        idle(100);
        // With the app not running, the tap goes through StartActivity, with the message kept in
        // extra_bundle.
        Intent launch = started(null, StartActivity.class);
        assertNotNull(launch);
        Bundle extra = launch.getBundleExtra("extra_bundle");
        assertEquals("1007", ((MessageBean) extra.getSerializable("msg")).getGototo());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // StartActivity moves on after a delay; the idle waits for that before MainActivity is
        // looked for.
        idle(1700);
        Intent mainIntent = started(start, MainActivity.class);
        assertNotNull(mainIntent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent joint = started(main, JointMarketActivity.class);
        assertEquals("10003", joint.getStringExtra("extra_hongren_uid"));
    }

    @Test
    public void tapBeforeLoginOpensTheTargetAfterLogin() throws Exception {
        Bundle extra = new Bundle();
        extra.putSerializable("msg", message("{\"goto\":\"1004\",\"content\":{\"h_uid\":\"10003\"}}"));
        // The message rides in extra_bundle on the launcher intent, as it would after a tap made
        // while logged out.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher().putExtra("extra_bundle", extra)).setup().get();
        idle(1700);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(start, LoginActivity.class)).setup().get();
        // The MainActivity intent produced by login still carries the message, so the target opens
        // after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, loginWith(login, "13800000001")).setup().get();
        assertEquals("10003", started(main, HongrenMarketActivity.class).getStringExtra("extra_hongren_uid"));
    }

    @Test
    public void messageAsJsonStringHandedToMain() throws Exception {
        login("13800000001");
        Bundle msg = new Bundle();
        // The message can also arrive as a JSON string under the key lanrania inside the msg
        // bundle.
        msg.putString("lanrania", "{\"goto\":\"1004\",\"content\":{\"h_uid\":\"10003\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("msg", msg)).setup().get();
        assertEquals("10003", started(main, HongrenMarketActivity.class).getStringExtra("extra_hongren_uid"));

        msg.putString("lanrania", "{broken");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("msg", msg)).setup().get();
        // A string that is not valid JSON is ignored, and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
