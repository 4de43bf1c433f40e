/*
 * Shows a vertical list of goods cards backed directly by the caller's list. onCreateViewHolder
 * inflates the market card layout, which reuses the view ids of the Hongren card. onBindViewHolder
 * gives only the first row a top margin, then fills the name, tag, price and profit texts and the
 * image from a GoodBean. It hangs one shared click listener on two views, each tagged with the
 * bean's notify value. Item ids are plain positions.
 */
package com.lanrania.market.module.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.GoodImageView;

import java.util.List;

public class MarketTopGoodListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Same list object the caller passed, not a copy, so changes made through the caller's
     * reference are what the adapter shows. It must not be null, because getItemCount and
     * onBindViewHolder use it directly.
     */
    private List<GoodBean> goods;
    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    public MarketTopGoodListAdapter(Context context, List<GoodBean> goodList, View.OnClickListener listener) {
        this.context = context;
        this.goods = goodList;
        this.clickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_market_top_goods_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Works only while mRootLayout is the row view held by the RecyclerView, whose params are
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.mRootLayout.getLayoutParams();
        int margin = CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_22);
        // Reset to 0 on other rows because a recycled holder may have been row 0 before. If
        // margin_common_22 resolves to 22 px, only the first row sits 22 px lower.
        if (position == 0) {
            layoutParams.topMargin = margin;
        } else {
            layoutParams.topMargin = 0;
        }
        viewHolder.mRootLayout.setLayoutParams(layoutParams);

        // A null entry leaves the holder's previous content and listeners in place.
        GoodBean goodBean = goods.get(position);
        if (goodBean != null) {
            viewHolder.mGoodImageView.bindWithViews(goodBean);
            viewHolder.mGoodNameTv.setText(goodBean.getGoods_name());
            viewHolder.mGoodDescTv.setText(goodBean.getTag_name());
            viewHolder.mGoodPriceTv.setText(CommonUtil.getFormattedString(R.string.money_add, new Object[]{goodBean.getGoods_price()}));
            viewHolder.mGoodFenHongPriceTv.setText(goodBean.getProfit_abs());

            // The same notify value goes on both clickable views, so the single listener can read
            // it from either one through messagebean_tag_id.
            viewHolder.mGoodLayout.setTag(R.id.messagebean_tag_id, goodBean.getNotify());
            viewHolder.mGoodLayout.setOnClickListener(clickListener);
            viewHolder.mImageBgIv.setTag(R.id.messagebean_tag_id, goodBean.getNotify());
            viewHolder.mImageBgIv.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * The id equals the position, so it follows where a row is, not which bean it shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_top_goods_list_root_layout)
        public RelativeLayout mRootLayout;
        @BindView(R.id.item_top_goods_list)
        public RelativeLayout mGoodLayout;
        @BindView(R.id.item_top_goods_list_bg_iv)
        public ImageView mImageBgIv;
        @BindView(R.id.item_top_goods_list_one_iv)
        public GoodImageView mGoodImageView;
        @BindView(R.id.item_top_goods_list_one_name_tv)
        public TextView mGoodNameTv;
        @BindView(R.id.item_top_goods_list_price_tv)
        public TextView mGoodPriceTv;
        @BindView(R.id.item_top_goods_list_fenhong_price_tv)
        public TextView mGoodFenHongPriceTv;
        @BindView(R.id.item_top_goods_list_lookdetail_tv)
        public TextView mGoodDetailTv;
        @BindView(R.id.item_top_goods_list_desc_iv)
        public TextView mGoodDescTv;

        /**
         * Fills the annotated fields once when the holder is created, so each later bind only sets
         * content and margins.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
