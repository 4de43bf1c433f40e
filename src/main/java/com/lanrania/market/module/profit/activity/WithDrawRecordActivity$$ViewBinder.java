/*
 * Binds and clears the record list screen's refresh layout and RecyclerView fields on top of the
 * base activity binder, in the same way as the detail screen binder. The superclass binds first,
 * then each id is looked up as a required view, cast to the field's type and stored. The nested
 * unbinder, supplied by createUnbinder, runs the base unbind and then nulls both fields.
 */
package com.lanrania.market.module.profit.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithDrawRecordActivity$$ViewBinder <T extends WithDrawRecordActivity> extends BaseActivity$$ViewBinder<T>{

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast relies on the superclass returning a WithDrawRecordUnbinder, the type
        // createUnbinder below builds.
        WithDrawRecordUnbinder<T>  unbinder=(WithDrawRecordUnbinder<T>) super.bind(finder,target,source);
        target.mSmartRefreshLayout=finder.castView(finder.findRequiredView(source, R.id.activity_withdraw_record_refreshLayout,"field 'mSmartRefreshLayout'"), R.id.activity_withdraw_record_refreshLayout,"field 'mSmartRefreshLayout'");
        target.mRecyclerView=finder.castView(finder.findRequiredView(source, R.id.activity_withdraw_record_rcv,"field 'mRecyclerView'"), R.id.activity_withdraw_record_rcv,"field 'mRecyclerView'");
        return unbinder;
    }

    @Override
    protected WithDrawRecordUnbinder<T> createUnbinder(T target) {
        return new WithDrawRecordUnbinder<>(target);
    }

    protected static class WithDrawRecordUnbinder<T extends WithDrawRecordActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected WithDrawRecordUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.mSmartRefreshLayout=null;
            target.mRecyclerView=null;
        }
    }
}
