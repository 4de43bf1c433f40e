/*
 * Checks the footprints screen against the test server: goods opened through GoodsDetailTest.open
 * are recorded, and FootPrintActivity, opened with GoodsPageListTest.open, lists them newest
 * first, four to a page, loading more through swipeUp. The second test covers a user with no
 * history and a session ended by loginAs, which sends the screen to LoginActivity.
 */
package com.lanrania.market.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.FootPrintActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Footprints: the goods the user viewed in goods detail, newest first, paged by sort_id. */
public class FootPrintTest extends ServerTestBase {

    private static Intent footprints() {
        return new Intent(RuntimeEnvironment.getApplication(), FootPrintActivity.class);
    }

    @Test
    public void viewedGoodsShowNewestFirstAndPage() throws Exception {
        login("13800000001");
        // Viewed in this order, so 30006, the last viewed, becomes the first row and is the goods
        // the first-row tap opens.
        for (String id : new String[]{"30003", "30004", "30006"}) {
            GoodsDetailTest.open(LoginManager.createGoodsDetailIntent(RuntimeEnvironment.getApplication(), id, null));
        }
        FootPrintActivity a = GoodsPageListTest.open(FootPrintActivity.class, footprints());
        RecyclerView list = a.findViewById(R.id.foot_point_recyclerview);
        // three just viewed plus two seeded, four to a page
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("真丝印花丝巾", ((TextView) GoodsPageListTest.itemAt(list, 0).findViewById(R.id.maidian_id)).getText().toString());
        GoodsPageListTest.swipeUp(list);
        assertEquals(5, list.getAdapter().getItemCount());
        // The second /goods/history request is the load-more one, and it must carry last_id 2.
        assertEquals("2", server.requests("/goods/history").get(1).param("last_id"));

        GoodsPageListTest.itemAt(list, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30006", detail.getStringExtra("extra_goods_id"));
    }

    @Test
    public void emptyHistoryAndInvalidSession() throws Exception {
        login("13900000003");
        FootPrintActivity a = GoodsPageListTest.open(FootPrintActivity.class, footprints());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.foot_point_recyclerview)).getAdapter().getItemCount());

        // loginAs ends this session on the server, so the next open must send the user to
        // LoginActivity instead of showing the list.
        server.loginAs("13900000003");
        a = GoodsPageListTest.open(FootPrintActivity.class, footprints());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
