/*
 * Uncaught-exception handler that decides whether to drop the Tinker patch and then forwards the
 * crash to the handler that was the default when it was constructed. The patch is cleaned and the
 * "tinker_patch" flags are cleared in four cases: class-resolution or Tinker exceptions; the same
 * exception text recurring within 60 s of start; three crashes within 10 s of start on one patch
 * version; and an IllegalAccessError with Xposed frames in the cause chain. NoSuchMethodError or
 * "com.tencent" crashes instead record a time and set the TBS X5 crash flag.
 */
package com.lanrania.market.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.lanrania.market.manager.AppLike;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.SpUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public TinkerCrashHandler() {
        // The handler that was the default at construction receives every crash after the patch
        // checks run.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // All three checks finish and write their preferences before the crash is forwarded.
        handleThrowable(ex);
        tryFastCrashCheck();
        handleXposedCrash(ex);

        defaultHandler.uncaughtException(thread, ex);
    }

    private void handleThrowable(Throwable ex) {
        // Matching is done on toString(), which holds the exception class name and message, so a
        // class name that appears only in a cause is not seen here.
        if (ex.toString().contains("java.lang.NoClassDefFoundError") ||
                ex.toString().contains("Class ref in pre-verified class resolved to unexpected implementation") ||
                ex.toString().contains("TinkerRuntimeException") || ex.toString().contains("TinkerPatchException")) {
            TinkerApplicationHelper.cleanPatch(AppLike.getInstance());
            SpUtil.putBoolean2("tinker_patch", "down_no_load", false);
            SpUtil.putBoolean2("tinker_patch", "is_load_patch", false);
        } else if (ex.toString().contains("java.lang.NoSuchMethodError") || ex.toString().contains("com.tencent")) {
            // Records the elapsed time of this crash under "elapsed_real_tbs" and sets the X5
            // crash flag through CommonUtils.
            SpUtil.putLong2("elapsed_real_tbs", "time", SystemClock.elapsedRealtime());
            CommonUtils.setTbsX5LogCrash(true);
        }
        long eTime = SystemClock.elapsedRealtime() - AppLike.getInstance().getApplicationStartElapsedTime();
        if (eTime <= 60 * 1000) {
            String throwableLog = SpUtil.getString("check_throwable", "ex_log", "");
            // The stored text is from the previous crash, whenever it happened; only this crash
            // must fall within 60 s of start. Example: crash X at 20 s is stored, then after a
            // relaunch the same X at 30 s matches and the patch is cleaned.
            if (ex.toString().equals(throwableLog)) {
                TinkerApplicationHelper.cleanPatch(AppLike.getInstance());
                SpUtil.putBoolean2("tinker_patch", "down_no_load", false);
                SpUtil.putBoolean2("tinker_patch", "is_load_patch", false);
            }
        }
        // Always overwritten, so the next crash is compared against this one.
        SpUtil.putString2("check_throwable", "ex_log", ex.toString());
    }

    private void handleXposedCrash(Throwable ex) {
        ApplicationLike tinkerApplicationLike = AppLike.getInstance();
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            TinkerLog.e("TinkerExceptionHandler", "applicationlike is null");
            return;
        } else if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            TinkerLog.e("TinkerExceptionHandler", "tinker is not loaded");
            return;
        }
        boolean hasXposed = false;
        // Walks the cause chain. Once any throwable shows an XposedBridge frame, that throwable
        // and any later cause only need to be an IllegalAccessError with the resolution message.
        for (Throwable throwable = ex; throwable != null; throwable = throwable.getCause()) {
            if (!hasXposed) {
                hasXposed = hasXposedInStack(throwable);
            }
            boolean isXposedCrash = hasXposed && throwable instanceof IllegalAccessError
                    && throwable.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation");
            if (isXposedCrash) {
                TinkerLog.i("TinkerExceptionHandler", "have xposed: just clean tinker");
                // Other processes are killed before cleaning, and Tinker is disabled through
                // shared preferences so the patch is not loaded again.
                ShareTinkerInternals.killAllOtherProcess(tinkerApplicationLike.getApplication());
                TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                ShareTinkerInternals.setTinkerDisableWithSharedPreferences(tinkerApplicationLike.getApplication());
                SpUtil.putBoolean2("tinker_patch", "down_no_load", false);
                SpUtil.putBoolean2("tinker_patch", "is_load_patch", false);
                break;
            }
        }
    }

    private boolean tryFastCrashCheck() {
        ApplicationLike tinkerApplicationLike = AppLike.getInstance();
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            return false;
        }

        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            return false;
        }
        long crashTime = SystemClock.elapsedRealtime() - tinkerApplicationLike.getApplicationStartElapsedTime();
        if (crashTime < 10 * 1000) {
            String tinkerVersion = TinkerApplicationHelper.getCurrentVersion(tinkerApplicationLike);
            if (!ShareTinkerInternals.isNullOrNil(tinkerVersion)) {
                SharedPreferences preferences = tinkerApplicationLike.getApplication().getSharedPreferences("tinker_share_config", Context.MODE_MULTI_PROCESS);
                // The count is kept per patch version in "tinker_share_config". MODE_MULTI_PROCESS
                // lets other processes read the value. Example: a third crash within 10 s under
                // the same version gives count 3, and the patch is cleaned.
                int count = preferences.getInt(tinkerVersion, 0) + 1;
                if (count >= 3) {
                    TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                    SpUtil.putBoolean2("tinker_patch", "down_no_load", false);
                    SpUtil.putBoolean2("tinker_patch", "is_load_patch", false);
                    TinkerLog.i("TinkerExceptionHandler", "tinker has fast crash more than %d, we just clean patch!", count);
                    return true;
                } else {
                    // commit() writes synchronously, so the count is saved before the crash ends
                    // the process.
                    preferences.edit().putInt(tinkerVersion, count).commit();
                    TinkerLog.i("TinkerExceptionHandler", "tinker has fast crash %d times", count);
                }
            }
        }
        return false;
    }

    private boolean hasXposedInStack(Throwable throwable) {
        boolean hasXposed = false;
        for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
            String classOfStack = stackTraceElement.getClassName();
            // Matching is on a substring of the class name, so any frame from the XposedBridge
            // class counts.
            if (classOfStack != null && classOfStack.contains("de.robv.android.xposed.XposedBridge")) {
                hasXposed = true;
                break;
            }
        }
        return hasXposed;
    }

}
