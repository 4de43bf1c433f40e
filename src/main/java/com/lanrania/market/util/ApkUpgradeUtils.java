/*
 * Works with two download services through Intents, and with finished APK files by name. A
 * download starts with startUpgradeService (foreground) or startUpgradeAfterService (background),
 * whose Intents differ only in the target service and the extra_is_after flag. Afterwards
 * getApkFile and installExistingApk look for the final file in the directory getApkDir picks.
 * launchInstaller opens it through a FileProvider Uri on Android 7 and later. deleteOldApks clears
 * every other version from both candidate directories.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.receiver.XUtilUpgradeVersionAfterService;
import com.lanrania.market.receiver.XUtilUpgradeVersionService;

import java.io.File;

/**
 * 新版本安装包的查找、安装、清理，以及启动下载服务。
 * 下载服务先写入 "juan_meng<版本>[_n].apk"，下载完成后改名为 "juanmeng<版本>.apk"：
 * 存储卡可用时在 /Download/ 下，否则在应用的 files 目录下。
 */
public class ApkUpgradeUtils {

    /**
     * The final file name is APK_PREFIX + version + APK_SUFFIX: version 2.3.1 gives
     * juanmeng2.3.1.apk.
     */
    private static final String APK_PREFIX = "juanmeng";
    /**
     * Temporary names carry this prefix; for version 2.3.1, deleteOldApks keeps juan_meng2.3.1.apk
     * and juan_meng2.3.1_2.apk.
     */
    private static final String TEMP_APK_PREFIX = "juan_meng";
    private static final String APK_SUFFIX = ".apk";
    /**
     * Must equal the authority of the app's FileProvider; otherwise getUriForFile throws and
     * launchInstaller returns false.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.lanrania.market.provider";

    /**
     * 返回已下载完成的 version 版本安装包；没有时返回 null。
     */
    public static File getApkFile(Context context, String version) {
        if (context == null || CommonUtil.isEmpty(version)) {
            return null;
        }
        // Checks only the directory chosen by the current storage state; a file left in the other
        // directory is not found.
        File file = new File(getApkDir(context), APK_PREFIX + version + APK_SUFFIX);
        // A zero-length file counts as absent, so an empty leftover never reaches the installer.
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        return null;
    }

    /**
     * 如果 version 版本的安装包已经下载完成，返回 true。
     * force 为 true（用户点了"升级"）时直接调起系统安装界面；为 false 时只说明不必再下载。
     */
    public static boolean installExistingApk(Context context, String version, boolean force) {
        File apk = getApkFile(context, version);
        if (apk == null) {
            return false;
        }
        if (force) {
            // The result is launchInstaller's, true only when startActivity did not throw.
            return launchInstaller(context, apk);
        }
        return true;
    }

    /**
     * 删除其它版本留下的安装包和未下载完的临时文件，保留 version 版本的文件。
     */
    public static void deleteOldApks(Context context, String version) {
        if (context == null) {
            return;
        }
        // Both directories are cleaned whatever the mount state is, since getApkDir may have
        // chosen either one when a file was saved.
        deleteOldApks(new File(Environment.getExternalStorageDirectory(), "Download"), version);
        deleteOldApks(context.getFilesDir(), version);
    }

    /**
     * 前台下载：通知栏显示进度，进度通过 VersionUpgradeProgressEvent 发给升级对话框，下载完自动安装。
     * force 表示这次是强制 / 用户主动升级，response 是升级接口的返回（下载地址来自它）。
     */
    public static void startUpgradeService(String url, Context context, String version, BaseBean response, boolean force) {
        if (context == null || CommonUtil.isEmpty(url)) {
            return;
        }
        LogUtil.logInfo("ApkUpgrade", "start upgrade " + version + " force=" + force + " " + response);
        Intent intent = new Intent(context, XUtilUpgradeVersionService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("extra_version_url", url);
        intent.putExtra("extra_version", version);
        // This false, against true in startUpgradeAfterService, is the only difference in extras
        // between the two starters; the keys are literals the services must read under the same
        // names.
        intent.putExtra("extra_is_after", false);
        intent.putExtra("extra_from_main", true);
        context.startService(intent);
    }

    /**
     * 后台静默下载（例如 WIFI 下用户暂不升级时），下载完成后只把安装包放到 getApkFile 能找到的位置。
     */
    public static void startUpgradeAfterService(String url, Context context, String version, BaseBean response) {
        if (context == null || CommonUtil.isEmpty(url)) {
            return;
        }
        LogUtil.logInfo("ApkUpgrade", "background download " + version + " " + response);
        Intent intent = new Intent(context, XUtilUpgradeVersionAfterService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("extra_version_url", url);
        intent.putExtra("extra_version", version);
        intent.putExtra("extra_is_after", true);
        intent.putExtra("extra_from_main", true);
        context.startService(intent);
    }

    /**
     * 与下载服务一致：存储卡可用时用 /Download/，否则用 files 目录。
     */
    private static File getApkDir(Context context) {
        // The same test as CommonUtils.isExternalStorageMounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), "Download");
        }
        return context.getFilesDir();
    }

    private static void deleteOldApks(File dir, String version) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // For version 2.3.1, keep is juanmeng2.3.1.apk and keepTemp is juan_meng2.3.1.
        String keep = APK_PREFIX + version + APK_SUFFIX;
        String keepTemp = TEMP_APK_PREFIX + version;
        for (File file : files) {
            String name = file.getName();
            // Directories and files not ending in .apk are never touched.
            if (!file.isFile() || !name.endsWith(APK_SUFFIX)) {
                continue;
            }
            // Only files with one of the two prefixes are candidates, so other apps' APKs in the
            // same folder survive.
            boolean ours = name.startsWith(APK_PREFIX) || name.startsWith(TEMP_APK_PREFIX);
            if (!ours) {
                continue;
            }
            // When CommonUtil.isEmpty(version) holds, no file is current and every matching file
            // is deleted. Otherwise, with 2.3.1, juanmeng2.3.0.apk and juan_meng2.3.0_1.apk are
            // deleted while the three names above stay.
            boolean current = !CommonUtil.isEmpty(version)
                    && (name.equals(keep) || name.equals(keepTemp + APK_SUFFIX) || name.startsWith(keepTemp + "_"));
            if (!current) {
                // The delete result is ignored; a file that cannot be removed simply remains.
                file.delete();
            }
        }
    }

    private static boolean launchInstaller(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Needed because context may not be an Activity; starting an activity from other
            // contexts without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 没有安装器，或 FileProvider 未配置这个目录
            e.printStackTrace();
            return false;
        }
    }
}
