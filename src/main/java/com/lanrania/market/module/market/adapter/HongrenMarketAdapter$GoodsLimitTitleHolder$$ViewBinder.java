/*
 * Binds and releases the view fields of GoodsLimitTitleHolder through ButterKnife's Finder. bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the holder. It then returns an unbinder that keeps the holder until unbind clears all seven
 * fields. A lookup throws during bind if the inflated layout lacks the id or if the view there has
 * a different type.
 */
package com.lanrania.market.module.market.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class HongrenMarketAdapter$GoodsLimitTitleHolder$$ViewBinder<T extends HongrenMarketAdapter.GoodsLimitTitleHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        // The "field '...'" text names the field in the error thrown by a failed lookup or cast.
        // This holder uses the same title id as GoodsTitleHolder, so item_limit_title must contain
        // that id too.
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_top_goods_title_tv, "field 'mTitleTv'"), R.id.item_top_goods_title_tv, "field 'mTitleTv'");
        target.mFenHongRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_fenhong_rl, "field 'mFenHongRl'"), R.id.item_limit_fenhong_rl, "field 'mFenHongRl'");
        target.mFenHongTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_fenhong_tv, "field 'mFenHongTv'"), R.id.item_limit_fenhong_tv, "field 'mFenHongTv'");
        target.mSaleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_sale_rl, "field 'mSaleRl'"), R.id.item_limit_sale_rl, "field 'mSaleRl'");
        target.mSaleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_sale_tv, "field 'mSaleTv'"), R.id.item_limit_sale_tv, "field 'mSaleTv'");
        target.mNewRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_new_rl, "field 'mNewRl'"), R.id.item_limit_new_rl, "field 'mNewRl'");
        target.mNewTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_limit_new_tv, "field 'mNewTv'"), R.id.item_limit_new_tv, "field 'mNewTv'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own unbinder, one that also releases
     * extra fields.
     */
    protected GoodsLimitTitleUnbinder<T> createUnbinder(T target) {
        return new GoodsLimitTitleUnbinder(target);
    }

    protected static class GoodsLimitTitleUnbinder<T extends HongrenMarketAdapter.GoodsLimitTitleHolder> implements Unbinder {
        private T target;

        protected GoodsLimitTitleUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, rather than returning quietly.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(this.target);
            // Dropping the reference after clearing the fields means this unbinder no longer keeps
            // the holder reachable.
            this.target = null;
        }

        protected void releaseFields(T target) {
            target.mTitleTv = null;
            target.mFenHongRl = null;
            target.mFenHongTv = null;
            target.mSaleRl = null;
            target.mSaleTv = null;
            target.mNewRl = null;
            target.mNewTv = null;
        }
    }
}
