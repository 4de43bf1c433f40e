/*
 * Static helpers that show short toasts from any thread. The resource-id overload resolves the
 * string and hands off to the text overload, which checks for empty text, picks a context and
 * posts to the main looper when called off it.
 */
package com.lanrania.market.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrania.market.manager.AppLike;

/**
 * 全应用唯一的 Toast 入口。可以在任意线程调用：不在主线程时转到主线程再显示。
 */
public class ToastUtil {

    /**
     * 显示一条短 Toast；消息为 null 或空时不显示。context 为 null 时使用 Application。
     */
    public static void showToast(Context context, final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Falls back to the application context; with neither context, nothing is shown.
        final Context target = context != null ? context : AppLike.getAppContext();
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
        } else {
            // A Handler bound to the main looper runs the toast on the next pass of the main
            // queue.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(target, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 显示字符串资源 resId；resId 为 0 或找不到时不显示。
     */
    public static void showToast(Context context, int resId) {
        Context target = context != null ? context : AppLike.getAppContext();
        if (target == null || resId == 0) {
            return;
        }
        String message;
        try {
            // getString throws for an unknown id; catching it turns a bad id into no toast.
            message = target.getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showToast(target, message);
    }
}
