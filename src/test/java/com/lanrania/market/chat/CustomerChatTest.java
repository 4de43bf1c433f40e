package com.lanrania.market.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.ImagePagerActivity;
import com.lanrania.market.module.chat.activity.CustomerChatingActivity;
import com.lanrania.market.util.SpUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Customer-service chat: sending text and pictures, receiving, and the image viewer. */
public class CustomerChatTest extends ServerTestBase {

    @Before
    public void loginUser() {
        login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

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

    private static EMMessage lastMessage() {
        List<EMMessage> all = conversation().getAllMessages();
        return all.get(all.size() - 1);
    }

    private static View lastItem(CustomerChatingActivity chat) {
        RecyclerView list = chat.findViewById(R.id.rcv_customer_chat_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    private static int itemCount(CustomerChatingActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rcv_customer_chat_list)).getAdapter().getItemCount();
    }

    @Test
    public void sendsFirstMessageTextAndPicture() throws Exception {
        SpUtil.putString2("chat_message", "first_send_message", "您好，请问有什么可以帮您？");
        CustomerChatingActivity chat = openChat().get();

        // logged in to the chat service as the user's phone; the saved first message went out
        assertTrue(EMClient.getInstance().isConnected());
        assertEquals(chat.getString(R.string.contact), ((TextView) chat.findViewById(R.id.activity_cus_chat_title_txt)).getText().toString());
        assertEquals("您好，请问有什么可以帮您？", ((EMTextMessageBody) lastMessage().getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, lastMessage().status());
        int shown = itemCount(chat);

        // a text message
        EditText input = chat.findViewById(R.id.et_send_message);
        input.requestFocus();
        shadowOf(chat).setCurrentFocus(input); // Robolectric reports no focused view unless told
        input.setText("这件衣服有M码吗");
        chat.findViewById(R.id.ll_send).performClick();
        idle(200);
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
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE");
        dialog.getDialog().findViewById(R.id.rb_tab_photo).performClick();
        idle(200);
        ShadowActivity shadow = shadowOf(chat);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(chat.getExternalFilesDir(null), "picked.png");
        writePng(picked, 40, 30);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), 40, 30);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle(200);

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
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(output.getPath(), viewer.getStringExtra("url"));
    }

    private static void writePng(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
