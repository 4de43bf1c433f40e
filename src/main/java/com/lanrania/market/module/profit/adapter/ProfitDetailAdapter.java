/*
 * Shows a profit detail as one RecyclerView list built from two lists. Every ProfitDetailItemBean
 * comes first as a two-column text row, then every GoodBean follows as a product row.
 * getItemViewType splits positions at detailItems.size() and onCreateViewHolder picks the layout
 * from that type. onBindViewHolder then offsets the index for the goods part. Both lists belong to
 * the adapter and change only through replaceData, which copies the given items in.
 */
package com.lanrania.market.module.profit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.ProfitDetailItemBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * These lists are created here and filled by addAll, so replaceData never changes the caller's
     * lists.
     */
    private List<ProfitDetailItemBean> detailItems = new ArrayList<>();
    private List<GoodBean> goodItems = new ArrayList<>();

    public ProfitDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Both arguments must be non-null. A null one throws NullPointerException after the clears,
     * which leaves the lists empty or half filled and never notified.
     */
    public void replaceData(List<ProfitDetailItemBean> detailItems, List<GoodBean> goodItems) {
        this.detailItems.clear();
        this.goodItems.clear();
        this.detailItems.addAll(detailItems);
        this.goodItems.addAll(goodItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks detail rows and type 2 marks goods. For example, 3 detail items and 2 goods
        // give type 1 at positions 0 to 2 and type 2 at positions 3 and 4.
        return position < detailItems.size() ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 1:
                vh = new DetailHolder(inflater.inflate(R.layout.item_profit_detail, parent, false));
                break;
            case 2:
                vh = new GoodHolder(inflater.inflate(R.layout.item_profit_detail_good, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which matches the type because type 1 always
        // creates a DetailHolder and type 2 a GoodHolder.
        if (holder instanceof DetailHolder) {
            ProfitDetailItemBean itemBean = detailItems.get(position);
            DetailHolder detailHolder = (DetailHolder) holder;
            // A parsed colour of 0 means the text colour is left as it was, either the layout
            // default or whatever an earlier bind of this recycled holder set.
            if (CommonUtil.parseColor(itemBean.getLeft_colour()) != 0)
                detailHolder.mTxt.setTextColor(CommonUtil.parseColor(itemBean.getLeft_colour()));
            detailHolder.mTxt.setText(itemBean.getLeft_content());

            if (CommonUtil.parseColor(itemBean.getRight_colour()) != 0)
                detailHolder.mTxt2.setTextColor(CommonUtil.parseColor(itemBean.getRight_colour()));
            detailHolder.mTxt2.setText(itemBean.getRight_content());

            // Only emptiness of the line value matters: empty hides the divider and any other
            // value shows it.
            if (CommonUtil.isEmpty(itemBean.getLine())) {
                detailHolder.mLine.setVisibility(View.GONE);
            } else {
                detailHolder.mLine.setVisibility(View.VISIBLE);
            }
        } else {
            // Goods start right after the detail rows, so their count is subtracted. With 3 detail
            // items, position 4 reads goodItems.get(1).
            GoodBean goodBean = goodItems.get(position-detailItems.size());
            GoodHolder goodHolder = (GoodHolder) holder;
            ImageLoader.loadImage(context, goodHolder.mImage, goodBean.getGoods_image());
            goodHolder.mTitle.setText(goodBean.getGoods_name());
            goodHolder.mSpec.setText(goodBean.getGoods_spec());
            // The price is placed into the money_add string resource. The count gets an x prefix,
            // so 2 shows as "x2".
            goodHolder.mMoney.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
            goodHolder.mNum.setText("x"+goodBean.getGoods_num());
        }
    }

    @Override
    public int getItemCount() {
        // The total is both lists together, which is what makes the offset in onBindViewHolder
        // stay in range.
        return detailItems.size() + goodItems.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_profit_detail_txt)
        TextView mTxt;
        @BindView(R.id.item_profit_detail_txt2)
        TextView mTxt2;
        @BindView(R.id.item_profit_detail_line)
        View mLine;
        public DetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class GoodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ipdg_image)
        ImageView mImage;
        @BindView(R.id.ipdg_title)
        TextView mTitle;
        @BindView(R.id.ipdg_spec)
        TextView mSpec;
        @BindView(R.id.ipdg_money)
        TextView mMoney;
        @BindView(R.id.ipdg_num)
        TextView mNum;
        @BindView(R.id.ipdg_line)
        View mLine;

        public GoodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
