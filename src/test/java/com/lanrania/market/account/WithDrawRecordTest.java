/*
 * Checks the withdrawal record list against the test server. One test seeds extra records into
 * profit_logs, loads the first page, scrolls to load the next page and opens the top row's detail.
 * The other test covers a user with no records and a session ended by a login elsewhere. Records
 * are added to server.db() before the activity is built, so the first page request already sees
 * them.
 */
package com.lanrania.market.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.profit.activity.WithDrawRecordActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Withdrawal records: the user's own records, newest first, paged by scrolling; a row opens its detail. */
public class WithDrawRecordTest extends ServerTestBase {

    @Test
    public void listsRecordsPagedAndOpensDetail() throws Exception {
        login("13800000001");
        JsonArray all = server.db().getAsJsonArray("profit_logs");
        JsonObject seeded = null; // the seeded Alipay withdrawal
        // The seeded Alipay withdrawal serves as a template for the copies.
        for (JsonElement e : all) if (e.getAsJsonObject().get("log_id").getAsString().equals("60018")) seeded = e.getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        // For i from 0 to 11, this makes log_id 60810 to 60821 with cash -10 to -120, and add_time
        // from 720 to 60 seconds ago, so higher i is newer. Only i = 11 (60821, -120) belongs to
        // user 10003.
        for (int i = 0; i < 12; i++) { // with the two seeded ones: 13 of user 10001, one of user 10003
            JsonObject r = seeded.deepCopy();
            r.addProperty("log_id", String.valueOf(60810 + i));
            r.addProperty("uid", i == 11 ? "10003" : "10001");
            r.addProperty("cash", -(i + 1) * 10);
            r.addProperty("add_time", now - (12 - i) * 60);
            all.add(r);
        }
        WithDrawRecordActivity a = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        idle(1000);
        RecyclerView list = a.findViewById(R.id.activity_withdraw_record_rcv);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        // -110.00 is i = 10, record 60820, which is this user's newest because 60821 belongs to
        // the other user.
        assertEquals("-110.00", ((TextView) first.findViewById(R.id.item_withdraw_record_expend_price_tv)).getText().toString());
        assertEquals("提现到支付宝", ((TextView) first.findViewById(R.id.item_withdraw_account_name_tv)).getText().toString());

        // Scrolling far past the end triggers the next page request. Its 3 rows bring the total to
        // 13, the 11 added plus the 2 seeded.
        list.scrollBy(0, 5000);
        idle(1000);
        assertEquals(13, list.getAdapter().getItemCount());
        // The second request's offset of 10 equals the first page's size.
        assertEquals("10", server.requests("/profit/cashTakeLog").get(1).param("offset"));

        // Scrolls back so row 0 is laid out again before it is clicked.
        list.scrollToPosition(0);
        idle(200);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("60820", detail.getStringExtra("log_id"));
        assertEquals("2", detail.getStringExtra("cash_type"));
        // Starts the detail screen with the very intent the row sent, and waits until its title
        // reads "withdrawal detail".
        ProfitDetailActivity shown = Robolectric.buildActivity(ProfitDetailActivity.class, detail).setup().get();
        idleUntil(() -> "提现详情".equals(((TextView) shown.findViewById(R.id.base_title_text)).getText().toString()));
        assertEquals("提现详情", ((TextView) shown.findViewById(R.id.base_title_text)).getText().toString());
    }

    @Test
    public void emptyListAndExpiredSession() throws Exception {
        login("13800000002");
        WithDrawRecordActivity a = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        idle(1000);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.activity_withdraw_record_rcv)).getAdapter().getItemCount());
        // With no records, the refresh layout is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.activity_withdraw_record_refreshLayout).getVisibility());

        // The server's new login for the same phone ends the session the app holds, so the next
        // list load sends the user to the login screen.
        server.loginAs("13800000002"); // a login elsewhere ends this session
        WithDrawRecordActivity b = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        idle(1000);
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
