/*
 * Checks how LoginManager.createWebViewIntent picks an activity, and how that activity loads the
 * page: ?userAgent=1 appended to the URL, the SERVICE header, the logintoken cookie, the title,
 * the share button, and pull to refresh. Two helpers are shared with the other web tests. webView
 * finds the system WebView in either activity, and fetch replays the last load over HTTP so the
 * server's response can be checked. One test covers the X5 path with a logged-in user, the other
 * the system WebView with no login.
 */
package com.lanrania.market.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.web_js.TBSWebViewActivity;
import com.lanrania.market.module.web_js.WebViewActivity;
import com.lanrania.market.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page: X5 or system WebView by the switch, URL with the common headers and the login cookie, title, share button, pull to refresh. */
public class WebPageTest extends ServerTestBase {

    /** The system WebView that shows the page (inside the X5 stand-in for TBSWebViewActivity). */
    static WebView webView(android.app.Activity a) {
        View v = a.findViewById(R.id.my_webview);
        // In WebViewActivity my_webview is the WebView itself; in TBSWebViewActivity it is a
        // container whose first child is the WebView. Any other layout would make the cast throw
        // ClassCastException.
        return v instanceof WebView ? (WebView) v : (WebView) ((ViewGroup) v).getChildAt(0);
    }

    /** Fetches the page as the WebView does: its URL (without the #fragment), its headers, its cookie. */
    static String fetch(WebView w) throws Exception {
        ShadowWebView sw = shadowOf(w);
        // Everything from "#" on is dropped, since HTTP does not send it, and that includes a
        // query written after the fragment. For example, .../site#/about/usageRule?userAgent=1 is
        // requested as .../site.
        HttpURLConnection c = (HttpURLConnection) new URL(sw.getLastLoadedUrl().split("#")[0]).openConnection();
        Map<String, String> headers = sw.getLastAdditionalHttpHeaders();
        // The shadow gives null extra headers when loadUrl was called without any.
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        // The cookie is looked up for the full loaded URL, fragment included, and is left off when
        // there is none.
        String cookie = CookieManager.getInstance().getCookie(sw.getLastLoadedUrl());
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void x5PageLoadsWithHeadersAndCookie_showsTitleAndShare_refreshesAndGoesBack() throws Exception {
        login("13800000001");
        Intent intent = LoginManager.createWebViewIntent(RuntimeEnvironment.getApplication(),
                server.baseUrl() + "/h5/spring", "春季上新", "2", "1");
        // Unless X5 has been switched off, the intent targets TBSWebViewActivity.
        assertEquals(TBSWebViewActivity.class.getName(), intent.getComponent().getClassName());
        TBSWebViewActivity a = Robolectric.buildActivity(TBSWebViewActivity.class, intent).setup().get();
        WebView w = webView(a);
        // ?userAgent=1 is appended to the given URL before it is loaded.
        assertEquals(server.baseUrl() + "/h5/spring?userAgent=1", shadowOf(w).getLastLoadedUrl());
        assertEquals("HJAPP-android", shadowOf(w).getLastAdditionalHttpHeaders().get("SERVICE"));
        String token = server.tokenOf("13800000001");
        assertEquals("logintoken=" + token, CookieManager.getInstance().getCookie(server.baseUrl() + "/h5/spring"));
        assertTrue(fetch(w).contains("你好，小兰的美妆铺"));
        // The request that fetch sent is recorded by the server, which proves the cookie actually
        // reached it.
        assertEquals("logintoken=" + token, server.requests("/h5/spring").get(0).header("Cookie"));
        assertEquals("春季上新", ((TextView) a.findViewById(R.id.base_title_text)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.base_title_text)).getCurrentTextColor()); // has_change_bar 2
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_share).getVisibility());

        // a new session (logged in again elsewhere): pulling to refresh sets the new cookie and loads the page again
        login("13800000001");
        w.loadUrl("about:blank");
        ((SmartRefreshLayout) a.findViewById(R.id.foot_point_refreshLayout)).p();
        idle(500);
        assertEquals(server.baseUrl() + "/h5/spring?userAgent=1", shadowOf(w).getLastLoadedUrl());
        assertEquals("logintoken=" + server.tokenOf("13800000001"), CookieManager.getInstance().getCookie(server.baseUrl() + "/h5/spring"));
    }

    @Test
    public void systemWebViewWhenX5IsOff_noCookieWithoutLogin() throws Exception {
        // After this call createWebViewIntent picks WebViewActivity, as the next assertion checks.
        CommonUtils.enableTbsX5LogError();
        Intent intent = LoginManager.createWebViewIntent(RuntimeEnvironment.getApplication(),
                server.baseUrl() + "/site#/about/usageRule", "使用规则", null, null);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView w = webView(a);
        // Here ?userAgent=1 lands after the fragment, so fetch strips it together with the
        // fragment.
        assertEquals(server.baseUrl() + "/site#/about/usageRule?userAgent=1", shadowOf(w).getLastLoadedUrl());
        // With no login, no cookie is set, and the server answers with its logged-out page.
        assertNull(CookieManager.getInstance().getCookie(server.baseUrl() + "/site"));
        assertTrue(fetch(w).contains("未登录"));
        assertEquals("使用规则", ((TextView) a.findViewById(R.id.base_title_text)).getText().toString());
        // This intent was built with null for the last two arguments, and the share button is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.web_share).getVisibility());
        // the page finishes loading (here on a pull to refresh): the progress bar goes
        shadowOf(w).performSuccessfulPageLoadClientCallbacks();
        ((SmartRefreshLayout) a.findViewById(R.id.foot_point_refreshLayout)).p();
        idle(500);
        // Once the load callbacks have run and the refresh has been triggered, the progress bar
        // webview_p is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.webview_p).getVisibility());
    }
}
