/*
 * Splash screen that either routes the user after a fixed 1.5 second pause or, for a logged-in
 * user with complete store info, plays cached start adverts before opening MainActivity. initView
 * picks the path, and loadAdverts reads advert schedules from SharedPreferences. It keeps adverts
 * whose time windows contain the current second and whose image file is on disk, and hands them to
 * showAdverts. showAdverts fills the ViewPager and starts AdvertTimerHandler, which pages through
 * the adverts and ticks the countdown text each second. Every exit forwards the launching intent's
 * "extra_bundle" as the "msg" extra, and pendingRedirect holds the delayed exit so onDestroy can
 * cancel it.
 */
package com.lanrania.market.module.start.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrania.market.BaseActivity;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.AdvertListBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.home.adapter.BannerPagerAdapter;
import com.lanrania.market.module.login.LoginActivity;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.service.HjPushService;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.HttpAddressManager;
import com.lanrania.market.util.ImageCache;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {


    private LinearLayout startMainLayout;
    private ViewPager advertPager;
    private TextView startTimeText;
    private LinearLayout pointGroup;
    private View redPointView;

    /**
     * Total of the shown adverts' play times in seconds, or 3 if they sum to zero; it sets the
     * delay before the automatic move to MainActivity and is counted down on screen by the
     * handler's message 1.
     */
    private int countdownSeconds;
    private List<AdvertListBean> advertList = new ArrayList<>();
    /**
     * One ImageView per entry of advertList, in the same order, used as the pager's pages.
     */
    private List<ImageView> advertImageViews = new ArrayList<>();
    //跳转标志，防止连续多次跳转
    public boolean skipped = false;
    /**
     * Index of the advert now on screen; only the handler's message 0 advances it, and it stops at
     * the last advert.
     */
    private int currentAdvertIndex = 0;
    /**
     * Message 0 advances to the next advert and message 1 ticks the countdown; the weak reference
     * lets the activity be collected while messages are still queued.
     */
    private AdvertTimerHandler handler = new AdvertTimerHandler(this);
    /**
     * Last delayed exit posted on the app's main-thread handler, kept so onDestroy can remove it
     * before it runs.
     */
    private Runnable pendingRedirect;


    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.activity_start);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        startMainLayout = (LinearLayout)findViewById(R.id.ll_start_main);
        advertPager = (ViewPager)  findViewById(R.id.advert_logo);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        redPointView =  findViewById(R.id.view_red_point);

        HttpAddressManager.refreshAddresses();
        mTitleLayout.setVisibility(View.GONE);

        showContent();
        //初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext(), HjPushService.class);
        // Users without a login token, or flagged as not yet having set up store info, skip
        // adverts and are routed after the short delay; only the remaining users get adverts.
        if (UserPrefs.isNoUpdateUserInfo() || CommonUtil.isEmpty(SpUtil.getString("user_info", "login_token", ""))) {
            navigateAfterDelay();
        }
        else {
            // Any exception while reading the stored schedule, for example a non-numeric string
            // passed to Long.parseLong or Integer.parseInt, falls back to the plain delayed
            // routing.
            try {
                loadAdverts();
            } catch (Exception e) {
                e.printStackTrace();
                navigateAfterDelay();
            }
        }
    }

    @Override
    protected void initListener() {
        // Tapping the main layout skips the remaining adverts; finish lets onDestroy cancel the
        // pending redirect.
        startMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The redirect is posted on an app-wide handler, not one tied to this activity, so without
        // this removal it would still start a screen after the splash is gone.
        if (pendingRedirect != null)
            AppLike.getMainThreadHandler().removeCallbacks(pendingRedirect);
        super.onDestroy();
    }


    /**
     * Waits 1500 ms, then picks the next screen: LoginActivity when no login token is stored (with
     * loginInvalidKey false), MineStoreActivity when the user is flagged as not having set store
     * info, otherwise MainActivity. The checks run when the delay ends, so they see the stored
     * values as they are then. The runnable is stored in pendingRedirect inside the postDelayed
     * call so onDestroy can cancel it.
     */
    private void navigateAfterDelay() {
            AppLike.getMainThreadHandler().postDelayed(
                    pendingRedirect = new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtil.isEmpty(SpUtil.getString("user_info", "login_token", ""))) {
                                Intent intent1 = new Intent(context, LoginActivity.class);
                                if (getIntent().getBundleExtra("extra_bundle") != null)
                                    intent1.putExtra("msg",
                                            getIntent().getBundleExtra("extra_bundle"));
                                intent1.putExtra(LoginActivity.loginInvalidKey, false);
                                startActivity(intent1);
                            } else if (UserPrefs.isNoUpdateUserInfo()) {  //新人不设置下 店铺信息
                                Intent intent1 = new Intent(context, MineStoreActivity.class);
                                if (getIntent().getBundleExtra("extra_bundle") != null)
                                    intent1.putExtra("msg",
                                            getIntent().getBundleExtra("extra_bundle"));
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(context, MainActivity.class);
                                if (getIntent().getBundleExtra("extra_bundle") != null)
                                    intent1.putExtra("msg",
                                            getIntent().getBundleExtra("extra_bundle"));
                                startActivity(intent1);
                            }

                            // finish runs on every branch, so pressing back on the next screen
                            // does not return to the splash.
                            finish();
                        }
                    },
                    1500
            );
    }


    /**
     * Builds one full-size, center-cropped ImageView per advert from the disk image cache and sets
     * them as pager pages. It then starts both timers: message 0 after the first advert's play
     * time (play_time 4 gives 4000 ms, 0 gives 3000 ms) and message 1 at once for the countdown.
     */
    private void showAdverts() {
        for (int i = 0; i < advertList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(ImageCache.getInstance().loadDiskBitmap(AppLike.advertDir, advertList.get(i).getAd_image()));
            advertImageViews.add(imageView);

            final AdvertListBean advert = advertList.get(i);
            // An advert reacts to a click only when it carries a notify message; MainActivity is
            // then opened first and the notification action is run on top of it before the splash
            // finishes.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (advert.getNotify() != null) {
                        jumpToMain();
                        MessageRouter.performNotificationAction(context, advert.getNotify());
                        finish();
                    }
                }
            });
        }
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(advertImageViews);
        advertPager.setAdapter(bannerPagerAdapter);
        // Clears any queued page advance so only one chain of message 0 runs.
        handler.removeMessages(0);
        if (advertList.get(currentAdvertIndex) != null && advertList.get(currentAdvertIndex).getPlay_time() != 0)
            handler.sendEmptyMessageDelayed(0, advertList.get(currentAdvertIndex).getPlay_time() * 1000);
        else
            handler.sendEmptyMessageDelayed(0, 3000);

        startTimeText.setText(countdownSeconds+"");
        handler.sendEmptyMessage(1);
        showPageIndicators();
    }

    /**
     * Opens MainActivity and sets skipped, so the delayed redirect from loadAdverts sees the flag
     * and does not open MainActivity a second time if it runs before this activity is destroyed.
     * It does not finish the activity; callers do that.
     */
    private void jumpToMain() {
        skipped = true;
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (getIntent().getBundleExtra("extra_bundle") != null)
            mainIntent.putExtra("msg",
                    getIntent().getBundleExtra("extra_bundle"));
        startActivity(mainIntent);
    }

    /**
     * Draws one 10 dp dot per advert with 15 dp gaps, so dot starts are 25 dp apart. It moves
     * redPointView by 25 dp per selected page to cover the current dot; page 2, for example, gives
     * a 50 dp left margin. Nothing is drawn for a single advert. redPointView must sit in a
     * RelativeLayout, because its layout params are cast to RelativeLayout.LayoutParams.
     */
    private void showPageIndicators() {
        pointGroup.removeAllViews();
        if (advertList.size() > 1) {
            redPointView.setVisibility(View.VISIBLE);
            for (int i = 0; i < advertList.size(); i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.goods_small_rotate);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        CommonUtil.dpToPx(10), CommonUtil.dpToPx(10)
                );
                if (i > 0)
                    params.leftMargin = CommonUtil.dpToPx(15);
                view.setLayoutParams(params);
                pointGroup.addView(view);
            }
            advertPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
                    params.leftMargin = CommonUtil.dpToPx(25) * position;
                    redPointView.setLayoutParams(params);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Reads the schedule from SharedPreferences. File "start_advert_sp" holds the number of
     * groups. File "<i>start_advert" holds group i's item count, its base_start_time and
     * base_end_time as strings of Unix seconds, and per-item keys prefixed with the item index j.
     * Groups are tried in order and the first one that yields any advert wins. With adverts, the
     * pager is shown and MainActivity opens after countdownSeconds seconds; with none, or with no
     * groups, it falls back to navigateAfterDelay.
     */
    private void loadAdverts() {
        // Unix time in whole seconds, compared inclusively with the stored windows: a window
        // 1000..2000 accepts 1000, 1500 and 2000.
        long currentSecond = System.currentTimeMillis() / 1000L;
        int count = SpUtil.getInt("start_advert_sp", "start_advert_index", 0);
        if (count > 0) {
            for (int i = 0; i < count; i ++) {
                int innerCount = SpUtil.getInt(i + "start_advert", "start_advert_index", 0);
                // A group counts only if the current second lies in its base window and it has at
                // least one item.
                if (currentSecond >= Long.parseLong(SpUtil.getString(i + "start_advert", "base_start_time", "0")) && currentSecond <= Long.parseLong(SpUtil.getString(i + "start_advert", "base_end_time", "0")) && innerCount > 0) {
                    for (int j = 0; j < innerCount; j++) {
                        if (currentSecond >= SpUtil.getLong(i + "start_advert", j + "start_time", 0L) && currentSecond <= SpUtil.getLong(i + "start_advert", j + "end_time", 0L)) {
                            AdvertListBean advertListBean = new AdvertListBean();
                            // An item is kept only when its image was already saved in advertDir
                            // under the MD5 of its URL; a missing file silently drops the item, as
                            // does an item whose own window misses the current second.
                            if (new File(AppLike.advertDir, CommonUtils.md5(SpUtil.getString(i + "start_advert", j + "image", ""))).exists()) {
                                // Play times add up across kept items: 4 s and 2 s give a 6 s
                                // countdown.
                                countdownSeconds += Integer.parseInt(SpUtil.getString(i + "start_advert", j + "image_play_time", "0"));
                                advertListBean.setAd_image(SpUtil.getString(i + "start_advert", j + "image", ""));
                                advertListBean.setAd_url(SpUtil.getString(i + "start_advert", j + "image_url", ""));
                                advertListBean.setAd_title(SpUtil.getString(i + "start_advert", j + "image_title", ""));
                                advertListBean.setPlay_time(Integer.parseInt(SpUtil.getString(i + "start_advert", j + "image_play_time", "0")));
                                advertListBean.setHas_cart(SpUtil.getString(i + "start_advert", j + "has_cart", ""));
                                advertListBean.setHas_change_bar(SpUtil.getString(i + "start_advert", j + "has_change_bar", ""));
                                advertListBean.setHas_share(SpUtil.getString(i + "start_advert", j + "has_share", ""));
                                advertListBean.setImg_url(SpUtil.getString(i + "start_advert", j + "img_url", ""));
                                advertListBean.setNotify_content(SpUtil.getString(i + "start_advert", j + "notify_content", ""));
                                advertListBean.setNotify_title(SpUtil.getString(i + "start_advert", j + "notify_title", ""));
                                advertListBean.setSubject_url(SpUtil.getString(i + "start_advert", j + "subject_url", ""));
                                // The notify entry is stored as JSON and parsed back into a
                                // MessageBean; Gson gives null for an empty string, which leaves
                                // that image without a click action.
                                advertListBean.setNotify(new Gson().fromJson(SpUtil.getString(i + "start_advert", j + "notify", ""), MessageBean.class));
                                advertList.add(advertListBean);
                            }
                        }
                    }
                }
                // Stops after the first group that produced adverts, so later matching groups are
                // ignored.
                if (advertList.size() > 0) {
                    break;
                }
            }

            LogUtil.logInfo(advertList.size() + ":mAdvertUrl.size()");
            if (advertList.size() != 0) {
                // A zero total, when every kept item has play time 0, falls back to 3 seconds.
                if (countdownSeconds == 0)
                    countdownSeconds = 3;
                advertPager.setVisibility(View.VISIBLE);
                startMainLayout.setVisibility(View.VISIBLE);
                showAdverts();
                pendingRedirect = new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing when a tap already opened MainActivity through jumpToMain.
                        if (!skipped) {
                            Intent mainIntent = new Intent(StartActivity.this, MainActivity.class);
                            if (getIntent().getBundleExtra("extra_bundle") != null)
                                mainIntent.putExtra("msg",
                                        getIntent().getBundleExtra("extra_bundle"));
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                };
                // countdownSeconds is turned into milliseconds: 6 s gives 6000 ms.
                AppLike.getMainThreadHandler().postDelayed(pendingRedirect, countdownSeconds * 1000);
            } else navigateAfterDelay();
        } else navigateAfterDelay();
    }

    private static class AdvertTimerHandler extends Handler {
        private WeakReference<StartActivity> activityRef;

        public AdvertTimerHandler(StartActivity activity) {
            activityRef = new WeakReference<StartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StartActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 0) {
                    // Advances only while a later advert exists; at the last advert no further
                    // message 0 is queued, so paging stops there.
                    if (activity.currentAdvertIndex != activity.advertList.size() - 1) {
                        activity.currentAdvertIndex ++;
                        // Moves the pager one page from its current item, which can differ from
                        // currentAdvertIndex if the user swiped by hand.
                        int index = activity.advertPager.getCurrentItem() + 1;
                        activity.advertPager.setCurrentItem(index);
                        if (activity.currentAdvertIndex < activity.advertList.size()) {
                            if (activity.advertList.get(activity.currentAdvertIndex) != null && activity.advertList.get(activity.currentAdvertIndex).getPlay_time() != 0)
                                activity.handler.sendEmptyMessageDelayed(0, activity.advertList.get(activity.currentAdvertIndex).getPlay_time() * 1000);
                            else
                                activity.handler.sendEmptyMessageDelayed(0, 3000);
                        } else
                            activity.handler.sendEmptyMessageDelayed(0, 3000);
                    }
                } else {
                    // Shows the value and then decrements it, so a 6 s countdown displays 6, 5, 4
                    // and so on at one-second intervals; each tick posts the next one.
                    activity.startTimeText.setText(activity.countdownSeconds-- + "");
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }
}
