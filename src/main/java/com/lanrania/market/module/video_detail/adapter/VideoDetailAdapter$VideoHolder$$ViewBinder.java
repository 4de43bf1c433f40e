/*
 * Binds the five views of the detail adapter's video row onto VideoHolder and sends taps on the
 * cover image to playerStart. bind builds the unbinder first and records the cover view on it.
 * clearFields later uses that view to remove the click listener before it nulls the fields. unbind
 * works only once: it clears the fields, drops the target, and throws on any later call.
 */
package com.lanrania.market.module.video_detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class VideoDetailAdapter$VideoHolder$$ViewBinder<T extends VideoDetailAdapter.VideoHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        VideoDetailAdapter$VideoHolder$$ViewBinder.VideoHolderUnbinder unbinder = this.createUnbinder(target);
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.video_detail_title, "field 'mTitle'"), R.id.video_detail_title, "field 'mTitle'");
        target.mPlayerLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.video_detail_player_layout, "field 'mPlayerLayout'"), R.id.video_detail_player_layout, "field 'mPlayerLayout'");
        // The cover is looked up only once because the same view serves both as the mPlayerCover
        // field and as the click target. The message names both uses.
        View view = (View)finder.findRequiredView(source, R.id.video_detail_player_cover, "field \'mPlayerCover\' and method \'playerStart\'");
        target.mPlayerCover = (ImageView)finder.castView(view, R.id.video_detail_player_cover, "field 'mPlayerCover'");
        // The view is stored on the unbinder so that clearFields can still reach it after
        // target.mPlayerCover has been nulled.
        unbinder.mPlayerCoverView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeated taps, so one tap
        // leads to one playerStart call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playerStart();
            }
        });
        target.mPlayerStart = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.video_detail_player_start, "field 'mPlayerStart'"), R.id.video_detail_player_start, "field 'mPlayerStart'");
        target.mDetailPic = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.video_detail_pic, "field 'mDetailPic'"), R.id.video_detail_pic, "field 'mDetailPic'");
        return unbinder;
    }

    protected VideoDetailAdapter$VideoHolder$$ViewBinder.VideoHolderUnbinder<T> createUnbinder(T target) {
        return new VideoDetailAdapter$VideoHolder$$ViewBinder.VideoHolderUnbinder<>(target);
    }

    /**
     * Owns the binding for a single holder. mTarget going to null marks the binding as released.
     */
    protected static class VideoHolderUnbinder<T extends VideoDetailAdapter.VideoHolder> implements Unbinder {
        View mPlayerCoverView;
        private T mTarget;

        protected VideoHolderUnbinder(T target) {
            this.mTarget = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds mTarget null and throws instead of clearing the fields twice.
            if(this.mTarget == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.mTarget);
                this.mTarget = null;
            }
        }

        protected void clearFields(T target) {
            target.mTitle = null;
            target.mPlayerLayout = null;
            // The listener is removed before the field references are dropped, so the cover view
            // no longer calls back into this holder.
            this.mPlayerCoverView.setOnClickListener(null);
            target.mPlayerCover = null;
            target.mPlayerStart = null;
            target.mDetailPic = null;
        }
    }
}
