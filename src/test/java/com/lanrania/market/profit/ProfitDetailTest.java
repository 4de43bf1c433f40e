/*
 * Opens the profit detail screen through the intent builder that LoginManager provides, then
 * checks the rendered fields against the test server's seeded profit_logs. isRead reads that array
 * directly, so the test can tell that the screen's own fetch marks the log as read. An earning
 * (cash type 1) shows the store, the buyer and the goods. A withdrawal (cash type 2) hides the
 * name block and shows a minus-prefixed amount.
 */
package com.lanrania.market.profit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.google.gson.JsonElement;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The earnings / withdrawal detail, opened as the log row, push and web page open it (log_id + cash_type). */
public class ProfitDetailTest extends ServerTestBase {

    /**
     * Builds the screen from LoginManager's intent and runs setup, then idles for a second so the
     * detail reply is bound before the caller reads any views.
     */
    private Activity open(String logId, String cashType) throws Exception {
        Activity a = Robolectric.buildActivity(ProfitDetailActivity.class,
                LoginManager.createProfitDetailIntent(RuntimeEnvironment.getApplication(), logId, cashType)).setup().get();
        idle(1000);
        return a;
    }

    /**
     * Finds a seeded log by log_id. A log with no is_read field counts as "0", and an unknown id
     * fails the test with that id.
     */
    private String isRead(String logId) {
        for (JsonElement e : server.db().getAsJsonArray("profit_logs"))
            if (e.getAsJsonObject().get("log_id").getAsString().equals(logId))
                return e.getAsJsonObject().has("is_read") ? e.getAsJsonObject().get("is_read").getAsString() : "0";
        throw new AssertionError(logId);
    }

    @Test
    public void earningDetailShowsStoreRowsAndGoods() throws Exception {
        login("13800000001");
        // The log is still unread here, so the check after the screen loads proves that the detail
        // fetch itself set is_read to 1.
        assertEquals("0", isRead("60011"));
        Activity a = open("60011", "1");
        assertEquals("收益详情", text(a, R.id.base_title_text));
        assertEquals("小兰的美妆铺", text(a, R.id.profit_detail_store_name));
        assertEquals("订单收益", text(a, R.id.profit_detail_txt));
        assertEquals("（张小美）", text(a, R.id.profit_detail_detail_txt));
        assertEquals("21.80", text(a, R.id.profit_detail_money));
        // 4 detail rows, the "交易商品" heading and the 2 goods of the order
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.profit_detail_recycler)).getAdapter().getItemCount());
        assertEquals("1", isRead("60011"));
    }

    @Test
    public void withdrawalDetailAndUnknownLog() throws Exception {
        login("13800000001");
        Activity a = open("60018", "2");
        assertEquals("提现详情", text(a, R.id.base_title_text));
        // A withdrawal has no buyer, so the name row is removed from the layout (GONE) rather than
        // only hidden.
        assertEquals(View.GONE, a.findViewById(R.id.profit_detail_name_layout).getVisibility());
        assertEquals("-￥", text(a, R.id.profit_detail_money_txt));
        assertEquals("50.00", text(a, R.id.profit_detail_money));
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.profit_detail_recycler)).getAdapter().getItemCount());

        // a log of this user under another cash type does not exist
        open("60011", "2");
        // Log 60011 is an earning, so asking for it as cash type 2 must not fall back to it and
        // ends in the not-found toast.
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }
}
