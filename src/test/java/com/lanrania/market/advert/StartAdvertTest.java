/*
 * Tests the splash screen's start adverts against the test server. A @Before step logs in and
 * places the server's advert_init_ad under init_ad, so the /init/start answer carries adverts.
 * firstStart lets the first launch download three images into AppLike.advertDir and save three
 * adverts in preferences. Each later splash reads these back. splash() stops the previous
 * StartActivity and drains the started-activity queue, so that started() sees only what the new
 * start opens. The tests check paging, countdown, dots, skip, tap and back, and the clearing of
 * adverts once the server clock passes every advert window.
 */
package com.lanrania.market.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.util.CommonUtil;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Start adverts: the /init/start adverts are downloaded and saved, and the next start's splash shows them. */
public class StartAdvertTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the previous start's controller so that splash can pause and stop it. It is null
     * before the first start.
     */
    private ActivityController<StartActivity> lastStart;

    @Before
    public void adverts() {
        login("13800000001");
        // Must run before any start, because the first start's /init/start request reads init.
        server.db().getAsJsonObject("init").add("init_ad", server.db().get("advert_init_ad"));
    }

    /** One app start: the launcher's splash; the start before is closed first, so the app asks /init/start again. */
    private StartActivity splash() {
        if (lastStart != null) lastStart.pause().stop();
        // Discards the intents the earlier start queued.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start before opened
        }
        lastStart = Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return lastStart.get();
    }

    private File[] advertFiles() {
        // listFiles returns null while the folder does not exist yet, and that case counts as no
        // files.
        File[] files = new File(AppLike.advertDir).listFiles();
        return files == null ? new File[0] : files;
    }

    private int savedAdverts() {
        // The number of saved adverts is kept under start_advert_index in the 0start_advert
        // preferences, with 0 when nothing is saved.
        return app.getSharedPreferences("0start_advert", Context.MODE_PRIVATE).getInt("start_advert_index", 0);
    }

    /** The first start: no adverts yet; the app downloads the three advert images and saves the adverts. */
    private void firstStart() throws Exception {
        StartActivity first = splash();
        assertEquals(View.GONE, first.findViewById(R.id.advert_logo).getVisibility());
        // The downloads finish in the background, so the test waits until all three files exist
        // and all three adverts are saved.
        idleUntil(() -> advertFiles().length == 3 && savedAdverts() == 3);
        assertEquals(3, advertFiles().length);
        // The start_advert_sp file keeps a separate value under the same key, 1 after the first
        // start.
        assertEquals(1, app.getSharedPreferences("start_advert_sp", Context.MODE_PRIVATE).getInt("start_advert_index", 0));
        assertEquals(3, savedAdverts());
        // Without adverts, the main screen opens after the splash's short delay.
        idle(1600);
        assertNotNull(started(first, MainActivity.class));
    }

    @Test
    public void nextStartShowsAdvertsWithCountdownAndDots() throws Exception {
        firstStart();

        StartActivity start = splash();
        ViewPager pager = start.findViewById(R.id.advert_logo);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // the third advert's own window has ended
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // One dot for each advert shown.
        assertEquals(2, ((LinearLayout) start.findViewById(R.id.ll_point_group)).getChildCount());
        assertEquals(View.VISIBLE, start.findViewById(R.id.view_red_point).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.ll_start_main).getVisibility());

        // play times 3 + 2 seconds
        TextView countdown = start.findViewById(R.id.tv_start_time);
        assertEquals("5", countdown.getText().toString());
        idle(1000);
        assertEquals("4", countdown.getText().toString());
        // At 3.1 s the first advert's 3 s have run out, so the pager shows the second item.
        idle(2100);
        assertEquals(1, pager.getCurrentItem());
        // the red dot moved onto the second dot
        assertEquals(CommonUtil.dpToPx(25),
                ((RelativeLayout.LayoutParams) start.findViewById(R.id.view_red_point).getLayoutParams()).leftMargin);
        assertNull(started(start, MainActivity.class));
        // At 5.1 s the 5 s countdown has ended, so the main screen opens and the splash finishes.
        idle(2000);
        assertNotNull(started(start, MainActivity.class));
        assertTrue(start.isFinishing());
    }

    @Test
    public void skipAndTapOpenTheMainScreen() throws Exception {
        firstStart();

        StartActivity skipped = splash();
        // Skipping opens the main screen at once and finishes the splash.
        skipped.findViewById(R.id.ll_start_main).performClick();
        assertNotNull(started(skipped, MainActivity.class));
        assertTrue(skipped.isFinishing());
        // the countdown's end opens no second main screen
        idle(5500);
        assertNull(started(skipped, MainActivity.class));

        StartActivity tapped = splash();
        ViewPager pager = tapped.findViewById(R.id.advert_logo);
        assertEquals(0, pager.getCurrentItem());
        // Tapping the first advert page opens its message.
        pager.getChildAt(0).performClick();
        // the main screen, then over it the advert's message: goods detail of goods 30001 (latest first)
        Intent goods = started(tapped, GoodsDetailActivity.class);
        assertEquals("30001", goods.getStringExtra("extra_goods_id"));
        assertNotNull(started(tapped, MainActivity.class));
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void backOnTheAdvertsOpensNothing() throws Exception {
        firstStart();

        StartActivity left = splash();
        // Back, then destroying the activity, leaves the countdown's 5 s to pass with no main
        // screen opened.
        left.onBackPressed();
        lastStart.pause().stop().destroy();
        idle(5500);
        assertNull(started(left, MainActivity.class));
    }

    @Test
    public void endedAdvertsAreCleared() throws Exception {
        firstStart();

        // a hundred years on, every advert group has ended: /init/start answers an empty list
        server.advanceClock(100L * 365 * 24 * 3600);
        splash();
        // The cleanup runs in the background, so the test waits until every advert file is gone.
        idleUntil(() -> advertFiles().length == 0);
        assertEquals(0, advertFiles().length);
        // The start_advert_sp value returns to 0.
        assertEquals(0, app.getSharedPreferences("start_advert_sp", Context.MODE_PRIVATE).getInt("start_advert_index", 0));

        StartActivity start = splash();
        // With nothing saved, the pager and the skip control stay hidden, and the main screen
        // opens after the short delay as on a first start.
        assertEquals(View.GONE, start.findViewById(R.id.advert_logo).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ll_start_main).getVisibility());
        idle(1600);
        assertNotNull(started(start, MainActivity.class));
    }
}
