/*
 * Shows one goods image and its caption. The image is chosen by mapping this page's position onto
 * the goods image list after skipping the position-0 page and the video pages counted by the base
 * class.
 */
package com.lanrania.market.module.good_detail.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

import java.util.List;

public class GoodsImagePage extends GoodsPageBase {
    public ImageView imageView;
    public TextView descView;

    public GoodsImagePage(Context context, GoodsDetailBean goodsDetail, int position, List<VideoBean> videos) {
        super(context, goodsDetail, position, videos);
    }

    @Override
    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.product_detail_msg);
    }

    @Override
    public void initViews() {
        imageView = (ImageView) view.findViewById(R.id.goods_detail_image_last);
        descView = (TextView) view.findViewById(R.id.goods_detail_image_last_text);
    }

    @Override
    public void bindData() {
        if (null != goodsDetail) {
            // The image index is position - 1 - videoPageCount: with two video pages, position 3
            // reads image 0. An index outside the list throws IndexOutOfBoundsException.
            ImageLoader.loadBitmapWithCallback(context, imageView, goodsDetail.getGoodsImage().get(position-1 - videoPageCount).getGoods_image());
            descView.setText(goodsDetail.getGoodsImage().get(position-1 - videoPageCount).getGoods_image_desc());
            // Only the last image page, where position equals videoPageCount + imagePageCount,
            // swaps the caption for the brand description, and only when that image has a brand
            // picture.
            if (position == videoPageCount+imagePageCount && goodsDetail.getGoodsImage().get(position-1 - videoPageCount).getBrand_pic() != null) {//获取品牌信息
                descView.setText(goodsDetail.getGoodsImage().get(position-1 - videoPageCount).getBrand_desc());
            }
        }
    }
}
