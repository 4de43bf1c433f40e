/*
 * Fills the three TextView fields of GoodsTitleHolder from the source view by id, and returns an
 * unbinder that sets them back to null. Each lookup throws during bind if
 * item_top_goods_title_layout lacks the id or holds a view of another type. The unbinder holds the
 * target until unbind runs, and it allows only one successful unbind.
 */
package com.lanrania.market.module.market.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class HongrenMarketAdapter$GoodsTitleHolder$$ViewBinder<T extends HongrenMarketAdapter.GoodsTitleHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        // The field name in the message is what a failed lookup or cast reports. A layout missing
        // any of these ids makes the holder's constructor fail.
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_top_goods_title_tv, "field 'mTitleTv'"), R.id.item_top_goods_title_tv, "field 'mTitleTv'");
        target.mTitleDescTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_top_goods_title_desc_tv, "field 'mTitleDescTv'"), R.id.item_top_goods_title_desc_tv, "field 'mTitleDescTv'");
        target.mLookMoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_top_goods_title_more_tv, "field 'mLookMoreTv'"), R.id.item_top_goods_title_more_tv, "field 'mLookMoreTv'");
        return unbinder;
    }

    protected GoodsTitleUnbinder<T> createUnbinder(T target) {
        return new GoodsTitleUnbinder(target);
    }

    protected static class GoodsTitleUnbinder<T extends HongrenMarketAdapter.GoodsTitleHolder> implements Unbinder {
        private T target;

        protected GoodsTitleUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind twice throws, because the first call has already dropped the target.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(this.target);
            this.target = null;
        }

        /**
         * Protected, so a subclass unbinder can release more fields after calling this one.
         */
        protected void releaseFields(T target) {
            target.mTitleTv = null;
            target.mTitleDescTv = null;
            target.mLookMoreTv = null;
        }
    }
}
