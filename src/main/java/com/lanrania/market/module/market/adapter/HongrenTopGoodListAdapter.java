/*
 * Shows a horizontal list of goods cards in a RecyclerView. The constructor and setGoods copy the
 * given beans into the adapter's own list. onCreateViewHolder inflates one card layout per holder,
 * and onBindViewHolder sets per-position side margins and fills the texts and image from a
 * GoodBean. It also attaches one shared click listener to two views, each tagged with the bean's
 * notify value. Every row has the same view type, so all holders are interchangeable when
 * recycled.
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

import java.util.ArrayList;
import java.util.List;

public class HongrenTopGoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned copy of the beans: later changes to the caller's list do not reach the adapter, and
     * the list is never null, even if null was passed.
     */
    private List<GoodBean> goodList = new ArrayList<>();
    private LayoutInflater inflater;

    private View.OnClickListener clickListener;

    public HongrenTopGoodListAdapter(Context context, List<GoodBean> goodList, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        if (goodList != null) {
            this.goodList.addAll(goodList);
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents in place and does not notify the RecyclerView, so the caller must
     * trigger a refresh for the change to show.
     */
    public void setGoods(List<GoodBean> beans) {
        goodList.clear();
        if (beans != null) {
            this.goodList.addAll(beans);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_top_goods_list_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast only works while mRootLayout is the item view attached directly to the
        // RecyclerView; otherwise its params are of another type and this throws
        // ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.mRootLayout.getLayoutParams();
        int margin = CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_5);
        // Every branch sets both margins because recycled holders keep the params from their last
        // position. If margin is 10 px, the first card gets 30 left and 10 right, the last gets 10
        // and 30, and the others get 10 and 10. With a single item this first branch wins, giving
        // 30 and 10.
        if (position == 0) {
            layoutParams.leftMargin = margin * 3;
            layoutParams.rightMargin = margin;
        } else if (position + 1 == getItemCount()) {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin * 3;
        } else {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }
        viewHolder.mRootLayout.setLayoutParams(layoutParams);

        // A null bean skips the rest, so a recycled holder keeps the texts, tags and listener of
        // whatever it showed before.
        GoodBean goodBean = goodList.get(position);
        if (goodBean != null) {
            viewHolder.mGoodImageView.bindWithViews(goodBean);
            viewHolder.mGoodNameTv.setText(goodBean.getGoods_name());
            viewHolder.mGoodDescTv.setText(goodBean.getTag_name());
            // The price is formatted with the money_add string resource, and the price value is
            // its only argument.
            viewHolder.mGoodPriceTv.setText(CommonUtil.getFormattedString(R.string.money_add, new Object[]{goodBean.getGoods_price()}));
            viewHolder.mGoodFenHongPriceTv.setText(goodBean.getProfit_abs());

            // Both clickable areas carry the same notify value under the same tag key, so the
            // shared listener finds it whichever of the two was tapped.
            viewHolder.mGoodLayout.setTag(R.id.messagebean_tag_id, goodBean.getNotify());
            viewHolder.mGoodLayout.setOnClickListener(clickListener);
            viewHolder.mImageBgIv.setTag(R.id.messagebean_tag_id, goodBean.getNotify());
            viewHolder.mImageBgIv.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Constant type: onCreateViewHolder ignores viewType, so every row uses the same layout.
        return 1002;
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
         * Binding in the constructor fills the fields once per inflated view, and onBindViewHolder
         * then reuses them for each position.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
