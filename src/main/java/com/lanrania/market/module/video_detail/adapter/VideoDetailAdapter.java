/*
 * Lists the rows of a video detail page: an optional video row, shown when a store record is set,
 * then a title row, then one row per good. getItemViewType, getItemCount and onBindViewHolder all
 * rely on the same offset: goods start at position 2 when mStoreRec is set and at position 1 when
 * it is not. setData should run before the first holders are created, because the VideoHolder
 * constructor reads mStoreRec to size the ad image. Taps on a goods row go to the listener passed
 * to the constructor, with the goods id stored as a tag. Taps on the cover and on the store button
 * call into VideoDetailActivity.
 */
package com.lanrania.market.module.video_detail.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.video_detail.activity.VideoDetailActivity;
import com.lanrania.market.module.video_detail.holder.GoodsTopHolder;
import com.lanrania.market.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Screen width in pixels. It is multiplied by the ad image scale to get the height of the ad
     * picture.
     */
    private int mScreenWidth;
    private StoreRecBean mStoreRec;
    private String mTopTitleText;
    private View.OnClickListener mClickListener;
    private List<GoodBean> mGoods = new ArrayList<>();

    public VideoDetailAdapter(Context context, View.OnClickListener onClick) {
        this.mContext = context;
        this.mClickListener = onClick;
        mInflater = LayoutInflater.from(mContext);
        mScreenWidth = CommonUtil.getDisplayMetrics2(mContext).widthPixels;
    }

    /**
     * Goods are appended to the existing list, so a second call adds to the earlier goods instead
     * of replacing them. No notify call is made here.
     */
    public void setData(StoreRecBean storeRec, String topTitleText, List<GoodBean> goods) {
        this.mStoreRec = storeRec;
        this.mTopTitleText = topTitleText;
        mGoods.addAll(goods);
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 1 for the video row, 2 for the title row and 3 for goods. With a store record,
        // positions 0, 1, 2, 3 map to 1, 2, 3, 3. Without one, they map to 2, 3, 3, 3.
        int type = 1;
        if (mStoreRec != null) {
            if (position == 0) {
                type = 1;
            } else if (position == 1) {
                type = 2;
            } else {
                type = 3;
            }
        } else {
            if (position == 0) {
                type = 2;
            } else {
                type = 3;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 to 3 are ever produced by getItemViewType. Any other value would return
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new VideoHolder(mInflater.inflate(R.layout.item_video_detail, parent, false));
                break;
            case 2:
                holder = new VideoTitleHolder(mInflater.inflate(R.layout.item_video_detail_title, parent, false));
                break;
            case 3:
                holder = new GoodsTopHolder(mInflater.inflate(R.layout.item_top_goods, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // A VideoHolder is created only at position 0 when mStoreRec is non-null, so mStoreRec
            // can be read here without a check.
            VideoBean video = mStoreRec.getVideo();
            if (video != null) {
                videoHolder.mTitle.setText(video.getVideo_title());
                ImageLoader.loadImageWithPlaceholderAndCache(mContext, videoHolder.mPlayerCover, R.drawable.ic_loading_video, video.getImage_url());
            } else {
                ImageLoader.loadImageWithPlaceholderAndCache(mContext, videoHolder.mPlayerCover, R.drawable.ic_loading_video, "");
            }
            ImageLoader.loadImage(mContext, videoHolder.mDetailPic, mStoreRec.getAd_image());

        } else if (holder instanceof VideoTitleHolder) {
            ((VideoTitleHolder) holder).mTopTitle.setText(mTopTitleText);
        } else {
            GoodBean goodBean;
            // The offset skips the header rows. With a store record, position 2 reads mGoods[0].
            // Without one, position 1 reads mGoods[0].
            if (mStoreRec != null) {
                goodBean = mGoods.get(position - 2);
            } else {
                goodBean = mGoods.get(position - 1);
            }
            if(goodBean != null) {
                GoodsTopHolder goodsTopHolder = (GoodsTopHolder) holder;
                goodsTopHolder.mGoodsImage.bindWithViews(goodBean);
                goodsTopHolder.mGoodsTilte.setText(goodBean.getGoods_name());
                goodsTopHolder.mGoodsHuoDongPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
                goodsTopHolder.mGoodsHjPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_marketprice()));
                // The tag label is hidden when the goods tag name is empty, so a recycled row does
                // not keep an older label.
                if (CommonUtil.isEmpty(goodBean.getTag_name())) {
                    goodsTopHolder.mGoodsSalesNum.setVisibility(View.GONE);
                } else {
                    goodsTopHolder.mGoodsSalesNum.setVisibility(View.VISIBLE);
                    goodsTopHolder.mGoodsSalesNum.setText(goodBean.getTag_name());
                }
                goodsTopHolder.mGoodsShareTxt.setText(goodBean.getRecommend_txt());
                goodsTopHolder.mGoodsShareMoney.setText(goodBean.getProfit_abs());
                goodsTopHolder.mShareButton.setVisibility(View.GONE);
                // The goods id is stored on the layout so that the shared mClickListener can tell
                // which good was tapped.
                goodsTopHolder.mGoodsLayout.setTag(R.id.goods_id, goodBean.getGoods_id());
                goodsTopHolder.mGoodsLayout.setOnClickListener(mClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mStoreRec != null) {
            // With a store record and no goods, only the video row is counted. For example, 3
            // goods give 5 rows with a store record and 4 rows without one, and 0 goods without a
            // store record give an empty list.
            return mGoods.size() == 0 ? 1 : mGoods.size() + 2;
        }
        return mGoods.size() == 0 ? 0 : mGoods.size() + 1;
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_detail_title)
        TextView mTitle;

        @BindView(R.id.video_detail_player_layout)
        RelativeLayout mPlayerLayout;

        @BindView(R.id.video_detail_player_cover)
        ImageView mPlayerCover;

        @BindView(R.id.video_detail_player_start)
        ImageView mPlayerStart;

        @BindView(R.id.video_detail_pic)
        ImageView mDetailPic;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (mStoreRec != null) {
                // The ad height is screen width × scale; for example, a 1080 px width with a scale
                // of 0.5 gives 540 px. The cast needs mDetailPic's parent to be a
                // ConstraintLayout. The sizing happens only if mStoreRec is already set when the
                // holder is built.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDetailPic.getLayoutParams();
                params.height = (int) (mScreenWidth * mStoreRec.getAd_image_scale());
                mDetailPic.setLayoutParams(params);
            }
        }

        @OnClick(R.id.video_detail_player_cover)
        public void playerStart() {
            // The player is attached only when both the record and its video exist. It is placed
            // into this row's mPlayerLayout, together with the video url.
            if (mStoreRec != null && mStoreRec.getVideo() != null) {
                ((VideoDetailActivity) mContext).attachPlayer(mPlayerLayout, mStoreRec.getVideo().getVideo_url());
            }

        }
    }

    class VideoTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_detail_top_title)
        TextView mTopTitle;

        @BindView(R.id.in_person_store_button)
        TextView mInStoreButton;

        public VideoTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.in_person_store_button)
        public void inStore() {
            // The activity's position field chooses the screen: 1 opens the joint market, and any
            // other value opens startHongrenMarketActivity. Both receive the activity's uid.
            if (mContext instanceof VideoDetailActivity) {
                if (((VideoDetailActivity) mContext).position == 1) {
                    LoginManager.startJointMarketActivity(mContext, ((VideoDetailActivity) mContext).uid);
                } else {
                    LoginManager.startHongrenMarketActivity(mContext, ((VideoDetailActivity) mContext).uid);
                }
            }
        }
    }
}
