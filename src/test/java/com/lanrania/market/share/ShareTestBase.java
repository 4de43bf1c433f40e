package com.lanrania.market.share;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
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
        // The installed flags set through ShareSDK outlive a test, so each test starts with both
        // clients uninstalled.
        ShareSDK.setClientInstalled(Wechat.NAME, false);
        ShareSDK.setClientInstalled(WechatMoments.NAME, false);
    }

    /** The screen the share flow starts from (the app's callers pass their own Activity and fragment manager). */
    protected AppCompatActivity host() {
        // A plain AppCompatActivity, so nothing but the share flow starts screens or dialogs.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 10 s), giving the server's answers time to arrive. */
    protected static void grantStorage(boolean granted) {
        // Grants or denies external storage writing for the whole application. Both poster tests
        // grant it before tapping save.
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static void clickRow(RecyclerView list, int position) {
        // The row must already be laid out. Otherwise findViewHolderForAdapterPosition returns
        // null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static <V extends View> V view(DialogFragment d, int id) {
        // getDialog() is null until the fragment is shown and its dialog created.
        return d.getDialog().findViewById(id);
    }

    /** The text of the QR code in this image file. */
    protected static String decodeQr(String path) throws Exception {
        BufferedImage img = ImageIO.read(new File(path));
        // Reads every pixel as ARGB, one row after another, with a row stride of the image width.
        return decodeQr(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()), img.getWidth(), img.getHeight());
    }

    /** The text of the QR code in this bitmap. */
    protected static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return decodeQr(px, b.getWidth(), b.getHeight());
    }

    /**
     * The text of the QR code in these pixels. zxing's finder misses some valid codes at one size and finds
     * them at another (as a phone held further away does), so a miss is looked at again at 1/2, 1/3, 1/4 size.
     */
    private static String decodeQr(int[] px, int width, int height) throws Exception {
        for (int n = 1; ; n++) {
            // Integer division drops leftover edge pixels. A width of 1081 at n = 4 gives 270
            // columns, so the last column is lost.
            int w = width / n, h = height / n;
            int[] small = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int grey = 0;
                    for (int j = 0; j < n; j++) {
                        for (int i = 0; i < n; i++) {
                            int p = px[(y * n + j) * width + x * n + i];
                            // Luma with weights 299, 587 and 114 per thousand, giving 0 to 255 per
                            // pixel. The sum over n × n pixels stays small: at most 4080 when n =
                            // 4.
                            grey += ((p >> 16 & 255) * 299 + (p >> 8 & 255) * 587 + (p & 255) * 114) / 1000;
                        }
                    }
                    // Averages the n × n block back into the range 0 to 255.
                    grey /= n * n;
                    // Writes an opaque grey, because RGBLuminanceSource expects ARGB ints.
                    small[y * w + x] = 0xff000000 | grey << 16 | grey << 8 | grey;
                }
            }
            try {
                return decodeQr(new RGBLuminanceSource(w, h, small));
            } catch (ReaderException missed) {
                // Sizes 1/1 to 1/3 fall through to the next size on a miss. After the 1/4 try the
                // last miss is rethrown.
                if (n == 4) throw missed;
            }
        }
    }

    /**
     * TRY_HARDER trades speed for a more thorough search of the image.
     */
    private static String decodeQr(RGBLuminanceSource source) throws Exception {
        // the poster holds more than the code: search it thoroughly
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
