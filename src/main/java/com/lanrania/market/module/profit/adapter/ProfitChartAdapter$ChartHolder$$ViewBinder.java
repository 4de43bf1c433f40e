/*
 * Wires the five views of a ProfitChartAdapter.ChartHolder to its fields by resource id, and
 * returns an Unbinder that later sets those same fields back to null. bind creates the unbinder
 * first. It then looks up each required view through the Finder and casts it to the field's type.
 * The unbinder keeps the holder only until its single allowed unbind call.
 */
package com.lanrania.market.module.profit.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitChartAdapter$ChartHolder$$ViewBinder<T extends ProfitChartAdapter.ChartHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup. A missing id makes findRequiredView throw, which
    // leaves the fields set so far assigned and returns no unbinder.
    ChartHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mTopPic = finder.castView(finder.findRequiredView(source, R.id.item_profit_chart_top_pic, "field 'mTopPic'"), R.id.item_profit_chart_top_pic, "field 'mTopPic'");
    target.mUserHeader = finder.castView(finder.findRequiredView(source, R.id.item_profit_chart_user_header, "field 'mUserHeader'"), R.id.item_profit_chart_user_header, "field 'mUserHeader'");
    target.mUserType = finder.castView(finder.findRequiredView(source, R.id.item_profit_chart_user_type, "field 'mUserType'"), R.id.item_profit_chart_user_type, "field 'mUserType'");
    target.mUserName = finder.castView(finder.findRequiredView(source, R.id.item_profit_chart_user_name, "field 'mUserName'"), R.id.item_profit_chart_user_name, "field 'mUserName'");
    target.mMoney = finder.castView(finder.findRequiredView(source, R.id.item_profit_chart_money, "field 'mMoney'"), R.id.item_profit_chart_money, "field 'mMoney'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can return an unbinder that also clears fields of
   * its own.
   */
  protected ChartHolderUnbinder<T> createUnbinder(T target) {
    return new ChartHolderUnbinder<>(target);
  }

  protected static class ChartHolderUnbinder<T extends ProfitChartAdapter.ChartHolder> implements Unbinder {
    private T target;

    protected ChartHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target after its first run, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Nulls exactly the five fields that bind assigns, which drops the holder's references to its
     * views.
     */
    protected void unbindFields(T target) {
      target.mTopPic = null;
      target.mUserHeader = null;
      target.mUserType = null;
      target.mUserName = null;
      target.mMoney = null;
    }
  }
}
