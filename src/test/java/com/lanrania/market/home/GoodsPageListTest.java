/*
 * Tests the goods list of one tag and holds the list helpers the footprint test reuses: open
 * builds any activity from an intent and idles 2 s for its first requests, swipeUp scrolls a
 * fixed-size list past its end so load-more runs, and itemAt lays the list out so a row's holder
 * exists. The first test reaches the list from Home's tag row, pages through 9 goods and opens the
 * first one. The second covers an empty tag, an unknown tag's toast and an ended session.
 */
package com.lanrania.market.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.login.LoginActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The goods list of one tag, paged by last_id. */
public class GoodsPageListTest extends ServerTestBase {

    /**
     * Generic over the activity class so the same helper opens both the tag list and the
     * footprints screen; the 2000 ms idle gives the first page request time to answer before
     * callers count rows.
     */
    static <T extends android.app.Activity> T open(Class<T> c, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle(2000);
        return a;
    }

    /** The list scrolled to its end, as a user's swipe does; load more follows near the bottom. */
    static void swipeUp(RecyclerView list) throws Exception {
        // A list with no layout ignores scrollBy, so it is measured and laid out at 1080 by 400
        // first; 100000 px goes past any content, leaving the list at its end, and the 1000 ms
        // idle lets the load-more request answer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100000);
        idle(1000);
    }

    /** The bound item at this position, scrolled into view. */
    static View itemAt(RecyclerView list, int position) {
        // Uses the same 1080 by 400 layout as swipeUp; a position that does not get laid out has
        // no holder, and .itemView then throws a NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tagListFromHomePagesAndOpensGoods() throws Exception {
        login("13800000001");
        MainActivity main = HomeTest.openHome();
        HomeTest.row(main, 4).findViewById(R.id.order_rate_see_all).performClick();
        GoodsPageListActivity page = open(GoodsPageListActivity.class, HomeTest.next(main));

        RecyclerView list = page.findViewById(R.id.foot_point_recyclerview);
        assertEquals("本周上新", ((TextView) page.findViewById(R.id.base_title_text)).getText().toString());
        // Pages of 4: the first request gives 4 rows, and the first swipe gives 8 through a second
        // request whose last_id is 30004.
        assertEquals(4, list.getAdapter().getItemCount());
        swipeUp(list);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("30004", server.requests("/tag/goodsPageList").get(1).param("last_id"));
        swipeUp(list);
        swipeUp(list);
        // 9 goods in the tag; the empty page after them ends paging
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(4, server.requests("/tag/goodsPageList").size());

        // a new-arrival tag ranks its first three
        View first = itemAt(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.goods_top_num_image).getVisibility());
        first.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("extra_goods_id"));
    }

    @Test
    public void emptyTagUnknownTagAndInvalidSession() throws Exception {
        login("13800000001");
        // Tag 40003 has no goods, so the list stays at 0 rows; the unknown tag 49999 below shows a
        // toast instead of a list.
        GoodsPageListActivity page = open(GoodsPageListActivity.class, LoginManager.createGoodsPageListIntent(
                RuntimeEnvironment.getApplication(), "即将上架", "40003", "10003", false));
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.foot_point_recyclerview)).getAdapter().getItemCount());

        open(GoodsPageListActivity.class, LoginManager.createGoodsPageListIntent(
                RuntimeEnvironment.getApplication(), "?", "49999", "10003", false));
        assertEquals("该分类不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // loginAs ends the session, so opening the list starts LoginActivity.
        server.loginAs("13800000001");
        page = open(GoodsPageListActivity.class, LoginManager.createGoodsPageListIntent(
                RuntimeEnvironment.getApplication(), "本周上新", "40001", "10003", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
