/*
 * Drives the customer-service chat screen through Robolectric against the test server and the chat
 * client, with each test logged in before it opens the chat through openChat. Sent and received
 * messages are checked in two places: in the chat client's conversation with "admin", read through
 * conversation and lastMessage, and in the screen's RecyclerView, which item and lastItem lay out
 * at a fixed size so its rows exist. Service messages come in through receiveFromService and
 * connection changes through disconnectFromService. Posted notifications, the unread count in
 * UserPrefs and UpdateMessageEvent posts on the default EventBus are what separate an open chat
 * from a closed one. The last test runs the image viewer alone on a PNG written to the external
 * files dir.
 */
package com.lanrania.market.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.bean.UpdateMessageEvent;
import com.lanrania.market.module.ImagePagerActivity;
import com.lanrania.market.module.chat.activity.CustomerChatingActivity;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.service.PushIntentReceiver;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import uk.co.senab.photoview.PhotoView;

/** Customer-service chat: sending text and pictures, receiving, and the image viewer. */
public class CustomerChatTest extends ServerTestBase {

    /**
     * Every test starts logged in as this number with external storage read and write granted,
     * because the picture tests write PNG files under the external files dir and the chat reads
     * them back; pullLoadsOlderMessages logs in again as a second user on top of this.
     */
    @Before
    public void loginUser() {
        login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Setup runs the activity through create, start and resume, and the 500 ms idle gives the
     * chat's login and any first-message send time to finish before callers assert on them. The
     * controller is returned rather than the activity so tests can pause, stop and destroy the
     * chat to close it.
     */
    private ActivityController<CustomerChatingActivity> openChat() throws Exception {
        ActivityController<CustomerChatingActivity> chat =
                Robolectric.buildActivity(CustomerChatingActivity.class).setup();
        idle(500);
        return chat;
    }

    private static EMConversation conversation() {
        return EMClient.getInstance().chatManager()
                .getConversation("admin", EMConversation.EMConversationType.Chat, false);
    }

    /**
     * On an empty conversation size() - 1 is -1 and get throws IndexOutOfBoundsException, so
     * callers use this only after at least one message has gone through.
     */
    private static EMMessage lastMessage() {
        List<EMMessage> all = conversation().getAllMessages();
        return all.get(all.size() - 1);
    }

    /** The list item at this position, laid out as the screen shows it. */
    private static View item(CustomerChatingActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.rcv_customer_chat_list);
        // scrollToPosition only records the target; the exact 1080 by 1800 measure and layout that
        // follow make the list bind rows around it, and without them
        // findViewHolderForAdapterPosition returns null and .itemView throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the adapter's last position, so an empty list asks item for position -1, which has no
     * holder and fails with a NullPointerException.
     */
    private static View lastItem(CustomerChatingActivity chat) {
        return item(chat, itemCount(chat) - 1);
    }

    /**
     * Counts adapter rows, not conversation messages; the two can differ, as the paging test shows
     * with 20 rows shown while the conversation holds more.
     */
    private static int itemCount(CustomerChatingActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rcv_customer_chat_list)).getAdapter().getItemCount();
    }

    @Test
    public void sendsFirstMessageTextAndPicture() throws Exception {
        // The greeting must be saved before openChat because the chat sends it during setup; the
        // assertions right after opening find it as the conversation's last message with status
        // SUCCESS.
        SpUtil.putString2("chat_message", "first_send_message", "您好，请问有什么可以帮您？");
        CustomerChatingActivity chat = openChat().get();

        // logged in to the chat service as the user's phone; the saved first message went out
        assertTrue(EMClient.getInstance().isConnected());
        assertEquals(chat.getString(R.string.contact), ((TextView) chat.findViewById(R.id.activity_cus_chat_title_txt)).getText().toString());
        assertEquals("您好，请问有什么可以帮您？", ((EMTextMessageBody) lastMessage().getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, lastMessage().status());
        // Taken after the greeting is shown, so the later row counts (shown + 1, shown + 2) count
        // only this test's text and picture.
        int shown = itemCount(chat);

        // a text message
        EditText input = chat.findViewById(R.id.et_send_message);
        input.requestFocus();
        shadowOf(chat).setCurrentFocus(input); // Robolectric reports no focused view unless told
        input.setText("这件衣服有M码吗");
        chat.findViewById(R.id.ll_send).performClick();
        idle(200);
        // One more row and an emptied input show the text was sent; the progress view is INVISIBLE
        // and the failure row GONE once the send succeeds.
        assertEquals(shown + 1, itemCount(chat));
        View item = lastItem(chat);
        assertEquals("这件衣服有M码吗", ((TextView) item.findViewById(R.id.tv_customer_context)).getText().toString());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.pg_uploading).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ll_uploading_fail).getVisibility());
        assertEquals("这件衣服有M码吗", ((EMTextMessageBody) lastMessage().getBody()).getMessage());
        assertEquals("", input.getText().toString());

        // a picture from the gallery, through the cropper
        chat.findViewById(R.id.iv_add_image).performClick();
        idle(200);
        // The add-image click shows a dialog fragment under the tag CHOOSE_PICTURE, and its photo
        // tab is what starts the gallery pick.
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE");
        dialog.getDialog().findViewById(R.id.rb_tab_photo).performClick();
        idle(200);
        ShadowActivity shadow = shadowOf(chat);
        // getNextStartedActivityForResult takes intents off the shadow's queue, so the pick has to
        // be read before the crop that its result starts.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The test writes a real 40 by 30 PNG and hands its file URI back as the gallery result,
        // because the chat goes on to the crop step with it.
        File picked = new File(chat.getExternalFilesDir(null), "picked.png");
        writePng(picked, 40, 30);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // No cropper runs here, so the test writes the cropped file itself at the EXTRA_OUTPUT
        // path the chat chose, then returns RESULT_OK with an empty intent; the chat reads the
        // picture from that path.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), 40, 30);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle(200);

        // shown + 2 counts the text message and the picture; the image body's local url equals the
        // crop output path, so the cropped file is the one sent, not the picked one.
        assertEquals(shown + 2, itemCount(chat));
        assertEquals(EMMessage.Type.IMAGE, lastMessage().getType());
        assertEquals(EMMessage.Status.SUCCESS, lastMessage().status());
        assertEquals(output.getPath(), ((EMImageMessageBody) lastMessage().getBody()).getLocalUrl());
        item = lastItem(chat);
        View picture = item.findViewById(R.id.iv_customer_pic);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ll_uploading_fail).getVisibility());

        // tapping the picture opens it full screen
        picture.performClick();
        // The tap is recorded on the chat's shadow, and the viewer intent carries the same local
        // path under "url".
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(output.getPath(), viewer.getStringExtra("url"));
    }

    /**
     * mkdirs makes sure the external files dir exists; the blank ARGB_8888 bitmap is compressed as
     * PNG, where the quality of 100 has no effect, and try-with-resources closes the stream so the
     * file is complete before anything reads it.
     */
    private static void writePng(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void serviceMessageShowsInOpenChatWithEmoji() throws Exception {
        CustomerChatingActivity chat = openChat().get();
        int shown = itemCount(chat);

        // A service message that ends in a bracketed emoji code: the text keeps the code unchanged
        // and one ImageSpan covers it, starting at offset 4, right after the four characters
        // before the bracket.
        EMClient.getInstance().chatManager().receiveFromService("admin", "欢迎光临[微笑]");
        idle(200);
        assertEquals(shown + 1, itemCount(chat));
        TextView text = lastItem(chat).findViewById(R.id.tv_customer_context_s);
        assertEquals("欢迎光临[微笑]", text.getText().toString());
        ImageSpan[] emoji = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, emoji.length);
        assertEquals(4, ((Spanned) text.getText()).getSpanStart(emoji[0]));
        // the open chat takes it: no notification, no unread count
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals(0, UserPrefs.getCustomerChatCount());

        // a message from someone else than the service is not shown
        EMClient.getInstance().chatManager().receiveFromService("13900000003", "你好");
        idle(200);
        // The count stays at shown + 1, so the non-service message added no row.
        assertEquals(shown + 1, itemCount(chat));
    }

    /**
     * JUnit builds a new test instance for each test method, so this counter starts at 0 in each
     * test; it rises only while this instance is registered on the default EventBus.
     */
    private int updateMessageEvents;

    @Subscribe
    public void onUpdateMessage(UpdateMessageEvent event) {
        updateMessageEvents++;
    }

    @Test
    public void serviceMessageWhileChatClosedNotifiesAndTapOpensChat() throws Exception {
        // The chat is taken through destroy first so no open chat takes the message, which makes
        // the app post a notification instead.
        openChat().pause().stop().destroy();
        // Registration is undone in finally so this instance never stays on the shared default
        // bus, even when the receive step throws.
        EventBus.getDefault().register(this);
        try {
            EMClient.getInstance().chatManager().receiveFromService("admin", "您的订单已发货");
            idle(200);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification with the new-chat text, an unread count of 1 and one
        // UpdateMessageEvent are expected for this single message.
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.chat_new_customer_chat_text),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, UserPrefs.getCustomerChatCount());
        assertEquals(1, updateMessageEvents);

        // tapping it opens the chat above the main screen; the chat clears the unread count
        posted.get(0).contentIntent.send();
        idle(200);
        Intent chatIntent = shadowOf(app).getNextStartedActivity(); // the last started comes first
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CustomerChatingActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The chat is built from the intent the notification started; after setup and idle it has
        // put the unread count back to 0.
        Robolectric.buildActivity(CustomerChatingActivity.class, chatIntent).setup();
        idle(300);
        assertEquals(0, UserPrefs.getCustomerChatCount());

        // a tap after the app's process ended (only the push service's is left) goes through the launcher to the chat
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo();
        push.processName = app.getPackageName() + ":pushservice";
        // With only the ":pushservice" process listed as running, the app's own process looks
        // ended when the push receiver gets the chat broadcast.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(push));
        app.sendBroadcast(new Intent(app, PushIntentReceiver.class).putExtra("chat", true));
        idle(100);
        // The chain is followed one screen at a time: StartActivity from the receiver's start,
        // then MainActivity after the 1700 ms idle, and the test passes only if MainActivity goes
        // on to start the chat.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, started(null, StartActivity.class)).setup().get();
        idle(1700);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started(start, MainActivity.class)).setup().get();
        assertNotNull(started(home, CustomerChatingActivity.class));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pullLoadsOlderMessages() throws Exception {
        // A second user, whose greeting is saved and then sent once by opening and closing the
        // chat, followed by 30 service messages: 31 messages in all, greeting oldest.
        login("13900000003");
        SpUtil.putString2("chat_message", "first_send_message", "在吗？");
        openChat().pause().stop().destroy();
        for (int i = 0; i < 30; i++) {
            EMClient.getInstance().chatManager().receiveFromService("admin", "消息" + i);
        }
        idle(200);
        // the app starts again: the chat login is kept, only the newest message is in memory;
        // the greeting went out less than a day ago, so it is not sent again
        EMClient.getInstance().init(RuntimeEnvironment.getApplication(), new EMOptions());
        EMClient.getInstance().chatManager().loadAllConversations();

        CustomerChatingActivity chat = openChat().get();
        // Only 20 rows show at first, with the newest message last; loading older ones brings the
        // list to all 31 (30 received plus the greeting), with the greeting at position 0 and the
        // first received message at 1.
        assertEquals(20, itemCount(chat));
        assertEquals("消息29", ((TextView) lastItem(chat).findViewById(R.id.tv_customer_context_s)).getText().toString());
        SmartRefreshLayout refresh = chat.findViewById(R.id.customer_chat_list_refreshLayout);
        refresh.p();
        idle(1000);
        assertEquals(31, itemCount(chat));
        assertFalse(refresh.n());
        assertEquals("在吗？", ((TextView) item(chat, 0).findViewById(R.id.tv_customer_context)).getText().toString());
        assertEquals("消息0", ((TextView) item(chat, 1).findViewById(R.id.tv_customer_context_s)).getText().toString());
        // nothing older: the list stays
        refresh.p();
        idle(1000);
        assertEquals(31, itemCount(chat));
    }

    @Test
    public void connectionStatesAndMissingUser() throws Exception {
        openChat().pause().stop().destroy(); // a closed chat no longer listens
        CustomerChatingActivity chat = openChat().get();
        TextView title = chat.findViewById(R.id.activity_cus_chat_title_txt);
        assertEquals(chat.getString(R.string.contact), title.getText().toString());
        // The same NETWORK_ERROR gives two titles: contact_user_fail while a network is active,
        // and contact_user_no_net once the active network info is null, so the title depends on
        // connectivity and not only on the error code.
        EMClient.getInstance().disconnectFromService(EMError.NETWORK_ERROR);
        idle(100);
        assertEquals(chat.getString(R.string.contact_user_fail), title.getText().toString());
        ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        EMClient.getInstance().disconnectFromService(EMError.NETWORK_ERROR);
        idle(100);
        assertEquals(chat.getString(R.string.contact_user_no_net), title.getText().toString());
        // A login on another device shows contact_user_logout and leaves the client not logged in.
        EMClient.getInstance().disconnectFromService(EMError.USER_LOGIN_ANOTHER_DEVICE);
        idle(100);
        assertEquals(chat.getString(R.string.contact_user_logout), title.getText().toString());
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        // without a saved user the chat cannot log in
        SpUtil.clear2("user_info");
        Robolectric.buildActivity(CustomerChatingActivity.class).setup();
        idle(300);
        assertEquals("联接客服失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void imageViewerShowsPictureAndTapCloses() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "big.png");
        // A 60 by 40 PNG; after the viewer loads the "url" path, the PhotoView's tag holds that
        // path and its drawable is 60 wide, matching the file.
        writePng(picture, 60, 40);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                        .putExtra("url", picture.getPath())).setup().get();
        idle(1000);
        PhotoView photo = viewer.findViewById(R.id.iv);
        assertEquals(picture.getPath(), photo.getTag(R.id.imageloader_uri));
        assertEquals(60, photo.getDrawable().getIntrinsicWidth());

        // A down and an up at the same point 50 ms apart make a single tap, and the 500 ms idle
        // gives the viewer time to act on it before isFinishing is checked.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(500);
        assertTrue(viewer.isFinishing());
    }
}
