/*
 * Binds the six views of a ProfitDetailAdapter.GoodHolder from its row layout by id, and hands
 * back an Unbinder that clears the same six fields. Five lookups are cast to the holder's view
 * types, while mLine stays a plain View. bind must run before the holder's fields are read, and
 * unbind may run only once.
 */
package com.lanrania.market.module.profit.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitDetailAdapter$GoodHolder$$ViewBinder<T extends ProfitDetailAdapter.GoodHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first. A missing id then throws partway through, leaving the earlier
    // fields assigned.
    GoodHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mImage = finder.castView(finder.findRequiredView(source, R.id.ipdg_image, "field 'mImage'"), R.id.ipdg_image, "field 'mImage'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.ipdg_title, "field 'mTitle'"), R.id.ipdg_title, "field 'mTitle'");
    target.mSpec = finder.castView(finder.findRequiredView(source, R.id.ipdg_spec, "field 'mSpec'"), R.id.ipdg_spec, "field 'mSpec'");
    target.mMoney = finder.castView(finder.findRequiredView(source, R.id.ipdg_money, "field 'mMoney'"), R.id.ipdg_money, "field 'mMoney'");
    target.mNum = finder.castView(finder.findRequiredView(source, R.id.ipdg_num, "field 'mNum'"), R.id.ipdg_num, "field 'mNum'");
    target.mLine = finder.findRequiredView(source, R.id.ipdg_line, "field 'mLine'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can supply an unbinder that clears additional
   * fields.
   */
  protected GoodHolderUnbinder<T> createUnbinder(T target) {
    return new GoodHolderUnbinder<>(target);
  }

  protected static class GoodHolderUnbinder<T extends ProfitDetailAdapter.GoodHolder> implements Unbinder {
    private T target;

    protected GoodHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Single use: target is nulled after the first unbind, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * This list mirrors bind. A view added to bind without a matching null here would stay
     * referenced after unbind.
     */
    protected void unbindFields(T target) {
      target.mImage = null;
      target.mTitle = null;
      target.mSpec = null;
      target.mMoney = null;
      target.mNum = null;
      target.mLine = null;
    }
  }
}
