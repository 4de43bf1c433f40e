/*
 * Answers questions about this app's runtime state by querying the system ActivityManager and, for
 * the foreground check, the KeyguardManager. Each method fetches a fresh snapshot of running
 * processes or tasks, scans it linearly and returns a boolean. Nothing is cached or shared between
 * the methods, so they can be called independently and in any order.
 */
package com.lanrania.market.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class AppStateUtil {

    /**
     * check the app is running or not running
     *
     * @param context     the context
     * @param processName the whole process name
     * @return when the app is running ,return true,or return false
     */
    @SuppressWarnings("deprecation")
	public static boolean isAppAlive(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        // Process names are compared exactly, so a secondary process must be passed with its full
        // name including any suffix. The first match returns true at once; an empty list falls
        // through to false.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName
                    .equals(processName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true",
                                processName));
                isRunning = true;
                return isRunning;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false",
                        processName));
        return isRunning;
    }


    /**
     * 检测Activity是否在运行
     */
    public static boolean isActivityRunning(Context ctx,
                                            Class<?> activityClass) {
        Intent intent = new Intent(ctx, activityClass);
        // resolveActivity returns null when no installed activity matches the class. In that case
        // the task query is skipped and the method returns false.
        ComponentName cmpName = intent.resolveActivity(ctx.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the base (root) activity of each of at most 10 recent tasks is compared. An
            // activity that was started on top of another one inside the same task therefore does
            // not count as running.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am
                    .getRunningTasks(10); // 获取最近开启的10个任务的信息
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 判断当前App是否处于后台或锁屏状态，是则返回true
     */
    public static boolean isAppInForeground(Context ctx) {
        boolean background = false;
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) ctx
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                // startsWith also matches this package's secondary processes. Because of the break
                // below, the first such process in the list alone decides the result. With no
                // matching process, or no ActivityManager, the method returns false.
                if (processInfo.processName.startsWith(ctx.getPackageName())) {
                    /*
                      BACKGROUND=400 EMPTY=500 FOREGROUND=100
					  GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
					 */
                    boolean isBackground = processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    boolean isLockedState = keyguardManager
                            .inKeyguardRestrictedInputMode();
                    // Despite the method name, true means background or locked. For example,
                    // importance 300 (service) with an unlocked screen yields true, while
                    // importance 100 with an unlocked screen yields false.
                    if (isBackground || isLockedState) {
                        background = true;
                        LogUtil.logInfo("后台==============");
                    } else {
                        LogUtil.logInfo("前台==============");
                    }
                    break;
                }
            }
        }
        return background;
    }
}
