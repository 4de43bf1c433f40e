/*
 * Shows one video entry of the goods detail screen: a square player area, the title, optional
 * uploader details and, when the entry has a real video id, a start button and bottom bar. Tapping
 * the cover then asks the hosting GoodsDetailActivity to play it. showPlayer and showCover toggle
 * between the player container and the bottom bar, always flipping both together.
 */
package com.lanrania.market.module.good_detail.section;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.bean.GoodsDetailBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.good_detail.activity.GoodsDetailActivity;
import com.lanrania.market.util.CommonUtil;

import java.util.List;

public class VideoPage extends GoodsPageBase {
    public ImageView startButton;
    public ImageView coverImage;
    public RelativeLayout videoContainer;
    public LinearLayout bottomBar;
    public TextView titleView;
    public CircularImageView userIcon;
    public TextView userNameView;
    public TextView userDescView;
    public TextView totalView;
    public RelativeLayout userInfoLayout;
    public RelativeLayout playerBg;

    public VideoPage(Context context, GoodsDetailBean goodsDetail, int position, List<VideoBean> videos) {
        super(context, goodsDetail, position, videos);
    }

    @Override
    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.product_detail_video);
    }

    @Override
    public void initViews() {
        coverImage = (ImageView) view.findViewById(R.id.pdv_video_image);
        videoContainer = (RelativeLayout) view.findViewById(R.id.video_view_layout);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        titleView = (TextView) view.findViewById(R.id.goods_detail_video_name);
        userNameView = (TextView) view.findViewById(R.id.goods_detail_user_name);
        userDescView = (TextView) view.findViewById(R.id.goods_detail_user_desc);
        userIcon = (CircularImageView) view.findViewById(R.id.goods_detail_user_icon);
        playerBg = (RelativeLayout) view.findViewById(R.id.jc_bg);
        bottomBar = (LinearLayout) view.findViewById(R.id.pdv_video_bottom);
        totalView = (TextView) view.findViewById(R.id.pdv_video_total);
        startButton = (ImageView) view.findViewById(R.id.pdv_video_start);

        // The player background is made square, as wide as the screen minus 50 dp. On a 1080 px
        // screen at 3x density that is 1080 - 150 = 930 px per side. The cast requires its parent
        // to be a LinearLayout.
        int widthPixels = CommonUtil.getDisplayMetrics2(context).widthPixels;
        int margin = CommonUtil.dpToPx(50);
        LinearLayout.LayoutParams playerBgLayoutParams = (LinearLayout.LayoutParams) playerBg.getLayoutParams();
        playerBgLayoutParams.width = widthPixels - margin;
        playerBgLayoutParams.height = widthPixels - margin;
        playerBg.setLayoutParams(playerBgLayoutParams);
    }

    @Override
    public void bindData() {
        if (null != goodsDetail) {
            // Video pages start at position 1, so position 1 reads the bean's first video. The
            // cast requires that list to hold VideoBean items.
            final VideoBean video = (VideoBean) goodsDetail.getVideos().get(position-1);
            titleView.setText(video.getVideo_title());

            ImageLoader.loadBitmapWithCallback(context, coverImage, video.getImage_url());

            // An empty id or the literal "0" counts as no playable video. In that case the start
            // button and bottom bar are hidden, and no click listener is attached to the cover.
            if (!CommonUtil.isEmpty(video.getVideo_id()) && !"0".equals(video.getVideo_id())) {//有视频
                startButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // The listener captures this page's video and position and passes both to the
                // activity, so the context must be a GoodsDetailActivity.
                coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((GoodsDetailActivity) context).playVideo(video, position);
                    }
                });
            } else {
                startButton.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }

            // Each user field is written only when it is non-null, so missing values leave the
            // layout's default text. A missing avatar hides the icon instead of leaving it blank.
            if (null != video.getUser_info()) {
                if (null != video.getUser_info().getUser_name()) {
                    userNameView.setText(video.getUser_info().getUser_name());
                }
                if (null != video.getUser_info().getHongren_desc()) {
                    userDescView.setText(video.getUser_info().getHongren_desc());
                }

                if (null != video.getUser_info().getUser_avatar()) {
                    userIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(context, userIcon, video.getUser_info().getUser_avatar());
                } else {
                    userIcon.setVisibility(View.GONE);
                }
                userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                userNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Both methods set the container and the bottom bar to opposite states, and the start button
     * is left untouched.
     */
    public void showPlayer() {
        videoContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
    }

    public void showCover() {
        videoContainer.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }
}
