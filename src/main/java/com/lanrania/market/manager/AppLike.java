/*
 * Acts as the Tinker application delegate for the app. onBaseContextAttached runs first: it
 * installs MultiDex, the crash handler and Tinker, and it wipes user and patch state after an app
 * version change. onCreate then sets up the third-party SDKs, but only in the main process. An
 * activity counter calls loadInitData whenever the app returns to the foreground from zero started
 * activities; the server reply drives feature flags, saved user data, start-up advert downloads
 * and the hot-patch chain tinkerPatch → checkPatch → downloadPatch. Progress for patches and
 * adverts is kept in SharedPreferences files such as "tinker_patch" and "start_advert_sp", so a
 * later onCreate can reapply a downloaded patch and clearStartAdvert can find what to delete.
 */
package com.lanrania.market.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.bugtags.library.BugtagsOptions;
import com.bumptech.glide.Glide;
import com.lanrania.market.R;
import com.lanrania.market.bean.AdvertBean;
import com.lanrania.market.bean.AndFixBean;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UpdateMessageEvent;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.event.TinkerPatchEvent;
import com.lanrania.market.loadsir_view.EmptyCallback;
import com.lanrania.market.loadsir_view.ErrorCallback;
import com.lanrania.market.loadsir_view.LoadingCallback;
import com.lanrania.market.api.ApiClient;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.service.PushIntentReceiver;
import com.lanrania.market.tinker.TinkerResultService;
import com.lanrania.market.tinker.TinkerCrashHandler;
import com.lanrania.market.util.ChannelHelper;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.lanrania.market.util.easemobutils.EaseMobHelper;
import com.lanrania.market.view.RefreshFooterView;
import com.lanrania.market.view.RefreshHeaderView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.kingja.loadsir.core.LoadSir;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.tencent.smtt.sdk.QbSdk;
import com.qiniu.android.storage.UploadManager;
import com.tencent.beacon.action.UserAction;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AppLike extends DefaultApplicationLike {

    /**
     * Set in both onBaseContextAttached and onCreate, so getInstance returns this delegate from
     * the attach callback onward and null before it.
     */
    private static AppLike mAppLike;

    /**
     * URL of the patch the server last offered; checkPatch writes it and downloadPatch reads it,
     * also inside its asynchronous callbacks, so a newer offer that arrives before a download
     * finishes changes the value those callbacks record.
     */
    private String mAndFixNewPatch = "";

    /**
     * Updated in onActivityStarted to the latest started activity; nothing here clears it when
     * that activity stops or is destroyed.
     */
    public FragmentActivity mCurrentActivity;

    private static Application mApplication;

    private UploadManager uploadManager;

    private boolean notDownloadFixFile = false;

    /**
     * Used both as the PendingIntent request code and as the next notification ID;
     * sendNotification posts with the current value and then increments it.
     */
    private static int NOTIFICATION_ID = 196616;

    /**
     * This and the next three main-thread fields keep their defaults (-1 or null) in any process
     * other than the main one, because onCreate fills them only there.
     */
    private static int mMainThreadId = -1;

    private static Thread mMainThread;

    private static Handler mMainThreadHandler;

    private static Looper mMainLooper;

    /**
     * Directory <filesDir>/hjAdvert holding advert images named by the MD5 of their URL; it is
     * assigned in onCreate for the main process only.
     */
    public static String advertDir;

    /**
     * Directory <filesDir>/hjFix for downloaded patch files; it is assigned in
     * onBaseContextAttached, so it is set before onCreate builds patch paths from it.
     */
    public static String roocoFixDir;

    /**
     * True while onCreate runs and false once it finishes, in every process.
     */
    public static boolean isNeedInitFinish = true;

    public static String mCurrntClassName = "";

    /**
     * Message of the last patch offer accepted by checkPatch.
     */
    public static String mPatchMessage;

    /**
     * Records whether the HTTP DNS setup in onCreate completed; a server DisableHttpDNS value of
     * "2" later sets the HTTP DNS log flag back to this value.
     */
    public static boolean mHttpDNSInit = true;

    /**
     * Static, so Tinker is installed at most once per process even if onBaseContextAttached runs
     * again on another instance.
     */
    private static boolean isInstalledTinker = false;

    /**
     * Number of activities started but not yet stopped; a value of 0 in onActivityStarted means
     * the app is coming to the foreground.
     */
    private int appCount = 0;

    //用来存放activty
    private List<Activity> oList = new ArrayList<>();

    static {
        // Runs when the class loads, so every SmartRefreshLayout created later without its own
        // header or footer gets RefreshHeaderView and RefreshFooterView.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.a.b() {
            @Override
            public e a(Context context, h layout) {
                return new RefreshHeaderView(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.a.a() {
            @Override
            public com.scwang.smartrefresh.layout.a.d a(Context context, h layout) {
                return new RefreshFooterView(context);
            }
        });
    }

    public AppLike(Application application, int tinkerFlags,
                   boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime,
                   Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    /**
     * Forwards to the real Application, because this delegate is not itself an Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks mActivityLifecycleCallback) {
        getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    public static AppLike getInstance() {
        return mAppLike;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long startTime = System.currentTimeMillis();
        mAppLike = this;
        mApplication = getApplication();
        isNeedInitFinish = true;
        // getProcessName returns null when no running process matches this pid; the equals check
        // below is then false and all setup is skipped.
        String processName = getProcessName();
        // Only the process whose name equals the package name runs the setup; every other process
        // of the app skips it.
        if (mApplication.getPackageName().equals(processName)) {
            advertDir = mApplication.getFilesDir() + "/hjAdvert";
            mMainThreadId = Process.myTid();
            mMainThread = Thread.currentThread();
            mMainThreadHandler = new Handler();
            mMainLooper = mApplication.getMainLooper();
            // Registers the global LoadSir callbacks once, with LoadingCallback as the state pages
            // start in.
            LoadSir.beginBuilder()
                    .addCallback(new ErrorCallback())
                    .addCallback(new EmptyCallback())
                    .addCallback(new LoadingCallback())
                    .setDefaultCallback(LoadingCallback.class)
                    .commit();
            // load_no_restart is reset to false on every main-process start.
            SpUtil.putBoolean2("tinker_patch", "load_no_restart", false);
            // downloadPatch sets down_no_load to true after a downloaded patch passes the server
            // check; while it stays true, each start hands the newest patch file to Tinker again.
            boolean mDownloadNoLoad = SpUtil.getBoolean("tinker_patch", "down_no_load", false);
            if (mDownloadNoLoad) {
                int mPatchIndex = SpUtil.getInt("tinker_patch", "tinker_patch_index", 0);
                if (mPatchIndex != 0) {
                    // Example: tinker_patch_index 3 with version name 2.1 gives
                    // <roocoFixDir>/hj-2.1-2.jar, the name downloadPatch uses when it reads the
                    // index as 2.
                    String mPath = roocoFixDir + "/hj-" + CommonUtils.getVersionName(mApplication) + "-" + (mPatchIndex - 1) + ".jar";
                    TinkerInstaller.onReceiveUpgradePatch(mApplication, mPath);
                }
            }
            MobSDK.init(mApplication, "YOUR_MOB_APP_KEY");
            // Throwable rather than Exception is caught, so a beacon or HTTP DNS class or native
            // library that cannot load leaves the app running with mHttpDNSInit false.
            try {
                UserAction.setAppKey("YOUR_BEACON_APP_KEY");
                UserAction.init(mApplication);
                com.tencent.msdk.dns.MSDKDnsResolver.getInstance().init(mApplication);
                com.tencent.msdk.dns.MSDKDnsResolver.getInstance().WGSetDnsOpenId("YOUR_HTTP_DNS_ID");
                mHttpDNSInit = true;
                CommonUtils.setHttpDnsLogEnabled(true);
            } catch (Throwable e1) {
                mHttpDNSInit = false;
                CommonUtils.setHttpDnsLogEnabled(false);
                e1.printStackTrace();
            }
            // If the X5 web environment fails to start, both TBS error flags are set; loadInitData
            // and the one-day check in onActivityStarted read them later.
            try {
                QbSdk.initX5Environment(mApplication, null);
            } catch (Throwable e) {
                e.printStackTrace();
                CommonUtils.enableTbsX5LogError();
                CommonUtils.enableTbsX5LogErrorInit();
            }
            //第一个参数是Application Context，第二个参数是您在友盟申请的appKey，
            // 第三个参数是渠道信息，第四个参数是用于标识组件化应用的App场景类型
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mApplication, "YOUR_UMENG_APP_KEY",
                    ChannelHelper.getChannel(mApplication), MobclickAgent.EScenarioType.E_UM_NORMAL));
            // The start callback tags reports with uid and user_mobile from the user_info
            // preferences, using empty strings when they are absent; location tracking is off.
            BugtagsOptions options = new BugtagsOptions.Builder().
                    trackingLocation(false).//是否获取位置
                    trackingCrashLog(true).//是否收集crash
                    trackingConsoleLog(true).//是否收集console log
                    trackingUserSteps(true).//是否收集用户操作步骤
                    startCallback(new BugtagsCallback() {
                        @Override
                        public void run() {
                            Bugtags.setUserData("uid", SpUtil.getString(
                                    "user_info", "uid", ""));
                            Bugtags.setUserData("user_mobile", SpUtil.getString(
                                    "user_info", "user_mobile", ""));
                        }
                    }).
                    build();
            Bugtags.start("YOUR_BUGTAGS_APP_KEY", mApplication, 0, options);
            // Auto-login lets the chat client restore the previous session, so isLoggedInBefore
            // below can already be true at start.
            EMOptions options1 = new EMOptions();
            options1.setAutoLogin(true);
            options1.setMipushConfig(mApplication.getResources().getString(R.string.MI_PUSH_APP_ID),
                    mApplication.getResources().getString(R.string.MI_PUSH_APP_KEY));
            EMClient.getInstance().init(mApplication, options1);
            EMClient.getInstance().setDebugMode(false);
            // The provider returns null, so EaseMobHelper gets no extra fields from here.
            EaseMobHelper.getInstance().setExtProvider(new EaseMobHelper.ExtProvider() {
                @Override
                public Map<String, Object> getExt() {
                    return null;
                }
            });
            // Conversations are loaded, and the message listener registered, only for a session
            // that already exists; a login made after this point needs its own call to
            // registeMessageReceiver.
            if (EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().chatManager().loadAllConversations();
            }
            registeMessageReceiver();
            // When the UI is hidden, the Glide memory cache is cleared fully before the
            // level-based trim; exceptions from Glide are printed and ignored.
            mApplication.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    try {
                        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                            Glide.get(mApplication).clearMemory();
                        }
                        Glide.get(mApplication).trimMemory(level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                }

                @Override
                public void onLowMemory() {
                    Glide.get(mApplication).clearMemory();
                }
            });
            mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    try {
                        // A started activity that is not a FragmentActivity throws here; the catch
                        // then skips the foreground work below for that start, but appCount is
                        // still incremented after the try.
                        mCurrentActivity = (FragmentActivity) activity;
                        mCurrntClassName = activity.getClass().getName();
                        LogUtil.logInfo(activity.getClass().getName());
                        // Example: opening B from A starts B (1 → 2) before A stops (2 → 1), so
                        // nothing reloads. Pressing Home stops B (1 → 0), and returning starts B
                        // at 0, which calls loadInitData again.
                        if (appCount == 0) {
                            loadInitData(activity);

                            // 24 * 3600 * 1000 = 86,400,000 ms, one day: the TBS crash flag and
                            // its stored time are dropped once more than a day of elapsedRealtime
                            // has passed since that time; a stored time that is absent reads as 0.
                            if (CommonUtils.isTbsX5LogCrash() &&
                                    (SystemClock.elapsedRealtime() -
                                            SpUtil.getLong("elapsed_real_tbs",
                                                    "time", 0)) > (24 * 3600 * 1000)) {
                                SpUtil.clear2("elapsed_real_tbs");
                                CommonUtils.setTbsX5LogCrash(false);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appCount++;

                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    appCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        // Reached in every process, including those that skipped the setup above.
        isNeedInitFinish = false;
        LogUtil.logInfo("----time-------------结束:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Acts only when the clipboard text contains both marker strings; it replaces each marker with
     * the same separator and splits the text on it.
     */
    public void checkShareValid(Activity activity) {
        ClipboardManager cm = (ClipboardManager) mApplication.getSystemService(mApplication.CLIPBOARD_SERVICE);
        if (cm != null && cm.getText() != null) {
            String content = cm.getText().toString();
            if (content.contains("￥$") && content.contains("$￥")) {
                content = content.replace("￥$", "#============#")
                        .replace("$￥", "#============#");
                content.split("#============#");
            }
        }
    }

    /**
     * Registers the WeChat platform settings with ShareSDK again on every call; an empty id
     * selects "/pages/index/index" as the mini-program path, and any other id is used as the path
     * itself.
     */
    public void initSharedSDKWechat(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Id", "4");
        map.put("SortId", "4");
        map.put("AppId", "YOUR_WECHAT_APP_ID");
        map.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        map.put("BypassApproval", "false");
        map.put("Enable", "true");
        map.put("userName", "YOUR_MINI_PROGRAM_ID");
        map.put("path", CommonUtil.isEmpty(id) ? "/pages/index/index" : id);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, map);
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running app processes;
     * returns null if that list is null or has no match.
     */
    private String getProcessName() {
        ActivityManager am = ((ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Sends the start-up init request. On success, handleLoginBean applies server flags, saves
     * version and user data, starts the patch and advert flows and registers the chat user; errors
     * are only printed.
     */
    public void loadInitData(final Activity activity) {
        ProfitApi.startInit(new ToastErrorCallback(LoginBean.class, activity, false) {
            @Override
            public void onResponse(Object response) {
                handleLoginBean((LoginBean) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            public void handleLoginBean(LoginBean mLoginBean) {
                if (mLoginBean != null) {
                    if (mLoginBean.success()) {
                        // DisableTBS "1" calls enableTbsX5LogError; "2" calls it only if
                        // isTbsX5LogErrorInit reports true and otherwise calls
                        // disableTbsX5LogError; any other value leaves the TBS flags unchanged.
                        if (!CommonUtil.isEmpty(mLoginBean.getDisableTBS()) && mLoginBean.getDisableTBS().equals("1")) {
                            CommonUtils.enableTbsX5LogError();
                        } else if (!CommonUtil.isEmpty(mLoginBean.getDisableTBS()) && mLoginBean.getDisableTBS().equals("2")) {
                            if (CommonUtils.isTbsX5LogErrorInit()) {
                                CommonUtils.enableTbsX5LogError();
                            } else {
                                CommonUtils.disableTbsX5LogError();
                            }
                        }
                        // Stores the server's maximum user name length and first customer-service
                        // message for other screens to read from preferences.
                        SpUtil.putInt2("user_name_max_len", "max_len", mLoginBean.getUser_name_max_len());
                        SpUtil.putString2("chat_message", "first_send_message",
                                mLoginBean.getFirst_kefu_msg());

                        // DisableHttpDNS "1" turns the HTTP DNS log flag off; "2" sets it to
                        // whether the HTTP DNS setup in onCreate succeeded; other values leave it
                        // unchanged.
                        if (!CommonUtil.isEmpty(mLoginBean.getDisableHttpDNS()) && mLoginBean.getDisableHttpDNS().equals("1")) {
                            CommonUtils.setHttpDnsLogEnabled(false);
                        } else if (!CommonUtil.isEmpty(mLoginBean.getDisableHttpDNS()) && mLoginBean.getDisableHttpDNS().equals("2")) {
                            CommonUtils.setHttpDnsLogEnabled(mHttpDNSInit);
                        }

                        if (mLoginBean.getApp_ver_info() != null) {
                            UserPrefs.saveVersionInfo(mLoginBean);
                        }
                        // The patch and advert steps both start asynchronous downloads, whose
                        // results arrive after this handler has returned.
                        tinkerPatch(mLoginBean);
                        // An absent or empty advert list removes the cached start-up advert images
                        // and their preference files.
                        if (mLoginBean.getInit_ad() != null && mLoginBean.getInit_ad().size() != 0) {
                            try {
                                downloadAdvertInfo(mLoginBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            clearStartAdvert();
                        }
                        UserPrefs.saveUserInfo(mLoginBean);
                        AppLike.registEaseMobUser(mApplication);
                        // The push client id saved under cid_session is compared with the one just
                        // returned; if they differ, the old id is unbound on the server, and an
                        // empty saved id skips this.
                        String tempCid = SpUtil.getString("cid_session", "client_id", "");
                        //上一个推送id不为空并且和这次的不一致
                        if (!CommonUtil.isEmpty(tempCid) && !tempCid.equals(mLoginBean.getClient_id())) {
                            ProfitApi.unbindClient(tempCid, new ToastErrorCallback(BaseBean.class, mApplication, false) {
                                @Override
                                public void onResponse(Object response) {
                                    handleBaseBean((BaseBean) response);
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    e.printStackTrace();
                                }


                                public void handleBaseBean(BaseBean bean) {
                                    if (bean != null) {
                                        LogUtil.logInfo(bean.getInfo() + "");
                                    }
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes the cached images, then the preference files 0start_advert.xml through
     * (n−1)start_advert.xml, where n is start_advert_index, and clears the counter last because
     * the loop still needs to read it. Example: n = 2 deletes 0start_advert.xml and
     * 1start_advert.xml.
     */
    public void clearStartAdvert() {
        CommonUtils.clearDirectoryFiles(new File(advertDir));
        int advertSpIndex = SpUtil.getInt("start_advert_sp", "start_advert_index", 0);
        if (advertSpIndex > 0) {
            for (int i = 0; i < advertSpIndex; i++) {
                File spFile = new File("data/data/com.bhtc.lanrania/shared_prefs",
                        i + "start_advert.xml");
                if (spFile.exists()) {
                    spFile.delete();
                }
            }
        }
        SpUtil.clear2("start_advert_sp");
    }

    /**
     * 获取主线程id
     */
    public static int getMainThreadId() {
        // Returns -1 in processes that skipped the main setup or before onCreate ran; the other
        // main-thread getters return null in the same cases.
        return mMainThreadId;
    }

    /**
     * 获取主线程
     */
    public static Thread getMainThread() {
        return mMainThread;
    }

    /**
     * 获取主线程的handler
     */
    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * 获取主线程的looper
     */
    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }

    /**
     * Chunk size 1024 * 256 = 262,144 bytes and put threshold 1024 * 512 = 524,288 bytes, timeouts
     * 10 and 60, a fixed zone whose only host is the authority of AppConfig.HTTP_ADDRESS_UPLOAD,
     * and HTTPS when that address starts with "https".
     */
    private void buildQiniuConfig() {
        com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder().chunkSize(1024 * 256)
                .putThreshhold(1024 * 512).connectTimeout(10).responseTimeout(60)
                .zone(new com.qiniu.android.common.FixedZone(new String[]{Uri.parse(AppConfig.HTTP_ADDRESS_UPLOAD).getAuthority()}))
                .useHttps(AppConfig.HTTP_ADDRESS_UPLOAD.startsWith("https")).build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Builds the upload manager on first use and returns the same one afterwards.
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            buildQiniuConfig();
        }
        return uploadManager;
    }

    EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each received message brings one throttled notification attempt and one increment of
            // the customer chat count; one UpdateMessageEvent follows the loop. An exception stops
            // the loop and skips the event.
            if (messages != null) {
                try {
                    for (EMMessage mEMMessage : messages) {
                        sendChatNotify();
                        UserPrefs.addCustomerChatCount(1);
                    }
                    EventBus.getDefault().post(new UpdateMessageEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object change) {
            LogUtil.logInfo("message is change ::: " + (emMessage != null ? emMessage.toString() : "emMessage == null"));
        }
    };

    /**
     * Adds mMessageListener only when a previous login exists; unRegisteMessageReceiver removes it
     * under the same condition.
     */
    public void registeMessageReceiver() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        }
    }

    public void unRegisteMessageReceiver() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        }
    }

    private void sendChatNotify() {
        long nowTime = System.currentTimeMillis();
        long lastTime = SpUtil.getLong("cid_session", "notify_time", 0);
        int chatNotifyCount = SpUtil.getInt("cid_session", "message_count", 0);
        // Window of 10 * 1000 = 10,000 ms from the stored notify_time. Trace: a message at 0 s
        // outside any window stores the time, resets the count to 0 and notifies; messages at 2, 3
        // and 4 s raise the count to 1, 2 and 3 and notify; one at 5 s sees 3 and returns; the
        // first message after 10 s starts a new window.
        if ((lastTime + (10 * 1000)) > nowTime) {
            if (chatNotifyCount >= 3) {
                return;
            }
            SpUtil.putInt2("cid_session", "message_count", chatNotifyCount + 1);
        } else {
            lastTime = nowTime;
            SpUtil.putLong2("cid_session", "notify_time", lastTime);
            SpUtil.putInt2("cid_session", "message_count", 0);
        }
        Intent broadcast_sign = new Intent(mApplication, PushIntentReceiver.class);
        broadcast_sign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The time-based data URI makes each Intent distinct, so getBroadcast with the same
        // request code creates a new PendingIntent instead of updating the extras of an earlier
        // one.
        broadcast_sign.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        // These extras reach PushIntentReceiver when the notification is tapped; FLAG_ONE_SHOT
        // allows that broadcast to be sent once.
        broadcast_sign.putExtra("chat", true);
        broadcast_sign.putExtra("user_chat", false);
        PendingIntent pendingIntent_sign = PendingIntent.getBroadcast(mApplication,
                NOTIFICATION_ID,
                broadcast_sign, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        sendNotification(mApplication, "卷盟App", mApplication.getResources().getString(R.string.chat_new_customer_chat_text),
                pendingIntent_sign);
    }

    /**
     * 发送系统消息提醒，触发铃声和震动
     */
    private static void sendNotification(Context context, String title, String content, PendingIntent pendingIntent) {

        // DEFAULT_ALL requests the default sound, vibration and lights; auto-cancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentText(content);
        notificationBuilder.setTicker(mApplication.getResources().getString(R.string.app_name));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Posting with NOTIFICATION_ID++ gives each notification a new ID, so earlier ones stay in
        // the notification shade instead of being replaced.
        notificationManager.notify(NOTIFICATION_ID++, notificationBuilder.build());//真正发出状态通知栏的方法）
        if (NOTIFICATION_ID == 10) {
            notificationManager.cancel(NOTIFICATION_ID - 10);
        }
    }

    /**
     * Tinker calls this before onCreate; MultiDex is installed first so classes in secondary dex
     * files can load for the rest of startup.
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        mAppLike = this;
        mApplication = getApplication();
        // roocoFixDir is assigned here because onCreate uses it to rebuild the path of a pending
        // patch.
        roocoFixDir = mApplication.getFilesDir() + "/hjFix";
        // The handler is in place before everything that runs after it, including the Tinker
        // installation.
        Thread.setDefaultUncaughtExceptionHandler(new TinkerCrashHandler());
        if (!isInstalledTinker) {
            //安装tinker
            TinkerInstaller.install(this, new DefaultLoadReporter(base), new DefaultPatchReporter(base), new DefaultPatchListener(base),
                    TinkerResultService.class, new UpgradePatch());
            isInstalledTinker = true;
        }
        //判断版本是否有修改
        if (SpUtil.getString("app_version", "version", "").equals("")) {
            // First run: no version is stored yet, so the current version name is recorded and
            // nothing is cleared.
            SpUtil.putString2("app_version", "version", CommonUtils.getVersionName(mApplication));
        } else {
            // After an upgrade the stored version differs, so user info, all patch preferences and
            // the downloaded patch files are removed, since patch names and checks depend on the
            // version name; then the new version is stored.
            if (!SpUtil.getString("app_version", "version", "")
                    .equals(CommonUtils.getVersionName(mApplication))) {
                SpUtil.clear2("user_info");
                SpUtil.clear2("tinker_patch");
                CommonUtils.clearDirectoryFiles(new File(roocoFixDir));
                SpUtil.putString2("app_version", "version", CommonUtils.getVersionName(mApplication));
            }
        }
    }

    /**
     * Asks the server to create the chat user only while is_reg_easemob is 0; the flag becomes 1
     * only after a successful response, so a failed attempt is repeated on the next call.
     */
    public static void registEaseMobUser(Context context) {
        if (SpUtil.getInt("user_info", "is_reg_easemob", 0) == 0) {
            ApiClient.createEasemobUser(new ToastErrorCallback(BaseBean.class, context, false) {
                @Override
                public void onResponse(Object response) {
                    handleBaseBean((BaseBean) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }

                public void handleBaseBean(BaseBean mBaseBean) {
                    if (mBaseBean != null) {
                        if (mBaseBean.success()) {
                            SpUtil.putInt2("user_info", "is_reg_easemob", 1);
                        }
                    }
                }
            });
        }
    }

    public static Application getAppContext() {
        return mApplication;
    }

    private void downloadAdvertInfo(LoginBean mLoginBean) {
        for (int i = 0; i < mLoginBean.getInit_ad().size(); i++) {
            if (mLoginBean.getInit_ad().get(i) != null) {
                if (mLoginBean.getInit_ad().get(i).getPack() != null) {
                    // start_advert_index ends at one past the last advert position that has a
                    // pack, the bound clearStartAdvert loops to. Example: packs at 0 and 1 but
                    // none at 2 leave it at 2.
                    SpUtil.putInt2("start_advert_sp", "start_advert_index", i + 1);
                    // The start and end dates go into a per-advert preference file named
                    // "<i>start_advert", the same names clearStartAdvert deletes.
                    SpUtil.putString2(i + "start_advert", "base_start_time",
                            mLoginBean.getInit_ad().get(i).getStart_date());
                    SpUtil.putString2(i + "start_advert", "base_end_time",
                            mLoginBean.getInit_ad().get(i).getEnd_date());
                    final List<AdvertBean.AdvertPack> mAdvertPacks = mLoginBean.getInit_ad().get(i).getPack();
                    for (int j = 0; j < mAdvertPacks.size(); j++) {
                        if (mAdvertPacks.get(j) != null) {
                            if (mAdvertPacks.get(j).getExtra_data() != null) {
                                // An image already cached under the MD5 of its URL is reused and
                                // the pack is saved at once; otherwise the pack is saved only
                                // after the download succeeds.
                                if (!new File(advertDir,
                                        CommonUtils.md5(mAdvertPacks.get(j).getAd_image())).exists()) {
                                    // Final copies of j and i for the anonymous callback, which
                                    // can only capture final locals and runs after the loops have
                                    // moved on.
                                    final int finalJ = j;
                                    final int finalI = i;
                                    OkHttpUtils.get()
                                            .url(mAdvertPacks.get(j).getAd_image())
                                            .build()
                                            .execute(new FileCallBack(advertDir,
                                                    CommonUtils.md5(mAdvertPacks.get(j).getAd_image())) {
                                                @Override
                                                public void onResponse(File response) {
                                                    onFileDownloaded(response);
                                                }

                                                @Override
                                                public void inProgress(float progress, long total) {

                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {
                                                    e.printStackTrace();
                                                }

                                                public void onFileDownloaded(File file) {
                                                    UserPrefs.saveStartAdvert(mAdvertPacks, finalJ, finalI);
                                                }
                                            });
                                } else {
                                    UserPrefs.saveStartAdvert(mAdvertPacks, j, i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void tinkerPatch(LoginBean mLoginBean) {
        boolean versionCheck;
        boolean vmCheck;
        AndFixBean andFixBean = mLoginBean.getAndroidPatchFile();
        if (andFixBean != null) {
            // A response code of 10033 clears the patch state instead of evaluating an offer.
            if (andFixBean.getCode() == 10033) {
                clearTinkerPatch();
            } else {
                // Both checks are computed here but applied in checkPatch, which acts only if the
                // patch version equals this app's version name and its VM equals AppConfig.VM.
                versionCheck = andFixBean.getVer() != null &&
                        andFixBean.getVer().equals(CommonUtils.getVersionName(mApplication));
                vmCheck = andFixBean.getVm() != null &&
                        (andFixBean.getVm().equals(AppConfig.VM));
                // An empty channel or ROM pattern returns without clearing anything, leaving
                // existing patch state as it is.
                if (CommonUtil.isEmpty(andFixBean.getChannel()) ||
                        CommonUtil.isEmpty(andFixBean.getRom()))
                    return;
                try {
                    // Channel and ROM are regular expressions that must match the whole channel
                    // and Build.MODEL; e.g. channel ".*" with ROM "X1" accepts any channel but
                    // only model "X1". A mismatch clears the patch; an invalid pattern throws
                    // PatternSyntaxException, which is printed and changes nothing.
                    Pattern mPattern = Pattern.compile(andFixBean.getChannel());
                    Matcher mMatcher = mPattern.matcher(ChannelHelper.getChannel(getAppContext()));
                    if (mMatcher.matches()) {
                        mPattern = Pattern.compile(andFixBean.getRom());
                        mMatcher = mPattern.matcher(Build.MODEL);
                        if (mMatcher.matches()) {
                            checkPatch(andFixBean, versionCheck, vmCheck);
                        } else {
                            clearTinkerPatch();
                        }
                    } else {
                        clearTinkerPatch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void clearTinkerPatch() {
        // Does nothing unless tinker_patch_index is not 0; otherwise it wipes the tinker_patch
        // preferences, has Tinker remove the patch, posts TinkerPatchEvent and writes down_no_load
        // and is_load_patch as false.
        if (SpUtil.getInt("tinker_patch", "tinker_patch_index", 0) != 0) {
            SpUtil.clear2("tinker_patch");
            Tinker.with(mApplication).cleanPatch();
            EventBus.getDefault().post(new TinkerPatchEvent());
            SpUtil.putBoolean2("tinker_patch",
                    "down_no_load", false);
            SpUtil.putBoolean2("tinker_patch",
                    "is_load_patch", false);
        }
    }

    private void checkPatch(AndFixBean andFixBean, boolean versionCheck, boolean vmCheck) {
        // A version or VM mismatch changes nothing. Otherwise the offer's path and message are
        // stored, and an offer with is_run 1 and a path is downloaded unless already recorded; any
        // other offer clears the patch.
        if (versionCheck && vmCheck) {
            mAndFixNewPatch = andFixBean.getFile_path();
            mPatchMessage = andFixBean.getPatch_message();
            if (andFixBean.getIs_run() == 1 && !CommonUtil.isEmpty(mAndFixNewPatch)) {
                //已下载过的补丁不再重复下载
                int tinkerNum = SpUtil.getInt("tinker_patch",
                        "tinker_patch_index", 0);
                // Recorded paths are kept under keys "0tinker_patch_index" to
                // "(n−1)tinker_patch_index"; a match means this patch was fetched before.
                for (int i = 0; i < tinkerNum; i++) {
                    String backPatch = SpUtil.getString("tinker_patch",
                            i + "tinker_patch_index", "");
                    if (mAndFixNewPatch.equals(backPatch)) {
                        return;
                    }
                }
                downloadPatch();
            } else {
                clearTinkerPatch();
            }
        }
    }

    private void downloadPatch() {
        // The index is read once before the download and used for both the file name and the later
        // install path, so the two match even if the index changes meanwhile.
        final int patchIndex = SpUtil.getInt("tinker_patch",
                "tinker_patch_index", 0);
        OkHttpUtils.get()
                .url(mAndFixNewPatch)
                .build()
                .execute(new FileCallBack(roocoFixDir, "hj-" + CommonUtils.getVersionName(mApplication) + "-" +
                        patchIndex + ".jar") {
                    @Override
                    public void onResponse(File response) {
                        onFileDownloaded(response);
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    public void onFileDownloaded(final File file) {
                        // The server checks the file's MD5 along with version and VM. Only a
                        // success whose code is not 10034 passes the file to Tinker, records its
                        // path and sets down_no_load so the next onCreate reapplies it; any other
                        // or null reply deletes the file.
                        ProfitApi.checkHotUpdateScript(CommonUtils.getFileMd5(file),
                                CommonUtils.getVersionName(mApplication), AppConfig.VM,
                                new ToastErrorCallback(BaseBean.class, mApplication, false) {
                                    @Override
                                    public void onResponse(Object response) {
                                        handleBaseBean((BaseBean) response);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        e.printStackTrace();
                                    }

                                    public void handleBaseBean(BaseBean bean) {
                                        if (bean != null && bean.success() && bean.getCode() != 10034) {
                                            try {
                                                String mPatchPath = roocoFixDir +
                                                        "/hj-" + CommonUtils.getVersionName(mApplication) + "-" +
                                                        patchIndex + ".jar";
                                                TinkerInstaller.onReceiveUpgradePatch(mApplication, mPatchPath);
                                                CommonUtils.addTinkerPatch(mAndFixNewPatch);
                                                SpUtil.putBoolean2("tinker_patch",
                                                        "down_no_load", true);
                                            } catch (Throwable e1) {
                                                e1.printStackTrace();
                                            }
                                        } else if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * @param activity 作用说明  ：添加一个activity到管理里
     */
    public void addActivity_(Activity activity) {
        // Keeps each activity once; adding one already in the list does nothing.
        if (!oList.contains(activity)) {
            oList.add(activity);
        }
    }

    /**
     * 从管理里移除一个activity并finish
     */
    public void removeActivity_(Activity activity) {
        // Finishes the activity only if it was in the list.
        if (oList.contains(activity)) {
            oList.remove(activity);
            activity.finish();
        }
    }

    public void removeALLActivity_() {
        //通过循环，把集合中的所有Activity销毁
        for (Activity activity : oList) {
            activity.finish();
        }
    }
}
