/*
 * Tests the joint store screen, which open() builds from the intent that LoginManager creates for
 * an influencer uid. The first test walks the owner's header: the first-visit pop, the
 * authorization certificate, sharing, coupons, search, the tag list, newest-first sorting and
 * paging. It then reopens stores to check that the pop stays hidden and that the default header
 * buttons and labels appear. Other tests change the store cover through gallery, crop and upload,
 * and handle an ended session and an unknown store. The last test checks that the camera path asks
 * for permission first and then crops the file it captured into. Row positions reuse the
 * influencer test's row helper, which scrolls and idles before reading a row.
 */
package com.lanrania.market.market;

import static com.lanrania.market.market.HongrenMarketTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.AuthorizationDialog;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.SearchActivity;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import com.lanrania.market.module.market.activity.MarketTopGoodListActivity;
import com.lanrania.market.module.mine.activity.CouponsActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The joint store page ("my store"): the store page plus the owner's features, and the first-visit pop. */
public class JointMarketTest extends ServerTestBase {

    /**
     * Builds the screen for the given influencer uid and idles 1.5 seconds, so the store detail
     * and the first goods page are in the list before callers read rows.
     */
    static JointMarketActivity open(String hongrenUid) throws InterruptedException {
        Intent intent = LoginManager.createJointMarketIntent(RuntimeEnvironment.getApplication(), hongrenUid);
        JointMarketActivity activity = Robolectric.buildActivity(JointMarketActivity.class, intent).setup().get();
        idle(1500);
        return activity;
    }

    /**
     * Returns the class name of the next started activity. If nothing was started,
     * getNextStartedActivity returns null and the chained call throws.
     */
    private static String next(JointMarketActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ownerSeesStoreWithOwnerFeaturesAndFirstVisitPopOnce() throws Exception {
        login("13800000001");
        JointMarketActivity activity = open("10003");
        View pop = activity.findViewById(R.id.activity_hongren_market_pop_index_id);
        // On a first visit the pop covers the page, and tapping its acknowledge text hides it.
        assertEquals(View.VISIBLE, pop.getVisibility());
        activity.findViewById(R.id.pop_window_joint_market_top_know_tv).performClick();
        assertEquals(View.GONE, pop.getVisibility());

        RecyclerView list = activity.findViewById(R.id.activity_hongren_market_rcv);
        // The list holds eight fixed rows before the goods, then a first page of 10 goods. That is
        // the same layout as the influencer's own page.
        assertEquals(8 + 10, list.getAdapter().getItemCount());
        View header = row(list, 0);
        assertEquals("小兰的美妆铺", text(header, R.id.item_top_user_name_tv));
        assertEquals("超级朋友小美刚刚购买了法式碎花连衣裙", text(header, R.id.item_top_broadcast_msg_tv));
        assertEquals("店主微信：lanrania_xiaolan", text(header, R.id.item_top_hongren_wx_code_tv));

        // the authorization certificate names the store owner
        header.findViewById(R.id.item_top_authority_rl).performClick();
        idle(300);
        // The certificate dialog is found by its fragment tag, and its content names the store
        // owner and the influencer's store.
        AuthorizationDialog certificate = (AuthorizationDialog) activity.getSupportFragmentManager().findFragmentByTag("AUTHORIZATION");
        String content = ((TextView) certificate.getView().findViewById(R.id.dialog_authorization_content)).getText().toString();
        assertEquals("兹授权王小兰为“时尚达人莉莉”联合店铺店主，在授权期内经营本店商品。", content);
        certificate.dismiss();

        header.findViewById(R.id.item_share_market_rl).performClick();
        idle(300);
        ShareDialogFragment2 sheet = shown(activity.getSupportFragmentManager(), ShareDialogFragment2.class);
        // Each of the four share choices must be visible on the owner's sheet.
        for (int button : new int[]{R.id.share_fragment_wechat, R.id.share_fragment_wechat_friends, R.id.share_fragment_link, R.id.share_fragment_code})
            assertEquals(View.VISIBLE, sheet.getView().findViewById(button).getVisibility());
        sheet.getView().findViewById(R.id.share_fragment_link).performClick();
        idle(100);
        // Copying the link records a share link on the server. The first record's URL, with {base}
        // replaced, must equal the clipboard text, and it carries the owner's store id.
        JsonObject recorded = server.db().getAsJsonArray("share_links").get(0).getAsJsonObject();
        assertEquals(clipboard(activity), recorded.get("url").getAsString().replace("{base}", server.baseUrl()));
        assertEquals("20001", recorded.get("store_id").getAsString());
        sheet.dismiss();

        header.findViewById(R.id.item_coupons_market_rl).performClick();
        Intent coupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon screen is opened for the influencer's uid (10003), not the owner's.
        assertEquals("10003", coupons.getStringExtra(CouponsActivity.EXTRA_UID));
        activity.findViewById(R.id.activity_hongren_search_rl).performClick();
        assertEquals(SearchActivity.class.getName(), next(activity));
        // Row 1 is the first tag's title row, and its "more" link opens that tag's goods list with
        // the tag id.
        row(list, 1).findViewById(R.id.item_top_goods_title_more_tv).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketTopGoodListActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("40061", tag.getStringExtra(MarketTopGoodListActivity.tagIdKey));
        // newest first, then the next page after the last goods shown
        row(list, 7).findViewById(R.id.item_limit_new_rl).performClick();
        idle(800);
        assertEquals("奶油色针织背心", text(row(list, 8), R.id.item_top_goods_title));
        // Scrolling far past the end loads one more page of 10 goods, so the count grows from 8 +
        // 10 to 8 + 20.
        list.scrollBy(0, 100000);
        idle(800);
        assertEquals(8 + 20, list.getAdapter().getItemCount());
        // After the newest-first sort, row 8 is still the newest goods, and its id and name go to
        // the detail screen.
        row(list, 8).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("30080", goods.getStringExtra("extra_goods_id"));
        assertEquals("奶油色针织背心", goodsNameShown(goods));

        // the pop is shown on the first visit only
        activity.finish();
        // Reopening the same store after the pop was dismissed keeps the pop hidden.
        assertEquals(View.GONE, open("10003").findViewById(R.id.activity_hongren_market_pop_index_id).getVisibility());
        // a store that sets no button flags or figure labels of its own shows both buttons and every store's labels
        View other = row(open("10004").findViewById(R.id.activity_hongren_market_rcv), 0);
        assertEquals(View.VISIBLE, other.findViewById(R.id.item_share_market_rl).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.item_coupons_market_rl).getVisibility());
        assertEquals("今日进账", text(other, R.id.item_top_income_today_tv));
        assertEquals("累计收入", text(other, R.id.item_top_income_all_tv));
        assertEquals("今日新增超级朋友", text(other, R.id.item_top_income_new_friend_tv));
        assertEquals("超级朋友", text(other, R.id.item_top_income_all_friend_tv));
    }

    @Test
    public void ownerChangesStoreCoverThroughGalleryCropAndUpload() throws Exception {
        login("13800000001");
        // Both static addresses point at the test server, so the upload and the image URL built
        // from it resolve there.
        AppConfig.HTTP_ADDRESS_UPLOAD = server.baseUrl(); // the upload and image domains that dm.json hands on
        AppConfig.STATIC_URL = server.baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JointMarketActivity activity = open("10003");
        RecyclerView list = activity.findViewById(R.id.activity_hongren_market_rcv);
        // the cover is the header's first image: tapping it offers camera or gallery
        row(list, 0).findViewById(R.id.item_store_ad_img_id).performClick();
        idle(300);
        DialogFragment choose = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE");
        choose.getView().findViewById(R.id.rb_tab_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked JPEG is placed in the DCIM folder of external storage.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        writeJpeg(picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writeJpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The crop result carries no data, so the screen must read the file it named in
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // Idles three seconds so the upload and the uploadJoinStoreImg call can finish.
        idle(3000);

        // the cropped image went to the upload host, and the store's next detail has it as its cover
        String url = server.requests("/store/uploadJoinStoreImg").get(0).param("url");
        // Strips the base URL and the following slash from the URL. For the base followed by
        // /uploadfiles/avatar/a.jpg, the key is uploadfiles/avatar/a.jpg.
        String key = url.substring(server.baseUrl().length() + 1);
        assertTrue(key.startsWith("uploadfiles/avatar/") && server.uploaded(key).length > 0);
        // Asks the server for the store detail directly, using the owner's login cookie, to see
        // what the next detail load would return.
        Request detail = new Request.Builder().url(server.baseUrl() + "/store/detail?m_uid=10001&h_uid=10003")
                .header("Cookie", "logintoken=" + server.tokenOf("13800000001")).build();
        JsonObject top = JsonParser.parseString(new OkHttpClient().newCall(detail).execute().body().string()).getAsJsonObject();
        // The first personal_store_top ad is the cover, and its image must be the uploaded URL.
        JsonObject cover = top.getAsJsonObject("ad_detail").getAsJsonArray("personal_store_top").get(0).getAsJsonObject();
        assertEquals(url, cover.get("ad_image").getAsString());
    }

    @Test
    public void endedSessionOpensLoginAndUnknownStoreIsToasted() throws Exception {
        login("13800000001");
        server.loginAs("13800000001"); // a login elsewhere ends the saved session
        // Opening a store with the ended session starts the login screen instead of showing the
        // store.
        assertEquals(LoginActivity.class.getName(), next(open("10003")));
        // Logging in again restores a valid session before the unknown store 10002 is opened.
        login("13800000001");
        JointMarketActivity activity = open("10002");
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        // the page still has its (blank) header and no goods section
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.activity_hongren_market_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void cameraAsksForPermissionThenCapturesIntoTheFileItCrops() throws Exception {
        login("13800000001");
        JointMarketActivity activity = open("10003");
        row((RecyclerView) activity.findViewById(R.id.activity_hongren_market_rcv), 0).findViewById(R.id.item_store_ad_img_id).performClick();
        idle(300);
        DialogFragment choose = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_PICTURE");
        choose.getView().findViewById(R.id.rb_tab_camera).performClick();
        // The last permission request holds CAMERA first, and its request code is reused below to
        // deliver the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // the system permission prompt comes first, not the camera
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Robolectric does not answer the prompt itself. The permission is granted, external
        // storage is set to mounted, and then the result is delivered by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data, because the camera writes to EXTRA_OUTPUT. The crop
        // must therefore take that same URI as its data.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    /**
     * Writes a blank 50 by 30 RGB JPEG. Parent folders are created first, so a path such as DCIM
     * inside external storage can be written.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
