/*
 * Downloads an APK update as a started service and mirrors its progress in a custom notification
 * and in VersionUpgradeProgressEvent posts on the default EventBus. ACTION_START reserves a file
 * through prepareFile and begins the xUtils transfer in download. ACTION_UPDATE, which the
 * notification's button sends, toggles pause and resume. ACTION_LOADING_STATUS reports the current
 * state so a screen can redraw. The fields downloading, paused, retrying, progress and updateFile
 * are shared between these paths and the asynchronous callbacks. On completion, the file is
 * renamed, the notification switches to a tap-to-install view and an install screen is started.
 * With extra_is_after set, no toast or progress notification is shown, and the progress callback
 * only renames the finished file.
 */
package com.lanrania.market.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.event.DownloadPermisonnEvent;
import com.lanrania.market.event.VersionUpgradeProgressEvent;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.DateTimeUtil;
import com.lanrania.market.util.CommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class XUtilUpgradeVersionService extends Service {

    /**
     * Static and fetched lazily, because showNotification, which sets it, runs only on a fresh
     * foreground start.
     */
    private static NotificationManager notificationManager;
    /**
     * Base of the notification ids. It is reset from the current time on each fresh foreground
     * start.
     */
    private static int notifyId = 0;
    /**
     * True from an accepted ACTION_START until the transfer finishes, fails or is paused. While it
     * is true, a further ACTION_START only shows a toast.
     */
    private boolean downloading;
    private Context context;
    private HttpUtils httpClient;
    private HttpHandler<File> downloadHandler;
    private long totalSize;
    private long downloadedSize;
    /**
     * Flipped by ACTION_UPDATE through download. When it is still true at the next ACTION_START,
     * that start resumes into the existing file.
     */
    public boolean paused = false;
    private File updateFile = null;
    /**
     * Created in showNotification and reused by every progress update, which changes its text and
     * progress bar.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last percent shown. ACTION_LOADING_STATUS reports it, and the storage check in download runs
     * only while it is 0.
     */
    private int progress;

    private String versionUrl;
    private boolean fromMain;
    private String versionName;
    /**
     * One-shot flag read by prepareFile to keep the current updateFile. prepareFile clears it on
     * every call.
     */
    private boolean retrying;
    private boolean isAfter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (context == null) {
            context = this;
        }

        if (intent != null) {
            if (("ACTION_START").equals(intent.getAction())) {
                if (downloading) {
                    if (!isAfter) {
                        showResMessage(R.string.app_downloading);
                    }
                    // A start during a running transfer returns the incoming flags value and keeps
                    // the extras of the earlier start.
                    return flags;
                }
                downloading = true;

                versionUrl = intent.getStringExtra("extra_version_url");
                versionName = intent.getStringExtra("extra_version");
                isAfter = intent.getBooleanExtra("extra_is_after", false);
                fromMain = intent.getBooleanExtra("extra_from_main", false);

                if (!paused) {
                    if (!isAfter) {
                        notifyId = (int) System.currentTimeMillis();

                        totalSize = 0L;
                        downloadedSize = 0L;

                        showResMessage(R.string.app_download_begin);

                        // Posts the initial 0 percent notification before the transfer begins, and
                        // creates the builder that onProgress later updates.
                        showNotification(R.string.app_name, CommonUtil.getString2(R.string.app_name), context);
                    }
                } else {
                    // After a pause, prepareFile keeps the partly written file so the transfer
                    // resumes into it.
                    retrying = true;
                }
                checkAndDownload(true, versionUrl, versionName, isAfter);

            } else if (("ACTION_UPDATE").equals(intent.getAction())) {
                try {
                    retrying = true;
                    // Uses the extras stored by the last ACTION_START. init is false, so download
                    // toggles between pause and resume.
                    checkAndDownload(false, versionUrl, versionName, isAfter);
                } catch (Exception e) {
                    retrying = false;
                    e.printStackTrace();
                }


            } else if (("ACTION_LOADING_STATUS").equals(intent.getAction())) {
                //刷新界面显示是否正在下载
                if (!downloading && !paused && !retrying) {
                    //未下载
                    VersionUpgradeProgressEvent event = new VersionUpgradeProgressEvent();
                    // Idle report: status 2, progress 0 and no file.
                    event.setProgress(0);
                    event.setUpdateFile(null);
                    event.setStatus(2);
                    EventBus.getDefault().post(event);

                    LogUtil.logInfo("**********************ACTION_LOADING_STATUS*false*************************");

                } else {//正在下载
                    VersionUpgradeProgressEvent event = new VersionUpgradeProgressEvent();
                    event.setProgress(progress);
                    // A paused or retrying transfer is reported with status 3. A running one
                    // leaves the status unset and carries the last percent and the current file.
                    if (paused || retrying){
                        event.setStatus(3);
                    }
                    event.setUpdateFile(updateFile);
                    EventBus.getDefault().post(event);
                    LogUtil.logInfo("**********************ACTION_LOADING_STATUS*true************************");
                }
            }
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * init is true for ACTION_START and false for ACTION_UPDATE. The anonymous callback captures
     * version and isAfter for naming the final file and for choosing silent or foreground
     * handling.
     */
    public void checkAndDownload(boolean init, final String url, final String version, final boolean isAfter) {
        if (context == null) {
            showResMessage(R.string.app_download_error);
            downloading = false;
            paused = false;
            retrying = false;
            return;
        }
        final Context appContext = context;
        if (paused) {
            showResMessage(R.string.app_download_continue);
        }

        boolean exception = prepareFile(appContext, version, url);
        if (updateFile == null) {//准备下载路径等其他条件时，发生异常
            downloading = false;
            paused = false;
            retrying = false;
            // A null file with exception false can only come from a retry that had no earlier
            // file. Otherwise prepareFile has already shown its permission message.
            if (!exception) {
                showResMessage(R.string.app_download_fail);
            }
            if (notificationManager == null) {
                notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
            }

            // Removes the progress notification. The id is notifyId plus the same fixed offset
            // used by every notify and cancel in this method.
            notificationManager.cancel(notifyId + 2131230776);
            return;
        }

        LogUtil.logInfo("updateFile" + updateFile);
        LogUtil.logInfo("url" + url);
        download(init, url, updateFile, new UpgradeCallback() {
            @Override
            public void onFailure() {
                if (!isAfter) {
                    showResMessage(R.string.app_download_fail);

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
                    }
                    notificationManager.cancel(notifyId + 2131230776);
                }

                // Status 1 marks a failure. This event is posted in both modes, while the toast
                // and the notification removal happen only in foreground mode.
                VersionUpgradeProgressEvent event = new VersionUpgradeProgressEvent();
                event.setProgress(0);
                event.setStatus(1);
                EventBus.getDefault().post(event);

                downloadHandler = null;
                downloading = false;
                paused = false;

            }

            @Override
            public void onProgress(int percent) {
                // Background mode leaves the notification, progress field and events untouched.
                if (isAfter) {
                    // background download: only move the finished file into place
                    if (percent == 100) {
                        downloadHandler = null;
                        downloading = false;
                        paused = false;
                        File file = null;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            file = new File(Environment.getExternalStorageDirectory() + "/Download/juanmeng" + version + ".apk");
                        } else {
                            file = new File(appContext.getFilesDir().getPath(), "juanmeng" + version + ".apk");
                        }
                        updateFile.renameTo(file);

                    }
                    return;
                }

                notificationBuilder.setContentText(percent + "%");
                notificationBuilder.setProgress(100, percent, false);

                Notification notification = null;
                Intent intent = new Intent(appContext, XUtilUpgradeVersionService.class);
                intent.setAction("ACTION_UPDATE");
                // The timestamp data URI makes each intent differ under Intent.filterEquals, so
                // each update gets its own PendingIntent instead of matching an earlier one.
                intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
                PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = notificationBuilder.build();
                // While paused, the button shows the download icon and tapping it sends
                // ACTION_UPDATE to resume. The notification can be dismissed. While running, it
                // shows the percent and a pause icon, and FLAG_NO_CLEAR keeps it from being
                // removed by a clear-all.
                if (paused) {
                    notification.contentView.setTextViewText(R.id.tv_notify_title, CommonUtil.getString2(R.string.app_name));
                    notification.contentView.setTextViewText(R.id.tv_notify_satus, CommonUtil.getString2(R.string.app_download_pause));
                    notification.contentView.setOnClickPendingIntent(R.id.tv_notify_pause, pendingIntent);
                    notification.contentView.setProgressBar(R.id.tv_notify_progress, 100, percent, false);
                    notification.contentView.setImageViewResource(R.id.tv_notify_pause, R.drawable.icon_app_download);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    notification.contentView.setTextViewText(R.id.tv_notify_title, CommonUtil.getString2(R.string.app_name));
                    notification.contentView.setTextViewText(R.id.tv_notify_satus, percent + "%");
                    notification.contentView.setOnClickPendingIntent(R.id.tv_notify_pause, pendingIntent);
                    notification.contentView.setProgressBar(R.id.tv_notify_progress, 100, percent, false);
                    notification.contentView.setImageViewResource(R.id.tv_notify_pause, R.drawable.icon_app_pause);
                    notification.flags = Notification.FLAG_NO_CLEAR;
                }

                // At completion, this block replaces the progress notification with a finished one
                // that starts the install when tapped.
                if (percent == 100) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                    notificationBuilder.setContentTitle("");
                    notificationBuilder.setContentText(null);

                    File file = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // The final name drops the underscore and any numeric suffix used by
                        // prepareFile. For example, juan_meng2.3_1.apk becomes juanmeng2.3.apk.
                        file = new File(Environment.getExternalStorageDirectory() + "/Download/juanmeng" + version + ".apk");
                    } else {
                        file = new File(appContext.getFilesDir().getPath(), "juanmeng" + version + ".apk");
                    }
                    updateFile.renameTo(file);
                    // From here on, events and ACTION_LOADING_STATUS report the renamed file.
                    updateFile = file;

                    Intent intent3 = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    // 判断7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加这一句表示对目标应用临时授权该Uri所代表的文件
                        // The authority string must match a FileProvider declared for this
                        // package, because newer platforms refuse plain file URIs passed to
                        // another app.
                        uri = FileProvider.getUriForFile(appContext, "com.lanrania.market.provider", updateFile);
                    } else {
                        uri = Uri.fromFile(updateFile);
                    }
                    intent3.setDataAndType(uri, "application/vnd.android.package-archive");

                    PendingIntent contentView0 = PendingIntent.getActivity(context, 0, intent3, 0);
                    notificationBuilder.setContentIntent(contentView0);
                    // Starting an activity from a Service context needs the new-task flag.
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    notification.contentView.setTextViewText(R.id.tv_notify_title, CommonUtil.getString2(R.string.app_name));
                    notification.contentView.setTextViewText(R.id.tv_notify_satus, CommonUtil.getString2(R.string.app_download_success));
                    // Hides the pause button on the finished view and leaves the progress bar at
                    // 100.
                    notification.contentView.setViewVisibility(R.id.tv_notify_pause, View.GONE);
                    notification.contentView.setProgressBar(R.id.tv_notify_progress, 100, percent, false);

                    downloadHandler = null;
                    downloading = false;
                    paused = false;

                    showResMessage(R.string.upgrade_success_text);

                    //下载成功自动安装
                    try {
                        // A failed launch is only logged. The finished notification stays
                        // available for installing by tap.
                        startActivity(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (notificationManager == null) {
                    notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
                }
                // Posts whichever notification this call built: the running or paused view, or the
                // finished one.
                notificationManager.notify(notifyId + 2131230776, notification);

                // Recorded for ACTION_LOADING_STATUS. Status 3 marks a paused transfer, and a
                // running one leaves the status unset.
                progress = percent;
                VersionUpgradeProgressEvent event = new VersionUpgradeProgressEvent();
                event.setProgress(percent);
                if (paused) {
                    event.setStatus(3);
                }
                event.setUpdateFile(updateFile);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * The first argument is used as an offset added to notifyId to form the notification id.
     * Resets progress to 0, builds a custom RemoteViews layout showing the title, the current time
     * and 0 percent, and posts an event with progress 0.
     */
    private void showNotification(int notifyid, String content, Context context) {
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_notifycation_view);
        contentView.setTextViewText(R.id.tv_notify_title, content);
        contentView.setTextViewText(R.id.tv_notify_time, DateTimeUtil.formatMonthDayTime(System.currentTimeMillis()));
        contentView.setTextViewText(R.id.tv_notify_title, CommonUtil.getString2(R.string.app_name));
        progress = 0;
        contentView.setTextViewText(R.id.tv_notify_satus, progress + "%");
        contentView.setProgressBar(R.id.tv_notify_progress, 100, progress, false);

        notificationBuilder.setContent(contentView);

        Notification notification = notificationBuilder.build();
        // The initial notification can be dismissed. Later updates replace the flags according to
        // the pause state.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notifyid + notifyId, notification);

        VersionUpgradeProgressEvent event = new VersionUpgradeProgressEvent();
        event.setProgress(progress);
        EventBus.getDefault().post(event);
    }

    /**
     * Picks external /Download/ when storage is mounted, otherwise the app's files directory, and
     * creates an unused juan_meng<version>.apk there. It returns true only when an exception
     * occurred and the permission toast has already been shown.
     */
    private boolean prepareFile(Context context, String version, String url) {

        boolean exception = true;
        if (!retrying) {
            try {
                File updateDir = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    updateDir = new File(Environment.getExternalStorageDirectory() + "/Download/");
                } else {
                    updateDir = context.getFilesDir();
                }
                updateFile = new File(updateDir.getPath(), "juan_meng" + version + ".apk");
                try {
                    if (!updateDir.exists()) {
                        updateDir.mkdirs();
                    }

                    // Probes numbered names until one is free. For version 2.3, if
                    // juan_meng2.3.apk and juan_meng2.3_1.apk exist, the result is
                    // juan_meng2.3_2.apk.
                    if (updateFile.exists()) {
                        int id = 0;
                        do {
                            updateFile = new File(updateDir.getPath(), "juan_meng" + version + "_" + (++id) + ".apk");
                        } while (updateFile.exists());
                    }

                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//储存卡
                        updateFile.createNewFile();
                    } else {
                        updateFile.createNewFile();
                        // For internal storage, the directory mode is set through a shell command.
                        // A failure to run it is only logged.
                        String command = "chmod 755 " + updateDir;
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            runtime.exec(command);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    exception = false;
                } catch (IOException e) {
                    if (!isAfter) {
                        // Asks a listener to request storage permission. The first argument is 1
                        // when the start came from the main screen and 2 otherwise, and it carries
                        // the url for retrying.
                        EventBus.getDefault().post(new DownloadPermisonnEvent(fromMain ? 1 : 2, url));
                    }
                    showMessage(CommonUtil.getString2(R.string.check_file_permission));
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (!isAfter) {
                    EventBus.getDefault().post(new DownloadPermisonnEvent(fromMain ? 1 : 2, url));
                }
                showMessage(CommonUtil.getString2(R.string.check_file_permission));
                e.printStackTrace();
            }
        } else {
            // A retry keeps the existing updateFile and reports no exception.
            exception = false;
        }
        // Cleared on every path so that only the single call after a pause reuses the file.
        retrying = false;
        return exception;
    }

    public void showResMessage(int resid) {
        showMessage(CommonUtil.getString2(resid));
    }

    /**
     * Shows the toast on the current BaseActivity when there is one, otherwise on the application
     * context. In background mode nothing is shown.
     */
    public void showMessage(String hint) {
        if (!isAfter) {
            final BaseActivity javaActivity = BaseActivity.getCurrentActivity();
            if (javaActivity != null) {
                ToastUtil.showToast(javaActivity, hint);
            } else {
                ToastUtil.showToast(CommonUtil.getAppContext(), hint);
            }
        }

    }

    /**
     * When init is false, paused is flipped first and the new value decides the action. A running
     * transfer is cancelled and reported at its current percent, while a paused one starts a new
     * request into the same file.
     */
    public void download(boolean init, String url, File targetFile, final UpgradeCallback callback) {
        boolean download;
        if (!init) {
            paused = !paused;
            download = !paused;
        } else {
            download = true;
        }
        if (httpClient == null) {
            httpClient = new HttpUtils();
        }

        // A one-element array, so the anonymous callback can change it. A new one is made on every
        // call, which gives each transfer at most one storage check.
        final boolean[] firstCheck = {true};

        if (download) {
            paused = false;
            downloading = true;
            // In xUtils, the third argument asks the library to resume from the bytes already in
            // the target file, and the fourth turns off automatic renaming.
            downloadHandler = httpClient.download(url, targetFile.toString(), true,
                    false, new RequestCallBack<File>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCancelled() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            if (!isAfter) {
                                XUtilUpgradeVersionService.this.totalSize = total;
                                XUtilUpgradeVersionService.this.downloadedSize = current;
                                //检测存储空间：
                                if (firstCheck[0] && progress == 0) {
                                    long availableBytes;
                                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        availableBytes = getExternalAvailableBytes(context);
                                    } else {
                                        availableBytes = getInternalAvailableBytes(context);
                                    }
                                    // The check only warns and the transfer continues. A resumed
                                    // transfer skips it, because progress then holds the percent
                                    // reached before the pause.
                                    if (availableBytes >= 0 && availableBytes < total) {
                                        showResMessage(R.string.clear_sd_or_system_storage);
                                    }
                                    firstCheck[0] = false;
                                }
                            }
                            // For example, 2,500,000 of 5,000,000 bytes gives 50. A value of 100
                            // is not forwarded here, so completion handling waits for onSuccess.
                            int percent = (int) (current * 100 / total);
                            if (percent < 100) {
                                callback.onProgress(percent);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            callback.onProgress(100);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            error.printStackTrace();
                            LogUtil.logInfo("download response:" + msg);
                            callback.onFailure();
                        }
                    });

        } else {
            // On pause, the request is cancelled and the last percent is reported from the stored
            // sizes. That call redraws the notification in its paused form and posts status 3.
            paused = true;
            downloading = false;
            if (downloadHandler != null) {
                downloadHandler.cancel();
                callback.onProgress((int) (downloadedSize * 100 / totalSize));
            }
        }
    }

    /**
     * The block count and block size are widened to long before multiplying. For example,
     * 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which would not fit in an int.
     */
    public long getExternalAvailableBytes(Context context) {
        StatFs extraStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long extraBlockCount = extraStatFs.getAvailableBlocks();
        long extraBlockSize = extraStatFs.getBlockSize();
        return extraBlockCount * extraBlockSize;
    }

    /**
     * Same calculation for the volume holding the app's files directory. It is used when external
     * storage is not mounted.
     */
    public long getInternalAvailableBytes(Context context) {
        File path = context.getFilesDir();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * onProgress receives 0 to 100, and 100 comes only from onSuccess. onFailure is called when
     * xUtils reports an HTTP failure.
     */
    public interface UpgradeCallback {
        void onProgress(int percent);

        void onFailure();
    }

}
