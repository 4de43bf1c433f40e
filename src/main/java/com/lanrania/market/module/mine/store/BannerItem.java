/*
 * Builds a card view for one store. The constructor inflates the layout, looks up its child views
 * and then fills them from a MyStoreBean. It shows the store image with rounded corners, the name,
 * a count, an optional opening date, an optional tag label and a stop-service overlay whenever the
 * store status is not "1". Callers take the finished card from the public view field.
 */
package com.lanrania.market.module.mine.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.DateTimeUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerItem {
    private Context context;
    public View view;
    private MyStoreBean store;

    private ImageView avatarView;
    private TextView tagView;
    private TextView nameView;
    private TextView superNumView;
    private TextView dateView;
    private View stopServiceBg;
    private ImageView stopServiceIcon;

    private String tag;

    /**
     * The store and tag must be assigned before createView, initViews and bindData run, because
     * bindData reads both.
     */
    public BannerItem(Context context, MyStoreBean store, String tag) {
        this.tag = tag;
        this.context = context;
        this.store = store;
        this.view = createView();

        initViews();
        bindData();
    }

    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.item_super_top_layout);
    }

    public void initViews() {
        avatarView = (ImageView) view.findViewById(R.id.user_image);
        tagView = (TextView) view.findViewById(R.id.user_tag);
        nameView = (TextView) view.findViewById(R.id.user_name);
        superNumView = (TextView) view.findViewById(R.id.super_num);
        dateView = (TextView) view.findViewById(R.id.open_date);
        stopServiceBg = view.findViewById(R.id.stop_service_bg);
        stopServiceIcon = (ImageView) view.findViewById(R.id.stop_service);
    }

    public void bindData() {
        // With a null store the card keeps the contents of the inflated layout, and the tag and
        // overlay visibility are left untouched as well.
        if (store == null)
            return;
        // The image is drawn with 5 dp corners on all four sides and no margin.
        ImageLoader.loadImageWithTransformation(context, avatarView, store.getStore_head_image(),
                new RoundedCornersTransformation(context, CommonUtil.dpToPx(5), 0, RoundedCornersTransformation.CornerType.ALL));
        nameView.setText(store.getHongren_name());
        superNumView.setText(store.getF_uid_count());
        // Without a start time the date view keeps its layout text rather than being cleared.
        if (!CommonUtil.isEmpty(store.getStart_time()))
            dateView.setText(DateTimeUtil.formatTimestamp(store.getStart_time()));

        if (!CommonUtil.isEmpty(tag)) {
            tagView.setText(tag);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        // A status of "0", an empty string or null shows both the overlay background and the icon;
        // only exactly "1" hides them.
        if (CommonUtil.isEmpty(store.getStore_status()) || !store.getStore_status().equals("1")) {
            stopServiceBg.setVisibility(View.VISIBLE);
            stopServiceIcon.setVisibility(View.VISIBLE);
        } else {
            stopServiceBg.setVisibility(View.GONE);
            stopServiceIcon.setVisibility(View.GONE);
        }

    }
}
