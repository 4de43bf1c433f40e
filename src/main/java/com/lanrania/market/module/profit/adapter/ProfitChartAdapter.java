/*
 * Shows a ranking of ProfitChartBean rows in a RecyclerView, one item_profit_chart layout per row.
 * The adapter keeps the caller's list by reference. replaceData empties and refills that same list
 * object, and getItemCount reads its size. On each bind, the first three positions get their own
 * top drawable. A badge shows only for type "super", and the name, cash and avatar are filled from
 * the bean.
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
import com.lanrania.market.bean.ProfitChartBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.CircleTextView;

import java.util.List;

public class ProfitChartAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy, so changes made here are seen by whoever passed
     * it in.
     */
    private List<ProfitChartBean> chartBeans;

    public ProfitChartAdapter(Context context, List<ProfitChartBean> chartBeans) {
        this.context = context;
        this.chartBeans = chartBeans;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clearing comes first, so passing the very list this adapter holds empties it: clear removes
     * everything and addAll then has nothing to add. A null argument throws NullPointerException
     * after the clear, with no notify.
     */
    public void replaceData(List<ProfitChartBean> chartBeans) {
        this.chartBeans.clear();
        this.chartBeans.addAll(chartBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        vh = new ChartHolder(inflater.inflate(R.layout.item_profit_chart, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ChartHolder, so this cast holds.
        ChartHolder chartHolder = (ChartHolder) holder;
        ProfitChartBean dataBean = chartBeans.get(position);
        // Positions 0, 1 and 2 each get a distinct drawable and every later row hides the image.
        // Each branch sets visibility because holders are recycled: a holder that showed row 0 and
        // is rebound to row 5 would otherwise keep its top image.
        switch (position) {
            case 0:
                chartHolder.mTopPic.setVisibility(View.VISIBLE);
                CommonUtil.setImageFromRawResource(context, chartHolder.mTopPic, R.drawable.ic_chart_one);
                break;
            case 1:
                chartHolder.mTopPic.setVisibility(View.VISIBLE);
                CommonUtil.setImageFromRawResource(context, chartHolder.mTopPic, R.drawable.ic_chart_two);
                break;
            case 2:
                chartHolder.mTopPic.setVisibility(View.VISIBLE);
                CommonUtil.setImageFromRawResource(context, chartHolder.mTopPic, R.drawable.ic_chart_three);
                break;
            default:
                chartHolder.mTopPic.setVisibility(View.GONE);
                break;
        }

        // Comparing from the literal side means a null type does not throw. A null or any other
        // type hides the badge.
        if ("super".equals(dataBean.getType())) {
            chartHolder.mUserType.setVisibility(View.VISIBLE);

        } else {
            chartHolder.mUserType.setVisibility(View.GONE);
        }
        chartHolder.mUserName.setText(dataBean.getUser_name());
        chartHolder.mMoney.setText(dataBean.getCash());
        // The avatar is reloaded on every bind, so a recycled holder takes the picture of the row
        // it now shows.
        ImageLoader.loadTransformedImage(context, chartHolder.mUserHeader, dataBean.getUser_avatar());
    }

    @Override
    public int getItemCount() {
        return chartBeans.size();
    }

    /**
     * ButterKnife.bind fills these five fields from the inflated row, using the same ids the
     * binder looks up.
     */
    class ChartHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_profit_chart_top_pic)
        ImageView mTopPic;
        @BindView(R.id.item_profit_chart_user_header)
        ImageView mUserHeader;
        @BindView(R.id.item_profit_chart_user_type)
        CircleTextView mUserType;
        @BindView(R.id.item_profit_chart_user_name)
        TextView mUserName;
        @BindView(R.id.item_profit_chart_money)
        TextView mMoney;

        public ChartHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
