/*
 * Hosts the app's main screen, a three-tab bottom bar that switches home, profit and mine
 * fragments inside one container, and runs start-up tasks. initView runs, in order, status-bar
 * setup, an upgrade prompt driven by stored version data, URI handling, push start-up, a recurring
 * notification-permission prompt and the first tab choice. selectTab is the single path for tab
 * changes from clicks and intent extras: it finds fragments by class-name tag, hides all of them,
 * restyles the bar and shows or adds the chosen one. A Tinker patch file found in onResume is
 * applied, and a patch event or a stored flag brings up a blocking restart dialog.
 */
package com.lanrania.market;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.dialog.BaseAllDialogF;
import com.lanrania.market.dialog.BaseConfirmDialogFragment;
import com.lanrania.market.event.TinkerPatchEvent;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.UriIntentHandler;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.home.fragment.HomeFragment;
import com.lanrania.market.module.mine.fragment.MineFragment;
import com.lanrania.market.module.profit.fragment.ProfitFragment;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.service.HjPushService;
import com.lanrania.market.tinker.LayoutDialog;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.ApkUpgradeUtils;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.NetUtils;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.igexin.sdk.PushManager;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_main);
    }

    /**
     * These fields are assigned by the generated MainActivity$$ViewBinder, which fails if any ID
     * is absent from activity_main.
     */
    @BindView(R.id.bottom_bar_bg)
    ImageView mBottomBarBackground;
    @BindView(R.id.home_layout)
    RelativeLayout mBottomHome;
    @BindView(R.id.shouyi_layout)
    RelativeLayout mBottomShouyi;
    @BindView(R.id.mine_layout)
    RelativeLayout mBottomMine;
    @BindView(R.id.home_image)
    ImageView mHomeImage;
    @BindView(R.id.shouyi_image)
    ImageView mShouyiImage;
    @BindView(R.id.mine_image)
    ImageView mMineImage;
    @BindView(R.id.home_text)
    TextView mHomeText;
    @BindView(R.id.shouyi_text)
    TextView mShouyiText;
    @BindView(R.id.mine_text)
    TextView mMineText;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    public ProfitFragment profitFragment;
    private MineFragment mineFragment;
    /**
     * The indexes serve as switch case labels in selectTab, updateTabStyle and onClick, so they
     * must stay final with constant initializers.
     */
    public final int homeTabIndex = 0;
    public final int profitTabIndex = 1;
    public final int mineTabIndex = 2;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent calls in handleMessageExtra and the next
        // line read this new intent rather than the launch one. This path does not reselect a tab.
        setIntent(intent);
        handleMessageExtra();
        UriIntentHandler.handleIntent(this, getIntent());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        UserPrefs.setNoUpdateUserInfo(false);
        mTitleLayout.setVisibility(View.GONE);
        setStatusBarColor(CommonUtil.getColor2(R.color.transparent));
        // Order matters: the upgrade dialog, URI routing and the notification prompt can each open
        // UI, and the tab chosen from skip_type is applied last by showNotifyDialogAndSelectTab.
        initStatusBar();
        checkVersionUpgrade();
        UriIntentHandler.handleIntent(this, getIntent());
        PushManager.getInstance().initialize(this.getApplicationContext(), HjPushService.class);
        showNotifyDialogAndSelectTab();
        //补丁已加载，等待重启
        if (SpUtil.getBoolean("tinker_patch", "load_no_restart", false)) {
            showTinkerDialog();
        }
    }
    @Override
    protected void initListener() {
        mBottomHome.setOnClickListener(this);
        mBottomShouyi.setOnClickListener(this);
        mBottomMine.setOnClickListener(this);
    }

    protected void showNotifyDialogAndSelectTab() {
        // The counter uses -1 for notifications enabled. Each launch with notifications off
        // advances it, and the prompt shows only at 0. From -1 it goes to 0 (prompt), then 1
        // through 19, then wraps to 0 again, so the prompt shows once every 20 launches.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (!CommonUtils.isNotificationEnabled(context)) {
                int offCount = SpUtil.getInt("dilog_session", "dialog_notify_off_count", -1);
                // Example: a stored 19 resets to 0 here, so that launch shows the dialog, while a
                // stored 5 becomes 6 and no dialog appears.
                if (offCount >= 19) {
                    SpUtil.putInt2("dilog_session", "dialog_notify_off_count", 0);
                } else {
                    SpUtil.putInt2("dilog_session", "dialog_notify_off_count", ++offCount);
                }
            } else {
                //确认打开 不在弹框
                SpUtil.putInt2("dilog_session", "dialog_notify_off_count", -1);
            }
        }
        // On API levels below the check the counter is never updated, so the prompt appears only
        // if an earlier value of 0 was left stored.
        if (SpUtil.getInt("dilog_session", "dialog_notify_off_count", -1) == 0) {
            //没有打开通知
            BaseAllDialogF dialogFragment = new BaseAllDialogF();
            dialogFragment.setContent(CommonUtil.getString2(R.string.notify_off_txt));
            dialogFragment.setCancel(CommonUtil.getString2(R.string.cancel), null);
            dialogFragment.setConfirm(CommonUtil.getString2(R.string.open_notify), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // The confirm button opens the system app-details screen for this package,
                    // where the user can turn notifications on.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");//根据包名打开对应的设置界面
                    intent.setData(Uri.fromParts("package",
                            getPackageName(), null));
                    startActivity(intent);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), null);
        }
        // Unknown or missing skip_type values fall back to the home tab, so a tab is always
        // selected on start.
        String skipType = getIntent().getStringExtra("skip_type");
        if (!CommonUtil.isEmpty(skipType)) {
            if (skipType.equals("rec")) {
                selectTab(homeTabIndex);
            } else if (skipType.equals("classify")) {
                selectTab(profitTabIndex);
            } else if (skipType.equals("my")) {
                selectTab(mineTabIndex);
            } else {
                selectTab(homeTabIndex);
            }
        } else
            selectTab(homeTabIndex);
        handleMessageExtra();
    }


    /**
     * Routes a notification payload carried in the intent's "msg" bundle. A chat flag opens the
     * chat screen and stops. Otherwise a message is read from the serializable entry, and a
     * non-empty "lanrania" JSON string replaces it. The result goes to MessageRouter only when it
     * is not null.
     */
    private void handleMessageExtra() {
        Bundle argus = getIntent().getBundleExtra("msg");
        if (argus != null) {
            // a chat notification tapped after the app's process ended: the chat opens above the main screen
            if (argus.getBoolean("chat")) {
                LoginManager.startCustomerChatingActivity(context);
                return;
            }

            MessageBean msg = null;
            // A payload of another type or one that cannot be read is ignored here, leaving msg
            // null.
            try {
                msg = (MessageBean) argus.getSerializable("msg");
            } catch (Exception e) {
            }
            String msgStr = argus.getString("lanrania");
            if (!CommonUtil.isEmpty(msgStr)) {
                try {
                    msg = ProfitApi.getGson().fromJson(msgStr, MessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON parse failure discards any message already read from the serializable
                    // entry, so nothing is routed.
                    msg = null;
                }
            }
            if (msg != null) {
                MessageRouter.performNotificationAction(context, msg);
            }
        }
    }

    public void checkVersionUpgrade() {
        // Reads the server version data cached in SpUtil. Defaults of 0, "1.0" and "" leave the
        // flow without a forced update, matching pattern or version label.
        final int isforceUpgrade = SpUtil.getInt("version_data", "is_force_upgrade", 0);
        String insideVersion = SpUtil.getString("version_data", "inside_ver_str", "1.0");
        final String matchingVersion = SpUtil.getString("version_data", "matching_ver", "");
        final String version = SpUtil.getString("version_data", "ver", "");
        // The dialog is built only when compareVersion returns 1 for the stored inside version
        // against the installed version name.
        if (CommonUtils.compareVersion(insideVersion, CommonUtils.getVersionName(context)) == 1) {
            BaseConfirmDialogFragment dialogFragment = new BaseConfirmDialogFragment.Builder()
                    .setMode(BaseConfirmDialogFragment.Builder.Mode.VERSION_UPGRADE)
                    .setSubtitle(version)
                    .setConfirm("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm first tries an already downloaded apk for this version, and
                            // only if that fails fetches a download address in forced mode.
                            if (!ApkUpgradeUtils.installExistingApk(context, version, true))
                                requestUpgrade(version, true);
                        }
                    })
                    .setCancel("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel starts a background download only when no existing apk was
                            // used and the device is on Wi-Fi. In every other case old apks for
                            // this version are deleted.
                            if (!ApkUpgradeUtils.installExistingApk(context, version, false)
                                    && NetUtils.getNetworkType() == NetUtils.NETWORK_WIFI) {
                                requestUpgrade(version, false);
                            } else {
                                ApkUpgradeUtils.deleteOldApks(context, version);
                            }
                        }
                    })
                    .build();
            // A forced upgrade makes the dialog non-cancelable outright when no matching pattern
            // is stored. Otherwise it does so only when the installed version name matches the
            // pattern. Every other case stays cancelable.
            if (isforceUpgrade == 1) {
                if (CommonUtil.isEmpty(matchingVersion)) {
                    dialogFragment.setCancelable(false);
                } else {
                    if (CommonUtils.matchesPattern(matchingVersion, CommonUtils.getVersionName(context)))
                        dialogFragment.setCancelable(false);
                }
            }
            dialogFragment.show(getSupportFragmentManager(), "VERSION_UPGRADE");
        }
    }

    /**
     * 获取apk更新地址
     */
    public void requestUpgrade(final String version, final boolean forceUpgrade) {
        // forceUpgrade goes to the callback and decides both whether network errors toast and
        // which upgrade service is started.
        ProfitApi.getLatestDownload(new ToastErrorCallback<BaseBean>(BaseBean.class, context, forceUpgrade) {
            @Override
            public void onResponse(BaseBean response) {
                handleBean(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.logInfo(e.toString());
                if (forceUpgrade) {
                    ToastUtil.showToast(context, CommonUtil.getString2(R.string.net_error));
                }
            }

            public void handleBean(BaseBean response) {
                // A response without a download URL is dropped silently.
                if (response != null && !CommonUtil.isEmpty(response.getDownload_url())) {
                    LogUtil.logInfo(response.toString());
                    if (forceUpgrade)
                        ApkUpgradeUtils.startUpgradeService(response.getDownload_url(), context, version, response, true);
                    else
                        ApkUpgradeUtils.startUpgradeAfterService(response.getDownload_url(), context, version, response);
                }
            }
        });
    }

    public void selectTab(int index) {
        // Looked up on every call, because hideAllFragments reads this field.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding all three before showing one keeps exactly one tab visible. hideAllFragments also
        // refreshes the cached fragment fields from the manager, so the null checks below reflect
        // fragments restored after recreation.
        hideAllFragments(fragmentTransaction);
        updateTabStyle(index);
        switch (index) {
            case homeTabIndex:
                if (homeFragment == null) {
                    // Fragments are tagged by their simple class name. A fragment the manager
                    // already holds under that tag is reused instead of being added twice.
                    homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance();
                        fragmentTransaction.add(R.id.fl_fragment_content, homeFragment, HomeFragment.class.getSimpleName());
                    } else {
                        fragmentTransaction.show(homeFragment);
                    }
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case profitTabIndex:
                if (profitFragment == null) {
                    profitFragment = (ProfitFragment) fragmentManager.findFragmentByTag(ProfitFragment.class.getSimpleName());
                    if (profitFragment == null) {
                        profitFragment = new ProfitFragment();
                        fragmentTransaction.add(R.id.fl_fragment_content, profitFragment, ProfitFragment.class.getSimpleName());
                    } else {
                        fragmentTransaction.show(profitFragment);
                        // Profit and mine receive setUserVisibleHint(true) each time they are
                        // shown again; the home branch does not.
                        profitFragment.setUserVisibleHint(true);
                    }
                } else {
                    fragmentTransaction.show(profitFragment);
                    profitFragment.setUserVisibleHint(true);
                }
                break;
            case mineTabIndex:
                if (mineFragment == null) {
                    mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getSimpleName());
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance();
                        fragmentTransaction.add(R.id.fl_fragment_content, mineFragment, MineFragment.class.getSimpleName());
                    } else {
                        fragmentTransaction.show(mineFragment);
                        mineFragment.setUserVisibleHint(true);
                    }
                } else {
                    fragmentTransaction.show(mineFragment);
                    mineFragment.setUserVisibleHint(true);
                }
                break;
            default:
                break;
        }
        try {
            // commitAllowingStateLoss commits even after the activity state was saved, so the tab
            // change is not rejected in that case. Any Throwable from the commit or the marquee
            // handling below is printed and swallowed.
            fragmentTransaction.commitAllowingStateLoss();
            // The home marquee flips only while home is the selected tab. Selecting another tab
            // stops it and selecting home restarts it, each step guarded against a missing
            // adapter, holder or flipper.
            if (index == homeTabIndex) {
                if (homeFragment.adapter != null && homeFragment.adapter.marqueeHolder != null && homeFragment.adapter.marqueeHolder.flipper != null) {
                    if (!homeFragment.adapter.marqueeHolder.flipper.isFlipping())
                        homeFragment.adapter.marqueeHolder.flipper.startFlipping();
                }
            } else {
                if (homeFragment.adapter != null && homeFragment.adapter.marqueeHolder != null && homeFragment.adapter.marqueeHolder.flipper != null) {
                    if (homeFragment.adapter.marqueeHolder.flipper.isFlipping())
                        homeFragment.adapter.marqueeHolder.flipper.stopFlipping();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The tags here must match the ones selectTab adds with, or a fragment would never be hidden.
     */
    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getSimpleName());
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        profitFragment = (ProfitFragment) fragmentManager.findFragmentByTag(ProfitFragment.class.getSimpleName());
        if (profitFragment != null) {
            fragmentTransaction.hide(profitFragment);
        }
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag(MineFragment.class.getSimpleName());
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
    }

    /**
     * Exactly one style method runs per valid index. Each sets all three texts and icons, so the
     * previous selection is always cleared.
     */
    private void updateTabStyle(int index) {
        switch (index) {
            case homeTabIndex:
                setHomeTabStyle();
                break;
            case profitTabIndex:
                setProfitTabStyle();
                break;
            case mineTabIndex:
                setMineTabStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_layout:
                selectTab(homeTabIndex);
                break;
            case R.id.shouyi_layout:
                selectTab(profitTabIndex);
                break;
            case R.id.mine_layout:
                selectTab(mineTabIndex);
                break;
            default:
                break;
        }
    }

    /**
     * The selected tab uses red_E7001C text and a "select" icon, while the other two use
     * gray_666666 and "unselect" icons.
     */
    private void setHomeTabStyle() {
        mHomeText.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
        mShouyiText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        mMineText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        ImageLoader.setImage(mHomeImage, R.drawable.menu_home_select);
        ImageLoader.setImage(mShouyiImage, R.drawable.menu_shouyi_unselect);
        ImageLoader.setImage(mMineImage, R.drawable.menu_mine_unselect);
    }

    private void setProfitTabStyle() {
        mHomeText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        mShouyiText.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
        mMineText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        ImageLoader.setImage(mHomeImage, R.drawable.menu_home_unselect);
        ImageLoader.setImage(mShouyiImage, R.drawable.menu_shouyi_select);
        ImageLoader.setImage(mMineImage, R.drawable.menu_mine_unselect);
    }

    private void setMineTabStyle() {
        mHomeText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        mShouyiText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
        mMineText.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
        ImageLoader.setImage(mHomeImage, R.drawable.menu_home_unselect);
        ImageLoader.setImage(mShouyiImage, R.drawable.menu_shouyi_unselect);
        ImageLoader.setImage(mMineImage, R.drawable.menu_mine_select);
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TinkerPatchEvent event) {
        showTinkerDialog();
    }

    @Override
    public void onResume() {
        try {
            // A patch file under this fixed name in the app's files directory is handed to Tinker
            // on every resume while it exists. The two flags then record that a patch was received
            // but not loaded, with index 1.
            File file = new File(getFilesDir(), "hj_tinker_test.jar");
            if (file.exists()) {
                TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(),
                        file.getAbsolutePath());
                SpUtil.putBoolean2("tinker_patch", "down_no_load", true);
                SpUtil.putInt2("tinker_patch", "tinker_patch_index", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    private LayoutDialog tinkerDialog;

    /**
     * The dialog is created once and reused, and show is skipped while it is already visible. It
     * is made non-cancelable and its click listener is attached again on each call.
     */
    private void showTinkerDialog() {
        if (tinkerDialog == null) {
            tinkerDialog = new LayoutDialog(this, R.style.tinkerDialog, R.layout.tinker_dialog);
        }
        if (!tinkerDialog.isShowing())
            tinkerDialog.show();

        tinkerDialog.setCancelable(false);
        tinkerResultView = (TextView) tinkerDialog.findViewById(R.id.tinker_result);
        tinkerResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tinkerResultView.setBackgroundResource(R.drawable.bg_dddddd_25);
                tinkerResultView.setText(CommonUtil.getString2(R.string.restart_ing));
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                // FLAG_ONE_SHOT lets the restart PendingIntent fire only once.
                PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);
                //退出程序
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The alarm is set before the processes are killed so the system relaunches the
                // app about 500 ms after this process ends.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 500毫秒后重启应用
                // Other app processes and the open activities are torn down before this process
                // kills itself, so the relaunch starts fresh with the patch loaded.
                ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
                AppLike.getInstance().removeALLActivity_(); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    private TextView tinkerResultView;

    /**
     * This holds 0 until the first back press, so that press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        exitOnDoubleBack();
    }

    /**
     * 双击返回键退出程序
     */
    public void exitOnDoubleBack() {
        // Back presses more than 2000 ms apart only show the toast and reset the time. Example:
        // presses at 10,000 and 11,500 ms differ by 1,500, so the second finishes the activity,
        // while presses at 10,000 and 12,500 just show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), CommonUtil.getString2(R.string.press_second),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
