/*
 * Drives GoodsDetailActivity against the test server that ServerTestBase provides, checking both
 * the views the detail response builds and the requests and database changes it leaves on the
 * server. Each test logs in first and then opens the page through open, either from a real click
 * on the home screen or from an intent built by LoginManager. The first test changes the server's
 * goods data before opening the page, so that the page receives the changed content. lastViewed
 * reads the footprints the server recorded.
 */
package com.lanrania.market.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Goods detail: cover with specs, video, images, other details; footprints; share. */
public class GoodsDetailTest extends ServerTestBase {

    /**
     * Runs the activity through its whole setup, then idles so that the detail request started
     * during setup has been answered before any caller checks views or server requests.
     */
    static GoodsDetailActivity open(Intent intent) throws Exception {
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        idle(1500);
        return a;
    }

    /**
     * Returns the goods_id of the newest entry in the uid's home_history array; it throws if that
     * uid has no array or the array is empty.
     */
    private String lastViewed(String uid) {
        JsonArray mine = server.db().getAsJsonObject("home_history").getAsJsonArray(uid);
        return mine.get(mine.size() - 1).getAsJsonObject().get("goods_id").getAsString();
    }

    @Test
    public void goodsFromHomeShowsDetailAndRecordsFootprint() throws Exception {
        login("13800000001");
        MainActivity main = HomeTest.openHome();
        // Row 4 of the home list holds goods, and its first item is goods 30001.
        View tagRow = HomeTest.row(main, 4);
        RecyclerView goods = tagRow.findViewById(R.id.order_rate_list);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = HomeTest.next(main);
        assertEquals("30001", intent.getStringExtra("extra_goods_id"));
        // Holds an apostrophe, double quotes, a newline and a literal %22, so that too little
        // escaping or a second URL-decoding (which would turn %22 into a quote) changes the value
        // checked later.
        String otherContent = "<p>It's 100% \"new\"\n%22 ok</p>";
        // Patches the server's copy before open, because the page only sees what the detail
        // response carries.
        for (JsonElement g : server.db().getAsJsonArray("goods")) {
            if ("30001".equals(g.getAsJsonObject().get("goods_id").getAsString()))
                g.getAsJsonObject().getAsJsonObject("goods_other_detail").addProperty("other_content", otherContent);
        }

        GoodsDetailActivity detail = open(intent);
        assertEquals(1, server.requests("/goods/detail").size());
        assertTrue(detail.findViewById(R.id.goods_recy).isShown());
        ViewPager pager = detail.findViewById(R.id.goods_recy);
        // cover, one video, two images, other details
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((TabLayout) detail.findViewById(R.id.goods_detail_scroll)).getTabCount());
        assertEquals("玫瑰精华保湿面霜", ((TextView) detail.findViewById(R.id.goods_detail_name)).getText().toString());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.spec_name)).getChildCount());
        assertEquals("分享赚钱", ((TextView) detail.findViewById(R.id.share_money)).getText().toString());
        // no goods picture is served: the dark name reads on the page's own light background
        assertEquals(0xFF333333, ((TextView) detail.findViewById(R.id.goods_detail_name)).getCurrentTextColor());
        assertEquals(0xFFF5F5F5, ((ColorDrawable) ((View) detail.findViewById(R.id.goods_info_bg_image).getParent()).getBackground()).getColor());
        // Opening the page without extra_no_history has recorded it as the newest footprint of the
        // logged-in user.
        assertEquals("30001", lastViewed("10001"));

        // the video page plays on the player stand-in
        pager.setCurrentItem(1);
        idle(300);
        detail.findViewById(R.id.pdv_video_image).performClick();
        idle(500);
        assertEquals(View.VISIBLE, detail.fullScreenLayout.getVisibility());
        assertTrue(detail.player.getPlayingState());

        // the other details reach the page's script as one string, quotes, line breaks and % signs included
        pager.setCurrentItem(4);
        idle(300);
        WebView other = detail.findViewById(R.id.goods_detail_other_content);
        // Reporting 100% progress is what makes the page push the other content into the WebView
        // through a javascript: URL.
        shadowOf(other).getWebChromeClient().onProgressChanged(other, 100);
        String call = shadowOf(other).getLastLoadedUrl();
        assertTrue(call.startsWith("javascript:appendHtml(") && call.endsWith(")"));
        // Index 22 is the length of "javascript:appendHtml(", so this takes the text between the
        // parentheses, URL-decodes it once and reads it as a JSON value. The next line then proves
        // that exactly one string literal was passed.
        JSONTokener argument = new JSONTokener(Uri.decode(call.substring(22, call.length() - 1)));
        assertEquals(otherContent, argument.nextValue());
        assertFalse(argument.more());

        // share starts the share flow for this goods
        detail.findViewById(R.id.share_money).performClick();
        idle(500);
        assertEquals("30001", server.requests("/share/preShare").get(0).param("goods_id"));
    }

    @Test
    public void noHistoryUnknownGoodsAndNoStore() throws Exception {
        login("13800000002");
        Intent intent = LoginManager.createGoodsDetailIntent(RuntimeEnvironment.getApplication(), "30004", null);
        // The flag goes to the server as no_history=1, and then no footprint is stored for this
        // user.
        intent.putExtra("extra_no_history", 1);
        GoodsDetailActivity detail = open(intent);
        assertEquals("1", server.requests("/goods/detail").get(0).param("no_history"));
        assertFalse(server.db().getAsJsonObject("home_history").has("10002"));
        // a plain goods: the cover page only; a user without a store is offered to open one
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.goods_recy)).getAdapter().getCount());
        assertEquals("我要开店", ((TextView) detail.findViewById(R.id.share_money)).getText().toString());

        // 39999 is not among the server's goods, so the failed detail response ends in the generic
        // error toast.
        open(LoginManager.createGoodsDetailIntent(RuntimeEnvironment.getApplication(), "39999", null));
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
