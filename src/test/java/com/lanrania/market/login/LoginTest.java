/*
 * Exercises the login screen and the screens it leads to. Each test starts either from a fresh
 * screen built by open() or from a login done by the base class. Phone number and SMS code go to
 * the test server. A known store owner lands on the main screen, while a new number lands on the
 * store setup pager. That pager needs an avatar (picked, cropped and uploaded) before its name
 * page, and it ends by saving both to the server. Other tests cover refused input and the server's
 * rate limit, the protocol link, and logging out from the personal data screen.
 */
package com.lanrania.market.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.module.mine.activity.PersonalDataActivity;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login by phone and SMS code, new-user store setup (avatar upload through Qiniu, name), log-out. */
public class LoginTest extends ServerTestBase {
    /**
     * Holds the screen under test. Each open() replaces it with a newly built activity, discarding
     * the earlier screen's state.
     */
    private LoginActivity login;

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * Writes a 40 by 40 PNG filled with one color and returns the same file. It serves both as the
     * gallery pick and as the crop output.
     */
    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The view with this id on the pager page that holds the store-name field. */
    private static View namePage(MineStoreActivity a, int id) {
        // Checks each attached page for the store_name field and takes the view with the given id
        // from the first page that has it. Returns null when no attached page holds that field.
        for (int i = 0; i < a.viewPager.getChildCount(); i++) {
            View page = a.viewPager.getChildAt(i);
            if (page.findViewById(R.id.store_name) != null) {
                return page.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void storeOwnerLogsInToMainScreen() throws Exception {
        open();
        // loginWith runs the phone-and-code login and gives back the next started intent. For the
        // owner number that intent targets the main screen, and the saved token and uid must match
        // what the server issued.
        Intent next = loginWith(login, "13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokenOf("13800000001"), SpUtil.getString("user_info", "login_token", ""));
        assertEquals("10001", UserPrefs.getUid2());
        assertTrue(login.isFinishing());
        // the send-code button counts down and stays locked
        TextView send = login.findViewById(R.id.tv_reg_send_code);
        // After a code is sent, the button is disabled and its label holds the remaining seconds,
        // which the regex checks as any run of digits.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches(".*\\d+.*"));
    }

    @Test
    public void newUserLogsInAndSetsUpStore() throws Exception {
        open();
        Intent next = loginWith(login, "13800000002");
        // A number without a store is routed to store setup instead of the main screen.
        assertEquals(MineStoreActivity.class.getName(), next.getComponent().getClassName());
        // Storage permissions are granted before the activity is built, so picking and cropping
        // run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineStoreActivity a = Robolectric.buildActivity(MineStoreActivity.class, next).setup().get();
        idle(500);

        // no avatar yet: the next page is refused
        a.findViewById(R.id.start_next).performClick();
        assertEquals(a.getString(R.string.make_store_icon), ShadowToast.getTextOfLatestToast());
        // A refused next leaves the pager on page 0.
        assertEquals(0, a.viewPager.getCurrentItem());

        // avatar: gallery pick, then the crop app writes the cropped picture where it was told
        a.findViewById(R.id.start_icon_id).performClick();
        idle(100);
        Dialog chooser = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE")).getDialog();
        chooser.findViewById(R.id.rb_tab_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = png(new File(a.getCacheDir(), "picked.png"), 0xff3366cc);
        // The picked file comes back as the data of the pick result, which makes the screen start
        // a crop on it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's EXTRA_OUTPUT names where the cropped picture must appear. Writing a
        // PNG at that path gives the screen a file to read and upload once the crop result
        // arrives.
        png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xffcc3366);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload finishes asynchronously, so the test waits for avatarUpdated rather than for
        // a fixed time.
        idleUntil(() -> a.avatarUpdated);
        assertTrue(a.avatarUpdated);
        // The upload server records the object under the key that starts at "uploadfiles/avatar/"
        // in the pending URL.
        String key = a.pendingAvatarUrl.substring(a.pendingAvatarUrl.indexOf("uploadfiles/avatar/"));
        assertNotNull("the picture reached the upload host", server.uploaded(key));

        a.findViewById(R.id.start_next).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        // The name page has its own next button. Clicking it with an empty name only toasts the
        // name prompt.
        namePage(a, R.id.start_next).performClick();
        assertEquals(a.getString(R.string.make_store_name), ShadowToast.getTextOfLatestToast());
        ((EditText) namePage(a, R.id.store_name)).setText("兰兰小铺");
        namePage(a, R.id.start_next).performClick();
        idleUntil(() -> a.isFinishing());

        assertNotNull(started(a, MainActivity.class));
        assertEquals("兰兰小铺", server.user("13800000002").get("user_name").getAsString());
        // The server stores the avatar with a {base} placeholder. It is replaced by the server's
        // base URL before being compared with the URL the screen uploaded.
        assertEquals(a.pendingAvatarUrl, server.user("13800000002").get("user_avatar").getAsString().replace("{base}", server.baseUrl()));
        assertEquals("0", server.user("13800000002").getAsJsonObject("setting").get("need_fit_store").getAsString());
        assertEquals("兰兰小铺", SpUtil.getString("user_info", "user_name", ""));
    }

    @Test
    public void badInputShowsMessagesAndGoesNowhere() throws Exception {
        open();
        String phoneMessage = login.getString(R.string.phone_number);
        // A seven-digit number is refused before any request: it shows the phone-number message
        // and no getMobileLoginCode call is recorded.
        type(R.id.et_reg_phone_number, "1380000");
        login.findViewById(R.id.tv_reg_send_code).performClick();
        idle(300);
        assertEquals(phoneMessage, ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/login/getMobileLoginCode").isEmpty());

        type(R.id.et_reg_phone_number, "13800000001");
        // Logging in with a valid number but no code yet shows the same message string.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(phoneMessage, ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_reg_send_code).performClick();
        idle(300);
        // Picks a code that cannot match the issued one. If the issued code is 000000 it types
        // 111111, and otherwise it types 000000.
        type(R.id.et_reg_code, "000000".equals(server.issuedCode("13800000001")) ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        idle(300);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves the server without a token for the number, and no screen is
        // started.
        assertNull(server.tokenOf("13800000001"));

        // a second screen asking again within a minute gets the server's "too often" answer
        open();
        type(R.id.et_reg_phone_number, "13800000001");
        login.findViewById(R.id.tv_reg_send_code).performClick();
        idle(300);
        assertEquals("验证码发送过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.tv_reg_send_code).isEnabled());
    }

    @Test
    public void protocolLinkOpensWebPage() {
        open();
        login.findViewById(R.id.pro_layout).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.getComponent().getClassName().contains("WebViewActivity"));
    }

    @Test
    public void logOutEndsSessionAndOpensLogin() throws Exception {
        login("13800000001");
        PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        idle(300);
        a.findViewById(R.id.act_personal_data_exit_login_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the saved token is empty rather than for a fixed time. The checks below
        // follow once that holds.
        idleUntil(() -> SpUtil.getString("user_info", "login_token", "").isEmpty());
        assertTrue(a.isFinishing());
        assertNull(server.tokenOf("13800000001"));
        assertEquals("", SpUtil.getString("user_info", "login_token", ""));
        // The personal data screen finishes, and the login screen is started.
        assertNotNull(started(null, LoginActivity.class));
    }
}
