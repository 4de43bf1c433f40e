/*
 * Binds MainActivity's ten bottom-bar views, and later releases them, after the superclass has
 * done its own binding. bind calls super.bind first, then looks up each view by ID in the source
 * and assigns it to the matching target field. The nested ViewUnbinder reverses this by calling
 * the superclass unbind and then setting the same fields to null. The two lists must stay in step
 * whenever a bound field is added or removed.
 */
package com.lanrania.market;

import android.view.View;

import butterknife.internal.Finder;

public class MainActivity$$ViewBinder<T extends com.lanrania.market.MainActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public butterknife.Unbinder bind(Finder finder, final T target, Object source) {
        // The cast assumes super.bind returns the object built by createUnbinder below; any other
        // unbinder type would throw ClassCastException here.
        ViewUnbinder unbinder = (ViewUnbinder) super.bind(finder, target, source);
        View view;
        // Each lookup is required, so a layout missing one of these IDs fails binding at once. The
        // quoted field description is only used in that failure's message.
        view = finder.findRequiredView(source, R.id.bottom_bar_bg, "field 'mBottomBarBackground'");
        target.mBottomBarBackground = finder.castView(view, R.id.bottom_bar_bg, "field 'mBottomBarBackground'");
        view = finder.findRequiredView(source, R.id.home_layout, "field 'mBottomHome'");
        target.mBottomHome = finder.castView(view, R.id.home_layout, "field 'mBottomHome'");
        view = finder.findRequiredView(source, R.id.shouyi_layout, "field 'mBottomShouyi'");
        target.mBottomShouyi = finder.castView(view, R.id.shouyi_layout, "field 'mBottomShouyi'");
        view = finder.findRequiredView(source, R.id.mine_layout, "field 'mBottomMine'");
        target.mBottomMine = finder.castView(view, R.id.mine_layout, "field 'mBottomMine'");
        view = finder.findRequiredView(source, R.id.home_image, "field 'mHomeImage'");
        target.mHomeImage = finder.castView(view, R.id.home_image, "field 'mHomeImage'");
        view = finder.findRequiredView(source, R.id.shouyi_image, "field 'mShouyiImage'");
        target.mShouyiImage = finder.castView(view, R.id.shouyi_image, "field 'mShouyiImage'");
        view = finder.findRequiredView(source, R.id.mine_image, "field 'mMineImage'");
        target.mMineImage = finder.castView(view, R.id.mine_image, "field 'mMineImage'");
        view = finder.findRequiredView(source, R.id.home_text, "field 'mHomeText'");
        target.mHomeText = finder.castView(view, R.id.home_text, "field 'mHomeText'");
        view = finder.findRequiredView(source, R.id.shouyi_text, "field 'mShouyiText'");
        target.mShouyiText = finder.castView(view, R.id.shouyi_text, "field 'mShouyiText'");
        view = finder.findRequiredView(source, R.id.mine_text, "field 'mMineText'");
        target.mMineText = finder.castView(view, R.id.mine_text, "field 'mMineText'");

        return unbinder;
    }

    @Override
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Subclasses the base unbinder so one unbind call clears both the inherited bindings and this
     * activity's ten fields.
     */
    protected static class ViewUnbinder<T extends com.lanrania.market.MainActivity>
            extends BaseActivity$$ViewBinder.InnerUnbinder<T> {

        protected ViewUnbinder(final T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The superclass state is released first, then the fields this binder set, so no view
            // reference outlives the unbind.
            super.unbind(target);

            target.mBottomBarBackground = null;
            target.mBottomHome = null;
            target.mBottomShouyi = null;
            target.mBottomMine = null;
            target.mHomeImage = null;
            target.mShouyiImage = null;
            target.mMineImage = null;
            target.mHomeText = null;
            target.mShouyiText = null;
            target.mMineText = null;
        }
    }
}
