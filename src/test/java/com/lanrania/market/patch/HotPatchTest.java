/*
 * Drives the hot patch flow through app start, using the test server's patch_releases record. When
 * the release is offered, the app downloads it on start and checks it with the server through
 * checkHotUpdateScript. It then saves the file under the files dir, passes it to
 * TinkerPatchService, and records the download in the tinker_patch preferences. The tests also run
 * Tinker's patch and result services by hand, check that a file failing the check is deleted, and
 * check that a patch already applied is cleared once its release is withdrawn. Service starts and
 * the restart dialog appear asynchronously, so helpers poll with idleUntil.
 */
package com.lanrania.market.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;
import apiserver.ApiServer;
import com.google.gson.JsonObject;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.ServerTestBase;
import com.lanrania.market.module.start.activity.StartActivity;
import com.lanrania.market.tinker.LayoutDialog;
import com.lanrania.market.tinker.TinkerResultService;
import com.lanrania.market.util.SpUtil;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Hot patch: the patch offered in the init answer is downloaded, verified and handed to Tinker; its result asks for a restart. */
public class HotPatchTest extends ServerTestBase {
    /**
     * Storage key of the patch file on the test server. Its download url is the server's base url,
     * a slash, then this key.
     */
    static final String PATCH_KEY = "patch/hj-1.0.0-1.jar";
    /**
     * The checksum the tests expect for that file. It is sent as the file parameter of the check
     * request and written into patch.info by appliedPatch.
     */
    static final String PATCH_MD5 = "bacb64ce6671720a4e1f7a26177975f2";

    /**
     * The first entry of the server's patch_releases. Tests add properties to it before the app
     * starts, to choose what the server offers.
     */
    private JsonObject release() {
        return server.db().getAsJsonArray("patch_releases").get(0).getAsJsonObject();
    }

    /** Where the app keeps the first patch it downloads for this version. */
    private static File downloaded() {
        // A fixed path under the app's files dir. Tests compare it with the file's bytes, the path
        // passed to Tinker, and the result's rawPatchFilePath.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "hjFix/hj-1.0.0-0.jar");
    }

    /** The next service of this class the app started (waiting for it), or null. */
    private static Intent startedService(Class<?> service) throws InterruptedException {
        // The one-element array lets the lambda hand the match out. Each poll drains Robolectric's
        // queue of started services, dropping starts of other classes, and stops at the first
        // start of the wanted class. If idleUntil gives up, found[0] stays null, which
        // patchFailingVerificationIsDeleted relies on.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static LayoutDialog restartDialog() throws InterruptedException {
        // Waits until the latest dialog is a LayoutDialog. It is returned only if it is showing,
        // so a dialog that was created but dismissed reads as null.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LayoutDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LayoutDialog && dialog.isShowing() ? (LayoutDialog) dialog : null;
    }

    /** Tinker's record of an applied patch (patch.info), as a patch applied in an earlier run leaves it. */
    static void appliedPatch(Context c) {
        // Writes patch.info into Tinker's patch directory under Tinker's lock file, with PATCH_MD5
        // as both versions. The app then starts as if that patch were already in use.
        String dir = SharePatchFileUtil.getPatchDirectory(c).getAbsolutePath();
        new File(dir).mkdirs();
        SharePatchInfo.rewritePatchInfoFileWithLock(SharePatchFileUtil.getPatchInfoFile(dir),
                new SharePatchInfo(PATCH_MD5, PATCH_MD5, false, false, "", "odex"), SharePatchFileUtil.getPatchInfoLockFile(dir));
    }

    /** Whether Tinker has been told to remove the applied patch (at the next start). */
    static boolean patchCleaned(Context c) {
        // Reads patch.info back under the same lock and returns its isRemoveNewVersion flag, which
        // withdrawnPatchIsCleared expects the app to have set.
        String dir = SharePatchFileUtil.getPatchDirectory(c).getAbsolutePath();
        return SharePatchInfo.readAndCheckPropertyWithLock(SharePatchFileUtil.getPatchInfoFile(dir),
                SharePatchFileUtil.getPatchInfoLockFile(dir)).isRemoveNewVersion;
    }

    @Test
    public void offeredPatchIsDownloadedVerifiedAndHandedToTinker() throws Exception {
        // Each test that expects an offered patch sets is_run on the release before the app
        // starts.
        release().addProperty("is_run", 1);
        login("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Intent patchService = startedService(TinkerPatchService.class);
        // The file under hjFix must match the bytes the server holds for the key, byte for byte.
        assertArrayEquals(server.uploaded(PATCH_KEY), Files.readAllBytes(downloaded().toPath()));
        ApiServer.Req check = server.requests("/bugfix/android/checkHotUpdateScript").get(0);
        // The check request sends the checksum as file and the app version as ver.
        assertEquals(PATCH_MD5, check.param("file"));
        assertEquals("1.0.0", check.param("ver"));
        assertEquals(downloaded().getPath(), patchService.getStringExtra("patch_path_extra"));
        assertEquals(TinkerResultService.class.getName(), patchService.getStringExtra("patch_result_class"));
        // The download is recorded in preferences: the url under 0tinker_patch_index, and
        // down_no_load is set.
        assertEquals(server.baseUrl() + "/" + PATCH_KEY, SpUtil.getString("tinker_patch", "0tinker_patch_index", ""));
        assertTrue(SpUtil.getBoolean("tinker_patch", "down_no_load", false));

        // the next start of the app is offered the same patch: it is not downloaded again
        main.pause().stop().destroy();
        SpUtil.putString2("chat_message", "first_send_message", ""); // written again when the app handles the start answer
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends only once the marker is written again, so the app has seen the patch offer
        // a second time before the counts are read.
        idleUntil(() -> !SpUtil.getString("chat_message", "first_send_message", "").isEmpty());
        idle(500);
        // There is still one request for the file, and the saved index stays 1 instead of counting
        // a second download.
        assertEquals(1, server.requests("/" + PATCH_KEY).size());
        assertEquals(1, SpUtil.getInt("tinker_patch", "tinker_patch_index", 0));
    }

    @Test
    public void patchResultAsksForRestart() throws Exception {
        release().addProperty("is_run", 1);
        login("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent patchService = startedService(TinkerPatchService.class);

        // the system runs Tinker's patch service (declared in its own process, as tinker-android-lib's manifest has it),
        // then the result service it starts
        Application app = RuntimeEnvironment.getApplication();
        // The manifest places TinkerPatchService in the :patch process. Robolectric does not run
        // it by itself, so the test builds and starts it here.
        assertEquals(app.getPackageName() + ":patch", app.getPackageManager().getServiceInfo(patchService.getComponent(), 0).processName);
        Robolectric.buildService(TinkerPatchService.class, patchService).create().startCommand(0, 1);
        Intent resultService = startedService(TinkerResultService.class);
        PatchResult result = (PatchResult) resultService.getSerializableExtra("result_extra");
        assertEquals(downloaded().getPath(), result.rawPatchFilePath);
        // Robolectric has no signed APK: Tinker's signature check of the patch fails ("init public key fail")
        assertFalse(result.isSuccess);
        // The result service runs even though patching failed, and it is still expected to show
        // the restart dialog and set the two flags checked below.
        Robolectric.buildService(TinkerResultService.class, resultService).create().startCommand(0, 2);

        LayoutDialog dialog = restartDialog();
        assertNotNull(dialog);
        assertTrue(SpUtil.getBoolean("tinker_patch", "load_no_restart", false));
        assertTrue(SpUtil.getBoolean("tinker_patch", "is_load_patch", false));
        TextView restart = (TextView) dialog.findViewById(R.id.tinker_result);
        // Tapping restart changes the button text, schedules StartActivity through AlarmManager
        // and kills the current process. Robolectric only records the kill, so the test goes on.
        restart.performClick();
        assertEquals("正在重启…", restart.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(StartActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void patchFailingVerificationIsDeleted() throws Exception {
        release().addProperty("is_run", 1);
        // the server's record of the patch does not match the file delivered
        release().addProperty("md5", "00000000000000000000000000000000");
        login("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();

        // Waits until the check request was made and the file is gone, since the file is deleted
        // after the failed check.
        idleUntil(() -> server.requests("/bugfix/android/checkHotUpdateScript").size() == 1 && !downloaded().exists());
        assertFalse(downloaded().exists());
        // Tinker is never started, and the preferences record no download.
        assertNull(startedService(TinkerPatchService.class));
        assertEquals(0, SpUtil.getInt("tinker_patch", "tinker_patch_index", 0));
        assertFalse(SpUtil.getBoolean("tinker_patch", "down_no_load", false));
    }

    @Test
    public void withdrawnPatchIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a patch downloaded and applied earlier
        SpUtil.putString2("tinker_patch", "0tinker_patch_index", server.baseUrl() + "/" + PATCH_KEY);
        SpUtil.putInt2("tinker_patch", "tinker_patch_index", 1);
        SpUtil.putBoolean2("tinker_patch", "is_load_patch", true);
        appliedPatch(app);
        release().addProperty("is_run", 1);
        // With the release withdrawn, the app must ask Tinker to remove the patch, reset the
        // recorded index, url and is_load_patch, and show the restart dialog, all without
        // downloading the file.
        release().addProperty("withdrawn", 1);
        login("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();

        assertNotNull(restartDialog());
        assertTrue(patchCleaned(app));
        assertEquals(0, SpUtil.getInt("tinker_patch", "tinker_patch_index", 0));
        assertEquals("", SpUtil.getString("tinker_patch", "0tinker_patch_index", ""));
        // The default here is true, so this passes only if is_load_patch is stored as false, not
        // if the key is simply removed.
        assertFalse(SpUtil.getBoolean("tinker_patch", "is_load_patch", true));
        assertEquals(0, server.requests("/" + PATCH_KEY).size());
    }
}
