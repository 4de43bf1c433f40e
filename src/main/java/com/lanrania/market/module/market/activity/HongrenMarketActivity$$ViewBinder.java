/*
 * Binds the activity's view fields to the views in its layout and clears them again on unbind. It
 * extends the base activity's binder, so the parent's fields are handled first at both steps. bind
 * looks up each required view by resource id, casts it to the field's declared type and stores it
 * on the target. bind casts the result of super.bind to the nested unbinder type that
 * createUnbinder builds. That unbinder's unbind clears the parent's fields and then nulls the
 * fourteen fields set here.
 */
package com.lanrania.market.module.market.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.R;

public class HongrenMarketActivity$$ViewBinder<T extends HongrenMarketActivity> extends com.lanrania.market.BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // super.bind runs first so the base activity's fields are bound before these. The cast relies
    // on the returned unbinder being the type made by createUnbinder below.
    ViewBinderUnbinder unbinder = (ViewBinderUnbinder) super.bind(finder, target, source);

    View view;
    // Each field takes a lookup and then a cast. The quoted field description goes with the id
    // into the library's error message when a required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.activity_hongren_market_back_top, "field 'mGoTopIv'");
    target.mGoTopIv = finder.castView(view, R.id.activity_hongren_market_back_top, "field 'mGoTopIv'");
    view = finder.findRequiredView(source, R.id.activity_hongren_market_rcv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_hongren_market_rcv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_hongren_refreshLayout, "field 'mSmartRefreshLayout'");
    target.mSmartRefreshLayout = finder.castView(view, R.id.activity_hongren_refreshLayout, "field 'mSmartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.activity_hongren_back_iv, "field 'mBackIv'");
    target.mBackIv = finder.castView(view, R.id.activity_hongren_back_iv, "field 'mBackIv'");
    view = finder.findRequiredView(source, R.id.activity_hongren_title_ll, "field 'mTitleRedLayout'");
    target.mTitleRedLayout = finder.castView(view, R.id.activity_hongren_title_ll, "field 'mTitleRedLayout'");
    view = finder.findRequiredView(source, R.id.activity_hongren_search_tv, "field 'mSearchTv'");
    target.mSearchTv = finder.castView(view, R.id.activity_hongren_search_tv, "field 'mSearchTv'");
    view = finder.findRequiredView(source, R.id.activity_hongren_market_tab_layout, "field 'mTopTabLayout'");
    target.mTopTabLayout = finder.castView(view, R.id.activity_hongren_market_tab_layout, "field 'mTopTabLayout'");
    // These ids are looked up in the same source as the others, so the activity layout itself must
    // contain the item_top_goods title and the item_limit views, or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.item_top_goods_title_tv, "field 'mLimitTitleTv'");
    target.mLimitTitleTv = finder.castView(view, R.id.item_top_goods_title_tv, "field 'mLimitTitleTv'");
    view = finder.findRequiredView(source, R.id.item_limit_fenhong_rl, "field 'mLimitFenHongRl'");
    target.mLimitFenHongRl = finder.castView(view, R.id.item_limit_fenhong_rl, "field 'mLimitFenHongRl'");
    view = finder.findRequiredView(source, R.id.item_limit_fenhong_tv, "field 'mLimitFenHongTv'");
    target.mLimitFenHongTv = finder.castView(view, R.id.item_limit_fenhong_tv, "field 'mLimitFenHongTv'");
    view = finder.findRequiredView(source, R.id.item_limit_sale_rl, "field 'mLimitSaleRl'");
    target.mLimitSaleRl = finder.castView(view, R.id.item_limit_sale_rl, "field 'mLimitSaleRl'");
    view = finder.findRequiredView(source, R.id.item_limit_sale_tv, "field 'mLimitSaleTv'");
    target.mLimitSaleTv = finder.castView(view, R.id.item_limit_sale_tv, "field 'mLimitSaleTv'");
    view = finder.findRequiredView(source, R.id.item_limit_new_rl, "field 'mLimitNewRl'");
    target.mLimitNewRl = finder.castView(view, R.id.item_limit_new_rl, "field 'mLimitNewRl'");
    view = finder.findRequiredView(source, R.id.item_limit_new_tv, "field 'mLimitNewTv'");
    target.mLimitNewTv = finder.castView(view, R.id.item_limit_new_tv, "field 'mLimitNewTv'");
    return unbinder;
  }

  /**
   * Overrides the parent's factory so the cast in bind succeeds and unbinding also clears this
   * class's fields.
   */
  @Override protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  /**
   * Holds the target passed in by createUnbinder and extends the parent's unbinder so both levels
   * get cleared.
   */
  protected static class ViewBinderUnbinder<T extends HongrenMarketActivity> extends com.lanrania.market.BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected ViewBinderUnbinder(T target) {
      super(target);
    }

    @Override protected void unbind(T target) {
      // Parent fields are cleared first. Then every field bound here is set to null so the
      // activity keeps no view references after unbinding.
      super.unbind(target);
      target.mGoTopIv = null;
      target.mRecyclerView = null;
      target.mSmartRefreshLayout = null;
      target.mBackIv = null;
      target.mTitleRedLayout = null;
      target.mSearchTv = null;
      target.mTopTabLayout = null;
      target.mLimitTitleTv = null;
      target.mLimitFenHongRl = null;
      target.mLimitFenHongTv = null;
      target.mLimitSaleRl = null;
      target.mLimitSaleTv = null;
      target.mLimitNewRl = null;
      target.mLimitNewTv = null;
    }
  }
}
