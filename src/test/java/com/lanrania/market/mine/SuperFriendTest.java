/*
 * Checks the super friend screen for a logged-in user. At the top, a ViewPager shows the user's
 * stores, loaded by one /store/myStore request. Below it, the selected store's friends come from
 * /store/mySuperFriend, ten at a time by offset. Paging is driven by a made-up pull-up gesture on
 * the refresh layout, and switching the pager replaces the list with the new store's friends. A
 * second test covers a user without stores, for whom no friend request is sent, and an ended
 * session.
 */
package com.lanrania.market.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.SuperFriendActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Super friends: the user's stores as a pager, each store's friends paged below; switching store reloads. */
public class SuperFriendTest extends ServerTestBase {

    /**
     * Scrolls first so the row gets bound, then lays the list out at 480 by 800 so its holder
     * exists without a window. Returns the row's user_name text.
     */
    private static String rowName(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user_name)).getText().toString();
    }

    /** The user pulls the list up past its end. */
    private static void pullUp(View refreshLayout) throws Exception {
        // All events share down time t, and event times grow as y falls, so the gesture lasts 600
        // ms. The twelve moves run from 560 up to 120 in steps of 40, starting from the down point
        // at 600. The up event lands at 100.
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 560; y >= 100; y -= 40) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void storesAndTheirFriends() throws Exception {
        login("13800000001");
        SuperFriendActivity act = Robolectric.buildActivity(SuperFriendActivity.class).setup().get();
        idle(2000);
        // Opening the page makes exactly one store request.
        assertEquals(1, server.requests("/store/myStore").size());

        ViewPager pager = (ViewPager) act.findViewById(R.id.super_friend_top);
        assertEquals(2, pager.getAdapter().getCount());
        View store = pager.getChildAt(0);
        assertEquals("时尚达人莉莉", ((TextView) store.findViewById(R.id.user_name)).getText().toString());
        assertEquals("联盟红人", ((TextView) store.findViewById(R.id.user_tag)).getText().toString());
        assertEquals("12", ((TextView) store.findViewById(R.id.super_num)).getText().toString());
        // The first store is in service, so its stop notice is hidden. The second store shows the
        // notice further down.
        assertEquals(View.GONE, store.findViewById(R.id.stop_service).getVisibility());

        // the first page of this store's friends, newest first
        RecyclerView list = (RecyclerView) act.findViewById(R.id.friends_recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("豆豆", rowName(list, 0));
        // The first friends request names the first store as hongren_uid.
        assertEquals("10003", server.requests("/store/mySuperFriend").get(0).param("hongren_uid"));

        // pulling up at the end loads the rest
        pullUp(act.findViewById(R.id.friends_refreshLayout));
        idle(1500);
        assertEquals(12, list.getAdapter().getItemCount());
        // The second request starts at offset 10, the number of rows already shown. Its two rows
        // bring the list to 12.
        assertEquals("10", server.requests("/store/mySuperFriend").get(1).param("offset"));
        assertEquals("小雨", rowName(list, 11));

        // the second store (service stopped) shows its own friends
        pager.setCurrentItem(1);
        idle(2000);
        assertEquals(View.VISIBLE, pager.getChildAt(1).findViewById(R.id.stop_service).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("大熊", rowName(list, 0));
        assertEquals("10004", server.requests("/store/mySuperFriend").get(2).param("hongren_uid"));
    }

    @Test
    public void noStoresAndExpiredSession() throws Exception {
        login("13800000002"); // a new user has no stores yet
        SuperFriendActivity act = Robolectric.buildActivity(SuperFriendActivity.class).setup().get();
        idle(1500);
        // With no stores, the pager is empty, the list is not shown and no friends request goes
        // out.
        assertEquals(0, ((ViewPager) act.findViewById(R.id.super_friend_top)).getAdapter().getCount());
        assertFalse(act.findViewById(R.id.friends_recyclerview).isShown());
        assertEquals(0, server.requests("/store/mySuperFriend").size());

        // Logging in as the other user and then ending that session on the server makes the new
        // page's first request fail.
        login("13800000001");
        server.loginAs("13800000001"); // a login elsewhere ends this session
        SuperFriendActivity expired = Robolectric.buildActivity(SuperFriendActivity.class).setup().get();
        idle(1500);
        Intent next = shadowOf(expired).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginActivity.loginInvalidKey, false));
    }
}
