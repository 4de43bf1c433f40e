/*
 * Shows one video row for each StoreRecBean in a list shared with VideoListActivity. The adapter
 * keeps the activity's list reference, so when the activity refills that list and notifies, the
 * rows change. Binding sets the row's title and cover, and hooks the cover tap to
 * VideoListActivity.playVideo with that row's player layout and video url.
 */
package com.lanrania.market.module.video_detail.adapter;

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
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.VideoBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.video_detail.activity.VideoListActivity;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference, not copied. It is the activity's mVideoList.
     */
    private List<StoreRecBean> mVideos;
    public VideoListAdapter(Context context, List<StoreRecBean> videos) {
        this.mContext = context;
        this.mVideos = videos;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VideoHolder(mInflater.inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder builds only VideoHolder.
        VideoHolder videoHolder = (VideoHolder) holder;
        StoreRecBean storeRecBean = mVideos.get(position);
        if (storeRecBean != null) {
            VideoBean video = storeRecBean.getVideo();
            if (video != null) {
                videoHolder.mTitle.setText(video.getVideo_title());
                ImageLoader.loadImageWithPlaceholderAndCache(mContext, videoHolder.mPlayerCover, R.drawable.ic_loading_video, video.getImage_url());
                // A new listener is made on each bind and captures this row's video, so a recycled
                // holder plays the url of its current row. The context must be the
                // VideoListActivity.
                videoHolder.mPlayerCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((VideoListActivity)mContext).playVideo(videoHolder.mPlayerLayout, video.getVideo_url());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so an empty list shows no rows.
        return mVideos.size();
    }

    class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_video_title)
        TextView mTitle;

        @BindView(R.id.item_video_player_layout)
        RelativeLayout mPlayerLayout;

        @BindView(R.id.item_video_player_cover)
        ImageView mPlayerCover;

        @BindView(R.id.item_video_player_start)
        ImageView mPlayerStart;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
