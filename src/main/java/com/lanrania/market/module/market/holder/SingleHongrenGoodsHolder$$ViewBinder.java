/*
 * Connects each view field of a SingleHongrenGoodsHolder to the view with the matching id under
 * the given source, and returns an Unbinder that later nulls those fields. Eight fields are bound,
 * with no share button, so a layout without that id still binds. The fields assigned in bind and
 * those cleared in clearFields must stay the same list.
 */
package com.lanrania.market.module.market.holder;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;
import com.lanrania.market.view.GoodImageView;

public class SingleHongrenGoodsHolder$$ViewBinder<T extends SingleHongrenGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first but returned only after every view is found. findRequiredView
    // throws when an id is missing, naming the quoted field in its message, so no partially bound
    // holder is handed back.
    HongrenHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mGoodsLayout = (ConstraintLayout) finder.castView(finder.findRequiredView(source, R.id.item_goods_root_layout, "field 'mGoodsLayout'"), R.id.item_goods_root_layout, "field 'mGoodsLayout'");
    target.mGoodsImage = (GoodImageView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_image, "field 'mGoodsImage'"), R.id.item_top_goods_image, "field 'mGoodsImage'");
    target.mGoodsTilte = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_title, "field 'mGoodsTilte'"), R.id.item_top_goods_title, "field 'mGoodsTilte'");
    target.mGoodsHuoDongPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'"), R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'");
    target.mGoodsHjPrice = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'"), R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'");
    target.mGoodsSalesNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'"), R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'");
    target.mGoodsShareTxt = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'"), R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'");
    target.mGoodsShareMoney = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'"), R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply an unbinder that clears more fields.
   */
  protected HongrenHolderUnbinder<T> createUnbinder(T target) {
    return new HongrenHolderUnbinder<T>(target);
  }

  protected static class HongrenHolderUnbinder<T extends SingleHongrenGoodsHolder> implements Unbinder {
    private T target;

    protected HongrenHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is non-null only between construction and the first unbind, so a repeated call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls each of the eight fields set in bind so the holder drops its view references; any
     * field added to bind needs a matching line here.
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
    }
  }
}
