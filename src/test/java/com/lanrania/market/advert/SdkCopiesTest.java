package com.lanrania.market.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.lanrania.market.ServerTestBase;
import com.mob.service.Service;
import com.mob.service.ServiceDiscovery;
import com.mob.tools.location.LocationFinder;
import com.tencent.beacon.action.UserAction;
import com.tencent.beacon.cover.ComponentLoader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The project's own copies of SDK code (com.mob, com.tencent.beacon): their public calls at work. */
public class SdkCopiesTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A Mob service as ServiceDiscovery instantiates one. */
    public static class CachedService extends Service {
    }

    @Test
    public void beaconInitReachesTheReportingComponent() throws Exception {
        // AppLike.onCreate called UserAction.init, which loads the component on its own thread: until it has
        // started, an event is only queued (false); then the component takes it (true)
        Map<String, String> params = new HashMap<>();
        params.put("advert", "spring");
        idleUntil(() -> UserAction.trackEvent("advert_click", true, System.currentTimeMillis(), 0, params, true));
        assertTrue(UserAction.trackEvent("advert_click", true, System.currentTimeMillis(), 0, params, true));

        // a channel id leaves the app key that AppLike set as it is
        UserAction.setChannelId("market_channel");
        assertEquals("YOUR_BEACON_APP_KEY", ComponentLoader.appKey);
    }

    @Test
    public void mobServicesComeFromTheirCacheWhenNoneIsFound() throws Exception {
        // this app bundles no Mob service, so the discovery finds none and keeps no cache
        assertTrue(ServiceDiscovery.discoverServices().isEmpty());
        File cache = new File(app.getFilesDir(), "Mob/comm/.mps");
        assertFalse(cache.exists());

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cache))) {
            out.writeUTF(CachedService.class.getName() + ",no.such.Service");
        }
        HashMap<String, Service> found = ServiceDiscovery.discoverServices();
        assertEquals(1, found.size());
        assertTrue(found.get(CachedService.class.getName()) instanceof CachedService);
    }

    @Test
    public void locationFinderAnswersTheLocationManagersFix() throws Exception {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Future<Location> found = caller.submit(() -> new LocationFinder().getLocation(app, 10, 0, false));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2741);
            fix.setLongitude(120.1551);
            fix.setTime(System.currentTimeMillis());
            // the finder's worker runs on the emulated clock, which idling moves on
            idleUntil(() -> {
                shadowOf(manager).simulateLocation(fix);
                return found.isDone();
            });
            Location answer = found.get(1, TimeUnit.SECONDS);
            assertEquals(30.2741, answer.getLatitude(), 1e-9);
            assertEquals(120.1551, answer.getLongitude(), 1e-9);
        } finally {
            caller.shutdownNow();
        }
    }
}
