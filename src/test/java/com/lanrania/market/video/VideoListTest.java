/*
 * Opens VideoListActivity through LoginManager's intent factory and checks it against the server's
 * video_guides seed: row titles, the one QNGoodsPlayer moving into whichever row's cover is
 * tapped, and a pull that reloads the list and parks the player. The login redirect and the empty
 * state are checked too, reusing row and shows from VideoDetailTest.
 */
package com.lanrania.market.video;

import static com.lanrania.market.video.VideoDetailTest.row;
import static com.lanrania.market.video.VideoDetailTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.video_detail.activity.VideoListActivity;
import com.lanrania.market.view.QNGoodsPlayer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Guide video list: the server's guide videos, each played inline by the one shared player; pull to refresh. */
public class VideoListTest extends ServerTestBase {

    private VideoListActivity open() throws Exception {
        Intent intent = LoginManager.createVideoListIntent(RuntimeEnvironment.getApplication());
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        idle(1000);
        return a;
    }

    /** A finger pulling the list down by this many pixels. */
    private static void pullDown(View v, float by) {
        // The finger goes down 10 px from the top and then moves in ten 10 ms steps of by/10 each,
        // so the refresh layout sees a drag rather than a jump. Example: by 600 moves 60 px per
        // step and lifts at y 610, 120 ms after the down.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + by * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + by, 0));
    }

    @Test
    public void showsGuideVideos_playsEachInItsRow_pullRefreshReloads() throws Exception {
        login("13800000001");
        VideoListActivity a = open();
        RecyclerView list = a.findViewById(R.id.video_list_recycler);
        QNGoodsPlayer player = a.findViewById(R.id.video_list_player);
        ViewGroup hidden = a.findViewById(R.id.video_list_player_gone_layout);

        assertEquals(3, list.getAdapter().getItemCount());
        // Both rows are taken before any tap, so later steps can click the first row again.
        View first = row(list, 0), second = row(list, 1);
        assertEquals("新手必看：三分钟开好你的小店", text(first, R.id.item_video_title));
        assertEquals("如何分享商品赚取收益", text(second, R.id.item_video_title));

        first.findViewById(R.id.item_video_player_cover).performClick();
        assertSame(first.findViewById(R.id.item_video_player_layout), player.getParent());
        idle(500);
        assertTrue(player.getPlayingState());
        assertTrue(player.getCurrentPosition() > 0);

        // the next video takes the player; the first row keeps its cover and can be played again
        second.findViewById(R.id.item_video_player_cover).performClick();
        assertSame(second.findViewById(R.id.item_video_player_layout), player.getParent());
        View firstCover = first.findViewById(R.id.item_video_player_cover);
        assertTrue(firstCover.isShown());
        firstCover.performClick();
        assertSame(first.findViewById(R.id.item_video_player_layout), player.getParent());
        idle(300);
        assertTrue(player.getPlayingState());

        // pulling down stops the player, parks it and loads the server's list again
        server.db().getAsJsonArray("video_guides").remove(2);
        // Scrolled to the top, the pull is a refresh rather than a list scroll.
        row(list, 0); // at the top of the list
        pullDown(a.findViewById(R.id.video_list_refreshLayout), 600);
        idle(800);
        // Two requests: the one made on open and the one made by the pull.
        assertEquals(2, server.requests("/ad/personalStoreGuide").size());
        assertSame(hidden, player.getParent());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(firstCover.isShown());
    }

    @Test
    public void noSessionAndEmptyList() throws Exception {
        VideoListActivity a = open();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.loginInvalidKey, false));
        assertTrue(shows(a, "加载失败，点击重试"));

        login("13800000001");
        while (server.db().getAsJsonArray("video_guides").size() > 0) server.db().getAsJsonArray("video_guides").remove(0);
        VideoListActivity empty = open();
        assertTrue(shows(empty, "暂无数据"));
    }
}
