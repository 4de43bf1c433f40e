/*
 * Follows the home screen's store share: with the store type and no goods, the chooser shows only
 * the store list, and its next button asks the server for store share info and opens the share
 * sheet. The sheet's QR code button opens the store poster; with storage permission denied, save
 * only requests it, and once granted, a second save writes an image whose QR holds the share link.
 */
package com.lanrania.market.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.lanrania.market.R;
import com.lanrania.market.dialog.ShareDialog;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.dialog.ShareStoreDialog;
import com.lanrania.market.util.CommonUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreShareTest extends ShareTestBase {

    /** Home's share-store button: store chooser, sheet, store QR poster; saving asks for storage first, then saves. */
    @Test
    public void storeShareToQrPosterAfterStoragePermission() throws Exception {
        login("13800000001");
        // Starts without storage permission so the first save must ask for it.
        grantStorage(false);
        AppCompatActivity a = host();
        // The five-argument overload, called with the store type and two empty strings.
        CommonUtil.showShareDialog(a, "store", "", "", a.getSupportFragmentManager()); // HomeFragment's call
        idleUntil(() -> shown(a.getSupportFragmentManager(), ShareDialog.class) != null);

        ShareDialog chooser = shown(a.getSupportFragmentManager(), ShareDialog.class);
        assertEquals("选择联名店", ((TextView) view(chooser, R.id.dialog_share_select_to_store_txt)).getText().toString());
        // A store share has no price to pick, so the price list is hidden.
        assertEquals(View.GONE, view(chooser, R.id.dialog_share_select_price_recycler).getVisibility());
        // Next is tapped with no store row clicked, yet the request carries h_uid 10003.
        view(chooser, R.id.dialog_share_next).performClick();
        idleUntil(() -> shown(a.getSupportFragmentManager(), ShareDialogFragment2.class) != null);
        ApiServer.Req req = server.requests("/share/getShareInfo").get(0);
        assertEquals("store", req.param("type"));
        assertEquals("10003", req.param("h_uid"));

        ShareDialogFragment2 sheet = shown(a.getSupportFragmentManager(), ShareDialogFragment2.class);
        List<String> results = new ArrayList<>();
        sheet.setShareListener((code, channel) -> results.add(code + " " + channel));
        view(sheet, R.id.share_fragment_code).performClick();
        idle(500);
        ShareStoreDialog poster = shown(a.getSupportFragmentManager(), ShareStoreDialog.class);
        assertEquals("小兰的美妆铺", ((TextView) view(poster, R.id.share_store_name)).getText().toString());

        view(poster, R.id.share_store_save_image).performClick();
        // The first save only asks for the storage permission: no toast appears and the listener
        // gets nothing.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // The save is tapped again after the shadow grants the permission, rather than by
        // answering the request.
        grantStorage(true);
        view(poster, R.id.share_store_save_image).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片保存为"));
        assertEquals(server.baseUrl() + "/s/1", decodeQr(toast.substring("图片保存为".length())));
        // Only the successful save reports, with code 1 for qrCode.
        assertEquals(Arrays.asList("1 qrCode"), results);
        assertEquals("store", server.db().getAsJsonArray("share_links").get(0).getAsJsonObject().get("type").getAsString());
    }
}
