/*
 * Holds the views of one top goods item and binds them by id through ButterKnife when it is built.
 * After binding, the constructor strikes through the text of the hj price view.
 */
package com.lanrania.market.module.video_detail.holder;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.view.GoodImageView;

/**
 * 商品top holder
 */
public class GoodsTopHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.item_goods_root_layout) public ConstraintLayout mGoodsLayout;
  @BindView(R.id.item_top_goods_image) public GoodImageView     mGoodsImage;
  @BindView(R.id.item_top_goods_title) public TextView          mGoodsTilte;

  /** 活动价 */
  @BindView(R.id.item_top_goods_huodong_price) public TextView mGoodsHuoDongPrice;
  /** 划线价 */
  @BindView(R.id.item_top_goods_hj_price) public TextView      mGoodsHjPrice;
  /** 销量 */
  @BindView(R.id.item_top_goods_sales_num) public TextView     mGoodsSalesNum;
  /** 分享赚 */
  @BindView(R.id.item_top_goods_share_txt) public TextView     mGoodsShareTxt;
  /** 商品佣金 */
  @BindView(R.id.item_top_goods_share_money) public TextView   mGoodsShareMoney;
  /** 分享赚 */
  @BindView(R.id.item_top_goods_share_button) public TextView mShareButton;

  public GoodsTopHolder(View view) {
    super(view);
    // The bind must run before the next line, because mGoodsHjPrice stays null until ButterKnife
    // assigns it.
    ButterKnife.bind(this, view);
    // setFlags replaces all of the paint's flags, so only strike-through and anti-aliasing stay
    // on, and any other flag the paint had is turned off.
    mGoodsHjPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
  }
}
