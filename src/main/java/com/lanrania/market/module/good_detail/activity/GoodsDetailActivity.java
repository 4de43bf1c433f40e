/*
 * Shows one product's details as swipeable pages with a matching custom tab bar, and moves one
 * shared video player between a page's video container and a full-screen layout. initData asks
 * ProfitApi for the details. On success, handleDetail counts videos, photos and optional sections,
 * builds pageList through addPage, sets GoodsPagerAdapter on the pager and then calls setupTabs,
 * so the counts and pageList must be filled before the adapter or the tabs are built. Pager
 * position, pageList index and tab index are the same number throughout. currentVideoIndex names
 * the VideoPage that owns the player; it stays -1 until playVideo runs, and the full-screen
 * toggle, exitFullScreen and returnPlayerToList all index pageList with it.
 */
package com.lanrania.market.module.good_detail.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.event.VideoShareEvent;
import com.lanrania.market.module.good_detail.section.CoverPage;
import com.lanrania.market.module.good_detail.section.GoodsImagePage;
import com.lanrania.market.module.good_detail.section.GoodsPageBase;
import com.lanrania.market.module.good_detail.section.OtherDetailPage;
import com.lanrania.market.module.good_detail.section.VideoPage;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.view.QNGoodsPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launching Intent and sent with the detail request; also passed to the player's
     * share info and to the share dialog together with hUid.
     */
    private String goodsId;
    private String hUid;
    private LinearLayout backLayout;
    public RelativeLayout fullScreenLayout;
    /**
     * The single player view for the whole screen; it is moved between fullScreenLayout and the
     * videoContainer of a VideoPage, never copied.
     */
    public QNGoodsPlayer player;
    public GoodsDetailBean goodsDetail;
    private GoodsPagerAdapter pagerAdapter;
    public ViewPager goodsPager;
    private TabLayout tabLayout;

    private TextView shareMoneyText;
    /**
     * Read from "extra_no_history" with 0 when absent and passed unchanged to
     * ProfitApi.getGoodsDetail.
     */
    private int noHistory;

    /**
     * Counts of videos whose video_type is 1, 2 and 3; setupTabs uses their running sums as the
     * limits between the tab groups inside the video section.
     */
    private int videoTypeOneCount;
    private int videoTypeTwoCount;
    private int videoTypeThreeCount;
    /**
     * Becomes 1 as soon as any type-5 video is seen and stays 0 otherwise, because all type-5
     * videos share a single page and a single tab.
     */
    private int juanboCount;

    /**
     * Set from video_id when playVideo starts a different video; it keeps its value when the same
     * page is played again.
     */
    public String currentVideoId = "0";  //正在播放的视频ID
    /**
     * Set when a VideoShareEvent pauses playback; onPause reads it to skip stopPlayback, and
     * onResume clears it and restarts the player.
     */
    public boolean sharePaused = false;
    private boolean dataLoaded = true;

    /**
     * One page object per pager position, appended in index order by addPage; the adapter, the
     * tabs and currentVideoIndex all index into it.
     */
    private List<GoodsPageBase> pageList = new ArrayList<>();

    /**
     * Section sizes that fix the page order: index 0 is the cover, then videoCount video pages,
     * then goodsImageCount photo pages, then one other-detail page when hasOtherDetail is 1, then
     * one more page when hasRecGoods is 1.
     */
    private int videoCount = 0;
    private int goodsImageCount = 0;
    private int hasOtherDetail = 0;
    private int hasRecGoods = 0;

    /**
     * A pageList index of the VideoPage whose video is loaded, not an index into the video list;
     * -1 means no video has been played yet.
     */
    public int currentVideoIndex = -1;   //当前视频播放的索引

    /**
     * Width in dp of the tab being sized, rewritten for each tab in the reflection loop of
     * setupTabs.
     */
    private int tabWidth = 0;
    public boolean fullScreenPending = false;
    public ImageView goodsInfoBgImage;
    /**
     * Holds only the type-5 videos; cleared before each fill and handed to every page constructor.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Category id from the goods info; values 7 and 8 pick other labels for the type-2 video tabs.
     */
    private int goodsCategoryId;


    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_product_detail);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleLayout.setVisibility(View.GONE);
        Intent titleIntent = getIntent();
        goodsId = titleIntent.getStringExtra("extra_goods_id");
        hUid = titleIntent.getStringExtra("extra_h_uid");
        noHistory = titleIntent.getIntExtra("extra_no_history", 0);

        // fullScreenLayout hosts the player while full screen and otherwise stays hidden.
        fullScreenLayout = (RelativeLayout) findViewById(R.id.goods_full_screen);
        player = (QNGoodsPlayer) findViewById(R.id.goods_ijk_video_view);
        tabLayout = (TabLayout) findViewById(R.id.goods_detail_scroll);
        backLayout = (LinearLayout) findViewById(R.id.activity_back_goods_detail);
        shareMoneyText = (TextView) findViewById(R.id.share_money);
        goodsInfoBgImage = (ImageView) findViewById(R.id.goods_info_bg_image);
        goodsPager = (ViewPager) findViewById(R.id.goods_recy);

        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not destroyed and rebound through GoodsPagerAdapter on every swipe.
        goodsPager.setOffscreenPageLimit(3);
    }

    /**
     * Loads a video into the shared player and opens it full screen; videoId is the pageList index
     * of the VideoPage that asked, and it becomes currentVideoIndex.
     */
    public void playVideo(VideoBean video, int videoId) {
        // The same page again: the player is already where it belongs, so only the path is
        // reloaded and playback restarted.
        if (currentVideoIndex == videoId) {  //点击同一条视频时
            player.stopPlayer();    //先暂停当前视频
            player.setVideoPath(video.getVideo_url());
            player.setShareInfo(context, goodsId, hUid);
            fullScreenLayout.setVisibility(View.VISIBLE);
            player.setFullScreenView(true);
            // Playback starts by simulating a tap on the player's start button, so the same start
            // path as a user tap runs.
            player.startButton.performClick();
        } else {    //点击其他视频
            // Switching from another page: the player must leave the old page's container before
            // fullScreenLayout.addView, because an Android view that already has a parent cannot
            // be added to a second one.
            if (currentVideoIndex != -1) {    //不是第一次点击播放时
                player.stopPlayback(); //先停止当前的视频
                currentVideoId = video.getVideo_id();  //存储当前播放的视频ID
                fullScreenLayout.setVisibility(View.VISIBLE);
                player.setVideoPath(video.getVideo_url());
                //从播放区域删除
                ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.removeAllViews();
                fullScreenLayout.removeAllViews();

                player.setShareInfo(context, goodsId, hUid);
                ((VideoPage) pageList.get(currentVideoIndex)).showCover();
                fullScreenLayout.addView(player);
                player.setFullScreenView(true);
                player.startButton.performClick();   //开始播放
                // Updated only after the old page is cleaned up, because the steps above still
                // need the old index.
                currentVideoIndex = videoId;
            } else { //第一次点击时
                // First play: no earlier page holds the player, so nothing is detached or re-added
                // before starting.
                player.stopPlayer();
                currentVideoId = video.getVideo_id();  //存储当前播放的视频ID
                currentVideoIndex = videoId;
                fullScreenLayout.setVisibility(View.VISIBLE);
                player.setVideoPath(video.getVideo_url());
                player.setShareInfo(context, goodsId, hUid);
                player.setFullScreenView(true);
                player.startButton.performClick();
            }
        }
        // Only the string "1" in is_horizon turns the screen to landscape; portrait is restored by
        // exitFullScreen, returnPlayerToList and the full-screen toggle.
        if ("1".equals(video.getIs_horizon())) {    //横屏播放视频
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Immersive mode is switched on in every branch, after the full-screen view flag is set.
        player.setImmersiveMode(true, fullScreenLayout);
    }

    @Override
    protected void initListener() {
        fullScreenLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareMoneyText.setOnClickListener(this);

        // Runs on every play-state change; only the stopped case acts.
        player.setPlayStateListener(new QNGoodsPlayer.PlayStateListener() {
            @Override
            public void onPlayStateChanged(boolean stopped) {
                if (stopped) {
                    // Each time playback stops the player is put back in its list page and full
                    // screen is left.
                    returnPlayerToList();
                }
            }
        });

        // Toggles the player between full screen and the current VideoPage's container. It indexes
        // pageList with currentVideoIndex, so a video must have been played first and that
        // position must hold a VideoPage.
        player.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //小窗口与详情来回切换效果
                if (player.isFullScreen) {
                    ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.removeAllViews();
                    fullScreenLayout.removeAllViews();

                    // Leaving full screen: the player goes into the page's container, the page
                    // shows it, and the screen returns to portrait with immersive mode off.
                    fullScreenLayout.setVisibility(View.GONE);
                    ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.addView(player);
                    ((VideoPage) pageList.get(currentVideoIndex)).showPlayer();
                    player.setFullScreenView(false);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setImmersiveMode(false, fullScreenLayout);

                } else {
                    ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.removeAllViews();

                    fullScreenLayout.removeAllViews();
                    // Entering full screen: the player is taken out of the page and added to the
                    // now visible fullScreenLayout.
                    fullScreenLayout.setVisibility(View.VISIBLE);

                    fullScreenLayout.addView(player);
                    player.setFullScreenView(true);

                    // Page i shows videos entry i - 1 because page 0 is the cover; for example
                    // page 2 reads the second video's is_horizon.
                    if ("1".equals(goodsDetail.getVideos().get(currentVideoIndex - 1).getIs_horizon())) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    player.setImmersiveMode(true, fullScreenLayout);

                }

            }
        });

        player.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's own back button does the same as system back while full screen.
                exitFullScreen();

            }
        });

        goodsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with the swiped page; the indices match because
                // setupTabs makes one tab per page.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    protected void initData() {
        // The loading view stays up until showContent runs in one of the callback's branches.
        showLoading();
        requestGoodsDetail();
    }


    /**
     * Fetches the details. Every outcome ends the loading state, but only a successful response
     * with goods info and a goods image builds pages and tabs.
     */
    private void requestGoodsDetail() {
        ProfitApi.getGoodsDetail(goodsId, hUid, noHistory, new ToastErrorCallback(GoodsDetailBean.class, context) {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.net_error);
                // Hides the loading view after the network-error toast so the screen does not stay
                // blocked.
                showContent();

                // Marks the load as failed; handleDetail sets it back to true on the next
                // response.
                dataLoaded = false;
            }

            @Override
            public void onResponse(Object response) {
                handleDetail((GoodsDetailBean) response);
            }


            public void handleDetail(GoodsDetailBean goodsDetailBean) {
                dataLoaded = true;
                // A null response only hides the loading view. A response that is not a success
                // shows a toast and hides it.
                if (goodsDetailBean != null) {
                    if (goodsDetailBean.success()) {
                        // goodsDetail is assigned only on success; setupTabs and the share click
                        // both read it.
                        showContent();
                        goodsDetail = goodsDetailBean;
                        // The share text depends on is_exists_store being 1; onClick uses the same
                        // test to choose between the share dialog and the deep link.
                        if (goodsDetail.getIs_exists_store() == 1) {
                            shareMoneyText.setText(CommonUtil.getString2(R.string.share_money));
                        } else {
                            shareMoneyText.setText(CommonUtil.getString2(R.string.open_store));
                        }
                        // Without goods info or its goods image no pages or tabs are built, and
                        // the pager stays empty.
                        if (goodsDetail.getGoodsInfo() != null && goodsDetail.getGoodsInfo().getGoods_image() != null) {
                            //获得商品分类ID
                           goodsCategoryId = goodsDetailBean.getGoodsInfo().getGc_id();
                            // Cleared before the loop so that only this response's type-5 videos
                            // are kept.
                            videoList.clear();
                            //判断视频选集数
                            if (goodsDetail.getVideos() != null && !goodsDetail.getVideos().isEmpty()) {
                                for (int i = 0; i < goodsDetail.getVideos().size(); i++) {
                                    // Each video is counted under its type; a video whose type is
                                    // not 1, 2, 3 or 5 goes into none of the four counts.
                                    if (goodsDetail.getVideos().get(i).getVideo_type() == 1) {
                                        videoTypeOneCount++;
                                    } else if (goodsDetail.getVideos().get(i).getVideo_type() == 2) {
                                        videoTypeTwoCount++;
                                    } else if (goodsDetail.getVideos().get(i).getVideo_type() == 3) {
                                        videoTypeThreeCount++;
                                    } else if (goodsDetail.getVideos().get(i).getVideo_type() == 5) {
                                        videoList.add(goodsDetail.getVideos().get(i));
                                        juanboCount = 1;
                                    }
                                }
                                // All type-5 videos collapse into one page. With 5 videos of which
                                // 2 are type 5, videoCount is 5 - 2 + 1 = 4; with no type-5 video
                                // it is simply the list size.
                                videoCount = videoList.size() > 0 ? goodsDetail.getVideos().size() - videoList.size() + 1 : goodsDetail.getVideos().size();
                            }
                            if (goodsDetail.getGoodsImage() != null) {
                                //商品实拍图的数量
                                goodsImageCount = goodsDetail.getGoodsImage().size();
                            }
                            // 1 only when goods_other_detail and its other_content are both
                            // present.
                            hasOtherDetail = (goodsDetail.getGoodsInfo().getGoods_other_detail() != null && goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_content() != null ? 1 : 0);
                            //相关商品
                            hasRecGoods = (goodsDetail.getRecGoods() == null || goodsDetail.getRecGoods().size() == 0) ? 0 : 1;
                            //根据各部分的数量创建页面
                            for (int i = 0; i < goodsImageCount + videoCount + 1 + hasOtherDetail + hasRecGoods; i++) {
                                // Total pages are the cover plus the section sizes; 3 video pages,
                                // 2 photos, other detail and recommended goods give 1 + 3 + 2 + 1
                                // + 1 = 8 pages, indices 0 to 7.
                                addPage(i);
                            }
                            // The adapter is set only after pageList is full, because getCount
                            // reads its size.
                            pagerAdapter = new GoodsPagerAdapter();
                            goodsPager.setAdapter(pagerAdapter);
                            //适配滑动的tab自定义view
                            setupTabs();
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.date_error);
                        showContent();
                    }
                } else {
                    showContent();
                }
            }
        });
    }


    //适配滑动的tab自定义view
    private void setupTabs() {
        // Builds one tab per page with the same total as handleDetail, so tab i lines up with page
        // i; each tab inflates the same layout and shows one of its four blocks by visibility.
        for (int i = 0; i < goodsImageCount + videoCount + 1 + hasOtherDetail + hasRecGoods; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(context).inflate(R.layout.goods_detail_kaixiang, null);
            tab.setCustomView(customView);
            LinearLayout gaishuLayout = (LinearLayout) customView.findViewById(R.id.gaishu);
            LinearLayout kxSmGs = (LinearLayout) customView.findViewById(R.id.kx_sm_gs);
            LinearLayout juanboLayout = (LinearLayout) customView.findViewById(R.id.juanbo);
            LinearLayout otherLayout = (LinearLayout) customView.findViewById(R.id.other);
            TextView otherText = (TextView) customView.findViewById(R.id.other_text);
            TextView juanboId = (TextView) customView.findViewById(R.id.juanbo_id);
            View juanboLine = customView.findViewById(R.id.juanbo_line);
            View videoLine = customView.findViewById(R.id.video_line);
            View shuomingLine = customView.findViewById(R.id.shuoming_line);

            //概述
            if (i == 0) {
                // Tab 0 is the overview tab, matching the cover page.
                gaishuLayout.setVisibility(View.VISIBLE);
                kxSmGs.setVisibility(View.GONE);
                juanboLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);

                TextView gaiShuText = (TextView) customView.findViewById(R.id.gai_shu);
                View gaiShuLine = customView.findViewById(R.id.gai_shu_line);
                if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_main_cn())) {
                    gaiShuText.setText(goodsDetail.getGoods_main_cn());
                }
                ViewGroup.LayoutParams gaiShuParams = gaiShuLine.getLayoutParams();
                // The underline is 9 dp per character of the title: a 2-character title gives 18
                // dp.
                gaiShuParams.width = CommonUtil.dpToPx(gaiShuText.getText().toString().length() * 9);
                gaiShuLine.setLayoutParams(gaiShuParams);

            } else if (i > 0 && i <= videoCount) { //开箱 赏鉴 试用 视频
                gaishuLayout.setVisibility(View.GONE);
                kxSmGs.setVisibility(View.VISIBLE);
                juanboLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);

                TextView videoText = (TextView) customView.findViewById(R.id.video_text);
                // Video tabs are split by the running type counts. With one type-1, two type-2 and
                // one type-5 video, tab 1 is type 1, tabs 2 and 3 are type 2 numbered 1 and 2
                // through i - videoTypeOneCount, and tab 4 is the type-5 tab.
                ViewGroup.LayoutParams videoLineLayoutParams = videoLine.getLayoutParams();
                //视频tab宽度的设置
                if (i > 0 && i <= videoTypeOneCount) { //开箱
                    // When a type has more than one video the label gets a number suffix and the
                    // underline 2 dp more: for a 2-character video_type_cn, 2 × 9 + 13 = 31 dp,
                    // against 2 × 9 + 11 = 29 dp without a number.
                    if (videoTypeOneCount > 1) {    //有多个相同的开箱视频
                        videoLineLayoutParams.width = CommonUtil.dpToPx(31);
                        videoText.setText(CommonUtil.getString2(R.string.goods_open) + i);
                        // A non-empty video_type_cn from videos entry i - 1 replaces the string
                        // resource and sets the underline from its length.
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn() + i);
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 13);
                        }
                    } else {
                        videoLineLayoutParams.width = CommonUtil.dpToPx(29);
                        videoText.setText(CommonUtil.getString2(R.string.goods_open));
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn());
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 11);
                        }
                    }
                    videoLine.setLayoutParams(videoLineLayoutParams);
                } else if (i > videoTypeOneCount && i <= (videoTypeTwoCount + videoTypeOneCount)) {//赏鉴
                    if (videoTypeTwoCount > 1) {
                        // The fallback label for type-2 videos depends on the category: 7, 8 or
                        // any other value.
                        if (goodsCategoryId == 7) {//品鉴
                            videoLineLayoutParams.width = CommonUtil.dpToPx(31);
                            videoText.setText(CommonUtil.getString2(R.string.pin_jian) + (i - videoTypeOneCount));
                        } else if (goodsCategoryId == 8) {//说明
                            videoLineLayoutParams.width = CommonUtil.dpToPx(31);
                            videoText.setText(CommonUtil.getString2(R.string.shuo_ming) + (i - videoTypeOneCount));
                        } else {//手法
                            videoLineLayoutParams.width = CommonUtil.dpToPx(31);
                            videoText.setText(CommonUtil.getString2(R.string.shou_fa) + (i - videoTypeOneCount));
                        }
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn() + (i - videoTypeOneCount));
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 13);
                        }
                    } else {
                        if (goodsCategoryId == 7) {//品鉴
                            videoLineLayoutParams.width = CommonUtil.dpToPx(29);
                            videoText.setText(CommonUtil.getString2(R.string.pin_jian));
                        } else if (goodsCategoryId == 8) {//说明
                            videoLineLayoutParams.width = CommonUtil.dpToPx(29);
                            videoText.setText(CommonUtil.getString2(R.string.shuo_ming));
                        } else {//手法
                            videoLineLayoutParams.width = CommonUtil.dpToPx(29);
                            videoText.setText(CommonUtil.getString2(R.string.shou_fa));
                        }
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn());
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 11);
                        }
                    }
                    videoLine.setLayoutParams(videoLineLayoutParams);
                } else if (i > (videoTypeTwoCount + videoTypeOneCount) && i <= (videoTypeThreeCount + videoTypeTwoCount + videoTypeOneCount)) {//使用感受
                    if (videoTypeThreeCount > 1) {
                        videoLineLayoutParams.width = CommonUtil.dpToPx(30);
                        // Type-3 numbering subtracts both earlier counts; with one type-1 and two
                        // type-2 videos, tab 4 is type-3 number 1.
                        videoText.setText(CommonUtil.getString2(R.string.use_feel) + (i - videoTypeTwoCount - videoTypeOneCount));
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn() + (i - videoTypeTwoCount - videoTypeOneCount));
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 13);
                        }
                        videoLine.setLayoutParams(videoLineLayoutParams);
                    } else {
                        videoLineLayoutParams.width = CommonUtil.dpToPx(29);
                        videoText.setText(CommonUtil.getString2(R.string.use_feel));
                        if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                            videoText.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn());
                            videoLineLayoutParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 11);
                        }
                        videoLine.setLayoutParams(videoLineLayoutParams);
                    }
                } else if (i > (videoTypeThreeCount + videoTypeTwoCount + videoTypeOneCount) && i <= (videoTypeThreeCount + videoTypeTwoCount + videoTypeOneCount + juanboCount)) {
                    // The type-5 tab uses its own block and is never numbered, since juanboCount
                    // is at most 1.
                    gaishuLayout.setVisibility(View.GONE);
                    kxSmGs.setVisibility(View.GONE);
                    juanboLayout.setVisibility(View.VISIBLE);
                    otherLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams juanboLineParams = juanboLine.getLayoutParams();
                    juanboLineParams.width = CommonUtil.dpToPx(29);
                    juanboId.setText(CommonUtil.getString2(R.string.juanbo));
                    if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                        juanboId.setText(goodsDetail.getVideos().get(i - 1).getVideo_type_cn());
                        juanboLineParams.width = CommonUtil.dpToPx((goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9) + 11);
                    }
                    juanboLine.setLayoutParams(juanboLineParams);
                }

            } else if (i > videoCount && i <= goodsImageCount + videoCount) {//实拍图
                gaishuLayout.setVisibility(View.GONE);
                kxSmGs.setVisibility(View.GONE);
                juanboLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams shuomingLineParams = shuomingLine.getLayoutParams();
                // Photo tabs are numbered from 1 by subtracting the three type counts and
                // juanboCount. With one type-1, one type-2 and one type-5 video, tabs 4 and 5
                // become photo 1 and photo 2.
                if (goodsDetail.getGoodsImage().size() > 1) {
                    shuomingLineParams.width = CommonUtil.dpToPx(38);
                    otherText.setText(CommonUtil.getString2(R.string.goods_photo) + (i - videoTypeTwoCount - videoTypeOneCount - videoTypeThreeCount - juanboCount));
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_image_cn())) {
                        otherText.setText(goodsDetail.getGoods_image_cn() + (i - videoTypeTwoCount - videoTypeOneCount - videoTypeThreeCount - juanboCount));
                        shuomingLineParams.width = CommonUtil.dpToPx((goodsDetail.getGoods_image_cn().length() * 9) + 2);
                    }
                } else {
                    shuomingLineParams.width = CommonUtil.dpToPx(36);
                    otherText.setText(CommonUtil.getString2(R.string.goods_photo));
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_image_cn())) {
                        otherText.setText(goodsDetail.getGoods_image_cn());
                        shuomingLineParams.width = CommonUtil.dpToPx(goodsDetail.getGoods_image_cn().length() * 9);
                    }
                }
                shuomingLine.setLayoutParams(shuomingLineParams);

            } else if (i > goodsImageCount + videoCount && i <= hasOtherDetail + goodsImageCount + videoCount) {//拼团说明
                gaishuLayout.setVisibility(View.GONE);
                kxSmGs.setVisibility(View.GONE);
                juanboLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);

                // The other-detail tab's label comes from other_title when present, with the
                // underline at 9 dp per character.
                otherText.setText(CommonUtil.getString2(R.string.goods_rule));
                ViewGroup.LayoutParams tuangouLayoutParams = shuomingLine.getLayoutParams();
                tuangouLayoutParams.width = CommonUtil.dpToPx(36);
                if (goodsDetail != null && goodsDetail.getGoodsInfo() != null && goodsDetail.getGoodsInfo().getGoods_other_detail() != null && !CommonUtil.isEmpty(goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_title())) {
                    otherText.setText(goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_title());
                    tuangouLayoutParams.width = CommonUtil.dpToPx(goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_title().length() * 9);
                }
                shuomingLine.setLayoutParams(tuangouLayoutParams);
            }
            tabLayout.addTab(tab);
            // Runs on every pass and sets the layout width of the TabLayout's first child to 5 dp.
            tabLayout.getChildAt(0).getLayoutParams().width = CommonUtil.dpToPx(5);
        }

        //自定义滑动tabLayout
        goodsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Links both ways: pager swipes move the tab indicator, and tab taps change the pager
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(goodsPager));

        // Reads TabLayout's private mTabStrip field by reflection to size each tab view.
        // getDeclaredField sees only fields declared by the exact runtime class; any exception is
        // caught and printed, and the tabs keep their default widths.
        try {
            Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStrip.setAccessible(true);
            LinearLayout tabStrip = (LinearLayout) mTabStrip.get(tabLayout);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (i == 0) { //概述
                    // Each width is a fixed dp fallback for its section, or 9 dp per title
                    // character plus a margin; a 2-character overview title gives 2 × 9 + 15 = 33
                    // dp, equal to the fallback.
                    tabWidth = 33;
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_main_cn())) {
                        tabWidth = goodsDetail.getGoods_main_cn().length() * 9 + 15;
                    }
                } else if (i > 0 && i <= videoCount) { // 开箱 赏鉴 使用感受 视频
                    tabWidth = 37;
                    if (goodsDetail != null && goodsDetail.getVideos() != null && goodsDetail.getVideos().get(i - 1) != null && !CommonUtil.isEmpty(goodsDetail.getVideos().get(i - 1).getVideo_type_cn())) {
                        tabWidth = goodsDetail.getVideos().get(i - 1).getVideo_type_cn().length() * 9 + 19;
                    }
                } else if (i > videoCount && i <= goodsImageCount + videoCount) { //实拍图
                    tabWidth = 47;
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_image_cn())) {
                        tabWidth = goodsDetail.getGoods_image_cn().length() * 9 + 11;
                    }
                } else if (i > goodsImageCount + videoCount && i <= hasOtherDetail + goodsImageCount + videoCount) { //拼团说明
                    tabWidth = 47;
                    if (goodsDetail != null && goodsDetail.getGoodsInfo() != null && goodsDetail.getGoodsInfo().getGoods_other_detail() != null && !CommonUtil.isEmpty(goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_title())) {
                        tabWidth = goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_title().length() * 9 + 11;
                    }
                } else if (i > (goodsImageCount + videoCount + hasOtherDetail) && i <= hasOtherDetail + goodsImageCount + videoCount) { //拼团说明
                    tabWidth = 29;
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_tuangou_cn())) {
                        tabWidth = goodsDetail.getGoods_tuangou_cn().length() * 9 + 11;
                    }
                } else if (i > hasOtherDetail + goodsImageCount + videoCount && i <= hasRecGoods + hasOtherDetail + goodsImageCount + videoCount) { //相关商品
                    // The recommended-goods tab, the last one when hasRecGoods is 1.
                    tabWidth = 47;
                    if (goodsDetail != null && !CommonUtil.isEmpty(goodsDetail.getGoods_recommend_cn())) {
                        tabWidth = goodsDetail.getGoods_recommend_cn().length() * 9 + 11;
                    }
                }
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                // Width starts at 0 with weight 1.0 and is then set to the computed dp value; the
                // weight stays in the params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                params.width = CommonUtil.dpToPx(tabWidth);
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //给viewpager添加页数和数据
    private void addPage(int index) {
        // Chooses the page type from the index alone, using videoCount, goodsImageCount and
        // hasOtherDetail, so handleDetail must set those before its loop; every branch passes the
        // same activity, details, index and videoList.
        if (index == 0) {
            //添加封面图数据
            CoverPage coverPage = new CoverPage(this, goodsDetail, index, videoList);
            pageList.add(coverPage);
        } else {
            if (videoCount > 0) {
                // Indices 1 to videoCount are video pages; with videoCount 3 these are indices 1,
                // 2 and 3.
                if (index > 0 && index < videoCount + 1) {
                    VideoPage videoPage = new VideoPage(this, goodsDetail, index, videoList);
                    pageList.add(videoPage);
                } else if (goodsImageCount > 0) {
                    // Photo pages follow the videos: with videoCount 3 and goodsImageCount 2 they
                    // are indices 4 and 5, and index 6 is the other-detail page when
                    // hasOtherDetail is 1.
                    if (index > videoCount && index < videoCount + goodsImageCount + 1) {
                        GoodsImagePage picPage = new GoodsImagePage(this, goodsDetail, index, videoList);
                        pageList.add(picPage);
                    } else if (hasOtherDetail == 1 && index == videoCount + goodsImageCount + 1) {
                        OtherDetailPage otherDetailPage = new OtherDetailPage(this, goodsDetail, index, videoList);
                        pageList.add(otherDetailPage);
                    } else {
                        //添加概述页
                        CoverPage coverPage = new CoverPage(this, goodsDetail, index, videoList);
                        // Any index past the listed sections, such as the recommended-goods page,
                        // also gets a CoverPage.
                        pageList.add(coverPage);
                    }
                } else if (hasOtherDetail == 1 && index == videoCount + goodsImageCount + 1) {
                    OtherDetailPage otherDetailPage = new OtherDetailPage(this, goodsDetail, index, videoList);
                    pageList.add(otherDetailPage);
                } else {
                    //添加概述页
                    CoverPage coverPage = new CoverPage(this, goodsDetail, index, videoList);
                    pageList.add(coverPage);
                }
            } else if (goodsImageCount > 0) {
                // With no videos videoCount is 0, so photo pages start at index 1.
                if (index > videoCount && index < videoCount + goodsImageCount + 1) {
                    GoodsImagePage picPage = new GoodsImagePage(this, goodsDetail, index, videoList);
                    pageList.add(picPage);
                } else if (hasOtherDetail == 1 && index == videoCount + goodsImageCount + 1) {
                    OtherDetailPage otherDetailPage = new OtherDetailPage(this, goodsDetail, index, videoList);
                    pageList.add(otherDetailPage);
                } else {
                    //添加概述页
                    CoverPage coverPage = new CoverPage(this, goodsDetail, index, videoList);
                    pageList.add(coverPage);
                }
            } else if (hasOtherDetail == 1 && index == videoCount + goodsImageCount + 1) {
                OtherDetailPage otherDetailPage = new OtherDetailPage(this, goodsDetail, index, videoList);
                pageList.add(otherDetailPage);
            } else {
                //添加概述页
                CoverPage coverPage = new CoverPage(this, goodsDetail, index, videoList);
                pageList.add(coverPage);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_goods_detail:
                onBackPressed();
                break;
            case R.id.share_money:
                // Nothing happens until the details have loaded.
                if (goodsDetail != null) {
                    if (goodsDetail.getIs_exists_store() == 1) {
                        CommonUtil.showShareDialog(context, goodsId, hUid, getSupportFragmentManager());
                    } else {
                        // Without a store, CommonUtils opens a deep link built from goodsId or
                        // prompts for an install.
                        CommonUtils.openUrlOrPromptInstall(context, "shopapp://goGoodsDetail/goods_id/" + goodsId, getSupportFragmentManager());
                    }
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // While full screen, back leaves full screen instead of closing; with no video played it
        // does nothing, and the activity stays open.
        if (player.isFullScreen) {
            if (currentVideoIndex == -1 || pageList.get(currentVideoIndex) == null) {
            } else {
                //如果已经全屏播放，则退到小窗口继续播放
                exitFullScreen();
            }
        } else {
            finish();
        }
    }

    // 调用时需判空 currentVideoIndex
    public void exitFullScreen() {
        // pageList must hold a VideoPage at currentVideoIndex. hideOnStart is set before the
        // player moves from fullScreenLayout back into that page's container, as onResume also
        // does before start.
        player.hideOnStart = true;
        ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.removeAllViews();
        fullScreenLayout.removeAllViews();
        fullScreenLayout.setVisibility(View.GONE);
        ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.addView(player);
        ((VideoPage) pageList.get(currentVideoIndex)).showPlayer();
        player.setFullScreenView(false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.setImmersiveMode(false, fullScreenLayout);
    }

    /**
     * 当视频开始播放时的回调
     */
    public void returnPlayerToList() {
        // Called from the play-state listener when playback stops. In full screen the player is
        // left in fullScreenLayout, which is hidden; otherwise it is taken out of the page and
        // parked in the hidden fullScreenLayout. Either way the page shows its cover and the
        // player ends in portrait, not full screen.
        if (player.isFullScreen) {

            ((VideoPage) pageList.get(currentVideoIndex)).showCover();
            fullScreenLayout.setVisibility(View.GONE);

        } else {
            ((VideoPage) pageList.get(currentVideoIndex)).videoContainer.removeAllViews();

            fullScreenLayout.removeAllViews();
            ((VideoPage) pageList.get(currentVideoIndex)).showCover();
            fullScreenLayout.setVisibility(View.GONE);
            fullScreenLayout.addView(player);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.setFullScreenView(false);
        player.setImmersiveMode(false, fullScreenLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoShareEvent event) {
        // Pauses only when a video has been chosen and is playing; sharePaused then tells onPause
        // not to stop it.
        if (currentVideoIndex != -1 && player != null && player.getPlayingState()) {
            sharePaused = true;
            player.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //因分享而暂停时不停止播放
        if (!sharePaused && currentVideoIndex != -1 && player != null) {
            // Any other pause stops playback fully, and onResume does not restart it because
            // sharePaused is false.
            player.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to restore until a video has been played.
        if (currentVideoIndex == -1) {
        } else {
            if (player != null && sharePaused) {
                // Cleared before starting so that the next ordinary onPause stops playback again.
                sharePaused = false;
                player.hideOnStart = true;
                player.start();
            }
            if (player != null && fullScreenLayout != null) {
                // Reapplies immersive mode to match whether the player is still full screen.
                player.setImmersiveMode(player.isFullScreen, fullScreenLayout);
            }
        }
    }


    /**
     * super is not called, so no view or fragment state is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    class GoodsPagerAdapter extends PagerAdapter { //商品各页的adapter

        @Override
        public int getCount() {
            // The count is the size of pageList, fixed once handleDetail has filled it.
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page uses its view as the item key, so the view and the key are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time the pager creates a position, the page's existing view is added and
            // bindData runs again; destroyItem only removes the view, so the page objects in
            // pageList are reused.
            container.addView(pageList.get(position).view);
            pageList.get(position).bindData();
            return pageList.get(position).view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
