/*
 * Looks up the BaseActivity title bar container and title text by view id, stores them in its
 * fields, and returns an unbinder that nulls them again. The unbinder comes from an overridable
 * factory that runs before any lookup. Its final unbind hands the field clearing to an overridable
 * hook.
 */
package com.lanrania.market;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the title bar of BaseActivity; the subclass binders bind their own fields on top of it and
 * supply their unbinder through createUnbinder.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Whatever createUnbinder returns is what bind returns, so a subclass binder's override
        // decides which fields get cleared.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // layout. The title bar stays a plain View, while mTitle goes through castView to its
        // TextView type.
        view = finder.findRequiredView(source, R.id.base_title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = view;
        view = finder.findRequiredView(source, R.id.base_title_text, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.base_title_text, "field 'mTitle'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends BaseActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of doing nothing, because target is nulled after the
            // first one.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * Hook that subclass unbinders extend to clear their own fields as well.
         */
        protected void unbind(T target) {
            target.mTitleLayout = null;
            target.mTitle = null;
        }
    }
}
