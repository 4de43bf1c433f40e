package com.lanrania.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.module.home.fragment.HomeFragment;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.module.mine.fragment.MineFragment;
import com.lanrania.market.module.profit.fragment.ProfitFragment;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.util.UserPrefs;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: launcher splash -> login, main screen or store setup, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("stubs/apiserver/seed.json"));
        server.start();
        AppConfig.DM_JSON_URL = server.baseUrl() + "/dm.json";
        AppConfig.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher activity and lets the splash run; returns the screen it opened. */
    private Intent runSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        idle(2000);
        return shadowOf(start).getNextStartedActivity();
    }

    static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void saveToken(String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("login_token", server.loginAs(mobile)).commit();
    }

    @Test
    public void withoutTokenReachesLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void newUserReachesStoreSetup() throws Exception {
        saveToken("13800000002");
        UserPrefs.setNoUpdateUserInfo(true);
        assertEquals(MineStoreActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void userWithStoreReachesMainTabs() throws Exception {
        saveToken("13800000001");
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the splash fetched the user behind the token
        assertEquals("10001", UserPrefs.getUid2());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout).getVisibility());
        assertEquals("收益", ((TextView) main.findViewById(R.id.shouyi_text)).getText().toString());
        assertTrue(visibleFragment(main) instanceof HomeFragment);
        main.findViewById(R.id.shouyi_layout).performClick();
        idle(300);
        assertTrue(visibleFragment(main) instanceof ProfitFragment);
        main.findViewById(R.id.mine_layout).performClick();
        idle(300);
        assertTrue(visibleFragment(main) instanceof MineFragment);
    }

    private static Fragment visibleFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
