/*
 * Connects the profit list fragment's time view to its selectTime handler: bind looks up the
 * required view, attaches a debounced click listener that calls the fragment, and returns a
 * binding whose unbind detaches that listener exactly once.
 */
package com.lanrania.market.module.profit.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitListFragment$$ViewBinder<T extends ProfitListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Going through createBinding lets a subclass binder supply its own binding type.
        FragmentBinding<T> fragmentBinding = createBinding(target);
        fragmentBinding.timeView = (View) finder.findRequiredView(source, R.id.profit_list_time, "method 'selectTime'");
        ((View) fragmentBinding.timeView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectTime();
            }
        });
        return fragmentBinding;
    }

    protected FragmentBinding<T> createBinding(T target) {
        return new FragmentBinding<>(target);
    }

    protected static class FragmentBinding<T extends ProfitListFragment> implements Unbinder {
        View timeView;
        private T target;

        protected FragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target field doubles as the bound flag: after the first unbind it is null, so a
            // second call throws instead of clearing twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(target);
            target = null;
        }

        protected void clearBindings(T fragment) {
            // Only the click listener is removed; the fragment passed in is left untouched.
            timeView.setOnClickListener(null);
        }
    }
}
