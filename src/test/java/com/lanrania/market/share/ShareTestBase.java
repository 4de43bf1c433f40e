package com.lanrania.market.share;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrania.market.ServerTestBase;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import javax.imageio.ImageIO;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A screen to share from, the shown dialogs, and a QR decoder for the saved posters. */
abstract class ShareTestBase extends ServerTestBase {

    @After
    public void uninstallFakeClients() {
        ShareSDK.setClientInstalled(Wechat.NAME, false);
        ShareSDK.setClientInstalled(WechatMoments.NAME, false);
    }

    /** The screen the share flow starts from (the app's callers pass their own Activity and fragment manager). */
    protected AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 10 s), giving the server's answers time to arrive. */
    protected static void grantStorage(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The dialog of this class shown in this manager or in a shown dialog's child manager, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return (T) f;
            T child = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    protected static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static <V extends View> V view(DialogFragment d, int id) {
        return d.getDialog().findViewById(id);
    }

    /** The text of the QR code in this image file. */
    protected static String decodeQr(String path) throws Exception {
        BufferedImage img = ImageIO.read(new File(path));
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        return decodeQr(new RGBLuminanceSource(img.getWidth(), img.getHeight(), px));
    }

    /** The text of the QR code in this bitmap. */
    protected static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return decodeQr(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px));
    }

    private static String decodeQr(RGBLuminanceSource source) throws Exception {
        // the poster holds more than the code: search it thoroughly
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
