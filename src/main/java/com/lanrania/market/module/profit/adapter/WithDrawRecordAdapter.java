/*
 * Lists withdrawal records in a RecyclerView, one row per ProfitRecordBean, with all rows inflated
 * from the same layout and sharing one click listener passed in by the caller. The records list is
 * held by reference, not copied, so item count and contents follow whatever the caller does to
 * that list, and it must not be null. Each bound row carries its bean as a view tag so the shared
 * listener can tell which record was tapped.
 */
package com.lanrania.market.module.profit.adapter;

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
import com.lanrania.market.bean.ProfitRecordBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;

import java.util.List;

public class WithDrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ProfitRecordBean> records;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;

    public WithDrawRecordAdapter(Context context,List<ProfitRecordBean> records, View.OnClickListener clickListener){
        this.records = records;
        this.context = context;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_withdraw_record_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        ProfitRecordBean bean = records.get(position);
        // The bean is stored under profit_record_tag_id on the root layout, which is also the view
        // the listener is set on, so the listener's View argument leads straight to the record.
        viewHolder.mRootLayout.setTag(R.id.profit_record_tag_id,bean);
        viewHolder.mRootLayout.setOnClickListener(clickListener);
        // Only the take_type values card and alipay set an icon; for any other value the ImageView
        // keeps what it held before.
        if("card".equals(bean.getTake_type())){
            viewHolder.mAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_bank_card_default));
        }else if("alipay".equals(bean.getTake_type())){
            viewHolder.mAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_alipay_default));
        }
        viewHolder.mAccountNameTv.setText(bean.getTop_txt());
        viewHolder.mAccountDescTv.setText(bean.getBottom_txt());
        viewHolder.mExpendPriceTv.setText(bean.getCash());
        // add_time is parsed as a long; a null or non-numeric value leaves s at 0, and that 0 is
        // still passed to formatDate.
        long s = 0;
        try {
            s = Long.parseLong(bean.getAdd_time());
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.mRecordTimeTv.setText(DateTimeUtil.formatDate(s));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_withdraw_record_root_layout)
        RelativeLayout mRootLayout;
        @BindView(R.id.item_withdraw_record_iv)
        ImageView mAccountIv;
        @BindView(R.id.item_withdraw_account_name_tv)
        TextView mAccountNameTv;
        @BindView(R.id.item_withdraw_account_desc_tv)
        TextView mAccountDescTv;
        @BindView(R.id.item_withdraw_record_expend_price_tv)
        TextView mExpendPriceTv;
        @BindView(R.id.item_withdraw_record_time_tv)
        TextView mRecordTimeTv;

        public ViewHolder(View view ){
            super(view);
            ButterKnife.bind(this,itemView);
        }
    }

}
