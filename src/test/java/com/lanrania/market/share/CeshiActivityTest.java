/*
 * Checks the test screen in one pass: the coupon poster view shows its price and a QR code holding
 * the expected text, and tapping save puts a bitmap of the poster's own size into the image view
 * below, whose pixels still decode to that text.
 */
package com.lanrania.market.share;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.module.CeshiActivity;
import com.lanrania.market.view.CouponDialogView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The fixed 360x640 dp screen at xxhdpi gives the poster fixed pixel sizes, and native graphics
 * makes views draw real pixels, which the QR decoding needs.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CeshiActivityTest extends ShareTestBase {

    /** The test screen: a coupon poster with its QR code; "save" copies the rendered poster into the image below. */
    @Test
    public void couponPosterCopiedIntoImage() throws Exception {
        CeshiActivity a = Robolectric.buildActivity(CeshiActivity.class).setup().get();
        CouponDialogView poster = a.findViewById(R.id.coupon_view);
        assertEquals("¥652", ((TextView) poster.findViewById(R.id.coupon_store_price)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.coupon_store_code)).getDrawable()).getBitmap();
        assertEquals("你是猪么？", decodeQr(code));

        a.findViewById(R.id.save_drawable).performClick();
        Bitmap copy = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.canvas_image)).getDrawable()).getBitmap();
        assertEquals(poster.getWidth(), copy.getWidth());
        assertEquals(poster.getHeight(), copy.getHeight());
        assertEquals("你是猪么？", decodeQr(copy));
    }
}
