/*
 * Connects each view field of a SingleGoodsHolder to the view with the matching id under the given
 * source, and returns an Unbinder that later nulls those same fields. bind fills all nine fields,
 * including mShareButton, and hands back whatever createUnbinder returns, so the list assigned
 * here and the list cleared in clearFields must stay in step.
 */
package com.lanrania.market.module.market.holder;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;
import com.lanrania.market.view.GoodImageView;

public class SingleGoodsHolder$$ViewBinder<T extends SingleGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but is returned only after every view is found.
    // ButterKnife's findRequiredView throws when an id is absent, and the quoted field name goes
    // into that error message, so a layout lacking any of these ids fails the whole bind.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.mGoodsLayout = (ConstraintLayout) finder.castView(finder.findRequiredView(source, R.id.item_goods_root_layout, "field 'mGoodsLayout'"), R.id.item_goods_root_layout, "field 'mGoodsLayout'");
    target.mGoodsImage = (GoodImageView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_image, "field 'mGoodsImage'"), R.id.item_top_goods_image, "field 'mGoodsImage'");
    target.mGoodsTilte = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_title, "field 'mGoodsTilte'"), R.id.item_top_goods_title, "field 'mGoodsTilte'");
    target.mGoodsHuoDongPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'"), R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'");
    target.mGoodsHjPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'"), R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'");
    target.mGoodsSalesNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'"), R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'");
    target.mGoodsShareTxt = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'"), R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'");
    target.mGoodsShareMoney = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'"), R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'");
    target.mShareButton = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_button, "field 'mShareButton'"), R.id.item_top_goods_share_button, "field 'mShareButton'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder, one that clears extra fields
   * as well.
   */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends SingleGoodsHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound marker. It is non-null from construction until the first
      // unbind, so a second call fails here instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls every field that bind assigned, so the holder no longer references the views; a field
     * added to bind has to be cleared here too.
     */
    protected void clearFields(T target) {
      target.mGoodsLayout = null;
      target.mGoodsImage = null;
      target.mGoodsTilte = null;
      target.mGoodsHuoDongPrice = null;
      target.mGoodsHjPrice = null;
      target.mGoodsSalesNum = null;
      target.mGoodsShareTxt = null;
      target.mGoodsShareMoney = null;
      target.mShareButton = null;
    }
  }
}
