/*
 * Lists ProfitLogbean entries in a RecyclerView inside a ProfitListFragment, and opens
 * ProfitDetailActivity for a tapped entry. The adapter works on the caller's list object itself:
 * replaceData empties and refills it, appendData adds a further page to its end, and both redraw
 * the whole list. Each bind splits the cash string into a sign-and-currency label and a bare
 * amount. It also formats the trade id and time and sets a click listener.
 */
package com.lanrania.market.module.profit.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.bean.ProfitLogbean;
import com.lanrania.market.module.profit.activity.ProfitDetailActivity;
import com.lanrania.market.module.profit.fragment.ProfitListFragment;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;

import java.util.List;

public class ProfitListAdapter extends RecyclerView.Adapter {
    private ProfitListFragment fragment;
    private LayoutInflater inflater;
    private List<ProfitLogbean> logs;

    public ProfitListAdapter(ProfitListFragment fragment, List<ProfitLogbean> logs) {
        this.fragment = fragment;
        this.logs = logs;
        // The fragment must already have its activity here, because the inflater is taken from it.
        inflater = LayoutInflater.from(this.fragment.getActivity());
    }

    /**
     * Passing the very list this adapter holds empties it, since clear runs before addAll. A null
     * argument throws after the clear.
     */
    public void replaceData(List<ProfitLogbean> logs) {
        this.logs.clear();
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }

    /**
     * Adds the new items to the end and redraws every row, not only the added range.
     */
    public void appendData(List<ProfitLogbean> logs) {
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(inflater.inflate(R.layout.item_profit_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder) holder;
        final ProfitLogbean mProfitLogbean = logs.get(position);
        detailHolder.mTitle.setText(mProfitLogbean.getTitle());
        detailHolder.mSubTitle.setText(mProfitLogbean.getTitle_end());
        // The cash value decides both money views. "-12.50" shows "-" plus the fullwidth yen sign
        // and "12.50", while "8.00" shows the sign alone and "8.00". Empty cash blanks both, so a
        // recycled row keeps no old amount.
        if (!CommonUtil.isEmpty(mProfitLogbean.getCash())) {
            if (mProfitLogbean.getCash().startsWith("-")) {
                detailHolder.mMoneyTxt.setText("-" + "\uffe5");
                // replace strips every minus sign in the string, not only the leading one.
                detailHolder.mMoney.setText(mProfitLogbean.getCash().replace("-", ""));
            } else {
                detailHolder.mMoneyTxt.setText("\uffe5");
                detailHolder.mMoney.setText(mProfitLogbean.getCash());
            }
        } else {
            detailHolder.mMoneyTxt.setText("");
            detailHolder.mMoney.setText("");
        }
        detailHolder.mId.setText(CommonUtil.getFormattedString(R.string.trade_id, mProfitLogbean.getTid()));
        detailHolder.mTime.setText(DateTimeUtil.formatDate(mProfitLogbean.getAdd_time()));
        // A new listener is set on each bind and captures this row's bean, so a tap on a recycled
        // holder opens the entry it currently shows.
        detailHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(fragment.getActivity(), ProfitDetailActivity.class);
                // The entry is passed to the detail screen under the keys "log_id" and
                // "cash_type".
                intent.putExtra("log_id", mProfitLogbean.getLog_id());
                intent.putExtra("cash_type", mProfitLogbean.getCash_type());
                fragment.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so it follows replaceData and appendData
        // directly.
        return logs.size();
    }

    /**
     * ButterKnife.bind fills these six fields from the inflated item_profit_list row.
     */
    class DetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_profit_list_title)
        TextView mTitle;
        @BindView(R.id.item_profit_list_subtitle)
        TextView mSubTitle;
        @BindView(R.id.item_profit_list_money)
        TextView mMoney;
        @BindView(R.id.item_profit_list_money_txt)
        TextView mMoneyTxt;
        @BindView(R.id.item_profit_list_id)
        TextView mId;
        @BindView(R.id.item_profit_list_time)
        TextView mTime;

        public DetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
