/*
 * Binds GoodBean items to the two-column goods cards used by the search, tag-list and footprint
 * screens. The list is passed in by reference and changed by the caller, which also sends the
 * notify calls; the adapter only reads it. Each bind sets the column margins, the optional
 * top-three rank badges, the texts and the click wiring. How clicks are wired depends on the type
 * of the Context: FootPrintActivity may have clicks disabled, GoodsPageListActivity gets the whole
 * bean as a tag, and other screens get the goods id. The holder constructor sizes each card and
 * its square image from the screen width.
 */
package com.lanrania.market.module.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.module.home.activity.GoodsPageListActivity;
import com.lanrania.market.module.mine.activity.FootPrintActivity;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.GoodImageView;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    private List<GoodBean> goods;
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;//监听点击事件
    /**
     * setShowRank does not notify; the new value appears when rows are next bound. It affects only
     * positions 0 to 2.
     */
    private boolean showRank;

    public GoodsAdapter(Context context, List<GoodBean> goods, View.OnClickListener clickListener){
        this.context = context;
        this.goods = goods;
        this.clickListener = clickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_adapter_layout, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null list or a null item, the holder keeps whatever it showed from an earlier
        // bind.
        if(null == goods) return ;
        if(goods.get(position)==null)return;
        GoodsHolder mHolder = (GoodsHolder) holder;
        GoodBean goodBean = goods.get(position);

        // setFlags replaces the paint's flags rather than adding to them, so anti-alias has to be
        // passed again together with strike-through.
        mHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//原价中间加横线英文为：STRIKE_THRU_TEXT_FLAG

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mHolder.itemRoot.getLayoutParams();
        // Even positions are the left column, with a 7 dp right margin. Odd positions are the
        // right column, with a 7 dp left margin; for example, position 3 is on the right. This
        // matches the span count of 2 that the activities set.
        if(position % 2 == 0){
            lp.rightMargin = CommonUtil.dpToPx(7);
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = CommonUtil.dpToPx(7);
            lp.rightMargin = 0;
        }
        mHolder.itemRoot.setLayoutParams(lp);

        // Recycled holders may still show a badge from an earlier row, so every other case sets
        // GONE explicitly.
        if(showRank) {
            if (position == 0) {
                mHolder.rankImage.setVisibility(View.VISIBLE);
                mHolder.rankImage.setImageResource(R.drawable.ic_chart_one);
            } else if (position == 1) {
                mHolder.rankImage.setVisibility(View.VISIBLE);
                mHolder.rankImage.setImageResource(R.drawable.ic_chart_two);
            } else if (position == 2) {
                mHolder.rankImage.setVisibility(View.VISIBLE);
                mHolder.rankImage.setImageResource(R.drawable.ic_chart_three);
            } else
                mHolder.rankImage.setVisibility(View.GONE);
        } else
            mHolder.rankImage.setVisibility(View.GONE);

        mHolder.trackId.setText(goodBean.getGoods_name());
        mHolder.activityPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
        mHolder.oldPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_marketprice()));
        // Empty values are set to "" explicitly so that a reused holder does not keep the previous
        // item's text.
        if(!CommonUtil.isEmpty(goodBean.getTag_name()))mHolder.rebateAverage.setText(goodBean.getTag_name());
        else mHolder.rebateAverage.setText("");
        if(!CommonUtil.isEmpty(goodBean.getRecommend_txt()))mHolder.recBonus.setText(goodBean.getRecommend_txt());
        else mHolder.recBonus.setText("");
        mHolder.recBonusPrice.setText(goodBean.getProfit_abs());

        if(context instanceof FootPrintActivity){
            // When bindWithButton returns 4, both listeners are removed. Any other value wires the
            // root and share views with the goods id.
            if(mHolder.goodImage.bindWithButton(goodBean, mHolder.shareMoney)!=4){
                mHolder.itemRoot.setTag(R.id.goods_id, goodBean.getGoods_id());
                mHolder.itemRoot.setOnClickListener(clickListener);

                mHolder.shareMoney.setTag(R.id.goods_id, goodBean.getGoods_id());
                mHolder.shareMoney.setOnClickListener(clickListener);
            } else {
                mHolder.itemRoot.setOnClickListener(null);
                mHolder.shareMoney.setOnClickListener(null);
            }
        } else {
            //商品图片
            mHolder.goodImage.bindWithViews(goodBean);
            // GoodsPageListActivity reads the bean from the goods_bean tag, while other screens
            // read the goods id from goods_id. The two must stay in step with each activity's
            // onClick.
            if(context instanceof GoodsPageListActivity){
                //def=goods_bean,数据项为:goodsBean
                mHolder.itemRoot.setTag(R.id.goods_bean, goodBean);
                mHolder.itemRoot.setOnClickListener(clickListener);
            } else {
                mHolder.itemRoot.setTag(R.id.goods_id, goodBean.getGoods_id());
                mHolder.itemRoot.setOnClickListener(clickListener);
            }

            mHolder.shareMoney.setTag(R.id.goods_id, goodBean.getGoods_id());
            mHolder.shareMoney.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return goods!=null?goods.size():0;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, and callers turn on setHasStableIds(true).
        return position;
    }

    /**
     * Inner class, so it reads the adapter's context for the screen width.
     */
    class GoodsHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemRoot;
        private GoodImageView goodImage;
        private ImageView rankImage;
        private TextView trackId;
        private TextView activityPrice;
        private TextView oldPrice;
        private TextView rebateAverage;
        private TextView recBonus;
        private TextView recBonusPrice;
        private TextView shareMoney;

        public GoodsHolder(View view){
            super(view);
            itemRoot = (RelativeLayout) view.findViewById(R.id.search_item_root);
            goodImage = (GoodImageView) view.findViewById(R.id.goods_image);
            rankImage = (ImageView) view.findViewById(R.id.goods_top_num_image);
            trackId=(TextView)view.findViewById(R.id.maidian_id);
            activityPrice=(TextView)view.findViewById(R.id.activity_price_num);
            oldPrice=(TextView)view.findViewById(R.id.activity_price_old);
            rebateAverage=(TextView)view.findViewById(R.id.fanli_junzhi);
            recBonus=(TextView)view.findViewById(R.id.rec_bonus);
            recBonusPrice=(TextView)view.findViewById(R.id.rec_bonus_price);
            shareMoney = (TextView) view.findViewById(R.id.share_money);

            // Card width is half of the screen minus the margins. For example, with a 1080 px
            // width, margins of 30 and 42 px and a 3 px line: marginCommon = 102, heightSmall1px =
            // 12, oneItemMarginWidth = (1080-102-12)/2 = 483, the card is 489 px wide and the
            // image is 483 by 483 px.
            int widthPixels = CommonUtil.getDisplayMetrics2(context).widthPixels;
            int marginCommon = CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_10) * 2
                    + CommonUtil.getDimensionPixelSize2(R.dimen.margin_common_14);
            int heightSmall1px = CommonUtil.getDimensionPixelSize2(R.dimen.height_small_1px) * 4;
            int oneItemMarginWidth = (widthPixels - marginCommon - heightSmall1px) / 2;

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemRoot.getLayoutParams();
            lp.width = oneItemMarginWidth + heightSmall1px/2;
            itemRoot.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) goodImage.getLayoutParams();
            lp1.width = oneItemMarginWidth;
            lp1.height = oneItemMarginWidth;
            goodImage.setLayoutParams(lp1);
        }
    }
}
