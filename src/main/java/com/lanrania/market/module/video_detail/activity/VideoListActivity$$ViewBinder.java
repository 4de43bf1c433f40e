/*
 * Binds the video list screen's four layout views onto the VideoListActivity fields, after the
 * base activity binder has done its own binding, and clears them again on unbind. bind calls
 * super.bind first and then fills the fields this screen adds. createUnbinder supplies the
 * subclass unbinder, whose unbind runs the base cleanup before nulling these fields. ButterKnife's
 * findRequiredView and castView fail at bind time if an id is missing or has the wrong view type,
 * and the message names the field.
 */
package com.lanrania.market.module.video_detail.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;
import com.lanrania.market.view.MyRecyclerView;
import com.lanrania.market.view.QNGoodsPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoListActivity$$ViewBinder<T extends VideoListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast expects super.bind to return the unbinder built by the createUnbinder override
        // below, so both methods must keep agreeing on the subclass type.
        VideoListActivity$$ViewBinder.VideoListActivityUnbinder unbinder = (VideoListActivity$$ViewBinder.VideoListActivityUnbinder)super.bind(finder, target, source);
        // Each field takes two steps: findRequiredView looks the view up by id in the source, and
        // castView checks it against the declared field type. The string only labels the error.
        target.mGoneLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.video_list_player_gone_layout, "field 'mGoneLayout'"), R.id.video_list_player_gone_layout, "field 'mGoneLayout'");
        target.mVideoPlayer = (QNGoodsPlayer)finder.castView((View)finder.findRequiredView(source, R.id.video_list_player, "field 'mVideoPlayer'"), R.id.video_list_player, "field 'mVideoPlayer'");
        target.mRefreshLayout = (SmartRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.video_list_refreshLayout, "field 'mRefreshLayout'"), R.id.video_list_refreshLayout, "field 'mRefreshLayout'");
        target.mRecyclerView = (MyRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.video_list_recycler, "field 'mRecyclerView'"), R.id.video_list_recycler, "field 'mRecyclerView'");
        return unbinder;
    }

    @Override
    protected VideoListActivity$$ViewBinder.VideoListActivityUnbinder<T> createUnbinder(T target) {
        return new VideoListActivity$$ViewBinder.VideoListActivityUnbinder<>(target);
    }

    /**
     * Unbinder for this screen. It only adds the four fields of this class to the base cleanup.
     */
    protected static class VideoListActivityUnbinder<T extends VideoListActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected VideoListActivityUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The base fields are cleared first, then these four, so that every reference bound in
            // bind is released.
            super.unbind(target);
            target.mGoneLayout = null;
            target.mVideoPlayer = null;
            target.mRefreshLayout = null;
            target.mRecyclerView = null;
        }
    }
}
