/*
 * Version upgrade dialog that tracks an APK download run by XUtilUpgradeVersionService and then
 * installs the result. bindViews registers with EventBus, fills in the version and description,
 * shows the upgrade button and asks the service for its loading status.
 * VersionUpgradeProgressEvent posts then switch the views between the button, a progress bar, an
 * install link and a continue link through updateUpgradeState. Installing checks the
 * unknown-sources permission on Android 8.0 and later and may round-trip through system settings,
 * installing from the stored apkFile. On destroy the dialog unregisters, and it calls the cancel
 * listener only if actionTaken was never set.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.event.VersionUpgradeProgressEvent;
import com.lanrania.market.receiver.XUtilUpgradeVersionService;
import com.lanrania.market.util.ApkUpgradeUtils;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.SpUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新对话框
 */
public class VersionUpgradeDialog extends BaseConfirmDialogFragment {

    private Button upgradeButton;
    private SeekBar progressBar;
    private TextView progressText;
    private TextView statusText;
    private RelativeLayout progressLayout;
    /**
     * Set by the upgrade tap when a confirm listener exists, by the continue tap, and by every
     * progress event except a status 2 that finds no APK; onDestroyView reads it.
     */
    private boolean actionTaken;
    /**
     * The last completed download, stored when progress reaches 100 with status 0; the permission
     * and settings callbacks install from it.
     */
    private File apkFile;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VersionUpgradeProgressEvent event) {
        // Status 2 looks for an APK already downloaded for this version. If one is found it is
        // shown as finished (status 0, progress 100); otherwise the upgrade button comes back.
        if (event.getStatus() == 2) {
            File apkFile = ApkUpgradeUtils.getApkFile(context, subtitle);
            if (apkFile != null) {
                updateUpgradeState(true, 0, 100, apkFile);
                actionTaken = true;
            } else {
                updateUpgradeState(false, 0, 0, null);
            }
        } else {
            // Any other status is passed through unchanged, e.g. status 0 with progress 42 shows
            // the bar at 42 and the text "42%".
            updateUpgradeState(true, event.getStatus(), event.getProgress(), event.getUpdateFile());
            actionTaken = true;
        }
    }

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_version_upgrade);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        upgradeButton = (Button) view.findViewById(R.id.dvu_upgrade);
        TextView versionText = (TextView) view.findViewById(R.id.dvu_version);
        TextView contentText = (TextView) view.findViewById(R.id.dvu_text);
        progressLayout = (RelativeLayout) view.findViewById(R.id.version_upgrade_progress_ll);
        progressBar = (SeekBar) view.findViewById(R.id.version_upgrade_progress);
        progressText = (TextView) view.findViewById(R.id.version_upgrade_progress_tv);
        statusText = (TextView) view.findViewById(R.id.version_upgrade_status);
        // The SeekBar is disabled so that it only displays progress.
        progressBar.setEnabled(false);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        versionText.setText(subtitle);
        String vtext = SpUtil.getString("version_data", "vm_desc", "");
        // Keeps the layout's own description text when the saved vm_desc value is empty.
        if (!CommonUtil.isEmpty(vtext)) contentText.setText(vtext);
        // Starts with the button shown and the progress hidden until an event says otherwise.
        updateUpgradeState(false, 0, 0, null);
        // Sends ACTION_LOADING_STATUS with this dialog's version in extra_version.
        startUpgradeService();
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, -1);
                    // Set only when a confirm listener exists, so without one the cancel listener
                    // still fires on destroy.
                    actionTaken = true;
                }
            }
        });
    }

    private void startUpgradeService() {
        Intent intent = new Intent(context, XUtilUpgradeVersionService.class);
        intent.setAction("ACTION_LOADING_STATUS");
        intent.putExtra("extra_version", subtitle);
        context.startService(intent);
    }

    public void updateUpgradeState(boolean upgradeStart, int upgradeStatus, int progress, final File apkFile) {
        // Any exception, such as an unbound view when this public method is called before
        // bindViews, is printed and swallowed.
        try {
            if (upgradeStart) {
                upgradeButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
                // Status 0 with progress 100 turns the status text into an underlined red install
                // link; any lower progress shows the in-progress text and removes the click.
                if (upgradeStatus == 0) {
                    if (progress == 100) {
                        this.apkFile = apkFile;
                        String str = CommonUtil.getString2(R.string.upgrade_success_text);
                        SpannableString spannableString = new SpannableString(str);
                        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), 0);
                        statusText.setText(spannableString);
                        statusText.setTextColor(CommonUtil.getColor2(R.color.red_FF737E));
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                installApk(apkFile);
                            }
                        });
                    } else {
                        statusText.setText(CommonUtil.getString2(R.string.upgrade_apk_ing));
                        statusText.setTextColor(CommonUtil.getColor2(R.color.black_333333));
                        statusText.setOnClickListener(null);
                    }
                } else if (upgradeStatus == 1) {
                    // Status 1 hides the progress and restores the upgrade button even though
                    // upgradeStart is true.
                    upgradeButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else if (upgradeStatus == 3) {
                    // Status 3 turns the status text into an underlined link that sends
                    // ACTION_UPDATE to the service; any other status changes only the bar and the
                    // percentage.
                    String str = CommonUtil.getString2(R.string.upgrade_continue);
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(new UnderlineSpan(), 0, str.length(), 0);
                    statusText.setText(spannableString);
                    statusText.setTextColor(CommonUtil.getColor2(R.color.red_FF737E));
                    statusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, XUtilUpgradeVersionService.class);
                            i.setAction("ACTION_UPDATE");
                            i.setData(Uri.parse("custom://" + System.currentTimeMillis()));
                            context.startService(i);
                            actionTaken = true;
                        }
                    });
                }
            } else {
                upgradeButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int REQUEST_CODE_INSTALL_APK = 300;
    private static final int REQUEST_CODE_INSTALL_APK_API26 = 400;

    private void installApk(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0之后,需要判断是否允许安装.,如果禁止安装,则需要提示用户打开此权限
            // canRequestPackageInstalls reflects whether this app is allowed to install unknown
            // apps.
            boolean canRequestPackageInstalls = context.getPackageManager().canRequestPackageInstalls();
            if (canRequestPackageInstalls) {
                launchInstaller(file);
            } else {
                // 提示用户打开允许安装来自此来源的应用
                new AlertDialog.Builder(context)
                        .setTitle(R.string.permission_setting)
                        .setMessage(R.string.permission_install_apk)
                        .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                // Returning from the settings screen lands in onActivityResult
                                // under this code.
                                startActivityForResult(intent, REQUEST_CODE_INSTALL_APK_API26);
                            }
                        }).setNegativeButton(R.string.konw_text, null)
                        .show();
            }
        } else {
            launchInstaller(file);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_INSTALL_APK:
                // Code 300 with the first permission granted installs the stored file; a denial or
                // an empty result opens the unknown-sources settings under code 400 instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchInstaller(apkFile);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), REQUEST_CODE_INSTALL_APK_API26);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 400 (back from the unknown-sources settings) goes back through installApk, which
        // checks the install permission again before launching.
        if (requestCode == REQUEST_CODE_INSTALL_APK_API26)
            installApk(apkFile);
    }

    private void launchInstaller(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // A failed launch, such as no activity being found for the intent, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Fires with a null dialog and -1 only when no upgrade action was recorded while the
        // dialog was shown.
        if (cancelListener != null && !actionTaken)
            cancelListener.onClick(null, -1);
        super.onDestroyView();
    }
}
