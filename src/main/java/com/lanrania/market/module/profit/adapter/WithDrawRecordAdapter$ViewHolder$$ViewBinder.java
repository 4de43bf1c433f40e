/*
 * Connects a WithDrawRecordAdapter.ViewHolder to its row views and later releases them. bind looks
 * up each of six required views by id in source, casts it to the field's type and stores it on the
 * holder, then returns an InnerUnbinder holding that holder. unbind nulls the same six fields and
 * can run only once.
 */
package com.lanrania.market.module.profit.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class WithDrawRecordAdapter$ViewHolder$$ViewBinder<T extends WithDrawRecordAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // createBinding is protected so a subclass can return its own InnerUnbinder with extra
        // fields to clear.
        InnerUnbinder unbinder = createBinding(target);
        View view;
        // Each description string names the target field, so a missing id in the row layout is
        // reported against that field rather than failing later with a null reference.
        view = finder.findRequiredView(source, R.id.item_withdraw_record_root_layout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.item_withdraw_record_root_layout, "field 'mRootLayout'");
        view = finder.findRequiredView(source, R.id.item_withdraw_record_iv, "field 'mAccountIv'");
        target.mAccountIv = finder.castView(view, R.id.item_withdraw_record_iv, "field 'mAccountIv'");
        view = finder.findRequiredView(source, R.id.item_withdraw_account_name_tv, "field 'mAccountNameTv'");
        target.mAccountNameTv = finder.castView(view, R.id.item_withdraw_account_name_tv, "field 'mAccountNameTv'");
        view = finder.findRequiredView(source, R.id.item_withdraw_account_desc_tv, "field 'mAccountDescTv'");
        target.mAccountDescTv = finder.castView(view, R.id.item_withdraw_account_desc_tv, "field 'mAccountDescTv'");
        view = finder.findRequiredView(source, R.id.item_withdraw_record_expend_price_tv, "field 'mExpendPriceTv'");
        target.mExpendPriceTv = finder.castView(view, R.id.item_withdraw_record_expend_price_tv, "field 'mExpendPriceTv'");
        view = finder.findRequiredView(source, R.id.item_withdraw_record_time_tv, "field 'mRecordTimeTv'");
        target.mRecordTimeTv = finder.castView(view, R.id.item_withdraw_record_time_tv, "field 'mRecordTimeTv'");
        return unbinder;
    }

    protected InnerUnbinder<T> createBinding(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WithDrawRecordAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already null and throws, so each unbinder is
            // single-use.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(target);
            target = null;
        }

        /**
         * Only the holder's fields are cleared; the views themselves are left as they are.
         */
        protected void unbindFields(T target) {
            target.mRootLayout = null;
            target.mAccountIv = null;
            target.mAccountNameTv = null;
            target.mAccountDescTv = null;
            target.mExpendPriceTv = null;
            target.mRecordTimeTv = null;
        }
    }
}
