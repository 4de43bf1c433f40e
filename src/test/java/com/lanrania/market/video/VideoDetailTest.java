/*
 * Opens VideoDetailActivity for a store id through LoginManager's intent factory and checks what
 * the test server's seed produces. The checks cover the list rows, the screens that taps open, the
 * one player view moving between a hidden holder and the video row, and the error and empty
 * states. row, shows and findShown are static so VideoListTest can reuse them; findShown walks the
 * view tree depth first and returns the first shown TextView whose text matches exactly.
 */
package com.lanrania.market.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.market.activity.HongrenMarketActivity;
import com.lanrania.market.module.video_detail.activity.VideoDetailActivity;
import com.lanrania.market.view.QNGoodsPlayer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Video detail: a store's recommended video with the single player, its goods cards and the store link. */
public class VideoDetailTest extends ServerTestBase {

    private VideoDetailActivity open(String hUid) throws Exception {
        // The app's own factory builds the intent, so the extras carry the names the activity
        // reads.
        Intent intent = LoginManager.createVideoDetailIntent(RuntimeEnvironment.getApplication(), hUid);
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        idle(800);
        return a;
    }

    /** The list row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds only rows near the visible area, and findViewHolderForAdapterPosition
        // returns null for an unbound position, so the list scrolls first.
        list.scrollToPosition(position);
        idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** True when some shown TextView of the screen reads this text. */
    static boolean shows(Activity a, String text) {
        // Only shown TextViews count, so a hidden view with the same text does not make this true.
        return findShown(a.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void showsRecommendedVideoAndGoods_cardOpensGoodsDetail_storeLinkOpensMarket() throws Exception {
        login("13800000001");
        VideoDetailActivity a = open("10003");

        // The store id passed in reaches the server as the h_uid parameter.
        assertEquals("10003", server.requests("/hongren/hongrenDetailRec").get(0).param("h_uid"));
        RecyclerView list = a.findViewById(R.id.video_detail_recycler);
        assertEquals(5, list.getAdapter().getItemCount()); // video, section title, 3 goods
        assertEquals("春季穿搭：一条碎花裙的三种搭法", text(row(list, 0), R.id.video_detail_title));
        View title = row(list, 1);
        assertEquals("莉莉推荐", text(title, R.id.video_detail_top_title));
        View card = row(list, 2);
        assertEquals("法式碎花连衣裙", text(card, R.id.item_top_goods_title));
        // The price is shown with a currency sign and the share amount without one, exactly as
        // asserted.
        assertEquals("¥199", text(card, R.id.item_top_goods_huodong_price));
        assertEquals("23.88", text(card, R.id.item_top_goods_share_money));
        assertEquals("高腰阔腿牛仔裤", text(row(list, 3), R.id.item_top_goods_title));

        // The card starts GoodsDetailActivity with the goods id and extra_no_history 1; the 0
        // default in getIntExtra makes a missing extra fail.
        card.performClick();
        Intent goods = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("30004", goods.getStringExtra("extra_goods_id"));
        assertEquals(1, goods.getIntExtra("extra_no_history", 0));
        assertEquals("法式碎花连衣裙", goodsNameShown(goods));

        // Row 1 is fetched again because scrolling down to row 3 may have recycled the earlier
        // view.
        row(list, 1).findViewById(R.id.in_person_store_button).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(HongrenMarketActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("10003", market.getStringExtra("extra_hongren_uid"));

        idle(100);
        // the bottom button opens the goods the server names in the shop app
        a.findViewById(R.id.video_detail_open_store).performClick();
        assertEquals("lanrania://goGoodsDetail/goods_id/30004", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void coverTapPlaysInTheRow_startButtonPausesAndResumes_endParksThePlayer() throws Exception {
        login("13800000001");
        VideoDetailActivity a = open("10003");
        RecyclerView list = a.findViewById(R.id.video_detail_recycler);
        // A single player view belongs to the activity and starts out parented by the hidden
        // holder.
        QNGoodsPlayer player = a.findViewById(R.id.video_detail_player);
        ViewGroup hidden = a.findViewById(R.id.video_detail_player_gone_layout);
        assertSame(hidden, player.getParent());

        View video = row(list, 0);
        // The cover tap moves that same player into this row's player layout.
        video.findViewById(R.id.video_detail_player_cover).performClick();
        assertSame(video.findViewById(R.id.video_detail_player_layout), player.getParent());
        idle(1000);
        assertTrue(player.getPlayingState());
        assertEquals(View.GONE, player.loadingProgress.getVisibility());
        long playedFor = player.getCurrentPosition();
        assertTrue(playedFor > 0);
        // The duration is 60 000 ms, the figure the seek check below is based on.
        assertEquals(60_000, player.getDuration());

        player.startButton.performClick(); // pause
        assertEquals(View.VISIBLE, player.startButton.getVisibility());
        assertEquals(R.drawable.ic_video_goods_start, shadowOf(player.startButton.getDrawable()).getCreatedFromResId());
        // Paused, the position must stay fixed across the 500 ms idle.
        long pausedAt = player.getCurrentPosition();
        idle(500);
        assertEquals(pausedAt, player.getCurrentPosition());

        player.startButton.performClick(); // resume
        assertEquals(R.drawable.ic_video_goods_stop, shadowOf(player.startButton.getDrawable()).getCreatedFromResId());
        idle(500);
        assertTrue(player.getCurrentPosition() > pausedAt);

        // a tap in the middle of the progress bar seeks to the middle of the video
        SeekBar bar = player.seekBar;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the bar's horizontal centre make a tap. The expected 30 000 ms is
        // half of 60 000, and the 1 500 ms tolerance allows for the bar's padding and for playback
        // during the tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals(30_000, player.getCurrentPosition(), 1_500);

        // the end of the video puts the player back into the hidden holder; the row shows its cover again
        player.setStandInDuration(player.getCurrentPosition() + 300);
        idle(600);
        assertFalse(player.getPlayingState());
        assertSame(hidden, player.getParent());
        assertTrue(video.findViewById(R.id.video_detail_player_cover).isShown());
    }

    @Test
    public void noSessionUnknownStoreAndEmptyStore() throws Exception {
        // no session: the login screen opens and the page shows the error state; a tap on it loads again
        VideoDetailActivity a = open("10003");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginActivity.loginInvalidKey, false));
        assertTrue(shows(a, "加载失败，点击重试"));
        login("13800000001");
        RecyclerView list = a.findViewById(R.id.video_detail_recycler);
        ((View) findShown(a, "加载失败，点击重试").getParent()).performClick();
        idle(800);
        // Two requests: the failed one and the retry.
        assertEquals(2, server.requests("/hongren/hongrenDetailRec").size());
        assertTrue(list.isShown());
        assertEquals(5, list.getAdapter().getItemCount());

        // a store that does not exist: the server's message and the error state
        VideoDetailActivity unknown = open("19999");
        // Id 19999 has no store on the server, whose message appears as a toast.
        assertEquals("店铺不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(unknown, "加载失败，点击重试"));

        // a store without recommended videos or goods: the empty state
        server.db().getAsJsonObject("video_recs").remove("10001");
        VideoDetailActivity empty = open("10001");
        assertTrue(shows(empty, "暂无数据"));
        // In the empty state the list itself is not shown.
        assertFalse(((View) empty.findViewById(R.id.video_detail_recycler)).isShown());
    }

    static View findShown(Activity a, String text) {
        return findShown(a.getWindow().getDecorView(), text);
    }

    static View findShown(View v, String text) {
        // toString makes any CharSequence comparable; the match is exact, with no trimming.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // Children are searched in index order, so the earliest match in that order is
            // returned.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
