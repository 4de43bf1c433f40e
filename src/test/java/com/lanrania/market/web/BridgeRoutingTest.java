/*
 * Checks that JSON messages passed to the page bridge's postMessage open the right screen with the
 * right extras. openPage builds TBSWebViewActivity through LoginManager's web intent, and bridge
 * takes the object registered as SubjectInterface on the page's WebView through Robolectric's
 * shadow. Tests therefore call postMessage directly from Java rather than running page script.
 * Each message names a method and a params object, and started(a, X) then gives the intent for the
 * expected screen.
 */
package com.lanrania.market.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.lanrania.market.MainActivity;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.market.activity.HongrenMarketActivity;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.video_detail.activity.VideoDetailActivity;
import com.lanrania.market.module.video_detail.activity.VideoListActivity;
import com.lanrania.market.module.web_js.SubjectJsInterface;
import com.lanrania.market.module.web_js.TBSWebViewActivity;
import com.lanrania.market.module.web_js.WebViewActivity;
import com.lanrania.market.util.CommonUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The page's calls to SubjectInterface.postMessage({method, params}) that open other screens. */
public class BridgeRoutingTest extends ServerTestBase {

    /** Opens a page as the app does (X5 page, share button on). */
    static TBSWebViewActivity openPage(String url) {
        // The arguments are the URL, the title, null and "1", the share flag noted above.
        Intent intent = LoginManager.createWebViewIntent(RuntimeEnvironment.getApplication(), url, "春季上新", null, "1");
        return Robolectric.buildActivity(TBSWebViewActivity.class, intent).setup().get();
    }

    /** The object the page calls as window.SubjectInterface. */
    static SubjectJsInterface bridge(android.app.Activity a) {
        // webView(a) comes from WebPageTest; the lookup uses the exact name the interface was
        // registered under.
        return (SubjectJsInterface) shadowOf(WebPageTest.webView(a)).getJavascriptInterface("SubjectInterface");
    }

    @Test
    public void routingMethodsOpenTheirScreens() throws Exception {
        login("13800000001");
        TBSWebViewActivity a = openPage(server.baseUrl() + "/h5/spring");
        SubjectJsInterface bridge = bridge(a);

        // The params values arrive as JSON strings and come out unchanged as string extras, here
        // goods id and h_uid.
        bridge.postMessage("{\"method\":\"gotoDistributorGoods\",\"params\":{\"goods_id\":\"30004\",\"h_uid\":\"10003\"}}");
        Intent i = started(a, GoodsDetailActivity.class);
        assertEquals("30004", i.getStringExtra("extra_goods_id"));
        assertEquals("10003", i.getStringExtra("extra_h_uid"));

        bridge.postMessage("{\"method\":\"gotoHongrenDetailRec1002\",\"params\":{\"h_uid\":\"10003\"}}");
        assertEquals("10003", started(a, VideoDetailActivity.class).getStringExtra(VideoDetailActivity.EXTRA_UID));

        bridge.postMessage("{\"method\":\"gotoDistributorTutorialVideo\",\"params\":{}}");
        assertNotNull(started(a, VideoListActivity.class));

        bridge.postMessage("{\"method\":\"gotoHongrenStoreDetail1004\",\"params\":{\"h_uid\":\"10003\"}}");
        assertEquals("10003", started(a, HongrenMarketActivity.class).getStringExtra("extra_hongren_uid"));

        bridge.postMessage("{\"method\":\"gotoProfitDetail\",\"params\":{\"log_id\":\"60001\",\"cash_type\":\"1\"}}");
        i = started(a, ProfitDetailActivity.class);
        assertEquals("60001", i.getStringExtra("log_id"));
        assertEquals("1", i.getStringExtra("cash_type"));

        bridge.postMessage("{\"method\":\"gotoJuanmengIndex\",\"params\":{}}");
        assertNotNull(started(a, MainActivity.class));

        bridge.postMessage("{\"method\":\"gotoJointStoreDetail\",\"params\":{\"h_uid\":\"10001\"}}");
        assertEquals("10001", started(a, JointMarketActivity.class).getStringExtra("extra_hongren_uid"));

        bridge.postMessage("{\"method\":\"gotoNewArrivalList\",\"params\":{\"tag_name\":\"本周上新\",\"tag_id\":\"40001\",\"h_uid\":\"10003\"}}");
        i = started(a, GoodsPageListActivity.class);
        assertEquals("本周上新", i.getStringExtra(GoodsPageListActivity.EXTRA_TAG_NAME));
        assertEquals("40001", i.getStringExtra(GoodsPageListActivity.EXTRA_TAG_ID));
        assertEquals("10003", i.getStringExtra(GoodsPageListActivity.EXTRA_H_UID));
    }

    @Test
    public void gotoWapOpensInAppPageOrBrowser_unknownOrBadMessagesOpenNothing() throws Exception {
        login("13800000001");
        TBSWebViewActivity a = openPage(server.baseUrl() + "/h5/spring");
        SubjectJsInterface bridge = bridge(a);
        String site = server.baseUrl() + "/site";
        // the app's start-up init came back with disableTBS 1 (seed): new pages open in the system WebView
        idleUntil(CommonUtils::isTbsX5LogErrorEnabled);

        bridge.postMessage("{\"method\":\"gotoWAP\",\"params\":{\"goto_url\":\"" + site + "\",\"notify_title\":\"卷盟\","
                + "\"has_change_bar\":\"1\",\"has_share\":\"0\",\"is_browser\":\"0\"}}");
        Intent i = started(a, WebViewActivity.class);
        // Inside the app the URL gets "?userAgent=1" appended: base + "/site" becomes base +
        // "/site?userAgent=1".
        assertEquals(site + "?userAgent=1", i.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("卷盟", i.getStringExtra(WebViewActivity.EXTRA_TITLE));
        assertEquals("1", i.getStringExtra(WebViewActivity.EXTRA_HAS_CHANGE_BAR));
        assertEquals("0", i.getStringExtra(WebViewActivity.EXTRA_HAS_SHARE));

        // With is_browser "1" and no other params, the bridge sends an implicit ACTION_VIEW with
        // BROWSABLE and no component, so the system picks the handler and the URL is passed
        // unchanged.
        bridge.postMessage("{\"method\":\"gotoWAP\",\"params\":{\"goto_url\":\"" + site + "\",\"is_browser\":\"1\"}}");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(site, i.getDataString());
        assertTrue(i.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(i.getComponent());

        // An unknown method, missing params and plain text must all be ignored without throwing,
        // since an exception out of postMessage would fail the test.
        bridge.postMessage("{\"method\":\"gotoNowhere\",\"params\":{\"h_uid\":\"10001\"}}");
        bridge.postMessage("{\"method\":\"gotoJointStoreDetail\"}"); // no params
        bridge.postMessage("gotoJointStoreDetail");                   // not JSON
        // One null check covers all three messages, as none of them may queue an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
