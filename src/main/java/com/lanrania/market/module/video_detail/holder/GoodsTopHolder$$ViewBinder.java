/*
 * Binds the nine view fields of a GoodsTopHolder to views looked up by id in a source object, and
 * returns an Unbinder that later sets those same fields back to null. bind creates the unbinder
 * first, then resolves each view with findRequiredView and casts it with castView to the field's
 * type. The unbinder keeps the target only until its first unbind call, and a second call throws.
 */
package com.lanrania.market.module.video_detail.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;
import com.lanrania.market.view.GoodImageView;

public class GoodsTopHolder$$ViewBinder<T extends GoodsTopHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. Each lookup goes through findRequiredView, so a
    // missing id makes the bind throw instead of leaving the field null.
    GoodsTopHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mGoodsLayout = finder.castView(finder.findRequiredView(source, R.id.item_goods_root_layout, "field 'mGoodsLayout'"), R.id.item_goods_root_layout, "field 'mGoodsLayout'");
    target.mGoodsImage = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_image, "field 'mGoodsImage'"), R.id.item_top_goods_image, "field 'mGoodsImage'");
    target.mGoodsTilte = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_title, "field 'mGoodsTilte'"), R.id.item_top_goods_title, "field 'mGoodsTilte'");
    target.mGoodsHuoDongPrice = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'"), R.id.item_top_goods_huodong_price, "field 'mGoodsHuoDongPrice'");
    target.mGoodsHjPrice = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'"), R.id.item_top_goods_hj_price, "field 'mGoodsHjPrice'");
    target.mGoodsSalesNum = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'"), R.id.item_top_goods_sales_num, "field 'mGoodsSalesNum'");
    target.mGoodsShareTxt = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'"), R.id.item_top_goods_share_txt, "field 'mGoodsShareTxt'");
    target.mGoodsShareMoney = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'"), R.id.item_top_goods_share_money, "field 'mGoodsShareMoney'");
    target.mShareButton = finder.castView(finder.findRequiredView(source, R.id.item_top_goods_share_button, "field 'mShareButton'"), R.id.item_top_goods_share_button, "field 'mShareButton'");
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can return an unbinder that clears extra fields of its
   * own.
   */
  protected GoodsTopHolderUnbinder<T> createUnbinder(T target) {
    return new GoodsTopHolderUnbinder<T>(target);
  }

  /**
   * The holder field is the only link to the target. A null value marks the bindings as already
   * cleared.
   */
  protected static class GoodsTopHolderUnbinder<T extends GoodsTopHolder> implements Unbinder {
    private T holder;

    protected GoodsTopHolderUnbinder(T target) {
      holder = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds holder null and throws, rather than passing silently.
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // The fields are cleared while the target is still held. Nulling holder afterwards drops the
      // last reference to the target kept here.
      clearFields(holder);
      holder = null;
    }

    /**
     * This must list exactly the fields that bind assigns. A field bound there but left out here
     * would keep its view after unbind.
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
