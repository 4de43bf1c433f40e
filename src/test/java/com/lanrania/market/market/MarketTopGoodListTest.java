/*
 * Drives the tag goods list end to end against the test server. It reaches the list the way a user
 * does: it taps "more" on the second store row of the joint store page, then starts the activity
 * with the intent that tap produced. One test checks the title, the first page of ten goods,
 * paging on scroll that stops at twelve goods, and the tap that opens goods detail. The other test
 * checks that an ended session sends the user to login.
 */
package com.lanrania.market.market;

import static com.lanrania.market.market.HongrenMarketTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.market.activity.JointMarketActivity;
import com.lanrania.market.module.market.activity.MarketTopGoodListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The top goods list of a store's tag, opened from the joint store page's "more". */
public class MarketTopGoodListTest extends ServerTestBase {

    /**
     * Builds the activity from the intent the joint page actually started, not from one made here,
     * so any extras the list reads come from the real caller. The idle lets the first page request
     * answer before callers read the list.
     */
    private MarketTopGoodListActivity openTag40061() throws Exception {
        JointMarketActivity joint = JointMarketTest.open("10003");
        RecyclerView storeList = joint.findViewById(R.id.activity_hongren_market_rcv);
        row(storeList, 1).findViewById(R.id.item_top_goods_title_more_tv).performClick();
        Intent intent = shadowOf(joint).getNextStartedActivity();
        MarketTopGoodListActivity activity = Robolectric.buildActivity(MarketTopGoodListActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void tagGoodsArePagedAndRouteToGoodsDetail() throws Exception {
        login("13800000001");
        MarketTopGoodListActivity activity = openTag40061();
        assertEquals("莉莉本周主推", ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.activity_market_top_good_list_recyclerview);
        // Ten rows means the first request brought one page, and paging is checked below.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("轻薄透气防晒衣", text(row(list, 0), R.id.item_top_goods_list_one_name_tv));

        // scrolling down asks for the goods after the last one shown, until a page comes back empty
        for (int i = 0; i < 3; i++) {
            // Each large scroll reaches the end of the list and leaves time for the page request
            // that follows.
            list.scrollBy(0, 100000);
            idle(800);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("蕾丝拼接吊带", text(row(list, 11), R.id.item_top_goods_list_one_name_tv));
        // Request 0 is the first page and request 1 brings the last two goods. Request 2 carries
        // the id of the twelfth good as last_id and gets nothing back, which is why the count
        // stays at 12 after three scrolls.
        assertEquals("30072", server.requests("/tag/goodsPageList").get(2).param("last_id"));

        // a row routes through MessageRouter to goods detail
        row(list, 1).findViewById(R.id.item_top_goods_list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods id travels as a string extra, and row 1 is the second good of the first page.
        assertEquals("30062", detail.getStringExtra("extra_goods_id"));
        assertEquals("法式方领连衣裙", goodsNameShown(detail));
    }

    @Test
    public void endedSessionOpensLogin() throws Exception {
        login("13800000001");
        MarketTopGoodListActivity activity = openTag40061();
        server.loginAs("13800000001"); // a login elsewhere ends the saved session
        ((SmartRefreshLayout) activity.findViewById(R.id.activity_market_top_good_list_refreshLayout)).p();
        // The idle gives the request after that call time to answer. The assertion expects the
        // page to react to the ended session by starting LoginActivity.
        idle(800);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
