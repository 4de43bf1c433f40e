/*
 * Binds GoodBean items to order_rate_item rows. Unlike GoodsAdapter, this adapter receives its
 * list through setGoods after construction, and the item count is 0 until then. setGoods swaps the
 * list reference and rebinds everything. In each row the share view and the root are tagged with
 * the goods id and wired to the single listener passed in, which tells them apart by view id.
 */
package com.lanrania.market.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.GoodImageView;

import java.util.List;

public class OrderRateAdapter extends RecyclerView.Adapter{

    private List<GoodBean> goods;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;//监听点击事件

    public OrderRateAdapter(Context context,View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is replaced. Later changes a caller makes to the same list need their own
     * notify call, and a null list counts as zero items.
     */
    public void setGoods(List<GoodBean> goods) {
        this.goods = goods;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderRateHolder(inflater.inflate(R.layout.order_rate_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderRateHolder mHolder = (OrderRateHolder) holder;

        // An empty or null list, or a null item, leaves the holder unchanged.
        if(null == goods || goods.size() == 0) return ;
        if(goods.get(position) == null) return ;

        GoodBean goodBean = goods.get(position);

        //商品图片
        mHolder.goodImage.bindWithViews(goodBean);

        mHolder.goodsName.setText(goodBean.getGoods_name());
        // A blank tag name becomes "" so that a reused row is cleared; recommend_txt is set
        // without that check.
        mHolder.orderRate.setText(CommonUtil.isEmpty(goodBean.getTag_name())?"":goodBean.getTag_name());
        mHolder.orderRateBonus.setText(goodBean.getRecommend_txt());
        mHolder.orderRateBonusMoney.setText(goodBean.getProfit_abs());

        // The share view and the root both carry the goods id under the same tag key, so the
        // listener tells them apart by view id.
        mHolder.shareMoney.setTag(R.id.goods_id, goodBean.getGoods_id());
        mHolder.shareMoney.setOnClickListener(clickListener);

        mHolder.orderRateRoot.setTag(R.id.goods_id,goodBean.getGoods_id());
        mHolder.orderRateRoot.setOnClickListener(clickListener);

    }

    @Override
    public int getItemCount() {
        return goods!=null?goods.size():0;
    }

    class OrderRateHolder extends RecyclerView.ViewHolder{

        private GoodImageView goodImage;
        private ImageView userIconLeft;
        private ImageView userIconRight;
        private TextView goodsName;
        private TextView orderRate;
        private TextView orderRateBonus;
        private TextView orderRateBonusMoney;
        private TextView shareMoney;
        private RelativeLayout orderRateRoot;

        public OrderRateHolder(View itemView) {
            super(itemView);
            goodImage = (GoodImageView) itemView.findViewById(R.id.goods_image);
            userIconLeft = (ImageView) itemView.findViewById(R.id.user_icon_left);
            userIconRight = (ImageView) itemView.findViewById(R.id.user_icon_right);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            orderRate = (TextView) itemView.findViewById(R.id.order_rate);
            orderRateBonus = (TextView) itemView.findViewById(R.id.order_rate_bonus);
            orderRateBonusMoney = (TextView) itemView.findViewById(R.id.order_rate_bonus_money);
            shareMoney = (TextView) itemView.findViewById(R.id.share_money);
            orderRateRoot = (RelativeLayout) itemView.findViewById(R.id.order_rate_root);
        }
    }
}
