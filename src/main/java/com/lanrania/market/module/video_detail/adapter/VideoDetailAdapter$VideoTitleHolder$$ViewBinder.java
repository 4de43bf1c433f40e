/*
 * Binds the title row of the detail adapter: the title text and an in-store button whose taps call
 * VideoTitleHolder.inStore. bind creates the unbinder, keeps the button view on it, and attaches a
 * debouncing click listener. On unbind, clearFields removes that listener and nulls both fields. A
 * second unbind throws, because mTarget is dropped after the first one.
 */
package com.lanrania.market.module.video_detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class VideoDetailAdapter$VideoTitleHolder$$ViewBinder<T extends VideoDetailAdapter.VideoTitleHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        VideoDetailAdapter$VideoTitleHolder$$ViewBinder.VideoTitleHolderUnbinder unbinder = this.createUnbinder(target);
        target.mTopTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.video_detail_top_title, "field 'mTopTitle'"), R.id.video_detail_top_title, "field 'mTopTitle'");
        // The button is looked up once because the same view is both the mInStoreButton field and
        // the click target.
        View view = (View)finder.findRequiredView(source, R.id.in_person_store_button, "field \'mInStoreButton\' and method \'inStore\'");
        target.mInStoreButton = (TextView)finder.castView(view, R.id.in_person_store_button, "field 'mInStoreButton'");
        // The unbinder keeps its own reference to the view, so clearFields can still detach the
        // listener.
        unbinder.mInStoreView = view;
        // Repeated taps in quick succession are filtered, so a single tap starts only one market
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inStore();
            }
        });
        return unbinder;
    }

    protected VideoDetailAdapter$VideoTitleHolder$$ViewBinder.VideoTitleHolderUnbinder<T> createUnbinder(T target) {
        return new VideoDetailAdapter$VideoTitleHolder$$ViewBinder.VideoTitleHolderUnbinder<>(target);
    }

    protected static class VideoTitleHolderUnbinder<T extends VideoDetailAdapter.VideoTitleHolder> implements Unbinder {
        View mInStoreView;
        private T mTarget;

        protected VideoTitleHolderUnbinder(T target) {
            this.mTarget = target;
        }

        @Override
        public final void unbind() {
            // A null mTarget means that this binding has already been released.
            if(this.mTarget == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.mTarget);
                this.mTarget = null;
            }
        }

        protected void clearFields(T target) {
            target.mTopTitle = null;
            // The listener is cleared first, so the view cannot call inStore on a holder that has
            // been unbound.
            this.mInStoreView.setOnClickListener(null);
            target.mInStoreButton = null;
        }
    }
}
