/*
 * Binds the four views of a video list row (title, player layout, cover and start icon) onto
 * VideoListAdapter.VideoHolder. No click listeners are wired here, so the unbinder keeps only the
 * target. Unbinding nulls the four fields once, and any later call throws.
 */
package com.lanrania.market.module.video_detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class VideoListAdapter$VideoHolder$$ViewBinder<T extends VideoListAdapter.VideoHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        VideoListAdapter$VideoHolder$$ViewBinder.VideoListHolderUnbinder unbinder = this.createUnbinder(target);
        // The required lookup fails at bind time if the row layout lacks this id or if the view is
        // not a TextView.
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.item_video_title, "field \'mTitle\'"), R.id.item_video_title, "field \'mTitle\'");
        target.mPlayerLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_video_player_layout, "field \'mPlayerLayout\'"), R.id.item_video_player_layout, "field \'mPlayerLayout\'");
        target.mPlayerCover = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.item_video_player_cover, "field \'mPlayerCover\'"), R.id.item_video_player_cover, "field \'mPlayerCover\'");
        target.mPlayerStart = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.item_video_player_start, "field \'mPlayerStart\'"), R.id.item_video_player_start, "field \'mPlayerStart\'");
        return unbinder;
    }

    protected VideoListAdapter$VideoHolder$$ViewBinder.VideoListHolderUnbinder<T> createUnbinder(T target) {
        return new VideoListAdapter$VideoHolder$$ViewBinder.VideoListHolderUnbinder<>(target);
    }

    protected static class VideoListHolderUnbinder<T extends VideoListAdapter.VideoHolder> implements Unbinder {
        private T mTarget;

        protected VideoListHolderUnbinder(T target) {
            this.mTarget = target;
        }

        @Override
        public final void unbind() {
            // mTarget is nulled after clearing, which is what makes a repeated unbind throw.
            if(this.mTarget == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.mTarget);
                this.mTarget = null;
            }
        }

        /**
         * These are the same four fields that bind sets, so every reference this binder gave the
         * holder is released.
         */
        protected void clearFields(T target) {
            target.mTitle = null;
            target.mPlayerLayout = null;
            target.mPlayerCover = null;
            target.mPlayerStart = null;
        }
    }
}
