/*
 * Builds a 400×400 QR code bitmap for a string and draws a drawable resource centred on top of it.
 * encodeQrCode turns ZXing's bit matrix into black and white pixels, then overlayBitmap copies the
 * result onto a new ARGB canvas and paints the logo over it.
 */
package com.lanrania.market.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtil {

    /**
     * idx is a drawable resource id, decoded with the activity's resources.
     */
    public static Bitmap createQrCodeWithLogo(Activity activity, String url, int idx) {
        Bitmap bitmap = encodeQrCode(url, 400, 400);
        if (bitmap != null) {
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), idx);
            bitmap = overlayBitmap(bitmap, logo);
        } else {
            // Null only when encoding threw WriterException, for example when the content is too
            // long.
            return null;
        }

        return bitmap;

    }

    private static Bitmap overlayBitmap(Bitmap bitmap, Bitmap logo) {
        Bitmap bmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Centring example: a 400-wide code with a 100-wide logo places the logo at x = 150. A
        // logo wider than the code gets a negative offset and is clipped.
        canvas.drawBitmap(logo, (width - logoWidth) / 2, (height - logoHeight) / 2, null);

        return bmp;
    }

    private static Bitmap encodeQrCode(String url, int width, int height) {
        QRCodeWriter write = new QRCodeWriter();

        Bitmap bmp = null;
        Map<EncodeHintType, Object> maps = new HashMap<>();
        maps.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level Q recovers about a quarter of damaged modules, which keeps the code readable under
        // the centred logo.
        maps.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
        // Margin 0 leaves no quiet zone, so the modules fill the whole 400×400 area.
        maps.put(EncodeHintType.MARGIN, 0);


        try {
            BitMatrix bitMatrix = write.encode(url, BarcodeFormat.QR_CODE, width, height, maps);

            // Row-major layout: pixel (x, y) sits at index y * width + x. Set bits become opaque
            // black and the rest opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // RGB_565 is enough for pure black and white; overlayBitmap later copies the result
            // into ARGB_8888.
            bmp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);


        } catch (WriterException e) {
            e.printStackTrace();
        }


        return bmp;
    }


}
