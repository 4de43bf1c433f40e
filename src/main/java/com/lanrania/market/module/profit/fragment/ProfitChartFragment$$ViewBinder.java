/*
 * Wires a click on the view with id profit_list_time in a ProfitChartFragment to its selectTime
 * method and undoes that on unbind. The found view is kept on the InnerUnbinder so unbindFields
 * can remove its listener, and unbind throws if called a second time.
 */
package com.lanrania.market.module.profit.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitChartFragment$$ViewBinder<T extends ProfitChartFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,final T target,Object source) {
        InnerUnbinder unbinder = createBinding(target);

        View view = finder.findRequiredView(source, R.id.profit_list_time, "method 'selectTime'");
        unbinder.clickView = view;
        // The debouncing listener drops taps that come in before it re-enables itself after a
        // click, so a quick double tap opens the month picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectTime();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createBinding(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ProfitChartFragment> implements Unbinder {
        View clickView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            clickView.setOnClickListener(null);
        }
    }
}
