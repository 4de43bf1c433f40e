/*
 * Exercises the personal data screen against the test server in three flows. The first chooses a
 * sex and a birthday through dialog fragments. The second picks an avatar through the gallery and
 * crop activities and uploads it. The third makes an edit after the session has ended. Each change
 * is checked in three places: the server's stored user, the text on the page, and the user kept in
 * UserPrefs. Dialogs are found by their fragment tags, and activity results are handed back
 * through ShadowActivity in the order the screen asks for them.
 */
package com.lanrania.market.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.PersonalDataActivity;
import com.lanrania.market.util.HttpAddressManager;
import com.lanrania.market.util.UserPrefs;
import com.lanrania.market.view.datepicker.NumberPicker;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Personal data: avatar (gallery + crop + upload), sex and birthday, saved on the server and in the saved user the Mine tab reads. */
public class PersonalDataTest extends ServerTestBase {
    /**
     * The same pattern the page shows birthdays in, so expected text can be formatted from a time
     * instead of being written out.
     */
    private static final SimpleDateFormat SHOWN = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Waits briefly so the dialog's show transaction commits, then looks the dialog up by tag. The
     * tag also serves as the assertion message, naming the dialog that failed to appear.
     */
    private static View dialogView(PersonalDataActivity act, String tag) throws Exception {
        idle(200);
        DialogFragment f = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getView();
    }

    /**
     * Writes a solid red JPEG of size by size pixels and creates the parent folders first. The
     * content only needs to be a picture that decodes, for the gallery and crop steps.
     */
    private static File jpeg(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void changesSexAndBirthday() throws Exception {
        login("13800000001");
        PersonalDataActivity act = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals("小兰的美妆铺", text(act, R.id.act_personal_data_pickname_tv));
        assertEquals("女", text(act, R.id.act_personal_data_sex_tv));
        // The saved birthday is held in milliseconds here, while the server stores seconds, as the
        // check further down shows.
        assertEquals(SHOWN.format(803404800000L), text(act, R.id.act_personal_data_birthday_tv));
        assertEquals("13800000001", text(act, R.id.act_personal_data_mobile_tv));

        act.findViewById(R.id.act_personal_data_sex_rl).performClick();
        dialogView(act, "CHOOSE_SEX").findViewById(R.id.rb_tab_man).performClick();
        idle(1500);
        // Choosing man stores "2" as user_sex on the server, and UserPrefs holds the same code.
        // The expired-session test leaves the value at "1", which shows as 女.
        assertEquals("2", server.user("13800000001").get("user_sex").getAsString());
        assertEquals("男", text(act, R.id.act_personal_data_sex_tv));
        assertEquals("2", UserPrefs.getUserInfo().getUser_sex());

        // the birthday picker: one year back from today, then confirm
        act.findViewById(R.id.act_personal_data_birthday_rl).performClick();
        View picker = dialogView(act, "CHOOSE_BIRTHDAY");
        NumberPicker year = (NumberPicker) picker.findViewById(R.id.year_picker);
        assertEquals(0xFF, Color.alpha(year.getTextColor())); // the wheels' numbers can be seen
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        year.requestFocus();
        // A DPAD_UP press on the focused wheel is expected to step the year back by one. The wheel
        // moves by scrolling, so its value changes only as frames pass.
        year.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        year.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        View decor = picker.getRootView();
        // Math.max keeps both sides at least 1, because Bitmap.createBitmap throws on a zero width
        // or height if the dialog has not been laid out.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Each pass idles and draws the whole dialog into an off-screen bitmap so the wheel's
        // scroll can advance. There are at most 20 passes, about two seconds, before the assertion
        // reports where the wheel stopped.
        for (int i = 0; i < 20 && year.getValue() != thisYear - 1; i++) {
            idle(100);
            decor.draw(new Canvas(frame));
        }
        assertEquals(thisYear - 1, year.getValue());
        picker.findViewById(R.id.tv_confirm).performClick();
        idle(1500);

        // The expected birthday is midnight local time on the same day one year back. The server
        // keeps it in whole seconds, so the millis are divided by 1000; for example,
        // 1,000,000,000,000 ms is sent as "1000000000".
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.YEAR, -1);
        expected.set(Calendar.HOUR_OF_DAY, 0);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(String.valueOf(expected.getTimeInMillis() / 1000), server.user("13800000001").get("user_birthday").getAsString());
        assertEquals(SHOWN.format(expected.getTime()), text(act, R.id.act_personal_data_birthday_tv));

        // a page opened later shows what the server answered
        PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertEquals("男", text(again, R.id.act_personal_data_sex_tv));
        assertEquals(SHOWN.format(expected.getTime()), text(again, R.id.act_personal_data_birthday_tv));
    }

    @Test
    public void changesAvatarFromGallery() throws Exception {
        login("13800000001");
        HttpAddressManager.refreshAddresses(); // dm.json hands on the static and upload domains, as at start
        idle(500);
        PersonalDataActivity act = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Granting storage access before the tap lets the page go straight to the gallery instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.act_personal_data_head_pro_rl).performClick();
        dialogView(act, "CHOOSE_PICTURE").findViewById(R.id.rb_tab_photo).performClick();

        // the gallery answers with a picture; the crop screen writes its output where asked
        ShadowActivity shadow = shadowOf(act);
        // The page starts the gallery for a result. Answering it with a file uri is what makes the
        // page start the crop step next.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = jpeg(new File(act.getExternalFilesDir("Pictures"), "picked.jpg"), 600);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names the file it wants written through EXTRA_OUTPUT. The test writes a
        // 400-pixel JPEG there itself and returns RESULT_OK with no data, so the page must read
        // the picture from that path.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), 400);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The long idle covers the upload and the profile update that follows it.
        idle(3000);

        JsonObject user = server.user("13800000001");
        String avatar = user.get("user_avatar").getAsString();
        // The server stores the avatar with a {base} placeholder in front of
        // uploadfiles/avatar/<name>.jpg. The key is that path without the placeholder, and it must
        // name a file the server received.
        assertTrue(avatar, avatar.matches("\\{base}/uploadfiles/avatar/[\\w-]+\\.jpg"));
        String key = avatar.substring("{base}/".length());
        assertNotNull(server.uploaded(key));
        // The saved user holds the full address: the server's base url stands where the
        // placeholder was.
        assertEquals(server.baseUrl() + "/" + key, UserPrefs.getUserInfo().getUser_avatar());
        // the page shows the new picture, fetched from the server
        idle(1500);
        // A request for the uploaded key shows the page loaded the new picture from the server,
        // not from the local file.
        assertTrue(server.requests("/" + key).size() > 0);
    }

    @Test
    public void expiredSessionGoesToLogin() throws Exception {
        login("13800000001");
        PersonalDataActivity act = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // The dialog is opened before the session ends, so only the save request meets the ended
        // session.
        act.findViewById(R.id.act_personal_data_sex_rl).performClick();
        server.loginAs("13800000001"); // a login elsewhere ends this session
        dialogView(act, "CHOOSE_SEX").findViewById(R.id.rb_tab_man).performClick();
        idle(1500);
        // The refused save leaves user_sex at its first value, "1".
        assertEquals("1", server.user("13800000001").get("user_sex").getAsString());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.loginInvalidKey, false));
    }
}
