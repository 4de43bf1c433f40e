/*
 * Drives the profit tab of the main screen on a fixed 360x800 dp screen against the test server:
 * the totals header, the earnings log page and the ranking page. Each test logs in, rebuilds the
 * main screen through openProfitTab and reaches the two pages through the profit fragment's child
 * fragment manager. The controller field holds that main screen, so closeMain can end it both
 * before a reopen and after every test. Helpers find store cards and rows in the real ViewPager
 * and RecyclerView, turn the month picker with d-pad keys and fake a pull-up drag. Assertions
 * compare what is shown with the requests the server recorded and with its seeded db.
 */
package com.lanrania.market.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apiserver.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.profit.activity.WithDrawCashActivity;
import com.lanrania.market.module.profit.fragment.ProfitChartFragment;
import com.lanrania.market.module.profit.fragment.ProfitFragment;
import com.lanrania.market.module.profit.fragment.ProfitListFragment;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.view.datepicker.DatePicker;
import java.time.YearMonth;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The profit tab: totals header, earnings log (list page) and earnings ranking (chart page), per store and month. */
@Config(qualifiers = "w360dp-h800dp")
public class ProfitTabTest extends ServerTestBase {

    /**
     * Main screen of the current test; null when none is open, so closeMain can run more than
     * once.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the main screen as a logged-in user would see it and taps the 收益 tab. */
    private ProfitFragment openProfitTab() throws Exception {
        // Ending an earlier main screen first keeps its pages from reacting to refresh events
        // while the new one is checked.
        closeMain();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        // The tab is reached by clicking its bottom-bar layout, so the fragment is created along
        // the app's own path.
        controller.get().findViewById(R.id.shouyi_layout).performClick();
        idle(1500);
        // Read after the idle so the tab's first requests have been answered and bound.
        return controller.get().profitFragment;
    }

    /** Ends the main screen, so its pages stop receiving refresh events. */
    @After
    public void closeMain() {
        // Pause, stop and destroy run in lifecycle order. Without this, the activity would stay
        // registered for refresh events into the next test.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * Returns the first child fragment of the given type. Both pages live in the profit fragment's
     * child manager, and a missing page fails with the type name.
     */
    private static <T extends Fragment> T page(ProfitFragment pf, Class<T> type) {
        for (Fragment f : pf.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.profit_list_recycler);
    }

    private static ViewPager stores(Fragment page) {
        return page.getView().findViewById(R.id.profit_list_store_viewpager);
    }

    /** The store card of the pager that shows this store name. */
    private static View card(Fragment page, String storeName) {
        // Only the pager's attached children are scanned, so the card must be among the pages the
        // pager currently keeps laid out.
        ViewPager pager = stores(page);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (text(pager.getChildAt(i), R.id.item_profit_store_name).equals(storeName)) return pager.getChildAt(i);
        throw new AssertionError("no card " + storeName);
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        // Scrolling and then idling lets the RecyclerView lay out and bind the holder. Otherwise
        // findViewHolderForAdapterPosition returns null for an off-screen row and the call throws.
        rv.scrollToPosition(position);
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a view with this text is shown inside root. */
    private static boolean shows(View root, String text) {
        // Any view that is not VISIBLE ends the walk for its whole subtree, so a match means the
        // text is shown, not merely present in the tree.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        // Depth-first over the children; returns true at the first match.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Opens the page's month picker, moves it back by `back` months with the d-pad, and confirms. */
    private void pickMonth(Fragment page, int back) throws Exception {
        // The picker dialog is a child DialogFragment looked up by its tag, which must match the
        // tag the page uses exactly.
        page.getView().findViewById(R.id.profit_list_time).performClick();
        idle(300);
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("CHOOSE_BIRTHDAY");
        View picker = dialog.getDialog().findViewById(R.id.date_picker);
        for (int i = 0; i < back; i++) {
            // A month of 1 means the step back crosses a year, so the year wheel is moved before
            // the month wheel. For example, one step back from January of a year should end on
            // December of the year before.
            if (((DatePicker) picker).getMonth() == 1) press(picker.findViewById(R.id.year_picker));
            press(picker.findViewById(R.id.month_picker));
        }
        // Confirming applies the month to the page, which then requests data for it; the idle
        // gives that request time to land.
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        idle(1000);
    }

    /** One d-pad "up" on a number picker; drawing runs the picker's scroll animation to its end. */
    private static void press(View numberPicker) throws InterruptedException {
        // A down event and an up event make one full key press on the number picker.
        numberPicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        numberPicker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        // Off-screen bitmap roughly the size of the test screen; drawing into it runs the picker's
        // draw pass, which advances its scroller.
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Four rounds of a 200 ms idle plus a draw let the scroll finish, so the picker's value is
        // settled before the next press or the confirm.
        for (int i = 0; i < 4; i++) {
            idle(200);
            numberPicker.getRootView().draw(new Canvas(screen));
        }
    }

    /** Drags the finger upwards over the view (the pull-up of load more). */
    private static void dragUp(View v) {
        // Every event shares one down time, as a single gesture needs, while event times step by
        // 10 ms.
        long t = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom edge and moves up in 20 px steps to y 10, so the drag
        // spans nearly the whole height of the refresh layout.
        int bottom = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = bottom; y >= 10; y -= 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    private ApiServer.Req lastRequest(String path) {
        // Requests the server recorded for this path, in order. The last one is the page's latest
        // query, and the call fails with an index error if none was sent.
        java.util.List<ApiServer.Req> all = server.requests(path);
        return all.get(all.size() - 1);
    }

    /**
     * Returns the live seeded object, so edits made to it (as the earnings test makes to cash)
     * show up in later server replies.
     */
    private JsonObject seededLog(String logId) {
        for (JsonElement e : server.db().getAsJsonArray("profit_logs"))
            if (e.getAsJsonObject().get("log_id").getAsString().equals(logId)) return e.getAsJsonObject();
        throw new AssertionError(logId);
    }

    @Test
    public void tabShowsTotalsHelpAndWithdraw() throws Exception {
        login("13800000001");
        ProfitFragment pf = openProfitTab();
        View v = pf.getView();
        // totals computed by the server: settled earnings minus the withdrawals; this month's earnings
        assertEquals("可提现收益(元)", text(v, R.id.profit_all_money_txt));
        // Can-take total worked out by the server from the seeded logs. Unlike the month figures
        // below, it is shown without a currency sign.
        assertEquals("320.20", text(v, R.id.profit_all_money));
        assertEquals("本月收益", text(v, R.id.profit_this_month_money_txt));
        assertEquals("¥195.50", text(v, R.id.profit_this_month_money));
        assertEquals("¥195.50", text(v, R.id.profit_expect_money));
        TabLayout tabs = v.findViewById(R.id.profit_tab);
        assertEquals("收支明细", tabs.getTabAt(0).getText().toString());
        assertEquals("排行榜", tabs.getTabAt(1).getText().toString());

        // "?" explains the can-take amount
        v.findViewById(R.id.profit_can_take_question).performClick();
        idle(300);
        // The help dialog has no tag, so the first DialogFragment among the child fragments is
        // taken.
        DialogFragment help = (DialogFragment) pf.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // The text shown is the server's can_take_tip setting, not a string built into the app.
        assertEquals(server.db().getAsJsonObject("profit_settings").get("can_take_tip").getAsString(),
                text(help.getDialog().getWindow().getDecorView(), R.id.dialog_have_store_content));
        // A click on the dialog's background closes it. After dismissal the dialog may be null or
        // merely hidden, so both cases pass.
        help.getDialog().findViewById(R.id.dialog_have_store_bg).performClick();
        idle(300);
        assertTrue(help.getDialog() == null || !help.getDialog().isShowing());

        v.findViewById(R.id.profit_tixian).performClick();
        // Robolectric records the start instead of launching, so the next started intent names the
        // withdraw screen.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WithDrawCashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void earningsLogPagesPerStoreAndOpensDetail() throws Exception {
        login("13800000001");
        ProfitFragment pf = openProfitTab();
        ProfitListFragment page = page(pf, ProfitListFragment.class);
        // The page opens on the current month in the yyyy-MM form that YearMonth prints.
        String month = YearMonth.now().toString();
        assertEquals(month, text(page.getView(), R.id.profit_list_time));
        assertEquals(2, stores(page).getAdapter().getCount());
        View card = card(page, "小兰的美妆铺");
        assertEquals("¥147.70", text(card, R.id.item_profit_store_month_money2));
        // first page of 10, then the pull-up loads the last 2 of the store's 12 logs this month
        RecyclerView rv = list(page);
        // Pages hold 10 rows, so the first request returns 10 of the store's 12 logs this month.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Brings the list to its last loaded row before the pull-up.
        row(rv, 9);
        dragUp(page.getView().findViewById(R.id.profit_list_refresh_layout));
        idle(1000);
        assertEquals(12, rv.getAdapter().getItemCount());
        // The second log request continues at offset 10, right after the ten rows already shown.
        assertEquals("10", server.requests("/profit/myProfitLog").get(1).param("offset"));
        // scrolling down and up again, only the one refund row shows a minus
        java.util.Set<Integer> minus = new java.util.HashSet<>();
        // Visits positions down to the end and back up, so holders are recycled in both
        // directions. A recycled row keeping a stale minus would add a second position to the set.
        for (int i : new int[]{0, 3, 6, 9, 11, 8, 5, 2, 0}) {
            row(rv, i);
            for (int p = 0; p < rv.getChildCount(); p++) {
                View r = rv.getChildAt(p);
                if (text(r, R.id.item_profit_list_money_txt).startsWith("-")) minus.add(rv.getChildAdapterPosition(r));
            }
        }
        // Collected by adapter position, so the refund row seen on several passes counts once.
        assertEquals(1, minus.size());

        // the second store's log, then back to the first (kept, not fetched again)
        stores(page).setCurrentItem(1);
        idle(1000);
        // Third log request overall, after two for the first store's pages; it names the second
        // store's owner id.
        assertEquals("10004", server.requests("/profit/myProfitLog").get(2).param("h_uid"));
        assertEquals(2, rv.getAdapter().getItemCount());
        stores(page).setCurrentItem(0);
        idle(500);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Still three requests: going back to the first store reuses its 12 kept rows.
        assertEquals(3, server.requests("/profit/myProfitLog").size());

        // a row opens its detail
        View first = row(rv, 0);
        first.performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProfitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Log id and cash type both come from the row's intent, and they are checked against the
        // same seeded log, so the row and its extras belong together.
        JsonObject log = seededLog(detail.getStringExtra("log_id"));
        assertEquals(log.get("cash_type").getAsString(), detail.getStringExtra("cash_type"));
        assertEquals("订单号：" + log.get("tid").getAsString(), text(first, R.id.item_profit_list_id));

        // coming back from the detail keeps the page; a later return reloads both pages from the server
        seededLog("60001").addProperty("cash", 112.9);
        // The first return, from the detail screen, keeps the 12 rows. The second pause and resume
        // reloads, dropping back to a first page of 10.
        controller.pause().resume();
        idle(1000);
        assertEquals(12, rv.getAdapter().getItemCount());
        controller.pause().resume();
        idle(1000);
        assertEquals(10, rv.getAdapter().getItemCount());
        // The ranking's first row reflects the edited log, which shows the chart page reloaded as
        // well.
        assertEquals("173.40", text(row(list(page(pf, ProfitChartFragment.class)), 0), R.id.item_profit_chart_money));
    }

    @Test
    public void rankingPerStoreAndPickedMonth() throws Exception {
        login("13800000001");
        ProfitFragment pf = openProfitTab();
        ((TabLayout) pf.getView().findViewById(R.id.profit_tab)).getTabAt(1).select();
        idle(500);
        ProfitChartFragment page = page(pf, ProfitChartFragment.class);
        View card = card(page, "小兰的美妆铺");
        assertEquals("¥147.70", text(card, R.id.item_profit_store_month_money));
        assertEquals("2", text(card, R.id.item_profit_store_friend_money));
        RecyclerView rv = list(page);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("张小美", text(row(rv, 0), R.id.item_profit_chart_user_name));
        assertEquals("73.40", text(row(rv, 0), R.id.item_profit_chart_money));
        // The user type mark is shown for the first buyer and removed (GONE) for the third,
        // following each buyer's seeded data.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.item_profit_chart_user_type).getVisibility());
        assertEquals("赵甜甜", text(row(rv, 2), R.id.item_profit_chart_user_name));
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.item_profit_chart_user_type).getVisibility());

        stores(page).setCurrentItem(1);
        idle(1000);
        // Moving to the second card sends a new rank request with the second store's owner id.
        assertEquals("10004", server.requests("/profit/myProfitRank").get(1).param("h_uid"));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("23.90", text(row(rv, 0), R.id.item_profit_chart_money));

        // last month: the first store again, with last month's buyers
        pickMonth(page, 1);
        String last = YearMonth.now().minusMonths(1).toString();
        assertEquals(last, text(page.getView(), R.id.profit_list_time));
        assertEquals(last, lastRequest("/profit/myProfitRank").param("month"));
        assertEquals("10003", lastRequest("/profit/myProfitRank").param("h_uid"));
        assertEquals("¥65.40", text(card(page, "小兰的美妆铺"), R.id.item_profit_store_month_money));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("38.70", text(row(rv, 0), R.id.item_profit_chart_money));

        // a month without earnings: the empty state instead of the list
        pickMonth(page, 2);
        assertEquals(YearMonth.now().minusMonths(2).toString(), lastRequest("/profit/myProfitRank").param("month"));
        assertEquals(0, rv.getAdapter().getItemCount());
        // The empty-state text shows while the refresh layout is INVISIBLE, so the list area keeps
        // its space but shows nothing.
        assertTrue(shows(page.getView(), "暂无收益"));
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.profit_list_refresh_layout).getVisibility());
    }

    @Test
    public void noStoresAndExpiredSession() throws Exception {
        // a new user without stores: both pages show the empty state, totals are zero
        login("13800000002");
        ProfitFragment pf = openProfitTab();
        ProfitListFragment page = page(pf, ProfitListFragment.class);
        // No stores means an empty pager, and, as checked below, no log request is sent at all.
        assertEquals(0, stores(page).getAdapter().getCount());
        assertTrue(shows(page.getView(), "暂无数据"));
        assertEquals("0.00", text(pf.getView(), R.id.profit_all_money));
        assertEquals(0, server.requests("/profit/myProfitLog").size());

        // the session ended elsewhere (a new login): the tab sends the user to the login screen
        login("13800000001");
        // A fresh server login starts a new session, so the token this device saved earlier is no
        // longer accepted.
        server.loginAs("13800000001");
        pf = openProfitTab();
        // The rejected request sends the user to login with the invalid-session flag and clears
        // the saved token.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.loginInvalidKey, false));
        assertEquals("", SpUtil.getString("user_info", "login_token", ""));
        // The tab's view still exists after the redirect, with its log view hidden.
        assertNotNull(pf.getView());
        assertEquals(View.INVISIBLE, page(pf, ProfitListFragment.class).getView().findViewById(R.id.profit_log_view).getVisibility());
    }
}
