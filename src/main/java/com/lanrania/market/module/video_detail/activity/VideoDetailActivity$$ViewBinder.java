/*
 * Binds VideoDetailActivity's five annotated views and its open-store click by resource id after
 * the base binder has run, and undoes that binding on unbind. The unbinder keeps the open-store
 * button so its listener can be detached later.
 */
package com.lanrania.market.module.video_detail.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;
import com.lanrania.market.view.MyRecyclerView;
import com.lanrania.market.view.QNGoodsPlayer;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast holds only because createUnbinder below returns a VideoDetailUnbinder, which
        // super.bind is expected to hand back.
        VideoDetailUnbinder unbinder = (VideoDetailUnbinder) super.bind(finder, target, source);
        // The description string names the field in the error raised when the view is missing or
        // of the wrong type.
        target.mRecyclerView = (MyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.video_detail_recycler, "field 'mRecyclerView'"), R.id.video_detail_recycler, "field 'mRecyclerView'");
        target.mGoneLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_detail_player_gone_layout, "field 'mGoneLayout'"), R.id.video_detail_player_gone_layout, "field 'mGoneLayout'");
        target.mVideoPlayer = (QNGoodsPlayer) finder.castView((View) finder.findRequiredView(source, R.id.video_detail_player, "field 'mVideoPlayer'"), R.id.video_detail_player, "field 'mVideoPlayer'");
        target.mJbLine = (View) finder.findRequiredView(source, R.id.video_detail_jb_line, "field 'mJbLine'");
        target.mBottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_detail_bottom_layout, "field 'mBottomLayout'"), R.id.video_detail_bottom_layout, "field 'mBottomLayout'");
        unbinder.openStoreButton = (View) finder.findRequiredView(source, R.id.video_detail_open_store, "method 'openStore'");
        // DebouncingOnClickListener drops further clicks that arrive right after one is handled,
        // so a quick double tap runs openStore once.
        unbinder.openStoreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openStore();
            }
        });
        return unbinder;
    }

    @Override
    protected VideoDetailUnbinder<T> createUnbinder(T target) {
        return new VideoDetailUnbinder<>(target);
    }

    protected static class VideoDetailUnbinder<T extends VideoDetailActivity> extends InnerUnbinder<T> {
        View openStoreButton;

        protected VideoDetailUnbinder(T target) {
            super(target);
        }

        /**
         * Clears the target's view fields after the base unbind and detaches the click listener,
         * so the button no longer holds a listener that refers to the activity.
         */
        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mRecyclerView = null;
            target.mGoneLayout = null;
            target.mVideoPlayer = null;
            target.mJbLine = null;
            target.mBottomLayout = null;
            this.openStoreButton.setOnClickListener(null);
        }
    }
}
