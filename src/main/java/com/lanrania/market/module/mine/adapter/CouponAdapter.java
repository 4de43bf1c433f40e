/*
 * Flattens a list of coupon groups into one row per coupon for a RecyclerView, showing a group's
 * title and description above the first coupon of that group. updateData rebuilds the flat coupons
 * list and groupStarts, which holds the row index where each group begins. onBindViewHolder looks
 * up the position in groupStarts to decide whether to show the header. Share button clicks go to
 * the listener given in the constructor, with the row's CouponBean as a tag.
 */
package com.lanrania.market.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.CouponBean;
import com.lanrania.market.bean.CouponListBean;
import com.lanrania.market.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter{
    /**
     * Source for getItemCount and for binding; it stays empty until updateData runs, even if
     * couponLists already has content.
     */
    private List<CouponBean> coupons = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private List<CouponListBean> couponLists;

    //每组优惠券在列表中的起始位置
    private List<Integer> groupStarts = new ArrayList<>();

    public CouponAdapter(Context context, View.OnClickListener clickListener, List<CouponListBean> couponLists) {
        this.context = context;
        this.clickListener = clickListener;
        this.couponLists = couponLists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so with setHasStableIds(true) an id names a slot, not a particular
        // coupon.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(inflater.inflate(R.layout.item_coupon_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        // Rows are recycled, so the header is hidden first and shown again only when this position
        // starts a group.
        viewHolder.titleLayout.setVisibility(View.GONE);
        // Example: groups A (2 coupons), B (no coupons) and C (3) give a coupons list of size 5
        // and groupStarts [0, -1, 2]; position 0 shows A's header, position 2 shows C's, and
        // positions 1, 3 and 4 show none.
        for (int group = 0; group < groupStarts.size(); group++) {
            // An index in groupStarts matches the same index in couponLists because updateData
            // adds one entry per group, including empty ones.
            if (groupStarts.get(group) == position&&group<couponLists.size()) {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.bigTitle.setText(couponLists.get(group).getTitle());
                viewHolder.smallTitle.setText(couponLists.get(group).getDescription());
                break;
            }else {
                viewHolder.titleLayout.setVisibility(View.GONE);
            }
        }
        CouponBean couponBean = coupons.get(position);
        // A null coupon still takes a row, but none of its fields are set here.
        if (couponBean!=null){
            viewHolder.couponMoney.setText(CommonUtil.getFormattedString(R.string.price_yuan, couponBean.getCash_quota()));
            viewHolder.couponDesc.setText(couponBean.getDescription());
            viewHolder.timeOut.setText(couponBean.getCan_share_time());
            viewHolder.hasCouponCount.setText(couponBean.getSurplu_amount_txt());
            viewHolder.couponShare.setText(couponBean.getButton_txt());
            // CouponsActivity.onClick reads this tag back to find which coupon to share.
            viewHolder.couponShare.setTag(R.id.coupon_info,couponBean);
            viewHolder.couponShare.setOnClickListener(clickListener);
        }
    }

    public void updateData(List<CouponListBean> couponLists){
        // The given reference is kept, so the headers read titles from the same list that was used
        // to build groupStarts.
        this.couponLists = couponLists;
        coupons.clear();
        groupStarts.clear();
        for (int i = 0; i < couponLists.size(); i++) {
            // A null group, or a group with a null or empty coupon list, adds no rows.
            if (couponLists.get(i) != null&&couponLists.get(i).getList() != null&&!couponLists.get(i).getList().isEmpty()) {
                groupStarts.add(coupons.size());
                coupons.addAll(couponLists.get(i).getList());
            } else {
                // Keeps groupStarts aligned with couponLists; -1 never matches a row position.
                groupStarts.add(-1);
            }
        }
        // The whole list is refreshed because every row and header may have moved.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout titleLayout;
        private TextView bigTitle, smallTitle,couponMoney,couponDesc,timeOut,hasCouponCount,couponShare;


        public CouponViewHolder(View itemView) {
            super(itemView);
            this.titleLayout = (LinearLayout) itemView.findViewById(R.id.title_layout);
            this.bigTitle = (TextView) itemView.findViewById(R.id.big_title);
            this.smallTitle = (TextView) itemView.findViewById(R.id.small_title);
            this.couponMoney = itemView.findViewById(R.id.coupon_money);
            this.couponDesc = itemView.findViewById(R.id.coupon_desc);
            this.timeOut = itemView.findViewById(R.id.time_out);
            this.hasCouponCount = itemView.findViewById(R.id.has_coupon_count);
            this.couponShare = itemView.findViewById(R.id.coupon_share);
        }
    }
}
