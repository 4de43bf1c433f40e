/*
 * Builds the header page of the goods detail screen from a GoodsDetailBean. The base constructor
 * inflates the layout through createView and looks up the views through initViews. bindData, which
 * the base never calls, must run afterwards to fill in the name, description, origin, prices, spec
 * text and spec tags. It also writes a blurred copy of the goods image into a background view
 * owned by the hosting GoodsDetailActivity, so the context must be that activity.
 */
package com.lanrania.market.module.good_detail.section;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.GoodImageView;
import com.lanrania.market.view.flowlayout.FlowLayout;
import com.lanrania.market.view.flowlayout.TagAdapter;
import com.lanrania.market.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Fields are assigned by initViews while the base constructor runs, so adding field initializers
 * here would reset them to null once that constructor returns.
 */
public class CoverPage extends GoodsPageBase implements View.OnClickListener {
    private RelativeLayout fixLayout;
    private TagFlowLayout specFlowLayout;
    private TextView goodsNameView;
    private TextView goodsDescView;
    private TextView selectSpecView;
    private ImageView originAreaImage;
    private GoodImageView goodImage;
    private TextView activityPriceView, marketPriceView, recBonusTextView, recBonusPriceView;
    private TextView areaTextView;

    public CoverPage(Context context, GoodsDetailBean goodsDetail, int position, List<VideoBean> videos) {
        super(context, goodsDetail, position, videos);
    }

    @Override
    protected View createView() {
        // Runs inside the base constructor, so only the inherited fields set before this call,
        // such as context, are available here.
        return CommonUtil.inflateView(context, R.layout.product_detail_header);
    }

    @Override
    public void initViews() {
        specFlowLayout = (TagFlowLayout) view.findViewById(R.id.spec_name);
        fixLayout = (RelativeLayout) view.findViewById(R.id.pdh_fix_ll);
        goodsNameView = (TextView) view.findViewById(R.id.goods_detail_name);
        selectSpecView = (TextView) view.findViewById(R.id.select_spec);
        goodsDescView = (TextView) view.findViewById(R.id.goods_detail_desc);
        originAreaImage = (ImageView) view.findViewById(R.id.goods_detail_area);
        goodImage = (GoodImageView) view.findViewById(R.id.goods_detail_image);
        activityPriceView = (TextView) view.findViewById(R.id.activity_price);
        marketPriceView = (TextView) view.findViewById(R.id.market_price);
        recBonusTextView = (TextView) view.findViewById(R.id.rec_bonus_text);
        recBonusPriceView = (TextView) view.findViewById(R.id.rec_bonus_price);
        areaTextView = (TextView) view.findViewById(R.id.tv_area);
    }

    @Override
    public void bindData() {
        // A missing bean or missing goods info stops binding, and every view stays exactly as
        // inflated.
        if (null == goodsDetail) {
            return;
        }
        GoodBean goodsInfo = goodsDetail.getGoodsInfo();
        if (goodsInfo == null) {
            return;
        }
        // The cast throws ClassCastException unless the page was created with a
        // GoodsDetailActivity as context; 14 and 7 are passed unchanged to the blur loader.
        ImageLoader.loadImageBlurred(context, ((GoodsDetailActivity) context).goodsInfoBgImage, goodsInfo.getGoods_image(), 14, 7);
        goodImage.bindWithViews(goodsInfo);
        goodsNameView.setText(goodsInfo.getGoods_name());
        goodsDescView.setText(goodsInfo.getGoods_desc());
        // An empty origin name keeps whatever text the layout supplies instead of blanking it.
        if (!CommonUtil.isEmpty(goodsInfo.getOrigin_name())) {
            areaTextView.setText(goodsInfo.getOrigin_name());
        }
        fixLayout.setVisibility(View.VISIBLE);
        selectSpecView.setText(goodsDetail.getSpecText());

        ImageLoader.loadImage(context, originAreaImage, goodsInfo.getOrigin_image());

        // Tags are built only when the spec list exists, has entries and its first entry is
        // non-null; otherwise the flow layout gets no adapter.
        if (null != goodsDetail.getGoodsSpec() && goodsDetail.getGoodsSpec().size() != 0
                && null != goodsDetail.getGoodsSpec().get(0)) {
            SpecAdapter adapter = new SpecAdapter();
            specFlowLayout.setAdapter(adapter);
        }

        // All three amounts go through the same money_add format resource.
        activityPriceView.setText(CommonUtil.getFormattedString(R.string.money_add, goodsInfo.getGoods_price()));
        marketPriceView.setText(CommonUtil.getFormattedString(R.string.money_add, goodsInfo.getGoods_marketprice()));
        // setFlags replaces the paint's whole flag set, so anti-aliasing is restated alongside the
        // strike-through.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        recBonusPriceView.setText(CommonUtil.getFormattedString(R.string.money_add, goodsInfo.getProfit_abs()));

        if (!CommonUtil.isEmpty(goodsInfo.getRecommend_txt())) {
            recBonusTextView.setText(goodsInfo.getRecommend_txt());
        }

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Inner class, so it can read the enclosing page's goodsDetail and context; each spec becomes
     * one tag showing its value name.
     */
    private class SpecAdapter extends TagAdapter<GoodsDetailBean.GoodsSpec> {

        public SpecAdapter() {
            super(goodsDetail.getGoodsSpec());
        }

        @Override
        public View getView(FlowLayout parent, int position, GoodsDetailBean.GoodsSpec goodsSpec) {
            // A new item view is inflated on every call, and nothing is recycled.
            View view = CommonUtil.inflateView(context, R.layout.goods_grid_item);
            TextView gridItem = (TextView) view.findViewById(R.id.grid_view_item);
            gridItem.setText(goodsSpec.getSp_value_name());
            return view;
        }
    }

}
