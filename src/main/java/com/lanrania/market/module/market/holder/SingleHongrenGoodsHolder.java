/*
 * Holds the views of one goods item in a two-column grid, without a share button, and sizes it
 * from the screen width at construction. After binding the fields, it derives a column width from
 * the screen width minus margins, widens the root by a border allowance, squares the image to the
 * column width, and strikes through the crossed-out price.
 */
package com.lanrania.market.module.market.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.GoodImageView;

/**
 * 商品列表单个商品 ViewHolder（无分享按钮）
 */

public class SingleHongrenGoodsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_goods_root_layout)
    public ConstraintLayout mGoodsLayout;  //商品单个item

    @BindView(R.id.item_top_goods_image)
    public GoodImageView mGoodsImage;  //商品图片

    @BindView(R.id.item_top_goods_title)
    public TextView mGoodsTilte;   //商品标题

    @BindView(R.id.item_top_goods_huodong_price)
    public TextView mGoodsHuoDongPrice;//商品活动价

    @BindView(R.id.item_top_goods_hj_price)
    public TextView mGoodsHjPrice; //商品划线价

    @BindView(R.id.item_top_goods_sales_num)
    public TextView mGoodsSalesNum; //商品销量

    @BindView(R.id.item_top_goods_share_txt)
    public TextView mGoodsShareTxt;    //商品分享收益文字

    @BindView(R.id.item_top_goods_share_money)
    public TextView mGoodsShareMoney;  //商品分享返利

    public SingleHongrenGoodsHolder(View itemView, Context context) {
        super(itemView);
        // Fills the fields that the sizing steps below read, so it has to come first.
        ButterKnife.bind(this, itemView);

        DisplayMetrics displayMetrics = CommonUtil.getDisplayMetrics2(context);
        int displayWidth = displayMetrics.widthPixels;
        int marginRightLeft = (CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_10) * 2) + CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_16);
        int goodsBorderWidth = CommonUtil.getDimensionPixelSize2(R.dimen.height_small_1px) * 2;
        // Two columns share the width left after margins, and any odd pixel is dropped by integer
        // division. A 1080 px screen with margins of 30, 30 and 48 px gives (1080 - 108) / 2 =
        // 486.
        int takeableWidth = (displayWidth - marginRightLeft) / 2;//单个item的宽度
        //1. 商品item 布局调整
        RecyclerView.LayoutParams goodsLayoutParams = (RecyclerView.LayoutParams) mGoodsLayout.getLayoutParams();
        // Casting to RecyclerView.LayoutParams requires the root to be laid out by the
        // RecyclerView. With a 1 px border dimension the item becomes 486 + 2 = 488 px wide.
        goodsLayoutParams.width = takeableWidth + goodsBorderWidth;
        mGoodsLayout.setLayoutParams(goodsLayoutParams);
        //2. 商品图片大小调整
        ConstraintLayout.LayoutParams goodImageLayoutParams = (ConstraintLayout.LayoutParams) mGoodsImage.getLayoutParams();
        goodImageLayoutParams.width = takeableWidth;
        // Equal width and height keep the image square.
        goodImageLayoutParams.height = takeableWidth;
        mGoodsImage.setLayoutParams(goodImageLayoutParams);

        //3.划线价格加中划线
        TextPaint paint = mGoodsHjPrice.getPaint();
        // setFlags overwrites every paint flag, so anti-aliasing is restated next to
        // strike-through, and any other flag is lost.
        paint.setFlags( Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
