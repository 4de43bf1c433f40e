/*
 * Static helpers with almost no state of their own. tbsX5InitError lives for the process, and the
 * two weak maps let showTempHint remember a TextView's original text until its delayed restore
 * runs. Persistent switches go through SpUtil; they are skipped while AppLike has no application
 * context and then read as false. Clipboard and QR-code results reach ShareCallback as 1 or 2 on
 * the main thread, except that a null activity fails at once on the caller's thread. Many helpers
 * swallow exceptions and return a neutral value such as "", null, false or "0.00"; md5 throws
 * instead.
 */
package com.lanrania.market.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lanrania.market.R;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.BaseAllDialogF;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.module.callback.ShareCallback;
import com.lanrania.market.toast.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * 通用工具：版本、文件与哈希、热修复补丁记录、TBS/HttpDNS 开关、通知、环信登录、
 * 剪贴板与二维码、价格格式化、输入校验。
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** 分享 / 复制结果码，与 SubjectJsInterface.callJsCallback 一致：1 成功，2 失败 */
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAIL = 2;

    /**
     * Preference file and keys behind the X5 switches; both flags live in the same tbs_x5 file.
     */
    private static final String SP_TBS = "tbs_x5";
    private static final String KEY_TBS_LOG_ERROR = "log_error";
    private static final String KEY_TBS_LOG_CRASH = "log_crash";
    /**
     * The HttpDNS switch has its own preference file.
     */
    private static final String SP_HTTP_DNS = "http_dns";
    private static final String KEY_HTTP_DNS_ENABLED = "enabled";

    /**
     * X5 内核在本次进程启动时是否初始化失败。它只描述当前进程，所以放在内存里，
     * 每次启动由 AppLike 重新得出，不写入偏好。
     */
    private static volatile boolean tbsX5InitError;

    /** showTempHint 正在替换的原文字，以及各自的恢复任务 */
    private static final Map<TextView, CharSequence> TEMP_HINT_ORIGINALS = new WeakHashMap<>();
    /**
     * Keyed weakly by view, so entries vanish if the view is collected. These are plain
     * WeakHashMaps with no locking, which is why showTempHint must run on the main thread.
     */
    private static final Map<TextView, Runnable> TEMP_HINT_RESTORES = new WeakHashMap<>();

    // ------------------------------------------------------------------ 版本

    /**
     * 当前安装包的 versionName，取不到时返回 ""。
     */
    public static String getVersionName(Context context) {
        // A null argument falls back to the application context; with neither, the result is "".
        Context ctx = context != null ? context : AppLike.getAppContext();
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较两个点分版本号，逐段按数字比较，缺少的段当作 0（"1.2" 与 "1.2.0" 相等）。
     *
     * @return 1 表示 version1 较新，-1 表示 version2 较新，0 表示相同
     */
    public static int compareVersion(String version1, String version2) {
        // Null or blank versions split to no segments, so every position counts as 0:
        // compareVersion(null, "0") is 0 and compareVersion(null, "1") is -1. For "1.10" against
        // "1.9", the second segment compares 10 with 9 as numbers and gives 1, where a plain
        // string compare would rank "1.9" higher.
        String[] parts1 = splitVersion(version1);
        String[] parts2 = splitVersion(version2);
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            int result = compareVersionPart(p1, p2);
            if (result != 0) {
                // compareVersionPart may return a String.compareTo difference of any size, so it
                // is normalised to 1 or -1.
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    private static String[] splitVersion(String version) {
        if (version == null || version.trim().length() == 0) {
            return new String[0];
        }
        // Splits on a literal dot. "1..2" yields an empty middle segment that compares as 0, and
        // split drops trailing empty segments, so "1.2." equals "1.2".
        return version.trim().split("\\.");
    }

    /**
     * 先比较每段开头的数字，数字相同再比较其余部分（如 "2beta"）的字符串。
     */
    private static int compareVersionPart(String p1, String p2) {
        String digits1 = leadingDigits(p1);
        String digits2 = leadingDigits(p2);
        // BigDecimal instead of int, so a very long digit run cannot overflow; a segment with no
        // leading digits counts as 0.
        BigDecimal n1 = digits1.length() == 0 ? BigDecimal.ZERO : new BigDecimal(digits1);
        BigDecimal n2 = digits2.length() == 0 ? BigDecimal.ZERO : new BigDecimal(digits2);
        int result = n1.compareTo(n2);
        if (result != 0) {
            return result;
        }
        // On a tie in the digits, the rest is compared as plain case-sensitive strings. "2beta"
        // against "2" compares "beta" with "", so "2beta" ranks newer than "2".
        return p1.substring(digits1.length()).compareTo(p2.substring(digits2.length()));
    }

    private static String leadingDigits(String s) {
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return s.substring(0, i);
    }

    /**
     * input 是否整体匹配正则 regex；正则写错或参数为空时返回 false。
     */
    public static boolean matchesPattern(String regex, String input) {
        if (regex == null || input == null) {
            return false;
        }
        try {
            // The regex is compiled on every call and must match the whole input; a bad pattern
            // throws PatternSyntaxException, which ends in false.
            return Pattern.matches(regex, input);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ------------------------------------------------------------------ 存储与文件

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 把相册等返回的 Uri 转成可读的本地文件路径：file:// 直接取路径；content:// 先查 _data 列，
     * 查不到或文件不可读时把内容复制到缓存目录。失败返回 null。
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Other schemes, such as http, give null.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryColumn(context, uri, "_data");
        // The _data column can name a path this app cannot read, so readability is checked before
        // trusting it.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // On success the copy's path lies inside the app's cache, under the picked folder.
        return copyUriToCache(context, uri);
    }

    /** The first row's value of this column for the uri, or null. */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex is -1 when the provider lacks the column, so such providers yield
                // null.
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Query failures, such as a security error, are swallowed and lead to null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyUriToCache(Context context, Uri uri) {
        // The external cache dir can be null when storage is unavailable; the internal cache is
        // used then.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            // A timestamp name is used when the provider gives no display name.
            name = "picked_" + System.currentTimeMillis();
        }
        // 只保留文件名部分，避免名字里的路径分隔符
        name = new File(name).getName();
        // A later pick with the same name overwrites the earlier copy, because FileOutputStream
        // truncates the file.
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // openInputStream can return null; that is treated as failure.
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partial copy so no truncated file is left under the name.
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 删除目录里的所有文件和子目录，目录本身保留。
     */
    public static void clearDirectoryFiles(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Depth first: a subdirectory is emptied before its own delete, which would fail
                // on a non-empty directory. Failed deletes are ignored.
                clearDirectoryFiles(file);
            }
            file.delete();
        }
    }

    // ------------------------------------------------------------------ 哈希

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制；null 按空串计算。
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is named explicitly so the hash does not depend on the platform's default
            // charset.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            return toHex(bytes);
        } catch (Exception e) {
            // Wrapped in an unchecked exception so callers need not catch; MD5 is a digest every
            // Java platform must provide.
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    /**
     * 文件内容的 MD5，32 位小写十六进制；文件不存在或读取失败时返回 ""。
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 8 KB at a time, so a large file never sits in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            // b & 0xff gives 0–255, and below 16 a '0' is prepended so each byte takes exactly two
            // characters: 0x0a becomes "0a", not "a".
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Close errors are ignored; in the copy and hash helpers the data is already flushed or read
     * by then.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }

    // ------------------------------------------------------------------ Tinker 补丁记录

    /**
     * 记录一个已交给 Tinker 合成的补丁（补丁下载地址）。记录在 "tinker_patch" 里：
     * "<i>tinker_patch_index" 是第 i 个补丁的地址，"tinker_patch_index" 是补丁个数，
     * 也是下一个补丁文件 hj-版本-序号.jar 的序号。AppLike 据此跳过已下载过的补丁，
     * 并在下次启动时加载最后一个补丁。
     */
    public static void addTinkerPatch(String patchUrl) {
        if (TextUtils.isEmpty(patchUrl)) {
            return;
        }
        // With count 2, the URLs sit under "0tinker_patch_index" and "1tinker_patch_index"; a new
        // URL goes under "2tinker_patch_index" and count becomes 3.
        int count = SpUtil.getInt("tinker_patch", "tinker_patch_index", 0);
        for (int i = 0; i < count; i++) {
            // Every stored URL is scanned; a duplicate returns without writing anything.
            if (patchUrl.equals(SpUtil.getString("tinker_patch", i + "tinker_patch_index", ""))) {
                return;
            }
        }
        // The URL is written before the count; if the process dies between the two writes, the
        // next call reuses the same slot.
        SpUtil.putString2("tinker_patch", count + "tinker_patch_index", patchUrl);
        SpUtil.putInt2("tinker_patch", "tinker_patch_index", count + 1);
    }

    // ------------------------------------------------------------------ TBS / X5 与 HttpDNS 开关

    /**
     * 停用 X5 内核，网页改用系统 WebView（服务器下发 disableTBS=1，或 X5 初始化失败）。
     */
    public static void enableTbsX5LogError() {
        // Makes isTbsX5LogErrorEnabled true until disableTbsX5LogError runs, whatever the crash
        // flag holds.
        putSwitch(SP_TBS, KEY_TBS_LOG_ERROR, true);
    }

    /**
     * 恢复使用 X5 内核。
     */
    public static void disableTbsX5LogError() {
        putSwitch(SP_TBS, KEY_TBS_LOG_ERROR, false);
    }

    /**
     * 是否应当用系统 WebView 代替 X5：X5 被停用，或最近发生过 X5 相关崩溃（AppLike 在 24 小时后清除）。
     */
    public static boolean isTbsX5LogErrorEnabled() {
        // Either flag alone selects the system WebView; returning to X5 needs both log_error and
        // log_crash to be false.
        return getSwitch(SP_TBS, KEY_TBS_LOG_ERROR) || isTbsX5LogCrash();
    }

    /**
     * 记下本次启动时 X5 初始化失败。
     */
    public static void enableTbsX5LogErrorInit() {
        // volatile, so a write from one thread is seen by readers on others; nothing in this class
        // resets it, so it stays true for the rest of the process.
        tbsX5InitError = true;
    }

    public static boolean isTbsX5LogErrorInit() {
        return tbsX5InitError;
    }

    /**
     * 是否记录过 X5 相关的崩溃（TinkerCrashHandler 写入）。
     */
    public static boolean isTbsX5LogCrash() {
        return getSwitch(SP_TBS, KEY_TBS_LOG_CRASH);
    }

    public static void setTbsX5LogCrash(boolean crashed) {
        putSwitch(SP_TBS, KEY_TBS_LOG_CRASH, crashed);
    }

    /**
     * 是否使用 HttpDNS 解析域名（HttpDNS 初始化成功且服务器没有关闭它）。
     */
    public static void setHttpDnsLogEnabled(boolean enabled) {
        // Stored in the http_dns file; isHttpDnsLogEnabled reads false until true is written, and
        // also while there is no application context.
        putSwitch(SP_HTTP_DNS, KEY_HTTP_DNS_ENABLED, enabled);
    }

    public static boolean isHttpDnsLogEnabled() {
        return getSwitch(SP_HTTP_DNS, KEY_HTTP_DNS_ENABLED);
    }

    private static void putSwitch(String name, String key, boolean value) {
        // Before AppLike has an application context, writes are dropped and getSwitch answers
        // false, so values passed by early calls are lost.
        if (AppLike.getAppContext() == null) {
            return;
        }
        SpUtil.putBoolean2(name, key, value);
    }

    private static boolean getSwitch(String name, String key) {
        if (AppLike.getAppContext() == null) {
            return false;
        }
        return SpUtil.getBoolean(name, key, false);
    }

    // ------------------------------------------------------------------ 通知与聊天

    public static boolean isNotificationEnabled(Context context) {
        Context ctx = context != null ? context : AppLike.getAppContext();
        if (ctx == null) {
            return false;
        }
        try {
            // Any exception is reported as enabled (true), unlike a missing context, which reports
            // false.
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 用当前保存的用户重新登录环信：用户名为手机号（没有时用 uid），密码为 md5(uid)，
     * 与 CustomerChatingActivity 的登录方式相同。已有用户登录时先退出。
     */
    public static void reloginEasemob(Context context) {
        // Reads the login from the user_info preferences; without a uid nothing happens.
        final String uid = SpUtil.getString("user_info", "uid", "");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String mobile = SpUtil.getString("user_info", "user_mobile", "");
        final String username = TextUtils.isEmpty(mobile) ? uid : mobile;
        final String password = md5(uid);
        final EMClient client = EMClient.getInstance();
        final EMCallBack loginCallback = new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads the locally stored conversations once login succeeds.
                client.chatManager().loadAllConversations();
                LogUtil.logInfo(TAG, "easemob login success: " + username);
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.logInfo(TAG, "easemob login failed: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        if (client.isLoggedInBefore()) {
            // Logout is asynchronous, so login is chained from both logout callbacks; it runs only
            // after logout finishes, whatever the outcome.
            client.logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    client.login(username, password, loginCallback);
                }

                @Override
                public void onError(int code, String error) {
                    // 退出失败说明本来就没有登录，直接登录
                    client.login(username, password, loginCallback);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        } else {
            client.login(username, password, loginCallback);
        }
    }

    // ------------------------------------------------------------------ 剪贴板、二维码、链接

    /**
     * 复制文字到剪贴板，在主线程执行。showToast 为 true 时提示"已复制到剪贴板"。
     * 结果交给 callback：1 成功，2 失败，渠道为 "link"。
     */
    public static void copyToClipboard(final Context context, final String text, final boolean showToast,
                                       final ShareCallback callback) {
        // All of the work, including the toast and the callback, runs on the main thread; from a
        // background thread this returns before copying.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean copied = false;
                Context ctx = context != null ? context : AppLike.getAppContext();
                // Empty text or no context leaves copied false: no toast is shown, and the
                // callback gets 2.
                if (ctx != null && !TextUtils.isEmpty(text)) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                            copied = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (copied && showToast) {
                    ToastUtil.showToast(ctx, R.string.copy_to_clipboard_success);
                }
                if (callback != null) {
                    callback.onResult(copied ? RESULT_SUCCESS : RESULT_FAIL, "link");
                }
            }
        });
    }

    /**
     * 加载 url 的图片（Glide，asBitmap）并保存到相册，在主线程执行；存储权限由调用方先检查。
     * 结果交给 callback：1 成功，2 失败（图片加载不到或保存失败），渠道为 "qrCode"。
     */
    public static void saveQrCodeImage(final Activity activity, final String url, final ShareCallback callback) {
        // A null activity reports failure immediately, on the caller's thread.
        if (activity == null) {
            if (callback != null) {
                callback.onResult(RESULT_FAIL, "qrCode");
            }
            return;
        }
        // Glide's into() must be called on the main thread, so the request is started there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        View snackbarView = activity.findViewById(android.R.id.content);
                        // ImageSaver receives the activity's root content view along with the
                        // bitmap, and its boolean decides between 1 and 2.
                        boolean saved = ImageSaver.saveBitmap(activity, bitmap, snackbarView);
                        if (callback != null) {
                            callback.onResult(saved ? RESULT_SUCCESS : RESULT_FAIL, "qrCode");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed load reports 2 without attempting a save.
                        if (callback != null) {
                            callback.onResult(RESULT_FAIL, "qrCode");
                        }
                    }
                });
            }
        });
    }

    /**
     * 用能处理该链接的应用打开 url（如商城 App 的 scheme 链接）；没有应用能打开时，
     * 用对话框提示用户先安装商城 App（没有 FragmentManager 时改用 Toast）。
     */
    public static void openUrlOrPromptInstall(Context context, String url, FragmentManager fragmentManager) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required when an activity is started from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // Only a failed launch falls through to the install prompt.
            return;
        } catch (ActivityNotFoundException e) {
            LogUtil.logInfo(TAG, "no app for " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = "您还没有安装商城App，请先下载安装后再试";
        // Showing a DialogFragment after state is saved throws IllegalStateException, so that case
        // uses a Toast.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            new BaseAllDialogF()
                    .setContent(message)
                    .setConfirm(context.getString(R.string.konw_text), null)
                    .show(fragmentManager, "PROMPT_INSTALL");
        } else {
            ToastUtil.showToast(context, message);
        }
    }

    /**
     * url 是否是本应用的 H5（wap）域名下的页面。
     */
    public static boolean containsWapUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host;
        try {
            // A string without a scheme, such as a bare path, yields a null host and so false.
            host = Uri.parse(url.trim()).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        // Matches either the production host or the test host from AppConfig.
        return isHostOf(host, AppConfig.MOBILE_HOST) || isHostOf(host, AppConfig.TEST_MOBILE_HOST);
    }

    private static boolean isHostOf(String host, String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        domain = domain.toLowerCase();
        // The leading dot requires a label boundary: domain d matches host d and x.d, but not xd.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    // ------------------------------------------------------------------ 价格与金额

    /**
     * 保留至多两位小数并去掉末尾的 0：12.50 -> "12.5"，12.00 -> "12"，12.345 -> "12.35"。
     */
    public static String formatFloatTrimZero(float value) {
        BigDecimal decimal = floatToDecimal(value);
        if (decimal == null) {
            return "0";
        }
        // stripTrailingZeros can give a form like 1.2E+3 for 1200, but toPlainString prints
        // "1200". The signum check turns results such as -0.004 rounded to 0.00 into "0".
        decimal = decimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /**
     * 两位小数的价格：12.5 -> "12.50"。
     */
    public static String formatPriceFloat(float value) {
        BigDecimal decimal = floatToDecimal(value);
        if (decimal == null) {
            return "0.00";
        }
        // Through Float.toString, 12.345f becomes "12.345" and rounds half up to "12.35".
        return decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 两位小数的价格：12.5 -> "12.50"。
     */
    public static String formatPriceDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to "2.68"; new
        // BigDecimal(2.675) would hold 2.67499... and give "2.67".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 两位小数的可用金额，多余的位数直接舍去而不是四舍五入，
     * 这样显示的可提现金额不会超过实际金额：12.349 -> "12.34"。
     */
    public static String formatMoneyDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // DOWN truncates toward zero, so negatives are truncated too: -12.349 gives "-12.34".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 服务器给出的金额文字格式化为两位小数，保留开头的 "+"；空值为 "0.00"，不是数字时原样返回。
     */
    public static String formatPriceString(String value) {
        if (value == null || value.trim().length() == 0) {
            return "0.00";
        }
        String text = value.trim();
        try {
            // BigDecimal accepts a leading sign and exponents: "+12.5" gives "+12.50", "-3" gives
            // "-3.00" and "1e3" gives "1000.00".
            String formatted = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
            return text.startsWith("+") ? "+" + formatted : formatted;
        } catch (NumberFormatException e) {
            // The untrimmed original is returned for text that is not a number.
            return value;
        }
    }

    private static BigDecimal floatToDecimal(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return null;
        }
        // 用 Float.toString 取最短的十进制表示，避免 12.1f 变成 12.0999999...
        return new BigDecimal(Float.toString(value));
    }

    // ------------------------------------------------------------------ 输入校验与提示

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_15_PATTERN = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18_PATTERN = Pattern.compile("^\\d{17}[0-9Xx]$");
    /**
     * Weights for the first 17 digits. The weighted sum mod 11 indexes ID_CHECK_CODES to find the
     * expected last character; for example, remainder 2 expects X.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 中国大陆手机号：1 开头的 11 位数字。
     */
    public static boolean isValidPhoneNumber(String phone) {
        // The input is trimmed first, so surrounding spaces still pass; \d here matches only ASCII
        // digits.
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 中国大陆居民身份证号：15 位数字，或 17 位数字加校验位（数字或 X），18 位时核对校验位。
     */
    public static boolean isValidCode(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        String id = idNumber.trim();
        // A 15-digit number has no check character, so any 15 digits pass.
        if (ID_15_PATTERN.matcher(id).matches()) {
            return true;
        }
        if (!ID_18_PATTERN.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees ASCII digits in the first 17 positions, so subtracting '0'
            // gives 0–9.
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // toUpperCase lets a lower-case x match the X entry.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * 检查手机号输入；不正确时提示"请输入正确的手机号"并把焦点放到输入框。
     */
    public static boolean checkPhoneInput(TextView phoneView, String phone) {
        if (isValidPhoneNumber(phone)) {
            return true;
        }
        // Without a view, the application context is used; ToastUtil skips the toast if that is
        // null too.
        Context context = phoneView != null ? phoneView.getContext() : AppLike.getAppContext();
        ToastUtil.showToast(context, R.string.phone_number);
        if (phoneView != null) {
            phoneView.requestFocus();
        }
        return false;
    }

    /**
     * 检查手机号和验证码输入：手机号不正确时同 checkPhoneInput；验证码为空时在验证码框里
     * 临时提示"请输入验证码"1.5 秒（与 IdentifyingCodeDialogFragment.validateCodeInput 一致）。
     */
    public static boolean checkPhoneAndCodeInput(String phone, String code, TextView phoneView, TextView codeView) {
        // A bad phone returns here, so only one message is shown and the code is never checked.
        if (!checkPhoneInput(phoneView, phone)) {
            return false;
        }
        if (code == null || code.trim().length() == 0) {
            Context context = codeView != null ? codeView.getContext() : AppLike.getAppContext();
            // If no context exists the tip is null; showTempHint and ToastUtil both ignore it, but
            // false is still returned.
            String tip = context != null ? context.getString(R.string.tip_fill_code) : null;
            if (codeView != null) {
                showTempHint(codeView, tip, 1500L);
                codeView.requestFocus();
            } else {
                ToastUtil.showToast(context, tip);
            }
            return false;
        }
        return true;
    }

    /**
     * 在 view 上临时显示 hint，durationMillis 毫秒后恢复原来的内容：输入框替换提示文字（hint），
     * 其它 TextView 替换显示的文字。在主线程调用。
     */
    public static void showTempHint(final TextView view, String hint, long durationMillis) {
        if (view == null || hint == null) {
            return;
        }
        final boolean isInput = view instanceof EditText;
        // Cancels an earlier restore, so it cannot bring back the original partway through the new
        // hint's display time.
        Runnable pending = TEMP_HINT_RESTORES.remove(view);
        if (pending != null) {
            view.removeCallbacks(pending);
        }
        // The first original is kept across overlapping calls. If the hint was "Code" and two
        // calls arrive 0.5 s apart, the second finds the key present, and after its timer "Code"
        // comes back, not the first temporary hint.
        if (!TEMP_HINT_ORIGINALS.containsKey(view)) {
            TEMP_HINT_ORIGINALS.put(view, isInput ? view.getHint() : view.getText());
        }
        if (isInput) {
            view.setHint(hint);
        } else {
            view.setText(hint);
        }
        Runnable restore = new Runnable() {
            @Override
            public void run() {
                // Both entries are removed, so the next call records a fresh original.
                TEMP_HINT_RESTORES.remove(view);
                CharSequence original = TEMP_HINT_ORIGINALS.remove(view);
                if (isInput) {
                    view.setHint(original);
                } else {
                    view.setText(original);
                }
            }
        };
        TEMP_HINT_RESTORES.put(view, restore);
        // A negative duration is treated as 0; the restore still waits for the next pass of the
        // view's message queue.
        view.postDelayed(restore, Math.max(0L, durationMillis));
    }

    // ------------------------------------------------------------------ 线程

    private static void runOnMain(Runnable runnable) {
        // Runs inline on the main thread and posts otherwise, so on a background thread it returns
        // before the work is done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
