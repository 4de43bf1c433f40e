/*
 * Binds CeshiActivity's coupon view, save button and canvas image from the layout, routes button
 * clicks to saveBitmap, and undoes all of it on unbind. The base binder runs first and supplies
 * the unbinder. The button is stored on that unbinder so its click listener can be cleared later.
 */
package com.lanrania.market.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;
import com.lanrania.market.view.CouponDialogView;

/**
 * Auto generation
 */
public class CeshiActivity$$ViewBinder<T extends CeshiActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The cast needs super.bind to return the ViewUnbinder built by createUnbinder.
        ViewUnbinder unbinder = (ViewUnbinder) super.bind(finder, target, source);
        target.mCouponDialogView = (com.lanrania.market.view.CouponDialogView) (
                finder.castView((View) finder.findRequiredView(source, R.id.coupon_view, "field 'mCouponDialogView'"), R.id.coupon_view, "field 'mCouponDialogView'"));
        View view;
        // findRequiredView fails with the quoted description if the id is missing. The found view
        // is kept in view so the listener and the unbinder get the same instance.
        target.mButton = (Button) (
                finder.castView((View) (view = (View) finder.findRequiredView(source, R.id.save_drawable, "field 'mButton' and method 'saveBitmap'")), R.id.save_drawable, "field 'mButton'"));
        unbinder.saveButton = view;
        // The debouncing listener ignores clicks that arrive before the previous one is handled,
        // so a double tap runs saveBitmap only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveBitmap();
            }
        });

        target.mImageView = (ImageView) (
                finder.castView((View) finder.findRequiredView(source, R.id.canvas_image, "field 'mImageView'"), R.id.canvas_image, "field 'mImageView'"));
        return unbinder;
    }

    @Override
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends CeshiActivity> extends InnerUnbinder<T> {

        View saveButton;

        protected ViewUnbinder(final T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mCouponDialogView = null;
            saveButton.setOnClickListener(null);
            target.mButton = null;
            target.mImageView = null;
        }

    }
}
