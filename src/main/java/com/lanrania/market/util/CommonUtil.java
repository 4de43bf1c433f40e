/*
 * Gathers stateless helpers that resolve the application-wide Context, Resources and main-thread
 * Handler through AppLike, then build on them. Unit conversion, resource lookup, lenient parsing,
 * bitmap compression, image file naming and sized text spans are built on top of those. The
 * resource getters all chain through getResources2, so they need AppLike to be initialised before
 * the first call. runOnMainThread combines isMainThread and post2 to run work on the UI thread.
 * showShareDialog picks one of two network requests depending on sid, and shows the matching
 * dialog or routes the user to login from the callback.
 */
package com.lanrania.market.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.PreShareBean;
import com.lanrania.market.bean.ShareInfoBean;
import com.lanrania.market.dialog.ShareDialog;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 通用的工具类
 */
public class CommonUtil {

    /**
     * 获取全局有效的Context
     */
    public static Context getAppContext() {
        return AppLike.getAppContext();
    }

    /**
     * 获取主线程的id
     */
    public static long getMainThreadId() {
        return AppLike.getMainThreadId();
    }

    /**
     * 从dip转换到px
     *
     * @param dp
     * @return
     */
    public static int dpToPx(int dp) {
        // Scales by the global screen density and adds 0.5 so that truncation rounds to the
        // nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        float density = getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        float density = getAppContext().getResources().getDisplayMetrics().density;
        // Same rounding as the int overload, so fractional inputs such as 0.5 dp at density 3 give
        // 1.5 + 0.5 = 2 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 返回处于主线程的Handler
     */
    public static Handler getMainThreadHandler() {
        return AppLike.getMainThreadHandler();
    }

    public static boolean post2(Runnable runnable) {
        // Returns the Handler's post result, which is false when the message could not be queued.
        return getMainThreadHandler().post(runnable);
    }

    /**
     * 加载布局返回View。如果context为null，则使用全局的Context
     */
    public static View inflateView(Context context, int resource) {
        if (context == null) {
            context = CommonUtil.getAppContext();
        }
        // The parent is null, so the view is not attached and the root element's layout_
        // attributes are not applied until a caller adds it to a container.
        return LayoutInflater.from(context).inflate(resource, null);
    }

    /**
     * 返回全局的Resources对象
     */
    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    /**
     * 根据给定的id，返回字符串
     */
    public static String getString2(int id) {
        return getResources2().getString(id);
    }

    public static String getFormattedString(int id, Object... args) {
        return getResources2().getString(id, args);
    }

    /**
     * 根据给定的id，返回资源的像素大小
     */
    public static int getDimensionPixelSize2(int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    /**
     * 根据给定的id，返回Drawable
     */
    public static Drawable getDrawable2(int id) {
        return getResources2().getDrawable(id);
    }

    /**
     * 根据给定id，从raw中加载图片
     */
    public static void setImageFromRawResource(Context context, ImageView imageView, int id) {
        // A null context makes this a no-op. A missing resource or a decode failure is printed,
        // and the ImageView keeps its current image.
        if (context != null) {
            try {
                imageView.setImageBitmap(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(id)));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据给定的id，返回颜色。id必须为@ColorRes
     */
    public static int getColor2(@ColorRes int id) {
        return getResources2().getColor(id);
    }

    /**
     * 串中解析一个颜色值。
     *
     * @param color 颜色串
     */
    public static int parseColor(String color) {
        int colorInt = 0;
        try {
            // Blank input and unparsable input both leave the result at 0. A bare hex string gets
            // a leading # added, so "ff0000" is parsed as "#ff0000".
            if (!isEmpty(color)) {
                if (color.startsWith("#")) {
                    colorInt = Color.parseColor(color);
                }
                else {
                    colorInt = Color.parseColor("#" + color);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return colorInt;
    }

    static public float parseFloatSafe(String str) {
        float f = 0.0f;
        try {
            // A null or malformed string throws inside parseFloat; that exception is caught, so
            // the method returns 0.0f instead of failing.
            f = Float.parseFloat(str);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 判断当前线程是否是主线程。
     */
    public static boolean isMainThread() {
        // Compares the calling thread's id with the id that AppLike stores for the main thread.
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * 在主线程中运行一个runnable，如果当前已经处于主线程，则直接运行。
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            // On the main thread the runnable runs synchronously before this method returns. From
            // any other thread it is only queued, and the result of the post is ignored.
            runnable.run();
        }
        else {
            post2(runnable);
        }
    }

    /**
     * 字符串为空判断
     */
    public static boolean isEmpty(String str) {
        // Treats null, the empty string and whitespace-only text alike, because trim removes
        // leading and trailing characters up to and including space.
        return str == null || "".equals(str) || "".equals(str.trim());
    }

    /**
     * 用于压缩Bitmap
     *
     * @param bm 要压缩的图片
     */
    public static Bitmap compressBitmap(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size is checked in whole kilobytes, so anything under 21504 bytes passes. For
        // example, 21400 / 1024 = 20. The first pass re-encodes at quality 100, then each pass
        // lowers it by 10 down to 0. After that, options reaches -10 and the loop stops even if
        // the size is still over the limit.
        while (options >= 0 && baos.toByteArray().length / 1024 > 20) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        byte[] btmps = baos.toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(btmps);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.outHeight = 320;
        opts.outWidth = 320;
        // The bitmap passed in is not recycled here; the returned bitmap is a new decode of the
        // compressed JPEG bytes.
        bm = BitmapFactory.decodeStream(bais, null, opts);
        return bm;
    }

    /**
     * 构建一个图片的文件名
     * */
    public static String buildImageFileName(String uid, boolean png) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        // Produces a name of the form /IMG_<yyyyMMdd>_<HHmmss>_<uid>.png or .jpg. The leading
        // slash lets callers append it directly to a directory path.
        return "/" + dateFormat.format(date) + "_" + uid + (png ? ".png" : ".jpg");
    }

    /**
     * 构建一个图片的文件路径
     * */
    public static String getImagePath(Context context) {
        return getImageFilePath(context, false);
    }

    /**
     * 构建一个图片的文件路径
     * */
    public static String getImageFilePath(Context context, boolean png) {
        // Falls back to uid "0" when no user id is stored, so images saved before login share that
        // suffix.
        String uid = SpUtil.getString("user_info", "uid", "0");
        String path = null;

        File dir = context.getExternalFilesDir(".image/");
        if (dir != null) {
            path = dir.getPath() + buildImageFileName(uid, png);
        }

        // getExternalFilesDir returns null when external storage is unavailable. The user is then
        // shown a toast and callers receive null, which they must check.
        if (path == null) {
            ToastUtil.showToast(context, R.string.external_storage_not_state);
        }
        return path;
    }

    public static boolean isToday(Date date) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        int dateYear = calendarDate.get(Calendar.YEAR);
        int dateMonth = calendarDate.get(Calendar.MONTH) + 1;
        int dateDay = calendarDate.get(Calendar.DAY_OF_MONTH);
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(new Date());
        int todayYear = calendarToday.get(Calendar.YEAR);
        int todayMonth = calendarToday.get(Calendar.MONTH) + 1;
        int todayDay = calendarToday.get(Calendar.DAY_OF_MONTH);

        // Compares calendar year, month and day in the default time zone, so any two times on the
        // same local date match regardless of the hour.
        if (dateYear == todayYear && dateMonth == todayMonth && dateDay == todayDay) {
            return true;
        }
        return false;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static SpannableString createSizedSpannable(String contentText, int textSize) {
        SpannableString spannableString;
        // Blank text is shown as "0" so the span always covers at least one character. The true
        // flag makes textSize count in dip rather than pixels.
        if (isEmpty(contentText)) {
            spannableString = new SpannableString("0");
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(contentText);
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0,
                    contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void showShareDialog(Context context, final String storeId,
                                       final String sid, final FragmentManager fragmentManager) {
        // Passes an empty type, which later selects dialog type 1001 in the share-info branch.
        showShareDialog(context, "", storeId, sid, fragmentManager);
    }

    public static void showShareDialog(final Context context, final String type, final String storeId,
                                       final String sid, final FragmentManager fragmentManager) {
        // isEmpty is checked first, so a null sid never reaches equals. A blank or "0" sid goes
        // through the pre-share request; any other sid fetches concrete share info.
        if (isEmpty(sid) || sid.equals("0")) {
            ProfitApi.getPreShare(type, storeId, sid, new ToastErrorCallback(PreShareBean.class, context) {
                @Override
                public void onResponse(Object o) {
                    onPreShare((PreShareBean) o);
                }

                public void onPreShare(PreShareBean preShareBean) {
                    // Both branches handle failure the same way: an invalid login opens the login
                    // screen, and any other failure shows the server's info text as a toast.
                    if (preShareBean.success()) {
                        ShareDialog dialog = new ShareDialog()
                                .setShareType(type)
                                .setTitle(preShareBean.getShare_store_txt())
                                .setShareData(storeId, sid, preShareBean.getPrice_list(),
                                        preShareBean.getStore_list(), fragmentManager);
                        dialog.show(fragmentManager, null);
                    } else {
                        if (preShareBean.loginInvalid()) {
                            LoginManager.startLoginActivity(context, true);
                        } else {
                            ToastUtil.showToast(context, preShareBean.getInfo());
                        }
                    }
                }
            });

        } else {
            ProfitApi.getShareInfo(type, "2", storeId, sid, null,
                    new ToastErrorCallback(ShareInfoBean.class, context) {
                        @Override
                        public void onResponse(Object o) {
                            onShareInfo((ShareInfoBean) o);
                        }

                        public void onShareInfo(ShareInfoBean shareInfoBean) {
                            if (shareInfoBean.success()) {
                                if (shareInfoBean.getShareInfo() != null) {
                                    int type2;
                                    // An empty type selects 1001 and any other type selects 1000.
                                    if ("".equals(type)) {
                                        type2 = 1001;
                                    } else {
                                        type2 = 1000;
                                    }
                                    ShareDialogFragment2 shareDialogFragment2 = new ShareDialogFragment2();
                                    shareDialogFragment2.setShareType(type2).
                                            setShareBean(shareInfoBean.getShareInfo()).show(fragmentManager, null);
                                } else {
                                    // A successful response without share info is treated as bad
                                    // data and only shows a toast.
                                    ToastUtil.showToast(context, CommonUtil.getString2(R.string.date_error));
                                }
                            } else {
                                if (shareInfoBean.loginInvalid()) {
                                    LoginManager.startLoginActivity(context, true);
                                } else {
                                    ToastUtil.showToast(context, shareInfoBean.getInfo());
                                }
                            }
                        }
                    });
        }
    }

}
