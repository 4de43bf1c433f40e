/*
 * Loads one recommendation detail for the uid passed in EXTRA_UID and fills VideoDetailAdapter
 * with its first advert entry, tag name and goods list. It switches between loading, content,
 * empty and error views. Goods taps open goods detail, and the open-store button follows a deep
 * link built from the response's goods id. attachPlayer and restorePlayerToGone move the player
 * between layouts, and playback stops on pause, on back and when a new video is attached.
 */
package com.lanrania.market.module.video_detail.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.VideoDetailBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.video_detail.adapter.VideoDetailAdapter;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.view.MyRecyclerView;
import com.lanrania.market.view.QNGoodsPlayer;
import com.scwang.smartrefresh.layout.a.h;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Shows a recommended video with its goods list. A single QNGoodsPlayer view is moved between list
 * items and a hidden holder layout.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    // 目标视频UID
    public static String EXTRA_UID = "h_uid";
    // 目标视频UID
    public String uid;
    public int position;
    @BindView(R.id.video_detail_recycler)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.video_detail_player_gone_layout)
    RelativeLayout mGoneLayout;
    @BindView(R.id.video_detail_player)
    QNGoodsPlayer mVideoPlayer;
    @BindView(R.id.video_detail_jb_line)
    View mJbLine;
    @BindView(R.id.video_detail_bottom_layout)
    RelativeLayout mBottomLayout;

    // 当前播放视频布局
    private RelativeLayout playerParent;
    private VideoDetailAdapter adapter;
    private List<GoodBean> goodsList = new ArrayList<>();
    //详情跳转 店铺
    private String goodsId="";

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_video_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(CommonUtil.getString2(R.string.rec_detail));
        setTitleBarColor(CommonUtil.getColor2(R.color.white));
        // 去除RecyclerView的默认动画
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VideoDetailAdapter(context, this);
        mRecyclerView.setAdapter(adapter);

        // uid must be read before b(null) starts the request, since the request sends it.
        uid = getIntent().getStringExtra(EXTRA_UID);
        b(null);
    }

    @Override
    protected void initListener() {

        // When the player reports a stop it goes back to the hidden holder, freeing the list item
        // it sat in.
        mVideoPlayer.setPlayStateListener(new  QNGoodsPlayer.PlayStateListener() {
            @Override
            public void onPlayStateChanged(boolean stopped) {
                if (stopped) restorePlayerToGone();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.video_detail_open_store)
    public void openStore() {
        // goodsId stays empty until a successful response sets it.
        CommonUtils.openUrlOrPromptInstall(context, "lanrania://goGoodsDetail/goods_id/"+goodsId, getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_goods_root_layout:
                // The goods id comes from the tag the item view carries under R.id.goods_id; this
                // local shadows the goodsId field.
                String goodsId = (String) v.getTag(R.id.goods_id);
                LoginManager.startGoodsDetailActivityWithNoHistory(context, goodsId, uid, 1);
                break;
        }
    }

    /**
     * Requests the detail for uid; refreshLayout is not used, and initView passes null.
     */
    @Override
    public void b(h refreshLayout) {
        showLoading();
        ProfitApi.getHongrenDetailRec(uid, new ToastErrorCallback<VideoDetailBean>(
                VideoDetailBean.class, context, false
        ) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                showError();
            }

            @Override
            public void onResponse(VideoDetailBean violations) {
                if (violations.success()) {
                    // Only the first entry of the ad list is passed on to the adapter.
                    List<StoreRecBean> rec_list = violations.getAd();
                    StoreRecBean storeRecBean = null;
                    if ((rec_list!=null)&&(!rec_list.isEmpty())){
                        storeRecBean = rec_list.get(0);
                    }
                    goodsId = violations.getGoods_id();
                    String tag_name = "";
                    if (violations.getRes() != null) {
                        VideoDetailBean.ResBean res = violations.getRes();
                        // The goods list is replaced only by a non-empty one, so an empty or
                        // missing list in the response keeps the earlier list.
                        if ((res.getGoods_list()!=null)&&(!res.getGoods_list().isEmpty())) {
                            goodsList = res.getGoods_list();
                        }
                        if (res.getTag_info() != null) {
                            tag_name = res.getTag_info().getTag_name();
                        }
                    }
                    // The empty view appears only when there is neither an advert entry nor any
                    // goods.
                    if (storeRecBean == null &&
                            goodsList.isEmpty()) {
                        showEmpty();
                    } else {
                        adapter.setData(storeRecBean, tag_name, goodsList);
                        adapter.notifyDataSetChanged();
                        showContent();
                    }
                } else if (violations.loginInvalid()) {
                    LoginManager.startLoginActivity(context, true);
                    showError();
                } else {
                    ToastUtil.showToast(context, violations.getInfo());
                    showError();
                }
            }
        });
    }

    /**
     * Stops any current video, makes viewGroup the player's parent and starts url by clicking the
     * player's own start button. Removing the player from mGoneLayout and from viewGroup first
     * keeps addView from receiving a view that already has a parent there, which Android rejects
     * with an IllegalStateException.
     */
    public void attachPlayer(RelativeLayout viewGroup, String url) {
        mVideoPlayer.stopPlayback();
        playerParent = viewGroup;
        mGoneLayout.removeAllViews();
        viewGroup.removeView(mVideoPlayer);
        viewGroup.addView(mVideoPlayer);
        mVideoPlayer.setVideoPath(url);
        mVideoPlayer.startButton.performClick();
    }

    /**
     * Detaches the player from the last item layout recorded by attachPlayer and puts it back into
     * mGoneLayout; if attachPlayer has never run, only the holder is cleared and refilled.
     */
    public void restorePlayerToGone() {
        mGoneLayout.removeAllViews();
        if (playerParent != null) {
            playerParent.removeView(mVideoPlayer);
        }
        mGoneLayout.addView(mVideoPlayer);
    }

    /**
     * Playback stops when the screen leaves the foreground, so the video does not keep playing
     * behind another screen.
     */
    @Override
    public void onPause() {
        mVideoPlayer.setStateAndUi(5);
        mVideoPlayer.stopPlayback();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        mVideoPlayer.stopPlayback();
        super.onBackPressed();
    }

}
