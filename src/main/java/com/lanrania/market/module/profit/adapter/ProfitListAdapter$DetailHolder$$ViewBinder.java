/*
 * Binds six TextViews of a ProfitListAdapter.DetailHolder by resource id: title, subtitle, money
 * amount, money sign, id and time. It returns an Unbinder that sets them back to null. Each lookup
 * goes through findRequiredView and then castView, with the field name as the error label, so a
 * missing id or a view of the wrong type fails naming that field. The unbinder allows one unbind
 * call.
 */
package com.lanrania.market.module.profit.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitListAdapter$DetailHolder$$ViewBinder<T extends ProfitListAdapter.DetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. A failing lookup throws with earlier fields
    // already set.
    DetailHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_title, "field 'mTitle'"), R.id.item_profit_list_title, "field 'mTitle'");
    target.mSubTitle = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_subtitle, "field 'mSubTitle'"), R.id.item_profit_list_subtitle, "field 'mSubTitle'");
    target.mMoney = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_money, "field 'mMoney'"), R.id.item_profit_list_money, "field 'mMoney'");
    target.mMoneyTxt = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_money_txt, "field 'mMoneyTxt'"), R.id.item_profit_list_money_txt, "field 'mMoneyTxt'");
    target.mId = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_id, "field 'mId'"), R.id.item_profit_list_id, "field 'mId'");
    target.mTime = finder.castView(finder.findRequiredView(source, R.id.item_profit_list_time, "field 'mTime'"), R.id.item_profit_list_time, "field 'mTime'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can return its own unbinder.
   */
  protected DetailHolderUnbinder<T> createUnbinder(T target) {
    return new DetailHolderUnbinder<>(target);
  }

  protected static class DetailHolderUnbinder<T extends ProfitListAdapter.DetailHolder> implements Unbinder {
    private T target;

    protected DetailHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Clears exactly the six fields that bind sets.
     */
    protected void unbindFields(T target) {
      target.mTitle = null;
      target.mSubTitle = null;
      target.mMoney = null;
      target.mMoneyTxt = null;
      target.mId = null;
      target.mTime = null;
    }
  }
}
