/*
 * Downloads an APK update as a started service. onStartCommand reads the intent extras,
 * checkAndDownload reserves a target file through prepareFile, and download runs an xUtils
 * HttpUtils transfer whose progress and failures come back through a DownloadCallback. The fields
 * downloading, paused and retrying are shared by these methods. They decide whether a start intent
 * launches, resumes or is ignored, and whether prepareFile reuses the earlier file. When the
 * transfer reports 100 percent, the temporary file is renamed to its final name. With the
 * extra_is_after flag set, no toast is shown, because every message passes through showMessage.
 */
package com.lanrania.market.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.event.DownloadPermisonnEvent;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.CommonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class XUtilUpgradeVersionAfterService extends Service {

    private static int notifyId = 0;
    /**
     * True from an accepted ACTION_START until the transfer finishes, fails or is paused. While it
     * is true, a further ACTION_START only shows a toast.
     */
    private boolean downloading;
    private Context context;
    private HttpUtils httpClient;
    private HttpHandler<File> downloadHandler;
    /**
     * Byte counts from the last onLoading callback, recorded only in foreground mode. The pause
     * branch of download uses them to report the current percent.
     */
    private long totalSize;
    private long downloadedSize;
    /**
     * Flipped by ACTION_UPDATE through download. When it is still true at the next ACTION_START,
     * that start resumes into the existing file instead of reserving a new one.
     */
    public boolean paused = false;
    private File updateFile = null;

    private String versionUrl;
    private boolean fromMain;
    private String versionName;
    /**
     * One-shot flag read by prepareFile. When set, prepareFile keeps the current updateFile
     * instead of reserving a new file, and prepareFile clears it on every call.
     */
    private boolean retrying;
    /**
     * Copied from the extras of the most recent accepted start. It silences toasts and skips byte
     * counting.
     */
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
                    if (!isAfter){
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
                fromMain =intent.getBooleanExtra("extra_from_main", false);

                // A fresh start reserves a new file. After a pause, retrying makes prepareFile
                // keep the partly written file so the transfer can continue into it.
                if (!paused) {
                    if (!isAfter) {
                        notifyId = (int) System.currentTimeMillis();

                        totalSize = 0L;
                        downloadedSize = 0L;

                        showResMessage(R.string.app_download_begin);
                    }
                } else {
                    retrying = true;
                }
                checkAndDownload(true, versionUrl, versionName, isAfter);

            } else if (("ACTION_UPDATE").equals(intent.getAction())) {
                try {
                    retrying = true;
                    // Uses the extras stored by the last ACTION_START. init is false here, so
                    // download toggles between pause and resume instead of always starting.
                    checkAndDownload(false, versionUrl, versionName, isAfter);
                } catch (Exception e) {
                    retrying = false;
                    e.printStackTrace();
                }
            }
        }

        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * init is true for ACTION_START and false for ACTION_UPDATE. The anonymous callback captures
     * version and isAfter to build the final file name and to choose silent or foreground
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

        boolean exception = prepareFile(appContext, version,url);
        // A null file with exception false can only come from a retry that had no earlier file.
        // When exception is true, prepareFile has already shown its permission message, so no
        // second toast is shown.
        if (updateFile == null){
            downloading = false;
            paused = false;
            retrying = false;
            if (!exception){
                showResMessage(R.string.app_download_fail);
            }
            return;
        }

        LogUtil.logInfo("updateFile"+updateFile);
        LogUtil.logInfo("url"+url);
        download(init, url, updateFile, new DownloadCallback() {
            @Override
            public void onFailure() {
                if (!isAfter) {
                    showResMessage(R.string.app_download_fail);
                }
                XUtilUpgradeVersionAfterService.this.downloadHandler = null;
                XUtilUpgradeVersionAfterService.this.downloading = false;
                XUtilUpgradeVersionAfterService.this.paused = false;

            }

            @Override
            public void onProgress(int percent) {
                if (isAfter) {
                    // background download: only move the finished file into place
                    if (percent == 100) {
                        XUtilUpgradeVersionAfterService.this.downloadHandler = null;
                        XUtilUpgradeVersionAfterService.this.downloading = false;
                        XUtilUpgradeVersionAfterService.this.paused = false;
                        File file = null;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            // The final name drops the underscore and any numeric suffix used by
                            // prepareFile. For example, juan_meng2.3_1.apk becomes juanmeng2.3.apk
                            // in the same directory.
                            file = new File(Environment.getExternalStorageDirectory() + "/Download/juanmeng" + version + ".apk");
                        } else {
                            file = new File(appContext.getFilesDir().getPath(), "juanmeng" + version + ".apk");
                        }
                        updateFile.renameTo(file);

                    }
                    return;
                }

                // In foreground mode, percentages below 100 change nothing here. Only completion
                // renames the file and clears the state flags.
                if (percent == 100) {
                    File file = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        file = new File(Environment.getExternalStorageDirectory() + "/Download/juanmeng" + version + ".apk");
                    } else {
                        file = new File(appContext.getFilesDir().getPath(), "juanmeng" + version + ".apk");
                    }
                    updateFile.renameTo(file);

                    XUtilUpgradeVersionAfterService.this.downloadHandler = null;
                    XUtilUpgradeVersionAfterService.this.downloading = false;
                    XUtilUpgradeVersionAfterService.this.paused = false;
                }
            }
        });

    }

    /**
     * Picks external /Download/ when storage is mounted, otherwise the app's files directory, then
     * creates an unused juan_meng<version>.apk there. It returns true only when an exception
     * occurred, in which case the permission toast has already been shown.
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
                    if (!isAfter){
                        // Asks a listener to request storage permission. The first argument is 1
                        // when the start came from the main screen and 2 otherwise, and it carries
                        // the url so the download can be retried.
                        EventBus.getDefault().post(new DownloadPermisonnEvent(fromMain?1:2, url));
                    }
                    showMessage(CommonUtil.getString2(R.string.check_file_permission));
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (!isAfter){
                    EventBus.getDefault().post(new DownloadPermisonnEvent(fromMain?1:2, url));
                }
                showMessage(CommonUtil.getString2(R.string.check_file_permission));
                e.printStackTrace();
            }
        }else {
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
        if (!isAfter){
            final BaseActivity javaActivity = BaseActivity.getCurrentActivity();
            if (javaActivity != null) {
                ToastUtil.showToast(javaActivity, hint);
            } else {
                ToastUtil.showToast(CommonUtil.getAppContext(), hint);
            }
        }

    }

    /**
     * When init is false, paused is flipped first and the new value decides the action. For
     * example, a running transfer (paused false) becomes paused and is cancelled, while a paused
     * one becomes unpaused and starts a new request.
     */
    public void download(boolean init, String url, File targetFile, final DownloadCallback callback) {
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

                            if (!isAfter){
                                XUtilUpgradeVersionAfterService.this.totalSize = total;
                                XUtilUpgradeVersionAfterService.this.downloadedSize = current;


                            }
                            // For example, 2,500,000 of 5,000,000 bytes gives 50. A value of 100
                            // is not forwarded here, so the rename waits for onSuccess.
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
            // sizes. For example, 3,000,000 of 12,000,000 gives 25.
            paused = true;
            downloading = false;
            if (downloadHandler != null) {
                downloadHandler.cancel();
                callback.onProgress((int) (downloadedSize * 100 / totalSize));
            }
        }
    }

    /**
     * onProgress receives 0 to 100, and 100 comes only from onSuccess. onFailure is called when
     * xUtils reports an HTTP failure.
     */
    public interface DownloadCallback {
        void onProgress(int percent);

        void onFailure();
    }

}
