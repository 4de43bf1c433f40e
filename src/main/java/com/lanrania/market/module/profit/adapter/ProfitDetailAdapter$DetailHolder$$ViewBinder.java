/*
 * Looks up the three views of a ProfitDetailAdapter.DetailHolder by id. Two are cast to TextView
 * fields, and the divider stays a plain View. It returns an Unbinder that nulls all three again.
 * The unbinder holds the target until its one allowed unbind call.
 */
package com.lanrania.market.module.profit.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

public class ProfitDetailAdapter$DetailHolder$$ViewBinder<T extends ProfitDetailAdapter.DetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before the lookups, so a missing id throws with some fields already set
    // and no unbinder returned.
    DetailHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mTxt = finder.castView(finder.findRequiredView(source, R.id.item_profit_detail_txt, "field 'mTxt'"), R.id.item_profit_detail_txt, "field 'mTxt'");
    target.mTxt2 = finder.castView(finder.findRequiredView(source, R.id.item_profit_detail_txt2, "field 'mTxt2'"), R.id.item_profit_detail_txt2, "field 'mTxt2'");
    // mLine is declared as a plain View, so no cast step is needed.
    target.mLine = finder.findRequiredView(source, R.id.item_profit_detail_line, "field 'mLine'");
    return unbinder;
  }

  protected DetailHolderUnbinder<T> createUnbinder(T target) {
    return new DetailHolderUnbinder<>(target);
  }

  protected static class DetailHolderUnbinder<T extends ProfitDetailAdapter.DetailHolder> implements Unbinder {
    private T target;

    protected DetailHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mTxt = null;
      target.mTxt2 = null;
      target.mLine = null;
    }
  }
}
