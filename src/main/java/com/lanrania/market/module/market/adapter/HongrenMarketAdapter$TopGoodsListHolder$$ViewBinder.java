/*
 * Binds the single nested RecyclerView of TopGoodsListHolder by id and returns an unbinder that
 * clears it again. The lookup and cast throw during bind if the layout has no such id or the view
 * there is not a RecyclerView. unbind can succeed once; a second call throws.
 */
package com.lanrania.market.module.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class HongrenMarketAdapter$TopGoodsListHolder$$ViewBinder<T extends HongrenMarketAdapter.TopGoodsListHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = createUnbinder(target);
        // mRecyclerview is set before the holder's constructor uses it, which is why the
        // constructor can attach a layout manager right after binding.
        target.mRecyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.item_top_goods_list_recyclerview, "field 'mRecyclerview'"), R.id.item_top_goods_list_recyclerview, "field 'mRecyclerview'");
        return unbinder;
    }

    protected TopGoodsListUnbinder<T> createUnbinder(T target) {
        return new TopGoodsListUnbinder(target);
    }

    protected static class TopGoodsListUnbinder<T extends HongrenMarketAdapter.TopGoodsListHolder> implements Unbinder {
        private T target;

        protected TopGoodsListUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(this.target);
            this.target = null;
        }

        protected void releaseFields(T target) {
            // After this the holder's list field is null, so any later use of mRecyclerview on
            // that holder fails.
            target.mRecyclerview = null;
        }
    }
}
