/*
 * Holds the shared state of a goods detail page and fixes its construction order: inflate the
 * view, look up its children, then derive the page counts from the detail bean. Because
 * computeCounts runs after initViews, the counts are still zero inside initViews and can only be
 * relied on from bindData.
 */
package com.lanrania.market.module.good_detail.section;

import android.content.Context;
import android.view.View;

import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.VideoBean;

import java.util.List;

public abstract class GoodsPageBase {
    protected Context context;
    protected GoodsDetailBean goodsDetail;
    protected List<VideoBean> videos;
    protected int videoPageCount;
    protected int imagePageCount;
    protected int hasOtherDetail = 0;
    protected int hasRecGoods = 0;
    protected int position;  // 当前页面的位置
    public View view;

    public GoodsPageBase(Context context, GoodsDetailBean goodsDetail, int position, List<VideoBean> videos) {
        this.context = context;
        this.goodsDetail = goodsDetail;
        this.videos = videos;
        this.position = position;
        view = createView();

        initViews();
        computeCounts();
    }

    /**
     * Needs videos to be non-null. When goodsDetail is set, it also needs the bean's video list
     * and goods info. With an empty videos list the count is the bean's video total; otherwise it
     * is total - videos.size() + 1, so 3 and 2 give 2.
     */
    private void computeCounts() {
        if (null != goodsDetail) {
            //如果有视频,跳过其中一个
            videoPageCount = videos.size() <= 0 ? goodsDetail.getVideos().size() : (goodsDetail.getVideos().size() - videos.size() + 1);
            imagePageCount = goodsDetail.getGoodsImage() != null ? goodsDetail.getGoodsImage().size() : 0;

            hasOtherDetail = goodsDetail.getGoodsInfo().getGoods_other_detail() != null && goodsDetail.getGoodsInfo().getGoods_other_detail().getOther_content() != null ? 1 : 0;
            hasRecGoods = goodsDetail.getRecGoods() != null && goodsDetail.getRecGoods().size() != 0 ? 1 : 0;
        }
    }

    protected abstract View createView();

    public abstract void initViews();

    public abstract void bindData();

}
