/*
 * Wires ProfitFragment's views and click handlers into the fragment and later undoes that wiring.
 * bind looks up eleven views by id and stores them in the fragment's fields. It then finds four
 * more views, keeps them on the returned ViewUnbinder and attaches debounced click listeners that
 * call the fragment's matching question methods. The caller must keep that ViewUnbinder and call
 * unbind once, which nulls the fragment fields and detaches the four listeners.
 */
package com.lanrania.market.module.profit.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitFragment$$ViewBinder<T extends ProfitFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that the click-target views found below can be stored on it and have their
    // listeners removed later.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup uses findRequiredView, so a missing id fails with the quoted field description
    // in the error, and castView then casts the view to the field's declared type; the fragment
    // fields cannot be private for these direct assignments to compile.
    target.mAllMoneyTxt = finder.castView((View) finder.findRequiredView(source, R.id.profit_all_money_txt, "field 'mAllMoneyTxt'"), R.id.profit_all_money_txt, "field 'mAllMoneyTxt'");
    target.mAllMoney = finder.castView((View) finder.findRequiredView(source, R.id.profit_all_money, "field 'mAllMoney'"), R.id.profit_all_money, "field 'mAllMoney'");
    target.mTiXian = finder.castView((View) finder.findRequiredView(source, R.id.profit_tixian, "field 'mTiXian'"), R.id.profit_tixian, "field 'mTiXian'");
    target.mTodayMoneyTxt = finder.castView((View) finder.findRequiredView(source, R.id.profit_today_money_txt, "field 'mTodayMoneyTxt'"), R.id.profit_today_money_txt, "field 'mTodayMoneyTxt'");
    target.mTodayMoney = finder.castView((View) finder.findRequiredView(source, R.id.profit_today_money, "field 'mTodayMoney'"), R.id.profit_today_money, "field 'mTodayMoney'");
    target.mMonthMoneyTxt = finder.castView((View) finder.findRequiredView(source, R.id.profit_this_month_money_txt, "field 'mMonthMoneyTxt'"), R.id.profit_this_month_money_txt, "field 'mMonthMoneyTxt'");
    target.mMonthMoney = finder.castView((View) finder.findRequiredView(source, R.id.profit_this_month_money, "field 'mMonthMoney'"), R.id.profit_this_month_money, "field 'mMonthMoney'");
    target.mExpectMoneyTxt = finder.castView((View) finder.findRequiredView(source, R.id.profit_expect_money_txt, "field 'mExpectMoneyTxt'"), R.id.profit_expect_money_txt, "field 'mExpectMoneyTxt'");
    target.mExpectMoney = finder.castView((View) finder.findRequiredView(source, R.id.profit_expect_money, "field 'mExpectMoney'"), R.id.profit_expect_money, "field 'mExpectMoney'");
    target.mTab = finder.castView((View) finder.findRequiredView(source, R.id.profit_tab, "field 'mTab'"), R.id.profit_tab, "field 'mTab'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.profit_viewpager, "field 'mViewPager'"), R.id.profit_viewpager, "field 'mViewPager'");
    // The four click targets are not fragment fields; they live only on the unbinder, which is the
    // one place that can later detach their listeners.
    unbinder.canTakeQuestionView = (View) finder.findRequiredView(source, R.id.profit_can_take_question, "method 'canTakeQuestion'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, and target is
    // final so the anonymous listener can capture it.
    unbinder.canTakeQuestionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.canTakeQuestion();
      }
    });
    unbinder.expectMoneyLayout = (View) finder.findRequiredView(source, R.id.profit_expect_layout, "method 'expectMoneyQuestion'");
    unbinder.expectMoneyLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expectMoneyQuestion();
      }
    });
    unbinder.todayMoneyLayout = (View) finder.findRequiredView(source, R.id.profit_today_layout, "method 'todayMoneyQuestion'");
    unbinder.todayMoneyLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayMoneyQuestion();
      }
    });
    unbinder.monthMoneyLayout = (View) finder.findRequiredView(source, R.id.profit_this_month_layout, "method 'monthMoneyQuestion'");
    unbinder.monthMoneyLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.monthMoneyQuestion();
      }
    });
    // Returned to the caller, who must hold it in order to call unbind when the views are torn
    // down.
    return unbinder;
  }

  /**
   * A subclass of this binder can override this to supply a ViewUnbinder subclass that clears more
   * state.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the fragment and the four click-target views between bind and unbind.
   */
  protected static class ViewUnbinder<T extends ProfitFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also marks whether the bindings are still
     * live.
     */
    private T target;

    View canTakeQuestionView;

    View expectMoneyLayout;

    View todayMoneyLayout;

    View monthMoneyLayout;
    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped because clearFields needs the fragment
      // reference.
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mAllMoneyTxt = null;
      target.mAllMoney = null;
      target.mTiXian = null;
      target.mTodayMoneyTxt = null;
      target.mTodayMoney = null;
      target.mMonthMoneyTxt = null;
      target.mMonthMoney = null;
      target.mExpectMoneyTxt = null;
      target.mExpectMoney = null;
      target.mTab = null;
      target.mViewPager = null;

      // Removing the listeners drops these views' references to the anonymous listeners, which
      // capture the fragment.
      canTakeQuestionView.setOnClickListener(null);
      expectMoneyLayout.setOnClickListener(null);
      todayMoneyLayout.setOnClickListener(null);
      monthMoneyLayout.setOnClickListener(null);
    }
  }
}
