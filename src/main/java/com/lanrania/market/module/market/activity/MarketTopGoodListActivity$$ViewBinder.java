/*
 * Binds the goods-list activity's refresh layout and recycler view after the base binder's bind
 * runs: each view is looked up as required by id and cast into the target field, with the quoted
 * field names passed along to the finder. ActivityUnbinder runs the base unbind and then nulls
 * both fields, so the activity stops holding the views.
 */
package com.lanrania.market.module.market.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;

public class MarketTopGoodListActivity$$ViewBinder<T extends MarketTopGoodListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ActivityUnbinder<T> unbinder = (ActivityUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.activity_market_top_good_list_refreshLayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view, R.id.activity_market_top_good_list_refreshLayout, "field 'mSmartRefreshLayout'");
        view = finder.findRequiredView(source, R.id.activity_market_top_good_list_recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.activity_market_top_good_list_recyclerview, "field 'mRecyclerView'");

        return unbinder;
    }

    @Override
    protected ActivityUnbinder<T> createUnbinder(T activity) {
        return new ActivityUnbinder<>(activity);
    }

    protected static class ActivityUnbinder<T extends MarketTopGoodListActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected ActivityUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // The base unbind runs first, then this class's two fields are cleared.
            super.unbind(target);
            target.mSmartRefreshLayout = null;
            target.mRecyclerView = null;
        }
    }
}
