package com.lanrania.market.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.module.start.activity.StartActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Server domains: the splash fetches dm.json, keeps its domains until its expire_time and fetches it again after. */
public class DomainCacheTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private void splash() throws Exception {
        // This is a marker value: the wait below ends once the splash has replaced it. Names under
        // .invalid never resolve.
        AppConfig.MOBILE_URL = "http://old.invalid";
        Robolectric.buildActivity(StartActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idleUntil(() -> !AppConfig.MOBILE_URL.equals("http://old.invalid"));
    }

    @Test
    public void domainsAreCachedUntilTheyExpire() throws Exception {
        SharedPreferences saved = app.getSharedPreferences("base_http", Context.MODE_PRIVATE);
        splash();
        assertEquals(1, server.requests("/dm.json").size());
        assertEquals(server.baseUrl(), AppConfig.MOBILE_URL);
        assertEquals(server.baseUrl(), saved.getString("html5_dm", ""));
        // dm.json's expire_time is a lifetime: 3600 s from now
        long expiry = saved.getLong("expire_time", 0) - System.currentTimeMillis() / 1000;
        assertTrue(String.valueOf(expiry), expiry > 3590 && expiry <= 3600);

        // the next start within it takes the saved domains, without asking
        splash();
        assertEquals(1, server.requests("/dm.json").size());
        assertEquals(server.baseUrl(), AppConfig.MOBILE_URL);

        // once the saved expiry has passed, the next start asks again
        saved.edit().putLong("expire_time", System.currentTimeMillis() / 1000 - 1).commit();
        splash();
        assertEquals(2, server.requests("/dm.json").size());
        assertEquals(server.baseUrl(), AppConfig.MOBILE_URL);
    }
}
