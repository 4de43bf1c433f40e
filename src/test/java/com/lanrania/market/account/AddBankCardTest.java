/*
 * Checks adding a bank card. The SMS check passes the phone and code to the card form, and each
 * side of the ID photo is picked through the app's picture dialog, from camera or gallery, then
 * cropped. The test answers those pickers by writing real JPEG files where the intents point and
 * checks the uploads on the server, including that the camera photo's EXIF rotation was applied.
 * It then runs the form's checks, the saved card row, the success dialog and the account screen's
 * review state.
 */
package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.dialog.SelectPicDialogF;
import com.lanrania.market.module.profit.activity.AccountNumActivity;
import com.lanrania.market.module.profit.activity.AddBankCardActivity;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a bank card: SMS check, ID photos from camera and gallery uploaded through Qiniu, the form's checks, the save. */
public class AddBankCardTest extends ServerTestBase {

    /**
     * Encodes a blank JPEG of the given size; with 60 by 40, a 90° turn shows up as 40 by 60.
     */
    private static byte[] jpeg(int w, int h) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Picks a photo for one ID side through the app's picture dialog, answering camera/gallery and crop. */
    private void pickPhoto(AddBankCardActivity add, int side, boolean camera, int rotation) throws Exception {
        // side is the view id of the front or back photo tile.
        add.findViewById(side).performClick();
        idle(200);
        SelectPicDialogF pick = (SelectPicDialogF) add.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE");
        pick.getDialog().findViewById(camera ? R.id.rb_tab_camera : R.id.rb_tab_photo).performClick();
        ShadowActivity shadow = shadowOf(add);
        // Takes the next activity started for a result, so older starts must already be drained.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.intent.getAction());
            // the camera app writes where the FileProvider URI points (res/xml/file_paths.xml roots)
            Uri out = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The first path segment names the FileProvider root: "external_files" maps to the
            // app's external files dir, anything else to the external storage root.
            String root = out.getPathSegments().get(0);
            File base = "external_files".equals(root) ? add.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
            // Skips "/" + root + "/": for "/external_files/a.jpg" the root has 14 chars, so
            // substring(16) leaves "a.jpg".
            File shot = new File(base, out.getPath().substring(root.length() + 2));
            java.nio.file.Files.write(shot.toPath(), jpeg(60, 40));
            // The camera answers with no data because the photo was already written to
            // EXTRA_OUTPUT.
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        } else {
            File photo = new File(add.getCacheDir(), "gallery.jpg");
            java.nio.file.Files.write(photo.toPath(), jpeg(60, 40));
            // The gallery answers with a file URI to a JPEG in the cache dir.
            shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Both sources lead to a crop request, and the cropped image is written at that request's
        // EXTRA_OUTPUT path.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        java.nio.file.Files.write(cropped.toPath(), jpeg(60, 40));
        // The EXIF orientation is written after the JPEG; a rotation of 0 leaves no orientation
        // tag.
        if (rotation != 0) {
            ExifInterface exif = new ExifInterface(cropped.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(rotation));
            exif.saveAttributes();
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // 1500 ms lets the photo upload finish.
        idle(1500);
    }

    @Test
    public void addsCardWithIdPhotosAfterSmsCode() throws Exception {
        login("13800000002");
        // Uploads and image URLs go to the local server.
        AppConfig.HTTP_ADDRESS_UPLOAD = server.baseUrl();
        AppConfig.STATIC_URL = server.baseUrl();
        AccountNumActivity accounts = Robolectric.buildActivity(AccountNumActivity.class).setup().get();
        idle(800);
        TextView bankText = accounts.findViewById(R.id.bank_card_text);
        assertEquals("添加银行卡", bankText.getText().toString());
        accounts.findViewById(R.id.bank_layout).performClick();
        idle(800);
        IdentifyingCodeDialogFragment sms = (IdentifyingCodeDialogFragment)
                accounts.getSupportFragmentManager().findFragmentByTag("WITHDRAW_VALIDATE_CODE");
        String code = server.issuedCode("13800000002");
        ((EditText) sms.getDialog().findViewById(R.id.dialog_id_code_et)).setText(code);
        sms.getDialog().findViewById(R.id.dialog_id_code_identify_btn).performClick();
        idle(800);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(code, next.getStringExtra(AddBankCardActivity.EXTRA_VALIDATE_CODE));
        assertEquals("13800000002", next.getStringExtra(AddBankCardActivity.EXTRA_PHONE_NUMBER));

        // Permissions and mounted storage are set before the screen is built, so the camera path
        // can be taken.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
        // Drains earlier starts so that pickPhoto reads only the picker intents.
        while (shadowOf(add).getNextStartedActivityForResult() != null) {
            // the starts so far (this screen itself) are not the pickers
        }
        ((EditText) add.findViewById(R.id.bank_your_name)).setText("张三");
        ((EditText) add.findViewById(R.id.bank_your_person_number)).setText("110105194912310021");
        ((EditText) add.findViewById(R.id.bank_open)).setText("中国银行");
        ((EditText) add.findViewById(R.id.bank_number)).setText("6217000010012345678");
        add.findViewById(R.id.save_bank_info).performClick();
        // Without both photos the form counts as incomplete.
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());

        pickPhoto(add, R.id.person_info_front, true, ExifInterface.ORIENTATION_ROTATE_90);
        pickPhoto(add, R.id.person_info_back, false, 0);
        assertEquals(View.VISIBLE, add.findViewById(R.id.person_info_front_image).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.person_info_back_image).getVisibility());
        // One upload per side; the first request is the front photo.
        assertEquals(2, server.requests("/").size());
        String frontKey = server.requests("/").get(0).param("key");
        assertTrue(frontKey.startsWith("images/card/"));
        // the camera photo's EXIF rotation was applied before the upload
        BufferedImage front = ImageIO.read(new ByteArrayInputStream(server.uploaded(frontKey)));
        // The 60×40 photo tagged ROTATE_90 arrived as 40 wide and 60 high.
        assertEquals(40, front.getWidth());
        assertEquals(60, front.getHeight());

        add.findViewById(R.id.save_bank_info).performClick();
        // This ID number fails the app's check and no card request is sent; with a different last
        // character it passes.
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/profit/addCard").size());

        ((EditText) add.findViewById(R.id.bank_your_person_number)).setText("11010519491231002X");
        add.findViewById(R.id.save_bank_info).performClick();
        idle(800);
        JsonObject card = null;
        for (JsonElement e : server.db().getAsJsonArray("account_cards")) {
            if ("10002".equals(e.getAsJsonObject().get("uid").getAsString())) card = e.getAsJsonObject();
        }
        assertNotNull(card);
        assertEquals("6217000010012345678", card.get("bank_no").getAsString());
        // The stored face URL is the upload key behind the "{base}/" prefix.
        assertEquals("{base}/" + frontKey, card.get("id_card_face").getAsString());
        assertEquals("10", card.get("audit_status").getAsString());

        // The success dialog is found by the tag the form shows it under.
        BankCardDialogF done = (BankCardDialogF) add.getSupportFragmentManager().findFragmentByTag("BIND_CRAD_ALIPAY");
        assertEquals("银行卡信息已提交，请等待审核", ((TextView) done.getDialog().findViewById(R.id.dialog_desc_tv)).getText().toString());
        done.getDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        // Confirming the dialog finishes the form.
        assertTrue(add.isFinishing());
        idle(800);
        // the account screen now shows the card in review and no longer opens a change
        assertEquals("审核中", ((TextView) accounts.findViewById(R.id.bank_card_right_icon)).getText().toString());
        assertFalse(accounts.findViewById(R.id.bank_layout).isEnabled());
    }
}
