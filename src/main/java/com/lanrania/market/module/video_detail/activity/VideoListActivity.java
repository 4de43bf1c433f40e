/*
 * Shows a refreshable list of videos in which every row shares one QNGoodsPlayer.
 * checkLaunchedFromView fetches the list through ProfitApi.getPersonalStoreGuide. A successful,
 * non-empty reply replaces the contents of mVideoList, which VideoListAdapter holds by reference,
 * and notifyDataSetChanged then redraws the rows. When a row's cover is tapped, the adapter calls
 * playVideo, which moves the single player into that row's layout. restorePlayerToGone parks the
 * player in the hidden mGoneLayout when playback stops and before a reload. initView must run
 * before any data or play call, because it creates mAdapter.
 */
package com.lanrania.market.module.video_detail.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.VideoDetailBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.video_detail.adapter.VideoListAdapter;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.MyRecyclerView;
import com.lanrania.market.view.QNGoodsPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseActivity {

    @BindView(R.id.video_list_player_gone_layout)
    RelativeLayout mGoneLayout;

    @BindView(R.id.video_list_player)
    QNGoodsPlayer mVideoPlayer;

    @BindView(R.id.video_list_refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.video_list_recycler)
    MyRecyclerView mRecyclerView;

    private VideoListAdapter mAdapter;

    /**
     * This list instance is handed to the adapter, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter would keep showing the old list.
     */
    private List<StoreRecBean> mVideoList = new ArrayList<>();

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_video_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(CommonUtil.getString2(R.string.notice_list));
        setContentBackgroundColor(CommonUtil.getColor2(R.color.white));

        mRefreshLayout.a((c) this);
        mRefreshLayout.a(false);
        addLoadMoreScrollListener(mRefreshLayout, mRecyclerView);
        mRefreshLayout.f(100);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // VideoListAdapter stores this reference rather than a copy, so later edits to mVideoList
        // become visible after a notify call.
        mAdapter = new VideoListAdapter(context, mVideoList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // When the player reports that it has stopped, it is taken out of whichever row holds it
        // and put back into the hidden holder.
        mVideoPlayer.setPlayStateListener(new QNGoodsPlayer.PlayStateListener() {
            @Override
            public void onPlayStateChanged(boolean stopped) {
                if (stopped) {
                    restorePlayerToGone();
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Playback is stopped and the player is detached from its row before the data is fetched
     * again, so the player is not left inside a row whose contents may be replaced.
     */
    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);

        mVideoPlayer.stopPlayback();
        restorePlayerToGone();

        checkLaunchedFromView();
    }

    public void checkLaunchedFromView() {
        // The request callback decodes the reply as VideoDetailBean. Each outcome ends in exactly
        // one of showEmpty, showContent or showError.
        ProfitApi.getPersonalStoreGuide(new ToastErrorCallback(VideoDetailBean.class, context, false) {

            @Override
            public void onResponse(Object response) {
                handleResponse((VideoDetailBean) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // On a network error, rows that were already loaded stay visible. The empty state
                // appears only if nothing has been loaded yet.
                if (mVideoList.isEmpty()) {
                    showEmpty();
                } else {
                    showContent();
                }
            }

            public void handleResponse(VideoDetailBean response) {
                // Failure replies take two paths: an invalid login opens the login screen, and any
                // other failure shows the server's info text as a toast. Both paths end in the
                // error state.
                if (!response.success()) {
                    if (response.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                        showError();
                    } else {
                        // 失败
                        ToastUtil.showToast(context, response.getInfo());
                        showError();
                    }
                } else {
                    // A null or empty ad list does not clear the current rows. For example, if 5
                    // videos are shown and the reply holds an empty list, the 5 stay and
                    // showContent is called.
                    if ((response.getAd() != null) && !response.getAd().isEmpty()) {
                        mVideoList.clear();
                        mVideoList.addAll(response.getAd());
                        mAdapter.notifyDataSetChanged();
                    }

                    // 设置页面
                    if (mVideoList.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh is finished once here instead of in each response branch.
                finishRefresh(mRefreshLayout, true);
            }
        });
    }

    /**
     * The row layout that currently holds the player. It is null until the first playVideo call.
     * restorePlayerToGone does not reset it, so it can point to a layout that no longer has the
     * player, and the later removeView on it then does nothing.
     */
    private RelativeLayout mPlayerParent;

    // Moves the shared player into the given item layout and starts playback
    public void playVideo(RelativeLayout parent, String url) {
        // There is only one player instance. It is stopped and taken out of the previous item
        // layout and the hidden holder first, because a View can have just one parent.
        mVideoPlayer.stopPlayback();

        if (mPlayerParent != null) {
            mPlayerParent.removeView(mVideoPlayer);
        }
        // Clearing the holder also drops any other child it might have. This is the step that
        // takes the player out of the hidden holder before it is moved.
        mGoneLayout.removeAllViews();
        // This makes sure the player is not already a child of the target layout, so the addView
        // below cannot throw.
        parent.removeView(mVideoPlayer);
        mPlayerParent = parent;
        parent.addView(mVideoPlayer);
        mVideoPlayer.setVideoPath(url);
        // setVideoPath must come before this simulated tap on the player's own start button, which
        // begins playback of that path.
        mVideoPlayer.startButton.performClick();
    }

    // Moves the shared player back into the hidden holder layout
    public void restorePlayerToGone() {
        // The player is detached from both places it can be, the holder and the last row, because
        // addView throws on a view that still has a parent.
        mGoneLayout.removeAllViews();
        if (mPlayerParent != null) {
            mPlayerParent.removeView(mVideoPlayer);
        }
        mGoneLayout.addView(mVideoPlayer);
    }

    @Override
    public void onPause() {
        mVideoPlayer.setStateAndUi(5);
        // Playback is stopped whenever the screen is paused. The player is not moved back to the
        // hidden holder here.
        mVideoPlayer.stopPlayback();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The player is stopped before the activity finishes.
        mVideoPlayer.stopPlayback();
        super.onBackPressed();
    }
}
