/*
 * Drives a single RecyclerView that stacks five kinds of rows, in a fixed order: one banner
 * carousel row, one scrolling-message row, one row per joined store, one row per tag that has
 * goods, and one row per recommended store. Three update methods each take a response bean, reset
 * only their own section counts and keep the data, recompute itemCount as the sum of all five
 * counts, and refresh the whole list. getItemViewType finds a position's section from the running
 * totals of those counts. Each bind method subtracts the counts of the sections above it to index
 * into its own list. All of this runs on the main thread, and the banner's auto-scroll Runnable is
 * posted to the shared main-thread handler.
 */
package com.lanrania.market.module.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.R;
import com.lanrania.market.bean.HomeBottomListBean;
import com.lanrania.market.bean.HomeCenterBean;
import com.lanrania.market.bean.HomeTopAdvertBean;
import com.lanrania.market.bean.HomeTopBean;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.ProfitStatisticsBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.StoreRecListBean;
import com.lanrania.market.bean.TagListBean;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * View-type constants. getItemViewType returns them and onCreateViewHolder and
     * onBindViewHolder switch on them, so all three must use the same set.
     */
    public final int TYPE_TOP_ADVERT = 1;

    public final int TYPE_MARQUEE = 2;

    public final int TYPE_JOIN_STORE = 3;

    public final int TYPE_ORDER_RATE = 4;

    public final int TYPE_BEST_STORE = 5;

    /**
     * Either 0 or 1. All carousel images share one row, and updateTop sets this to 1 only when the
     * carousel list is non-empty.
     */
    private int advertCount;

    /**
     * Either 0 or 1. It counts the single scrolling-message row (TYPE_MARQUEE), which
     * updateStoreCards shows when it receives a non-empty card list.
     */
    private int storeCardCount;

    /**
     * Number of tags in bottomAdDetail whose goods list is non-empty. This is one order-rate row
     * per such tag.
     */
    private int orderRateCount;

    /**
     * Size of storeInfo's store list. This is one join-store row per store.
     */
    private int storeInfoCount;

    /**
     * Size of the recommended-store list. This is one best-store row per entry.
     */
    private int recCount;

    /**
     * Sum of the five section counts. Every update method rewrites it, so the list shows data from
     * all three updates together.
     */
    private int itemCount;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Created once, on the first bind of a banner with more than one image. Every later bind
     * reuses it and the pager it was given then.
     */
    private BannerAutoScroller autoScroller;

    /**
     * ImageViews built by loadBannerImages. The pager adapter shows them, and BannerAutoScroller
     * uses their count to wrap around.
     */
    private List<ImageView> bannerImages = new ArrayList<>();

    /**
     * The most recently bound message row. startMarquee fills this holder's flipper.
     */
    public MarqueeViewHolder marqueeHolder;

    /**
     * Cards copied from the last updateStoreCards call. Each non-null card becomes one entry in
     * the flipper.
     */
    private List<MyStoreBean> storeCards = new ArrayList<>();

    private StoreRecListBean bottomAdDetail;

    private ProfitStatisticsBean storeInfo;

    /**
     * Every update method sets this flag and startMarquee clears it. The flipper is therefore
     * rebuilt only on the first bind of the message row after an update, not each time scrolling
     * rebinds it.
     */
    private boolean dataChanged;

    /**
     * One listener shared by the whole screen. It is passed to the nested OrderRateAdapter and
     * attached to click targets, which carry their ids in view tags so the listener can tell them
     * apart.
     */
    private View.OnClickListener clickListener;

    private HomeBottomListBean bottomBean;

    /**
     * itemCount starts at 0, so the list stays empty until one of the update methods runs.
     */
    public HomeAdapter(Context context, View.OnClickListener clickListener) {
        itemCount = 0;
        this.context = context;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the five constants. getItemViewType never returns
        // such a type.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TOP_ADVERT:
                holder = new TopAdvertViewHolder(inflater.inflate(R.layout.home_top_advert_layout, parent, false));
                break;
            case TYPE_MARQUEE:
                holder = new MarqueeViewHolder(inflater.inflate(R.layout.home_broadcast_message, parent, false));
                break;
            case TYPE_JOIN_STORE:
                holder = new JoinStoreViewHolder(inflater.inflate(R.layout.home_join_store_card_layout, parent, false));
                break;
            case TYPE_ORDER_RATE:
                holder = new OrderRateViewHolder(inflater.inflate(R.layout.home_order_rate_layout, parent, false));
                break;
            case TYPE_BEST_STORE:
                holder = new BestStoreViewHolder(inflater.inflate(R.layout.home_best_store_rec_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TOP_ADVERT:
                bindTopAdvert((TopAdvertViewHolder) holder);
                break;
            case TYPE_MARQUEE:
                // Keeps the holder so that startMarquee, which takes no arguments, can reach its
                // flipper.
                marqueeHolder = (MarqueeViewHolder) holder;
                startMarquee();
                break;
            case TYPE_JOIN_STORE:
                bindJoinStore((JoinStoreViewHolder) holder, position);
                break;
            case TYPE_ORDER_RATE:
                bindOrderRate((OrderRateViewHolder) holder, position);
                break;
            case TYPE_BEST_STORE:
                bindBestStore((BestStoreViewHolder) holder, position);
                break;
        }

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Each branch tests whether position + 1 falls within a running total, which is the same
        // as position < total. Example: counts of advert 1, marquee 1, stores 2, tags 3 and recs 4
        // give 11 rows. Position 0 is the banner, position 1 the marquee, positions 2–3
        // join-store, positions 4–6 order-rate and positions 7–10 best-store. The last branch
        // catches every remaining position, so the default value only matters if all branches
        // fail.
        int type = TYPE_TOP_ADVERT;

        if (position + 1 <= advertCount) {
            type = TYPE_TOP_ADVERT;
        } else if (position + 1 > advertCount && position + 1 <= advertCount + storeCardCount) {
            type = TYPE_MARQUEE;
        } else if (position + 1 > advertCount + storeCardCount && position + 1 <= advertCount + storeCardCount + storeInfoCount) {
            type = TYPE_JOIN_STORE;
        } else if (position + 1 > advertCount + storeCardCount + storeInfoCount && position + 1 <= advertCount + storeCardCount + storeInfoCount + orderRateCount) {
            type = TYPE_ORDER_RATE;
        } else if (position + 1 > advertCount + storeCardCount + storeInfoCount + orderRateCount) {
            type = TYPE_BEST_STORE;
        }

        return type;
    }

    /**
     * topBean must not be null, because getAd_detail is called on it without a check. Only the
     * banner section is reset; the other counts keep their earlier values.
     */
    public void updateTop(HomeTopBean topBean) {

        dataChanged = true;

        // Reset before the check, so a carousel that is missing or empty removes the banner row.
        advertCount = 0;

        // Old images are dropped before new ones are built, so images from two responses never mix
        // in the pager.
        bannerImages.clear();

        HomeTopAdvertBean topAdvert = topBean.getAd_detail();

        if (topAdvert != null && topAdvert.getIndex_carousel() != null && topAdvert.getIndex_carousel().size() != 0) {

            List<StoreRecBean> bannerList = topAdvert.getIndex_carousel();

            loadBannerImages(bannerList);

            advertCount = 1;
        }

        // Adds every section's count, not just this one, so sections loaded by other updates stay
        // in the list.
        itemCount = recCount + storeInfoCount + advertCount + storeCardCount + orderRateCount;

        // A full refresh is needed because a change in advertCount shifts the positions of every
        // section below it.
        notifyDataSetChanged();
    }

    /**
     * 轮播数据
     */
    public void updateStoreCards(HomeCenterBean cardBean) {

        // cardBean must not be null. Setting dataChanged makes the next bind of the message row
        // rebuild the flipper from storeCards.
        dataChanged = true;

        storeCardCount = 0;

        // Cleared before the check, so an empty response leaves no stale cards and hides the row.
        storeCards.clear();

        if (cardBean.getData() != null && cardBean.getData().getList() != null && cardBean.getData().getList().size() != 0) {
            List<MyStoreBean> cards = cardBean.getData().getList();
            storeCards.addAll(cards);
            // The count is 1 whatever the number of cards, because all cards scroll inside one
            // row.
            storeCardCount = 1;
        }

        itemCount = recCount + storeInfoCount + advertCount + storeCardCount + orderRateCount;

        notifyDataSetChanged();
    }

    /**
     * bottomBean must not be null, because getAd_detail is called on it directly. This one call
     * sets three sections at once: join-store, order-rate and best-store.
     */
    public void updateBottom(HomeBottomListBean bottomBean) {

        dataChanged = true;

        storeInfoCount = 0;

        orderRateCount = 0;

        recCount = 0;

        // Kept so that bindJoinStore can read the summary titles.
        this.bottomBean = bottomBean;

        bottomAdDetail = bottomBean.getAd_detail();

        storeInfo = bottomBean.getStore_info();

        if (bottomAdDetail != null && bottomAdDetail.getTags_list() != null && bottomAdDetail.getTags_list().size() != 0) {

            for (int i = 0; i < bottomAdDetail.getTags_list().size(); i++) {

                TagListBean listBean = bottomAdDetail.getTags_list().get(i);

                // Tags with no goods are not counted. bindOrderRate skips them the same way when
                // it maps a row offset to a tag.
                if (listBean.getGoods_list() == null || listBean.getGoods_list().size() == 0) {
                    continue;
                }
                orderRateCount++;
            }
        }

        if (bottomAdDetail != null && bottomAdDetail.getExcellent_store_rec() != null && bottomAdDetail.getExcellent_store_rec().size() != 0) {
            // One best-store row per recommendation. Null entries are counted too; bindBestStore
            // returns early for them.
            recCount = bottomAdDetail.getExcellent_store_rec().size();
        }

        if (storeInfo != null && storeInfo.getStore_list() != null && storeInfo.getStore_list().size() != 0) {
            // One join-store row per store in the list.
            storeInfoCount = storeInfo.getStore_list().size();
        }


        itemCount = recCount + storeInfoCount + advertCount + storeCardCount + orderRateCount;

        notifyDataSetChanged();
    }

    private void loadBannerImages(List<StoreRecBean> bannerList) {

        // Builds one ImageView per non-null banner. Null entries are skipped, so bannerImages can
        // be shorter than bannerList and page numbers then no longer match list indexes.
        for (int i = 0; i < bannerList.size(); i++) {

            final StoreRecBean banner = bannerList.get(i);

            if (banner != null) {
                ImageView image = new ImageView(context);

                // The loading drawable is shown until the banner image arrives.
                ImageLoader.loadImageWithPlaceholder(context, image, R.drawable.ic_loading_banner, banner.getAd_image());

                bannerImages.add(image);

                // The listener captures its own banner. Tapping a banner routes that banner's
                // notify value, and a banner without one does nothing.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (banner.getNotify() != null) {
                            MessageRouter.performNotificationAction(context, banner.getNotify());
                        }
                    }
                });
            }
        }
    }


    class TopAdvertViewHolder extends RecyclerView.ViewHolder {

        private ViewPager topAdvertPager;

        private View redPoint;

        private LinearLayout pointGroup;

        public TopAdvertViewHolder(View itemView) {
            super(itemView);
            topAdvertPager = (ViewPager) itemView.findViewById(R.id.home_top_advert_pager);
            // Integer arithmetic sets a 5:2 width-to-height ratio. For a 1080 px wide screen, 1080
            // / 5 * 2 = 432 px.
            int height = CommonUtil.getResources2().getDisplayMetrics().widthPixels / 5 * 2;
            ViewGroup.LayoutParams layoutParams = topAdvertPager.getLayoutParams();
            layoutParams.height = height;
            topAdvertPager.setLayoutParams(layoutParams);
            redPoint = itemView.findViewById(R.id.view_red_point);
            pointGroup = (LinearLayout) itemView.findViewById(R.id.ll_point_group);

        }
    }

    /**
     * Public so that code outside the adapter can reach marqueeHolder's flipper.
     */
    public class MarqueeViewHolder extends RecyclerView.ViewHolder {

        public ViewFlipper flipper;

        public MarqueeViewHolder(View itemView) {
            super(itemView);

            flipper = (ViewFlipper) itemView.findViewById(R.id.marquee_view);
        }
    }

    /**
     * 设置滚动消息
     */
    private void startMarquee() {

        // Runs the rebuild only on the first bind after an update. Later rebinds leave the running
        // flipper as it is.
        if(dataChanged == true){

            dataChanged = false;

            // Old entries are removed only when the flipper is currently flipping. They are
            // removed before new ones are added, so entries from two responses never sit side by
            // side.
            if(marqueeHolder.flipper.isFlipping()){
                marqueeHolder.flipper.removeAllViews();
                marqueeHolder.flipper.clearDisappearingChildren();
                marqueeHolder.flipper.stopFlipping();
            }

            if(storeCards != null && storeCards.size() != 0){
                for (int i = 0; i < storeCards.size(); i++) {

                    // A null card ends the method at once. Cards before it stay added, but this
                    // call does not start flipping.
                    if (storeCards.get(i) == null) {
                        return;
                    }

                    MyStoreBean card = storeCards.get(i);

                    // Each card gets a freshly inflated view. It has no parent, so the flipper can
                    // take it.
                    View marquee_view = View.inflate(context, R.layout.join_store_msg_layout, null);

                    ImageView heads2 = (ImageView) marquee_view.findViewById(R.id.user_icon_right);
                    ImageView heads = (ImageView) marquee_view.findViewById(R.id.user_icon_left);

                    //标题
                    TextView textView = (TextView) marquee_view.findViewById(R.id.broadcast_msg_id);

                    //头像
                    ImageLoader.loadTransformedImage(context, heads2, card.getMy_avatar());
                    // Each entry's two avatars go to the right and left icons, and the card's
                    // content goes to the title.
                    ImageLoader.loadTransformedImage(context, heads, card.getHongren_avatar());

                    //标题
                    textView.setText(card.getContent());

                    marqueeHolder.flipper.addView(marquee_view);
                }

                // Starts flipping only when not already running, so a flipper that was flipping
                // before the update keeps its timer.
                if(!marqueeHolder.flipper.isFlipping()){
                    marqueeHolder.flipper.startFlipping();
                }
            }
        }
    }

    class JoinStoreViewHolder extends RecyclerView.ViewHolder {

        private TextView haveNumStore;

        private RelativeLayout joinStoreTop;

        private TextView homeTodayProfit;

        private RelativeLayout todayProfitLayout;

        private TextView todayProfitNum;

        private TextView homeTotalProfit;

        private RelativeLayout totalProfitLayout;

        private TextView totalProfitNum;

        private TextView homeFriendNum;

        private RelativeLayout friendNumLayout;

        private TextView friendNumNum;

        private RelativeLayout storeCardLayout;

        private CircularImageView userRightAvatar;

        private CircularImageView userLeftAvatar;

        private TextView storeCardName;

        private TextView todayShouyi;

        private TextView yesterdayProfitNum;

        private TextView listYesterdayProfit;

        private TextView superFriendNum;

        private TextView listSuperFriend;

        private ImageView storeTagLeft;

        private ImageView storeTagRight;

        private ImageView stopService;

        private TextView listTodayProfitText;

        private TextView todayShouyiTag;

        private TextView yesterdayProfitNumTag;

        /**
         * Looks up each view once here, so every bind of a recycled holder only sets values.
         */
        public JoinStoreViewHolder(View itemView) {
            super(itemView);
            homeFriendNum = (TextView) itemView.findViewById(R.id.home_friend_num);
            homeTotalProfit = (TextView) itemView.findViewById(R.id.home_total_shouyi);
            homeTodayProfit = (TextView) itemView.findViewById(R.id.home_today_shouyi);
            joinStoreTop = (RelativeLayout) itemView.findViewById(R.id.home_join_store_top);
            haveNumStore = (TextView) itemView.findViewById(R.id.have_num_store);

            todayProfitLayout = (RelativeLayout) itemView.findViewById(R.id.home_today_shouyi_layout);
            todayProfitNum = (TextView) itemView.findViewById(R.id.home_today_shouyi_num);

            totalProfitLayout = (RelativeLayout) itemView.findViewById(R.id.home_total_shouyi_layout);
            totalProfitNum = (TextView) itemView.findViewById(R.id.home_total_shouyi_num);

            friendNumLayout = (RelativeLayout) itemView.findViewById(R.id.home_friend_num_layout);
            friendNumNum = (TextView) itemView.findViewById(R.id.home_friend_num_num);

            storeCardLayout = (RelativeLayout) itemView.findViewById(R.id.store_card_layout);
            userRightAvatar = (CircularImageView) itemView.findViewById(R.id.user_right);
            userLeftAvatar = (CircularImageView) itemView.findViewById(R.id.user_left);
            storeCardName = (TextView) itemView.findViewById(R.id.store_card_name);
            todayShouyi = (TextView) itemView.findViewById(R.id.today_shouyi);
            yesterdayProfitNum = (TextView) itemView.findViewById(R.id.yesterday_profit_num);
            listYesterdayProfit = (TextView) itemView.findViewById(R.id.list_yesterday_profit);
            superFriendNum = (TextView) itemView.findViewById(R.id.super_friend_num);
            listSuperFriend = (TextView) itemView.findViewById(R.id.list_super_friend);
            storeTagLeft = (ImageView) itemView.findViewById(R.id.store_tag_left);
            storeTagRight = (ImageView) itemView.findViewById(R.id.store_tag_right);
            stopService = (ImageView) itemView.findViewById(R.id.stop_service);
            listTodayProfitText = (TextView) itemView.findViewById(R.id.list_today_profit_text);
            todayShouyiTag = (TextView) itemView.findViewById(R.id.today_shouyi_tag);
            yesterdayProfitNumTag = (TextView) itemView.findViewById(R.id.yesterday_profit_num_tag);
        }
    }

    class OrderRateViewHolder extends RecyclerView.ViewHolder {

        private OrderRateAdapter orderRateAdapter;

        private TextView seeAll;

        private TextView tagName;

        private RecyclerView orderRateList;

        /**
         * Each holder owns its own horizontal list and OrderRateAdapter. bindOrderRate only swaps
         * the goods shown, using setGoods.
         */
        public OrderRateViewHolder(View itemView) {
            super(itemView);

            seeAll = (TextView) itemView.findViewById(R.id.order_rate_see_all);
            tagName = (TextView) itemView.findViewById(R.id.tag_name);
            orderRateList = (RecyclerView) itemView.findViewById(R.id.order_rate_list);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            orderRateList.setLayoutManager(manager);

            orderRateAdapter = new OrderRateAdapter(context, clickListener);

            orderRateList.setAdapter(orderRateAdapter);
        }
    }

    class BestStoreViewHolder extends RecyclerView.ViewHolder {

        private TextView recTopName;

        private LinearLayout topLayout;

        private RelativeLayout rootLayout;

        private ImageView userImage;

        private TextView userName;

        private TextView tagTop;

        private TextView tagBottom;

        private TextView willMonthProfit;

        private TextView willMonthProfitMoney;

        private TextView seeRec;

        public BestStoreViewHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.best_store_root);

            topLayout = (LinearLayout) itemView.findViewById(R.id.best_store_top_layout);

            userName = (TextView) itemView.findViewById(R.id.user_name);

            userImage = (ImageView) itemView.findViewById(R.id.user_image);

            tagTop = (TextView) itemView.findViewById(R.id.tag_top);

            tagBottom = (TextView) itemView.findViewById(R.id.tag_bottom);

            willMonthProfit = (TextView) itemView.findViewById(R.id.will_month_shouyi);

            willMonthProfitMoney = (TextView) itemView.findViewById(R.id.will_month_shouyi_money);

            seeRec = (TextView) itemView.findViewById(R.id.see_rec);

            recTopName = (TextView) itemView.findViewById(R.id.rec_top_name);

            // Only the image height is set, to two fifths of the screen width minus 30 dp. For
            // example, if the screen is 1080 px and dpToPx(30) returns 90, the height is (1080 -
            // 90) / 5 * 2 = 396 px.
            int w = (CommonUtil.getResources2().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(30)) / 5 * 2;
            ViewGroup.LayoutParams layoutParams = userImage.getLayoutParams();
            layoutParams.height = w;
            userImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing when there are no banner images. Each bind gives the pager a new
     * BannerPagerAdapter built over the shared image list.
     */
    private void bindTopAdvert(final TopAdvertViewHolder topAdvertHolder) {
        if (bannerImages != null && bannerImages.size() != 0) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(bannerImages);
            topAdvertHolder.topAdvertPager.setAdapter(adapter);
            // Clears the dots first, so a rebind does not add a second set of indicators.
            topAdvertHolder.pointGroup.removeAllViews();

            if (bannerImages.size() > 1) {
                // The scroller, the touch listener and the attach listener are installed only on
                // the first bind. Later binds reuse the same scroller and the pager it holds.
                if (autoScroller == null) {
                    autoScroller = new BannerAutoScroller();
                    autoScroller.setPager(topAdvertHolder.topAdvertPager);
                    // The first automatic page change comes 3 s after the banner is first bound.
                    AppLike.getMainThreadHandler().postDelayed(autoScroller, 3000);
                    topAdvertHolder.topAdvertPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            // Any touch other than a finger lift or cancel pauses auto-scroll. A
                            // lift or cancel reposts it, so dragging stops the scrolling and
                            // releasing starts it again after 3 s.
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                AppLike.getMainThreadHandler().postDelayed(autoScroller, 3000);
                            } else {
                                AppLike.getMainThreadHandler().removeCallbacks(autoScroller);
                            }
                            return false;
                        }
                    });
                    // On reattach, removing the callback before posting it keeps at most one
                    // pending tick. On detach, removing it stops auto-scroll while the row is off
                    // screen.
                    topAdvertHolder.topAdvertPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            AppLike.getMainThreadHandler().removeCallbacks(autoScroller);
                            AppLike.getMainThreadHandler().postDelayed(autoScroller, 3000);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            AppLike.getMainThreadHandler().removeCallbacks(autoScroller);
                        }
                    });
                }

                //初始化轮播图标点
                topAdvertHolder.pointGroup.setVisibility(View.VISIBLE);

                // The highlighted dot sits over the row of gray dots. Its left margin picks which
                // dot it covers.
                topAdvertHolder.redPoint.setVisibility(View.VISIBLE);

                //设置标记点初始位置
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topAdvertHolder.redPoint.getLayoutParams();
                // Reset to the first dot, because the pager just got a new adapter and starts at
                // page 0.
                layoutParams.leftMargin = 0;
                topAdvertHolder.redPoint.setLayoutParams(layoutParams);

                for (int i = 0; i < bannerImages.size(); i++) {
                    //指示器
                    View point = new View(context);
                    point.setBackgroundResource(R.drawable.small_gray_point);

                    // Dots are 5 dp wide, and every dot after the first has a 6 dp left gap. Dots
                    // are therefore 11 dp apart, which is the step onPageSelected uses for the
                    // highlight.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dpToPx(5), CommonUtil.dpToPx(5));

                    if (i > 0) {
                        lp.leftMargin = CommonUtil.dpToPx(6);
                    }
                    point.setLayoutParams(lp);

                    //向线性布局中添加”点“
                    topAdvertHolder.pointGroup.addView(point);
                }

                // Each bind adds one more listener. Every listener sets the same margin from the
                // same page number, so they agree.
                topAdvertHolder.topAdvertPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topAdvertHolder.redPoint.getLayoutParams();
                        // Moves the highlight by 11 dp per page. Page 2 gives a 22 dp margin,
                        // which places it over the third dot.
                        layoutParams.leftMargin = CommonUtil.dpToPx(11) * position;
                        topAdvertHolder.redPoint.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                // A single image has no indicator and no auto-scroll is set up for it.
                topAdvertHolder.redPoint.setVisibility(View.GONE);
                topAdvertHolder.pointGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The store index is position - (advertCount + storeCardCount). With both counts equal to 1,
     * position 2 maps to store 0 and its header is shown, while position 3 maps to store 1 and its
     * header is hidden.
     */
    private void bindJoinStore(JoinStoreViewHolder joinStoreHolder, int position) {

        // The section header is visible only on the first store row, so it appears once above the
        // whole group.
        joinStoreHolder.joinStoreTop.setVisibility((position == (advertCount +storeCardCount)) ? View.VISIBLE : View.GONE);

        // With no storeInfo the row is left as it was last bound.
        if(storeInfo != null){

            // The store count is formatted into the have_num_store string resource.
            joinStoreHolder.haveNumStore.setText(CommonUtil.getFormattedString(R.string.have_num_store, storeInfo.getStore_num()));

            if(bottomBean != null){

                // Server titles replace the text only when they are non-empty. Otherwise the view
                // keeps whatever text it already shows.
                if(!CommonUtil.isEmpty(bottomBean.getToday_profit_title())){
                    joinStoreHolder.homeTodayProfit.setText(bottomBean.getToday_profit_title());
                }

                if(!CommonUtil.isEmpty(bottomBean.getTotal_profit_title())){
                    joinStoreHolder.homeTotalProfit.setText(bottomBean.getTotal_profit_title());
                }

                if(!CommonUtil.isEmpty(bottomBean.getTotal_friends_title())){
                    joinStoreHolder.homeFriendNum.setText(bottomBean.getTotal_friends_title());
                }
            }

            // The summary figures are written on every store row, though only the first row shows
            // its header.
            joinStoreHolder.todayProfitNum.setText(storeInfo.getToday_profit());

            joinStoreHolder.totalProfitNum.setText(storeInfo.getTotal_profit());

            joinStoreHolder.friendNumNum.setText(storeInfo.getSuper_friends_num());

            List<MyStoreBean> storeList = storeInfo.getStore_list();

            // A null store entry returns here, after the summary fields have been set but before
            // the card fields, so those keep their previous values.
            if(storeList == null || storeList.get(position - (advertCount + storeCardCount)) == null){
                return;
            }

            MyStoreBean myStoreBean = storeList.get(position - (advertCount + storeCardCount));

            if(!CommonUtil.isEmpty(myStoreBean.getStore_today_profit_title())){
                joinStoreHolder.listTodayProfitText.setText(myStoreBean.getStore_today_profit_title());
            }
            if(!CommonUtil.isEmpty(myStoreBean.getStore_yesterday_profit_title())){
                joinStoreHolder.listYesterdayProfit.setText(myStoreBean.getStore_yesterday_profit_title());
            }
            if(!CommonUtil.isEmpty(myStoreBean.getStore_total_friends_title())){
                joinStoreHolder.listSuperFriend.setText(myStoreBean.getStore_total_friends_title());
            }

            if(myStoreBean.getMy_avatar() != null){
                // Avatars are loaded only when present. A missing avatar leaves the image the
                // recycled view already had.
                ImageLoader.loadImage(context, joinStoreHolder.userRightAvatar, myStoreBean.getMy_avatar());
            }

            if(myStoreBean.getHongren_avatar() != null){
                ImageLoader.loadImage(context, joinStoreHolder.userLeftAvatar, myStoreBean.getHongren_avatar());
            }

            joinStoreHolder.storeCardName.setText(myStoreBean.getStore_name());

            // right_tags_1 is shown in the right tag view and right_tags_2 in the left one. Each
            // tag is hidden when its value is empty.
            if(!CommonUtil.isEmpty(myStoreBean.getRight_tags_1())){
                joinStoreHolder.storeTagRight.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, joinStoreHolder.storeTagRight, myStoreBean.getRight_tags_1());
            }else {
                joinStoreHolder.storeTagRight.setVisibility(View.GONE);
            }

            if(!CommonUtil.isEmpty(myStoreBean.getRight_tags_2())){
                joinStoreHolder.storeTagLeft.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, joinStoreHolder.storeTagLeft, myStoreBean.getRight_tags_2());
            }else {
                joinStoreHolder.storeTagLeft.setVisibility(View.GONE);
            }

            // The + "" concatenation turns each value into a String, so setText shows it as text
            // whatever its type.
            joinStoreHolder.todayShouyi.setText(myStoreBean.getToday_profit() + "");
            joinStoreHolder.yesterdayProfitNum.setText(myStoreBean.getYesterday_profit() + "");
            joinStoreHolder.superFriendNum.setText(myStoreBean.getSuper_friends_num());

            // The shared clickListener reads both ids from these view tags to know which store
            // card was tapped.
            joinStoreHolder.storeCardLayout.setTag(R.id.hongren_id, myStoreBean.getH_uid());
            joinStoreHolder.storeCardLayout.setTag(R.id.mine_id, myStoreBean.getM_uid());

            joinStoreHolder.storeCardLayout.setOnClickListener(clickListener);

            // 如果店铺停业
            if(CommonUtil.isEmpty(myStoreBean.getStore_status()) || !myStoreBean.getStore_status().equals("1")){
                joinStoreHolder.stopService.setVisibility(View.VISIBLE);
                joinStoreHolder.storeCardName.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.listTodayProfitText.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.todayShouyiTag.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.todayShouyi.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.listYesterdayProfit.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.yesterdayProfitNumTag.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.yesterdayProfitNum.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.listSuperFriend.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
                joinStoreHolder.superFriendNum.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            }else{
                joinStoreHolder.stopService.setVisibility(View.GONE);
                joinStoreHolder.storeCardName.setTextColor(CommonUtil.getColor2(R.color.black_333333));
                joinStoreHolder.listTodayProfitText.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                joinStoreHolder.todayShouyiTag.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                joinStoreHolder.todayShouyi.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                joinStoreHolder.listYesterdayProfit.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                joinStoreHolder.yesterdayProfitNumTag.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                joinStoreHolder.yesterdayProfitNum.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                joinStoreHolder.superFriendNum.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                joinStoreHolder.listSuperFriend.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
            }
        }
    }

    /**
     * Does nothing without tags, and the tag is found through getCountedTag.
     */
    private void bindOrderRate(OrderRateViewHolder orderRateHolder, int position) {
        if(bottomAdDetail == null || bottomAdDetail.getTags_list() == null || bottomAdDetail.getTags_list().size() == 0){
            return;
        }

        // The row's offset in the order-rate section selects among the tags that have goods.
        // See the note on empty tags in updateBottom.
        TagListBean tagListBean = getCountedTag(position - (advertCount+storeCardCount+storeInfoCount));

        if(tagListBean != null){

            if(tagListBean.getTag_info() != null){

                orderRateHolder.tagName.setText(tagListBean.getTag_info().getTag_name());

                // The tag id, tag name and h_uid go into view tags, so the shared clickListener
                // can open that tag's full list.
                orderRateHolder.seeAll.setTag(R.id.tag_id, tagListBean.getTag_info().getTag_id());
                orderRateHolder.seeAll.setTag(R.id.tag_name, tagListBean.getTag_info().getTag_name());
                orderRateHolder.seeAll.setTag(R.id.h_uid, tagListBean.getTag_info().getH_uid());
                orderRateHolder.seeAll.setOnClickListener(clickListener);
            }

            // When the goods list is empty, the nested adapter keeps the goods it was last given.
            if(tagListBean.getGoods_list() != null && tagListBean.getGoods_list().size() != 0){

                orderRateHolder.orderRateAdapter.setGoods(tagListBean.getGoods_list());
            }
        }
    }

    /**
     * Walks the tags and skips those with no goods. index is compared and then decremented, so the
     * tag returned is the one reached when index hits zero. Returns null when there are fewer
     * qualifying tags than index + 1. The caller must have checked that bottomAdDetail and its tag
     * list are non-null.
     */
    private TagListBean getCountedTag(int index) {
        for (TagListBean tag : bottomAdDetail.getTags_list()) {
            if (tag.getGoods_list() == null || tag.getGoods_list().size() == 0) {
                continue;
            }
            // Example: index 1 with tags A, B (empty) and C. A fails 1 == 0 and index becomes 0, B
            // is skipped, and C passes 0 == 0, so C is returned.
            if (index-- == 0) {
                return tag;
            }
        }
        return null;
    }

    private void bindBestStore(BestStoreViewHolder bestStoreHolder, int position) {
        // The first recommended row shows the section header and a 10 dp top margin. Other rows
        // hide the header and use a 0 margin. Both branches set the margin because holders are
        // recycled.
        if (position == (advertCount + storeCardCount + storeInfoCount + orderRateCount)) {
            bestStoreHolder.topLayout.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bestStoreHolder.rootLayout.getLayoutParams();
            layoutParams.topMargin = CommonUtil.dpToPx(10);
            bestStoreHolder.rootLayout.setLayoutParams(layoutParams);

        } else {
            bestStoreHolder.topLayout.setVisibility(View.GONE);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bestStoreHolder.rootLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            bestStoreHolder.rootLayout.setLayoutParams(layoutParams);
        }

        if(bottomAdDetail == null || bottomAdDetail.getExcellent_store_rec() == null || bottomAdDetail.getExcellent_store_rec().size() == 0){
            return;
        }

        // The section title is set on every row, though only the first row shows topLayout.
        bestStoreHolder.recTopName.setText(bottomAdDetail.getExcellent_store_rec_title());

        // The rec index is position minus the four section counts above it. A null entry returns
        // before any card field is set.
        if(bottomAdDetail.getExcellent_store_rec().get(position - (advertCount + storeCardCount + storeInfoCount + orderRateCount)) == null){
            return;
        }

        StoreRecBean storeRecBean = bottomAdDetail.getExcellent_store_rec().get(position - (advertCount + storeCardCount + storeInfoCount + orderRateCount));

        bestStoreHolder.userName.setText(storeRecBean.getAd_title());

        // The image gets 5 dp rounded corners on all four sides.
        ImageLoader.loadImageWithTransformation(context, bestStoreHolder.userImage, storeRecBean.getAd_image(), new RoundedCornersTransformation(context, CommonUtil.dpToPx(5), 0, RoundedCornersTransformation.CornerType.ALL));

        // With both labels, the new-item label goes on top and the sales label below. With only
        // one, that label takes the top slot and the bottom slot is hidden. With neither, both
        // slots are hidden.
        if (!CommonUtil.isEmpty(storeRecBean.getMonth_new_label()) && !CommonUtil.isEmpty(storeRecBean.getMonth_sale_label())){
            bestStoreHolder.tagTop.setVisibility(View.VISIBLE);
            bestStoreHolder.tagBottom.setVisibility(View.VISIBLE);

            bestStoreHolder.tagTop.setText(storeRecBean.getMonth_new_label());
            bestStoreHolder.tagBottom.setText(storeRecBean.getMonth_sale_label());
        }else if(!CommonUtil.isEmpty(storeRecBean.getMonth_new_label())){
            bestStoreHolder.tagTop.setVisibility(View.VISIBLE);
            bestStoreHolder.tagBottom.setVisibility(View.GONE);

            bestStoreHolder.tagTop.setText(storeRecBean.getMonth_new_label());
        }else if(!CommonUtil.isEmpty(storeRecBean.getMonth_sale_label())){
            bestStoreHolder.tagTop.setVisibility(View.VISIBLE);
            bestStoreHolder.tagBottom.setVisibility(View.GONE);

            bestStoreHolder.tagTop.setText(storeRecBean.getMonth_sale_label());
        }else{
            bestStoreHolder.tagTop.setVisibility(View.GONE);
            bestStoreHolder.tagBottom.setVisibility(View.GONE);
        }

        bestStoreHolder.willMonthProfit.setText(storeRecBean.getMonth_profit_label());
        bestStoreHolder.willMonthProfitMoney.setText(storeRecBean.getMonth_profit());

        // The notify value rides in a view tag, so the shared clickListener can route it when the
        // image is tapped.
        bestStoreHolder.userImage.setTag(R.id.notify_id, storeRecBean.getNotify());
        bestStoreHolder.userImage.setOnClickListener(clickListener);
    }

    /**
     * 轮播图自动切换
     */
    class BannerAutoScroller implements Runnable {
        /**
         * Set once, from the first banner holder bound.
         */
        private ViewPager pager;

        public void setPager(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            // Moves to the next page and wraps from the last page back to 0. With 3 images the
            // order is 0, 1, 2, 0.
            if (pager.getCurrentItem() == bannerImages.size() - 1) {
                pager.setCurrentItem(0);
            } else {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }

            // Reposts itself so the cycle continues until the touch handler or a detach of the
            // pager removes the callback.
            AppLike.getMainThreadHandler().postDelayed(this, 3000);
        }
    }

}
