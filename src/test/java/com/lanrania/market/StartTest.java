/*
 * Checks where the launcher splash sends the user against the local server: to login with no saved
 * token, to store setup for a user who logged in but left before setting up a store, and to the
 * main screen for a user with a store. The last case also switches the bottom tabs and checks
 * which fragment is visible after each click.
 */
package com.lanrania.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import com.lanrania.market.module.home.fragment.HomeFragment;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.module.mine.fragment.MineFragment;
import com.lanrania.market.module.profit.fragment.ProfitFragment;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.util.UserPrefs;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start job: launcher splash -> login, main screen or store setup, against the local server. */
public class StartTest extends ServerTestBase {

    /** Starts the launcher activity and lets the splash run; returns the screen it opened. */
    private Intent runSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Builds the splash with the real launch intent, as the host would start it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        idle(2000);
        // Returns the first activity the splash started within 2000 ms, or null if it started
        // none.
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Stores only a token under the prefs keys the app reads, so the splash has to fetch the user
     * behind it; commit writes at once, before the splash reads the value.
     */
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
        // a new user logs in: the login opens the store setup, and the app is closed before the store is set up
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The store setup screen is built from the login's result and then left unfinished, which
        // stands for closing the app; the splash must then send the user back there.
        Robolectric.buildActivity(MineStoreActivity.class, loginWith(login, "13800000002")).setup();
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
        // The home tab is the one selected on first show.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_layout).getVisibility());
        assertEquals("收益", ((TextView) main.findViewById(R.id.shouyi_text)).getText().toString());
        assertTrue(visibleFragment(main) instanceof HomeFragment);
        // Each tab click replaces the visible fragment; 300 ms lets the fragment transaction run.
        main.findViewById(R.id.shouyi_layout).performClick();
        idle(300);
        assertTrue(visibleFragment(main) instanceof ProfitFragment);
        main.findViewById(R.id.mine_layout).performClick();
        idle(300);
        assertTrue(visibleFragment(main) instanceof MineFragment);
    }

    /**
     * Returns the first visible fragment in the manager's order, or null if none is visible; this
     * works only while the other tabs' fragments report not visible.
     */
    private static Fragment visibleFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
