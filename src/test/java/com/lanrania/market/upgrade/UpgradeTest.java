/*
 * Drives the version-upgrade flow end to end under Robolectric against the test server. offer
 * edits the seeded app_ver_info that /init/start returns, openMain launches StartActivity and then
 * MainActivity, and each test inspects the fragment tagged VERSION_UPGRADE. Robolectric only
 * records service starts, so runServices replays every queued start against one cached
 * ServiceController per class; tests call it after any step that may start a service. Downloaded
 * bytes are compared with the server's base64 seed, both through the install intent's content URI
 * and in the file the services write.
 */
package com.lanrania.market.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.google.gson.JsonObject;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.dialog.VersionUpgradeDialog;
import com.lanrania.market.module.start.activity.StartActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Version upgrade: the check against /init/start's version info, the dialog, the APK download services, the install. */
public class UpgradeTest extends ServerTestBase {
    /**
     * MIME type of the install intent; nextInstall matches on it together with ACTION_VIEW.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, so a second start of the same service reaches the same
     * instance, as the system delivers onStartCommand to a running service. JUnit builds a new
     * test instance per test method, so the map starts empty in each test.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** What /init/start offers (seed.json: 1.0.0, the app's own version). */
    private void offer(String ver, int force) {
        // Edits the server's in-memory seed, so it must run before openMain for the /init/start
        // response to carry it. Both version fields get the same string.
        JsonObject info = server.db().getAsJsonObject("init").getAsJsonObject("app_ver_info");
        info.addProperty("ver", ver);
        info.addProperty("inside_ver", ver);
        // Tests use 1 for a dialog that cannot be dismissed and 0 for a cancelable one.
        info.addProperty("is_force_upgrade", force);
    }

    private byte[] serverApk(String ver) {
        // upgrade_apks maps a version string to the base64 of its package, so decoding gives the
        // exact bytes a download must produce.
        return Base64.getDecoder().decode(server.db().getAsJsonObject("upgrade_apks").get(ver).getAsString());
    }

    /** The store owner starts the app: splash (which fetches /init/start), then the main tabs. */
    private MainActivity openMain() throws Exception {
        login("13800000001");
        // The launcher intent gives StartActivity the same intent a real launch would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // The wait needs both conditions: the splash has queued its next activity, and the "ver"
        // key is in the version_data preferences, meaning the start response has been stored.
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null
                && app.getSharedPreferences("version_data", Context.MODE_PRIVATE).contains("ver"));
        // Exactly one start request; a retry or a second fetch fails here.
        assertEquals(1, server.requests("/init/start").size());
        // MainActivity is built from the intent the splash itself started, not a fresh one, so its
        // extras follow the real path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(start, MainActivity.class)).setup().get();
        idle(300);
        return main;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static VersionUpgradeDialog dialog(MainActivity main) {
        // Returns null when no upgrade dialog was added; noUpgradeWhenVersionsMatch relies on
        // that.
        return (VersionUpgradeDialog) main.getSupportFragmentManager().findFragmentByTag("VERSION_UPGRADE");
    }

    private static String text(VersionUpgradeDialog d, int id) {
        return text(d.getView(), id);
    }

    /** Runs the services the app started, one instance per service class, as the system would. */
    private void runServices() throws Exception {
        Intent i;
        // Each getNextStartedService call removes the intent from the queue, so a service that
        // starts another during startCommand is picked up by the same loop.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // The class is resolved from the intent's component name; asSubclass throws if it is
            // not a Service.
            Class<? extends Service> type = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> c = services.get(type);
            if (c == null) {
                // create runs only on the first start of a class; later starts reuse the created
                // instance.
                c = Robolectric.buildService(type, i).create();
                services.put(type, c);
            }
            // Every start is delivered with flags 0 and startId 1.
            c.withIntent(i).startCommand(0, 1);
        }
        idle(200);
    }

    private Intent nextInstall() {
        Intent i;
        // Started activities that are not the install are discarded, so this consumes everything
        // up to the first match and returns null once the queue is empty.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(i.getAction()) && APK.equals(i.getType())) return i;
        }
        return null;
    }

    private byte[] read(Intent install) throws Exception {
        // Reading through the content resolver proves the URI can be opened, not just that it
        // names a file.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns 0 or -1; the try-with-resources closes the stream
            // either way.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Where the services put a finished package: Download/ on mounted external storage, else the files folder. */
    private File downloaded(String ver) {
        // Example: with storage mounted, version "1.1.0" gives
        // <external>/Download/juanmeng1.1.0.apk.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "Download") : app.getFilesDir();
        return new File(dir, "juanmeng" + ver + ".apk");
    }

    @Test
    public void noUpgradeWhenVersionsMatch() throws Exception {
        // The seed offers the app's own version, so no dialog appears and nothing asks for
        // /download/latest.
        MainActivity main = openMain();
        assertNull(dialog(main));
        assertTrue(server.requests("/download/latest").isEmpty());
    }

    @Test
    public void optionalUpgradeDownloadsAndInstalls() throws Exception {
        // A higher version, not forced.
        offer("1.1.0", 0);
        MainActivity main = openMain();
        VersionUpgradeDialog d = dialog(main);
        assertNotNull(d);
        assertTrue(d.isCancelable());
        assertEquals("1.1.0", text(d, R.id.dvu_version));
        assertEquals("修复已知问题，提升稳定性", text(d, R.id.dvu_text));
        runServices(); // the dialog asks the download service for its state: nothing downloading yet
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.dvu_upgrade).getVisibility());

        // The click leads to a queued service start, and by then /download/latest has been asked
        // exactly once.
        d.getView().findViewById(R.id.dvu_upgrade).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(1, server.requests("/download/latest").size());
        // Running that start performs the package download; the wait ends when the dialog reads
        // 100%.
        runServices();
        idleUntil(() -> text(d, R.id.version_upgrade_progress_tv).equals("100%"));

        assertEquals(1, server.requests("/download/apk").size());
        // On success the upgrade button is hidden, and both the status line and the toast show the
        // success string.
        assertEquals(View.GONE, d.getView().findViewById(R.id.dvu_upgrade).getVisibility());
        assertEquals(app.getString(R.string.upgrade_success_text), text(d, R.id.version_upgrade_status));
        assertEquals(app.getString(R.string.upgrade_success_text), ShadowToast.getTextOfLatestToast());
        // the finished package is installed through the FileProvider, and it is the server's package
        Intent install = nextInstall();
        assertNotNull(install);
        // A content URI rather than a file URI, as Android requires for sharing a file with the
        // installer on API 24 and later.
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(serverApk("1.1.0"), read(install));
        // The copy on disk holds the same bytes as the one read through the provider.
        assertArrayEquals(serverApk("1.1.0"), Files.readAllBytes(downloaded("1.1.0").toPath()));
        // the progress notification became the finished one, which opens the same install
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's PendingIntent carries the same URI as the install intent.
        assertEquals(install.getData(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getData());
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() throws Exception {
        offer("1.1.0", 1);
        MainActivity main = openMain();
        VersionUpgradeDialog d = dialog(main);
        assertFalse(d.isCancelable());
        // A back press on the forced dialog neither closes it nor starts a download.
        d.getDialog().onBackPressed();
        idle(200);
        assertTrue(d.getDialog().isShowing());
        assertTrue(server.requests("/download/latest").isEmpty());
    }

    @Test
    public void failedDownloadOffersTheButtonAgain() throws Exception {
        offer("1.1.0", 0);
        MainActivity main = openMain();
        VersionUpgradeDialog d = dialog(main);
        // Lets the download service answer the dialog's state query, so the upgrade button is
        // available to click.
        runServices();
        d.getView().findViewById(R.id.dvu_upgrade).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // the package is gone by the time the download starts
        server.db().getAsJsonObject("upgrade_apks").remove("1.1.0");
        runServices();
        idleUntil(() -> app.getString(R.string.app_download_fail).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(app.getString(R.string.app_download_fail), ShadowToast.getTextOfLatestToast());
        // After the failure the button returns and the progress row hides, and no install, file or
        // notification is left behind.
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.dvu_upgrade).getVisibility());
        assertEquals(View.GONE, d.getView().findViewById(R.id.version_upgrade_progress_ll).getVisibility());
        assertNull(nextInstall());
        assertFalse(downloaded("1.1.0").exists());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void laterOnWifiDownloadsSilentlyAndNextStartOffersTheFile() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The silent download after "later" is exercised with an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offer("1.1.0", 0);
        MainActivity main = openMain();
        runServices();
        // The dialog is cancelable, and a back press on it queues a service start.
        dialog(main).getDialog().onBackPressed(); // "later"
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runServices();
        // The download finishes with no dialog progress to wait on, so the test waits for the file
        // itself.
        idleUntil(() -> downloaded("1.1.0").exists());
        assertArrayEquals(serverApk("1.1.0"), Files.readAllBytes(downloaded("1.1.0").toPath()));
        assertNull(nextInstall()); // silent: nothing shown or installed yet

        // the next start: the dialog finds the downloaded package and installs it without downloading again
        server.clearRequests();
        // Built straight from the first MainActivity's intent, skipping StartActivity, so
        // /init/start is not fetched again.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        idle(300);
        VersionUpgradeDialog d = dialog(next);
        // The service answers the new dialog's query with the finished file, so the dialog shows
        // 100% and hides the button.
        runServices();
        assertEquals("100%", text(d, R.id.version_upgrade_progress_tv));
        assertEquals(View.GONE, d.getView().findViewById(R.id.dvu_upgrade).getVisibility());
        // installing needs the "unknown sources" permission: first the way to its settings, then the install
        d.getView().findViewById(R.id.version_upgrade_status).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button opens the unknown-sources settings screen, and no install starts
        // yet.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertNull(nextInstall());
        // Granting the permission and then returning the settings result to MainActivity lets the
        // install proceed.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(next).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = nextInstall();
        assertNotNull(install);
        assertArrayEquals(serverApk("1.1.0"), read(install));
        // No download requests since clearRequests: the stored file was reused.
        assertTrue(server.requests("/download/latest").isEmpty());
        assertTrue(server.requests("/download/apk").isEmpty());
    }
}
