/*
 * Drives the web bridge of an opened page with JSON messages, then checks what the app shows and
 * the javascript: URL it loads back into the WebView as its answer. The helpers js, lastLoaded and
 * shown read that answer and the fragments on screen; bridge and openPage come from
 * BridgeRoutingTest, and webView from WebPageTest. Each test logs in, opens /h5/spring from the
 * test server and sends its messages strictly in order. It waits with idle between a message and
 * its checks, and with idleUntil where the work is asynchronous.
 */
package com.lanrania.market.web;

import static com.lanrania.market.web.BridgeRoutingTest.bridge;
import static com.lanrania.market.web.BridgeRoutingTest.openPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.BaseAllDialogF;
import com.lanrania.market.dialog.CouponDialogFragment;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.dialog.ShareGoodDialog;
import com.lanrania.market.dialog.ShareStoreDialog;
import com.lanrania.market.module.web_js.SubjectJsInterface;
import com.lanrania.market.module.web_js.TBSWebViewActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bridge's modal, clipboard, save-image and share methods, and the callbacks they send back to the page. */
public class BridgeShareTest extends ServerTestBase {

    /** The javascript: URL the bridge loads to answer the page, e.g. js("showModal", "success('true')"). */
    private static String js(String method, String call) {
        // The answer is compared as an exact string, so this has to match the bridge's format
        // character for character: js("setClipboardData", "fail()") gives
        // "javascript:window.SubjectInterface.appSDKCallbackTree.setClipboardData.fail() &&
        // window.SubjectInterface.appSDKCallbackTree.setClipboardData.fail()".
        String f = "window.SubjectInterface.appSDKCallbackTree." + method + "." + call;
        return "javascript:" + f + " && " + f;
    }

    /**
     * Each bridge answer is a loadUrl on the page's WebView, and Robolectric's ShadowWebView keeps
     * only the latest one, so a later answer overwrites an earlier one.
     */
    private static String lastLoaded(TBSWebViewActivity a) {
        return shadowOf(WebPageTest.webView(a)).getLastLoadedUrl();
    }

    /** The last dialog fragment of this class shown on the page, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(TBSWebViewActivity a, Class<T> type) {
        // The loop keeps the last match rather than the first, so if several dialogs of the class
        // are in the manager's list, the one listed last is returned.
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found = (T) f;
        return found;
    }

    /**
     * The object is escaped twice (\\\" in source becomes \" in the string) because it travels as
     * the string value of "info" inside the message JSON, which the bridge must parse a second
     * time. The four share_* flags set to 1 are the ones the menu check expects to show as four
     * visible buttons.
     */
    private static final String SHARE_INFO = "{\\\"title\\\":\\\"法式碎花连衣裙\\\",\\\"content\\\":\\\"春季上新\\\","
            + "\\\"share_url\\\":\\\"http://127.0.0.1/h5/spring\\\",\\\"share_rec_title\\\":\\\"分享给好友\\\",\\\"share_tips\\\":\\\"好友通过你的分享下单，你得佣金\\\","
            + "\\\"share_wechat\\\":1,\\\"share_friends_circle\\\":1,\\\"share_for_url\\\":1,\\\"share_qr_code\\\":1}";

    @Test
    public void modalClipboardAndSaveImageAnswerThePage() throws Exception {
        login("13800000001");
        TBSWebViewActivity a = openPage(server.baseUrl() + "/h5/spring");
        SubjectJsInterface bridge = bridge(a);

        // Title and content are expected in one text view, joined by a blank line; confirmColor
        // "#FF737E" has no alpha, so it must come out as the opaque colour 0xFFFF737E.
        bridge.postMessage("{\"method\":\"showModal\",\"params\":{\"title\":\"开店提示\",\"content\":\"完善店铺信息后可分享赚佣金\","
                + "\"cancelText\":\"再想想\",\"confirmText\":\"去完善\",\"confirmColor\":\"#FF737E\"}}");
        idle(200);
        // Every showModal is looked up under the same tag "FACE", so the previous modal has to be
        // gone before the next lookup.
        BaseAllDialogF modal = (BaseAllDialogF) a.getSupportFragmentManager().findFragmentByTag("FACE");
        assertEquals("开店提示\n\n完善店铺信息后可分享赚佣金",
                ((TextView) modal.getDialog().findViewById(R.id.dialog_all_content)).getText().toString());
        TextView confirm = modal.getDialog().findViewById(R.id.btn_confirm);
        assertEquals("去完善", confirm.getText().toString());
        assertEquals(0xFFFF737E, confirm.getCurrentTextColor());
        confirm.performClick();
        // A confirm tap answers success('true').
        assertEquals(js("showModal", "success('true')"), lastLoaded(a));
        // Gives the dismissal time to finish, so the next findFragmentByTag("FACE") does not
        // return this modal.
        idle(200);

        // With only content, the cancel button falls back to "取消". A cancel tap still answers
        // success, with 'false', not fail().
        bridge.postMessage("{\"method\":\"showModal\",\"params\":{\"content\":\"确定离开吗？\"}}");
        idle(200);
        modal = (BaseAllDialogF) a.getSupportFragmentManager().findFragmentByTag("FACE");
        assertEquals("取消", ((TextView) modal.getDialog().findViewById(R.id.btn_cancel)).getText().toString());
        modal.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(js("showModal", "success('false')"), lastLoaded(a));
        idle(200);

        // With hideCancel the cancel button is GONE, and the confirm text falls back to "确定". This
        // modal is never tapped and stays open while the clipboard steps run.
        bridge.postMessage("{\"method\":\"showModal\",\"params\":{\"content\":\"已领取\",\"hideCancel\":true}}");
        idle(200);
        modal = (BaseAllDialogF) a.getSupportFragmentManager().findFragmentByTag("FACE");
        assertEquals(View.GONE, modal.getDialog().findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("确定", ((TextView) modal.getDialog().findViewById(R.id.btn_confirm)).getText().toString());

        bridge.postMessage("{\"method\":\"setClipboardData\",\"params\":{\"data\":\"JM2024SPRING\"}}");
        idle(200);
        assertEquals("JM2024SPRING", clipboard(a));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals(js("setClipboardData", "success()"), lastLoaded(a));
        // An empty data string is refused with fail().
        bridge.postMessage("{\"method\":\"setClipboardData\",\"params\":{\"data\":\"\"}}");
        idle(200);
        assertEquals(js("setClipboardData", "fail()"), lastLoaded(a));

        // saving needs the storage permission: asked for first, then the image goes to the album
        String img = server.baseUrl() + "/uploadfiles/web/spring.png";
        // Without the storage permission, the first attempt only shows the toast and requests
        // WRITE_EXTERNAL_STORAGE; no callback is checked for it.
        bridge.postMessage("{\"method\":\"saveImageToPhotosAlbum\",\"params\":{\"imgUrl\":\"" + img + "\"}}");
        assertEquals("请在系统设置中开启相关权限", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Both the granted permission and a mounted external storage state are set before the
        // second attempt.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bridge.postMessage("{\"method\":\"saveImageToPhotosAlbum\",\"params\":{\"imgUrl\":\"" + img + "\"}}");
        // Saving downloads the image asynchronously, so this polls until the success answer
        // arrives. The assertEquals after it fails the test if that answer never came.
        idleUntil(() -> js("saveImageToPhotosAlbum", "success()").equals(lastLoaded(a)));
        assertEquals(js("saveImageToPhotosAlbum", "success()"), lastLoaded(a));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片保存为"));
        // The toast text after the "图片保存为" prefix is the saved file's path, and that file's folder
        // must be named Camera.
        File saved = new File(toast.substring("图片保存为".length()));
        assertEquals("Camera", saved.getParentFile().getName());
        // the album holds the page's picture (12 x 8), not a drawing of its address
        BufferedImage picture = ImageIO.read(saved);
        assertEquals(12, picture.getWidth());
        assertEquals(8, picture.getHeight());
        // an image that can't be loaded: the page is told it failed
        bridge.postMessage("{\"method\":\"saveImageToPhotosAlbum\",\"params\":{\"imgUrl\":\"" + img + ".missing\"}}");
        idleUntil(() -> js("saveImageToPhotosAlbum", "fail()").equals(lastLoaded(a)));
        assertEquals(js("saveImageToPhotosAlbum", "fail()"), lastLoaded(a));
    }

    @Test
    public void shareMethodsStartTheShareFlow() throws Exception {
        login("13800000001");
        TBSWebViewActivity a = openPage(server.baseUrl() + "/h5/spring");
        SubjectJsInterface bridge = bridge(a);

        // showShareMenu opens ShareDialogFragment2, whose title is taken from share_rec_title in
        // info.
        bridge.postMessage("{\"method\":\"showShareMenu\",\"params\":{\"type\":\"goods\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(200);
        ShareDialogFragment2 menu = shown(a, ShareDialogFragment2.class);
        assertEquals("分享给好友", ((TextView) menu.getDialog().findViewById(R.id.share_fragment_title)).getText().toString());
        // Each of the four buttons corresponds to one share_* flag set to 1 in SHARE_INFO.
        for (int button : new int[]{R.id.share_fragment_wechat, R.id.share_fragment_wechat_friends, R.id.share_fragment_link, R.id.share_fragment_code})
            assertEquals(View.VISIBLE, menu.getDialog().findViewById(button).getVisibility());
        // Dismissing and idling removes this menu, so the assertNotNull after the title-bar tap
        // proves that a new menu was opened.
        menu.dismiss();
        idle(200);

        // the page sets what the title bar's share button shares
        bridge.postMessage("{\"method\":\"onTopBarShare\",\"params\":{\"type\":\"store\",\"info\":\"" + SHARE_INFO + "\"}}");
        // onTopBarShare opens nothing; it only stores info in bridge.shareBean, which can be read
        // at once without idling.
        assertEquals("法式碎花连衣裙", bridge.shareBean.getTitle());
        a.findViewById(R.id.web_share).performClick();
        idle(200);
        assertNotNull(shown(a, ShareDialogFragment2.class));
        shown(a, ShareDialogFragment2.class).dismiss();
        idle(200);

        // The link channel copies share_url to the clipboard and answers success().
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"goods\",\"channel\":\"link\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(200);
        assertEquals("http://127.0.0.1/h5/spring", clipboard(a));
        assertEquals(js("openShare", "success()"), lastLoaded(a));

        // WeChat is not installed here: the share fails and the page is told so
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"goods\",\"channel\":\"WeiXin\",\"info\":\"" + SHARE_INFO + "\"}}");
        // The previous answer was success(), so a fail() answer here proves a new answer came for
        // WeiXin.
        idle(300);
        assertEquals(js("openShare", "fail()"), lastLoaded(a));
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"goods\",\"channel\":\"WeiXinFriend\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(300);
        assertEquals(js("openShare", "fail()"), lastLoaded(a));

        // QR code posters
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"store\",\"channel\":\"qrCode\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(300);
        assertNotNull(shown(a, ShareStoreDialog.class));
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"goods\",\"channel\":\"qrCode\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(300);
        assertNotNull(shown(a, ShareGoodDialog.class));
        bridge.postMessage("{\"method\":\"openShare\",\"params\":{\"type\":\"coupon\",\"channel\":\"qrCode\",\"info\":\"" + SHARE_INFO + "\"}}");
        idle(300);
        assertNotNull(shown(a, CouponDialogFragment.class));
    }
}
