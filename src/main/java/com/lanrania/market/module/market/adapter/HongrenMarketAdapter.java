/*
 * Feeds a RecyclerView with a store page. Adapter positions below topBeans.size() are header rows
 * read from topBeans; every later position is a goods row read from goodsBeans at the position
 * minus that size. getItemViewType turns each bean into a view type, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder hands the holder to the bind method for
 * that type. The bind methods read state set through the setters (hongrenMode, sortType,
 * sortOrder, topGoodsChanged). No setter notifies the view, so a change appears only once the
 * caller refreshes the rows concerned. Clicks go to the shared clickListener, which finds its data
 * in view tags, while the sort row calls FilterListener.
 */
package com.lanrania.market.module.market.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.HongrenMarketBean;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.StoreNotifyBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.TagBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.home.adapter.BannerPagerAdapter;
import com.lanrania.market.module.market.holder.SingleGoodsHolder;
import com.lanrania.market.module.market.holder.SingleHongrenGoodsHolder;
import com.lanrania.market.module.market.holder.TopAdHolder;
import com.lanrania.market.module.video_detail.holder.GoodsTopHolder;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城adapter
 */
public class HongrenMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header rows, kept by reference. Positions 0 to size-1 index straight into this list, so
     * adding or removing entries shifts every goods row and needs a notify from the caller.
     */
    private List<HongrenMarketBean> topBeans;
    /**
     * Goods rows, also kept by reference. Goods entry i sits at adapter position topBeans.size() +
     * i; for example, with 3 header beans, position 5 shows goods entry 2.
     */
    private List<HongrenMarketBean> goodsBeans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by getItemViewType and by the bind methods. When true, goods rows use view type 8 and
     * the store header hides the income block, WeChat row, share and coupon buttons, authority
     * button and "look more" link.
     */
    private boolean hongrenMode = false;
    /**
     * One-shot flag. bindTopGoodsList passes the new list to topGoodsAdapter only while this is
     * true, then resets it to false, so it must be set again before each refresh that changes the
     * top goods.
     */
    private boolean topGoodsChanged = false;//顶部置顶商品,是否切换

    /**
     * Created on the first bind of a non-empty top goods row. Every later bind of that row reuses
     * this same instance instead of building a new adapter.
     */
    private HongrenTopGoodListAdapter topGoodsAdapter;//置顶商品列表
    /**
     * Only its recycled view pool is used, and it is shared with the nested horizontal goods list.
     */
    private MyRecyclerView recyclerView;
    /**
     * Must be set through setSort before a type 6 row binds, because bindGoodsLimitTitle switches
     * on it and a switch on a null String throws NullPointerException. The values styled there are
     * "fh", "sales" and "sort_time".
     */
    private String sortType;//排序类型
    /**
     * Compared only with "desc"; any other value, null included, takes the other branch in
     * bindGoodsLimitTitle.
     */
    private String sortOrder;//排序方式
    /**
     * May stay null or be set later, because the sort row's click handlers check it when the click
     * happens.
     */
    private FilterListener listener;

    /**
     * One listener for every clickable view in the list. Before attaching it, each bind method
     * puts the data the click needs (store bean, good bean, tag bean, banner index, position) on
     * the view as tags.
     */
    private View.OnClickListener clickListener;

    /**
     * The inflater is derived once from the given context. The lists and the outer RecyclerView
     * are kept exactly as passed.
     */
    public HongrenMarketAdapter(Context context, MyRecyclerView recyclerView, List<HongrenMarketBean> topBeans, List<HongrenMarketBean> goodsBeans, View.OnClickListener clickListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        this.topBeans = topBeans;
        this.goodsBeans = goodsBeans;
        inflater = LayoutInflater.from(this.context);
    }

    public void setTopGoodsChanged(boolean topGoodsChanged) {
        // Only stores the flag; the new list is picked up on the next bind of the top goods row.
        this.topGoodsChanged = topGoodsChanged;
    }

    /**
     * 模式切换
     */
    public void setHongrenMode(boolean hongrenMode) {
        // Changing the mode changes the view type of every goods row between 7 and 8, so the
        // caller has to refresh the data set for the other holder class to be created.
        this.hongrenMode = hongrenMode;
    }

    /**
     * 排序,筛选
     */
    public void setSort(String sortType, String sortOrder) {
        // Only stored; the sort row changes its look on its next bind.
        this.sortType = sortType;
        this.sortOrder = sortOrder;
    }

    /**
     * 筛选
     */
    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * 是否是独占一行 ; 只有顶部的广告,商品列表,标题,置顶商品,筛选独占一行
     */
    public boolean isFullSpanType(int position) {
        // True for header types 1, 2, 4, 5 and 6, and false for the goods types 7 and 8 or any
        // other value. The type is recomputed from the position, so the answer follows hongrenMode
        // and the lists as they are now.
        boolean isFull = false;
        switch (getItemViewType(position)) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                isFull = true;
                break;
            default:
                break;
        }
        return isFull;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Each view type has its own layout and holder class. getItemViewType must produce only
        // the types handled here, because any other type leaves holder null.
        switch (viewType) {
            case 1:
                View contentView = inflater.inflate(R.layout.item_top_hongren_ad, parent, false);
                holder = new TopAdHolder(contentView);
                break;
            case 2:
                contentView = inflater.inflate(R.layout.item_top_goods_list_layout, parent, false);
                holder = new TopGoodsListHolder(contentView);
                break;
            case 4://商品标题
                contentView = inflater.inflate(R.layout.item_top_goods_title_layout, parent, false);
                holder = new GoodsTitleHolder(contentView);
                break;
            case 5:
                contentView = inflater.inflate(R.layout.item_top_goods, parent, false);
                holder = new GoodsTopHolder(contentView);
                break;
            case 6:
                contentView = inflater.inflate(R.layout.item_limit_title, parent, false);
                holder = new GoodsLimitTitleHolder(contentView);
                break;
            case 7:
                contentView = inflater.inflate(R.layout.item_top_single_goods, parent, false);
                holder = new SingleGoodsHolder(contentView, context);
                break;
            case 8:
                contentView = inflater.inflate(R.layout.item_top_single_hongren_goods, parent, false);
                holder = new SingleHongrenGoodsHolder(contentView, context);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the type recomputed for this position. It matches the holder made for the
        // position as long as the lists and hongrenMode have not changed without a notify.
        switch (getItemViewType(position)) {
            case 1:
                bindTopAd(holder, position);
                break;
            case 2:
                bindTopGoodsList(holder, position);
                break;
            case 4:
                bindGoodsTitle(holder, position);
                break;
            case 5:
                bindGoodsTop(holder, position);
                break;
            case 6:
                bindGoodsLimitTitle(holder, position);
                break;
            case 7:
                bindSingleGoods(holder, position);
                break;
            case 8:
                bindSingleHongrenGoods(holder, position);
                break;
        }
    }

    /**
     * Fills the store header: the name, the avatars, the WeChat row, and the banner pager with its
     * dot indicator. For the store owner (hongrenMode false) it also fills the income and friend
     * counters, the share and coupon buttons and the broadcast line. If the store is null, the
     * empty defaults below hide the WeChat row and show "0" counters.
     */
    public void bindTopAd(RecyclerView.ViewHolder holder, int position) {
        final TopAdHolder topAdHolder = (TopAdHolder) holder;
        // Header rows come first, so position indexes straight into topBeans.
        HongrenMarketBean hongrenMarketBean = topBeans.get(position);

        if (hongrenMarketBean != null) {
            MyStoreBean store = hongrenMarketBean.getMyStoreBean();
            String myStoreName = "";
            String userAvatar = "";
            String hongrenAvatar = "";
            // Defaults to true, so a header with no store is styled as a normal store.
            boolean isStoreNormal = true;
            String wxLogo = "";
            String wxCode = "";
            String wxId = "";

            if (store != null) {
                myStoreName = store.getStore_name();
                userAvatar = store.getMy_avatar();// 我的头像
                hongrenAvatar = store.getHongren_avatar();// 红人头像
                isStoreNormal = store.isStoreNormal();//店铺是否正常
                wxLogo = store.getWechat_logo();
                // The shown text is the WeChat label followed by the id; only the id goes into the
                // copy button's tag.
                wxCode = store.getWechat_txt() + store.getWechat_id();
                wxId = store.getWechat_id();
            }

            topAdHolder.mNameTv.setText(myStoreName);

            // Only mHongrenAvatar stays visible. mAuthorityRl is hidden here but still gets its
            // tag and listener below.
            if (hongrenMode) {
                topAdHolder.mHongrenWxLl.setVisibility(View.GONE);//红人微信
                topAdHolder.mUserAvatar.setVisibility(View.GONE);//我的头像
                topAdHolder.mHongrenAvatar.setVisibility(View.VISIBLE);//红人头像
                topAdHolder.mAuthorityRl.setVisibility(View.GONE);//权限设置按钮
                ImageLoader.loadTransformedImage(context, topAdHolder.mHongrenAvatar, hongrenAvatar);
            } else {
                // The WeChat row appears only when there is an id; the logo inside it is optional.
                if (CommonUtil.isEmpty(wxId)) {// 微信
                    topAdHolder.mHongrenWxLl.setVisibility(View.GONE);
                } else {
                    if (CommonUtil.isEmpty(wxLogo)) {// 微信logo
                        topAdHolder.mHongrenWxLogoIv.setVisibility(View.GONE);
                    } else {
                        topAdHolder.mHongrenWxLogoIv.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, topAdHolder.mHongrenWxLogoIv, wxLogo);
                    }
                    topAdHolder.mHongrenWxCodeTv.setText(wxCode);
                    topAdHolder.mHongrenWxCodeCopyRl.setTag(R.id.we_chat_id_tag, wxId);
                    topAdHolder.mHongrenWxCodeCopyRl.setOnClickListener(clickListener);
                    topAdHolder.mHongrenWxLl.setVisibility(View.VISIBLE);
                }
                topAdHolder.mUserAvatar.setVisibility(View.VISIBLE);//我的头像
                topAdHolder.mHongrenAvatar.setVisibility(View.VISIBLE);//红人头像
                topAdHolder.mAuthorityRl.setVisibility(View.VISIBLE);//权限设置按钮
                ImageLoader.loadTransformedImage(context, topAdHolder.mUserAvatar, userAvatar);
                ImageLoader.loadTransformedImage(context, topAdHolder.mHongrenAvatar, hongrenAvatar);
            }

            // The tag is set even when store is null, so a reused holder never carries a store
            // from an earlier bind.
            topAdHolder.mAuthorityRl.setTag(R.id.store_bean_tag_id, store);
            topAdHolder.mAuthorityRl.setOnClickListener(clickListener);

            List<ImageView> imageViews = new ArrayList<>();
            // One pager page per banner entry. Each image view carries its store-image flag, its
            // index in the list, this adapter position and the notify bean as tags for
            // clickListener.
            if (hongrenMarketBean.getHongren_top() != null && !hongrenMarketBean.getHongren_top().isEmpty()) {
                for (int i = 0; i < hongrenMarketBean.getHongren_top().size(); ++i) {
                    StoreRecBean storeRecBean = hongrenMarketBean.getHongren_top().get(i);

                    ImageView adView = new ImageView(context);
                    adView.setId(R.id.item_store_ad_img_id);
                    adView.setTag(R.id.is_store_img_tag_id, storeRecBean.getIs_store_img());
                    adView.setTag(R.id.is_store_img_index_id, i);
                    adView.setTag(R.id.item_position, position);
                    adView.setTag(R.id.messagebean_tag_id, storeRecBean.getNotify());
                    adView.setOnClickListener(clickListener);
                    ImageLoader.loadImageWithPlaceholder(context, adView, R.drawable.icon_store_ad_image, storeRecBean.getAd_image());
                    imageViews.add(adView);
                }
            } else {
                // With no entries, a single placeholder page with an empty URL is shown, with no
                // tags and no click listener.
                ImageView adView = new ImageView(context);
                ImageLoader.loadImageWithPlaceholder(context, adView, R.drawable.icon_store_ad_image, "");
                imageViews.add(adView);
            }

            topAdHolder.mViewPager.setAdapter(new BannerPagerAdapter(imageViews));
            // Removes the dots from an earlier bind of this holder before adding new ones, so
            // rebinding does not stack extra dots.
            topAdHolder.mPointLl.removeAllViews();

            // The dots and the moving marker appear only when there are two or more pages.
            if (imageViews.size() > 1) {
                topAdHolder.mPointLl.setVisibility(View.VISIBLE);

                topAdHolder.mViewPoint.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topAdHolder.mViewPoint.getLayoutParams();
                // The marker starts over the first dot, matching page 0.
                layoutParams.leftMargin = 0;
                topAdHolder.mViewPoint.setLayoutParams(layoutParams);

                for (int i = 0; i < imageViews.size(); ++i) {
                    View view1 = new View(context);
                    view1.setBackgroundResource(R.drawable.small_gray_point);
                    // Each dot is 5dp square, and every dot after the first has a 6dp left margin,
                    // so the start of each dot is 11dp from the next.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(CommonUtil.dpToPx(5), CommonUtil.dpToPx(5));

                    if (i > 0) {
                        layoutParams1.leftMargin = CommonUtil.dpToPx(6);
                    }

                    view1.setLayoutParams(layoutParams1);
                    topAdHolder.mPointLl.addView(view1);
                }

                topAdHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topAdHolder.mViewPoint.getLayoutParams();
                        int pointSpace = CommonUtil.dpToPx(11);
                        // The marker's offset is 11dp times the page index, the same pitch as the
                        // dots. For example, page 2 puts it 22dp from the left, over the third
                        // dot.
                        layoutParams.leftMargin = pointSpace * position;
                        topAdHolder.mViewPoint.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                topAdHolder.mViewPoint.setVisibility(View.GONE);
                topAdHolder.mPointLl.setVisibility(View.GONE);
            }

            // In hongren mode the owner-only controls are hidden, and the normal theme is applied
            // whatever isStoreNormal says.
            if (hongrenMode) {
                topAdHolder.mIncomeRl.setVisibility(View.GONE);//我的收入,店铺统计数据
                topAdHolder.mStoreStopIv.setVisibility(View.GONE);//店铺归档
                topAdHolder.applyColorTheme(false);//设置店铺主题
                topAdHolder.mShareMarketRl.setVisibility(View.GONE);//分享店铺
                topAdHolder.mCouponsMarketRl.setVisibility(View.GONE);//店铺优惠券
            } else {
                topAdHolder.mIncomeRl.setVisibility(View.VISIBLE);
                // The share and coupon buttons follow the bean's flags even for an archived store.
                // In that case their listeners are cleared below.
                topAdHolder.mShareMarketRl.setVisibility(hongrenMarketBean.isShowShareStoreButton() ? View.VISIBLE : View.GONE);
                topAdHolder.mCouponsMarketRl.setVisibility(hongrenMarketBean.isShowStoreCouponButton() ? View.VISIBLE : View.GONE);
                if (isStoreNormal) {//店铺正常
                    topAdHolder.mStoreStopIv.setVisibility(View.GONE);
                    topAdHolder.applyColorTheme(false);
                    topAdHolder.mShareMarketRl.setTag(R.id.store_bean_tag_id, store);
                    topAdHolder.mShareMarketRl.setOnClickListener(clickListener);
                    topAdHolder.mCouponsMarketRl.setTag(R.id.store_bean_tag_id, store);
                    topAdHolder.mCouponsMarketRl.setOnClickListener(clickListener);
                } else {//店铺归档
                    topAdHolder.mStoreStopIv.setVisibility(View.VISIBLE);
                    topAdHolder.applyColorTheme(true);
                    // Clearing the listeners leaves an archived store's buttons inert, even on a
                    // holder that earlier bound a normal store.
                    topAdHolder.mShareMarketRl.setOnClickListener(null);
                    topAdHolder.mCouponsMarketRl.setOnClickListener(null);
                }

                StoreNotifyBean storeNotifyBean = hongrenMarketBean.getStoreNotify();

                // When the store is missing, the counters default to "0" and the titles to empty.
                String todayProfit = "0";
                String storeTodayProfitTitle = "";
                String totalProfit = "0";
                String storeTotalProfitTitle = "";
                String todaySuperFriendsNum = "0";
                String storeNewFriendsTitle = "";
                String superFriendsNum = "0";
                String storeTotalFriendsTitle = "";

                if (store != null) {
                    todayProfit = store.getToday_profit();// 今日进账
                    storeTodayProfitTitle = store.getStore_today_profit_title();
                    totalProfit = store.getTotal_profit();// 累计收入
                    storeTotalProfitTitle = store.getStore_total_profit_title();
                    todaySuperFriendsNum = store.getToday_super_friends_num();// 新增超级朋友数
                    storeNewFriendsTitle = store.getStore_new_friends_title();
                    superFriendsNum = store.getSuper_friends_num();// 超级朋友数
                    storeTotalFriendsTitle = store.getStore_total_friends_title();
                }

                topAdHolder.mTodayPriceTv.setText(todayProfit);// 今日进账
                topAdHolder.mTodayPriceTipsTv1.setText(storeTodayProfitTitle);
                // Total income goes through the money_add format string; today's income is shown
                // exactly as received.
                topAdHolder.mAllPriceTv.setText(CommonUtil.getFormattedString(R.string.money_add, totalProfit));// 累计收入
                topAdHolder.mAllPriceTipsTv.setText(storeTotalProfitTitle);
                topAdHolder.mFriendNumTv.setText(todaySuperFriendsNum);// 新增超级朋友数
                topAdHolder.mFriendNumTipsTv.setText(storeNewFriendsTitle);
                topAdHolder.mAllFriendNumTv.setText(superFriendsNum);// 超级朋友数
                topAdHolder.mAllFriendNumTipsTv.setText(storeTotalFriendsTitle);

                // The broadcast row appears only with a non-empty message. Inside it, the count
                // badge is hidden when the count is empty.
                if (storeNotifyBean != null && !CommonUtil.isEmpty(storeNotifyBean.getMsg())) {
                    topAdHolder.mBroadcastRl.setVisibility(View.VISIBLE);
                    topAdHolder.mBroadcastRl.setOnClickListener(clickListener);//广播信息列表
                    String msg = storeNotifyBean.getMsg();
                    String count = storeNotifyBean.getCount();
                    topAdHolder.mBroadcastMsgTv.setText(msg);
                    if (CommonUtil.isEmpty(count)) {
                        topAdHolder.mBroadcastMsgNumTv.setVisibility(View.GONE);
                    } else {
                        topAdHolder.mBroadcastMsgNumTv.setVisibility(View.VISIBLE);
                        topAdHolder.mBroadcastMsgNumTv.setText(count);
                    }
                } else {
                    topAdHolder.mBroadcastRl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 顶部置顶商品,列表
     */
    public void bindTopGoodsList(RecyclerView.ViewHolder holder, int position) {
        TopGoodsListHolder topGoodsListHolder = (TopGoodsListHolder) holder;
        HongrenMarketBean hongrenMarketBean = topBeans.get(position);
        if (hongrenMarketBean != null) {
            List<GoodBean> goodsBeans = hongrenMarketBean.getTopGoodsBean();
            // An empty or missing list leaves the nested list exactly as it was.
            if (goodsBeans != null && goodsBeans.size() > 0) {
                // On the first bind, the nested list shares the outer view pool and gets a new
                // adapter over this list.
                if (topGoodsAdapter == null) {
                    topGoodsAdapter = new HongrenTopGoodListAdapter(context, goodsBeans, clickListener);
                    topGoodsListHolder.mRecyclerview.setRecycledViewPool(recyclerView.getRecycledViewPool());
                    topGoodsListHolder.mRecyclerview.setAdapter(topGoodsAdapter);
                } else {
                    // Later binds swap in the bean's list only when the caller raised the flag.
                    // Otherwise the adapter keeps the list it already holds, even if the bean now
                    // carries another one.
                    if (topGoodsChanged) {
                        topGoodsChanged = false;
                        topGoodsAdapter.setGoods(goodsBeans);
                        topGoodsAdapter.notifyDataSetChanged();
                    }
                    // A holder that is new, or that holds some other adapter, gets the shared pool
                    // and the shared adapter attached again.
                    if (topGoodsListHolder.mRecyclerview.getAdapter() != topGoodsAdapter) {
                        topGoodsListHolder.mRecyclerview.setRecycledViewPool(recyclerView.getRecycledViewPool());
                        topGoodsListHolder.mRecyclerview.setAdapter(topGoodsAdapter);
                    }
                }
            }
        }
    }

    /**
     * 置顶商品 头布局
     */
    public void bindGoodsTitle(RecyclerView.ViewHolder holder, int position) {
        GoodsTitleHolder goodsTitleHolder = (GoodsTitleHolder) holder;
        HongrenMarketBean hongrenMarketBean = topBeans.get(position);
        if (hongrenMarketBean != null) {
            TagBean tagBean = hongrenMarketBean.getmTagBean();
            goodsTitleHolder.mTitleTv.setText(tagBean.getTag_name());
            goodsTitleHolder.mTitleDescTv.setText(tagBean.getTag_desc());
            // The "look more" link shows only outside hongren mode and only when the bean asks for
            // it. Its tags give the click handler the tag bean and whether this title heads the
            // top goods list.
            if (!hongrenMode && hongrenMarketBean.isShowTagMore()) {
                goodsTitleHolder.mLookMoreTv.setVisibility(View.VISIBLE);
                goodsTitleHolder.mLookMoreTv.setTag(R.id.tag_bean_id, tagBean);
                goodsTitleHolder.mLookMoreTv.setTag(R.id.is_top_goods_title_id, hongrenMarketBean.isLocalIsTopGoodList());
                goodsTitleHolder.mLookMoreTv.setOnClickListener(clickListener);
            } else {
                goodsTitleHolder.mLookMoreTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 置顶商品
     */
    public void bindGoodsTop(RecyclerView.ViewHolder holder, int position) {
        GoodsTopHolder goodsTopHolder = (GoodsTopHolder) holder;
        HongrenMarketBean hongrenMarketBean = topBeans.get(position);
        if (hongrenMarketBean != null) {
            GoodBean goodBean = hongrenMarketBean.getGoodsBean();
            if (goodBean != null) {
                goodsTopHolder.mGoodsHjPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_marketprice()));
                goodsTopHolder.mGoodsHuoDongPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
                goodsTopHolder.mGoodsImage.bindWithViews(goodBean);
                // Unlike the single goods cells, the tag name is set without any visibility
                // change, even when it is empty.
                goodsTopHolder.mGoodsSalesNum.setText(goodBean.getTag_name());
                goodsTopHolder.mGoodsShareMoney.setText(goodBean.getProfit_abs());
                // Falls back to the share_bonus string when the good has no recommend text.
                String shareTxt = CommonUtil.isEmpty(goodBean.getRecommend_txt()) ? CommonUtil.getString2(R.string.share_bonus) : goodBean.getRecommend_txt();
                goodsTopHolder.mGoodsShareTxt.setText(shareTxt);
                goodsTopHolder.mGoodsTilte.setText(goodBean.getGoods_name());
                // In hongren mode the share button is hidden, yet it still gets the good tag and
                // the click listener below.
                if (hongrenMode) {
                    goodsTopHolder.mShareButton.setVisibility(View.GONE);
                } else {
                    goodsTopHolder.mShareButton.setVisibility(View.VISIBLE);
                }
                goodsTopHolder.mGoodsLayout.setTag(R.id.tag_good_id, goodBean);
                goodsTopHolder.mGoodsLayout.setOnClickListener(clickListener);
                goodsTopHolder.mShareButton.setTag(R.id.tag_good_id, goodBean);
                goodsTopHolder.mShareButton.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 筛选
     */
    public void bindGoodsLimitTitle(RecyclerView.ViewHolder holder, int position) {
        GoodsLimitTitleHolder limitTitleHolder = (GoodsLimitTitleHolder) holder;

        // Exactly one of the three sort buttons gets the red background and red text. Only the
        // fenhong and sales texts get arrow icons here. A sortType outside the three cases skips
        // all styling, so the holder keeps whatever it showed before.
        switch (sortType) {
            case "fh":
                limitTitleHolder.mFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                limitTitleHolder.mSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mFenHongTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                limitTitleHolder.mSaleTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                limitTitleHolder.mNewTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                // The active column shows icon_filter_desc unless sortOrder is exactly "desc", in
                // which case it shows icon_filter_asc. The other arrow column is reset to
                // icon_filter_normal.
                if (!"desc".equals(sortOrder)) {
                    limitTitleHolder.mFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_desc, 0);
                } else {
                    limitTitleHolder.mFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_asc, 0);
                }
                limitTitleHolder.mSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                break;

            case "sales":
                limitTitleHolder.mFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                limitTitleHolder.mNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mFenHongTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                limitTitleHolder.mSaleTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                limitTitleHolder.mNewTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                limitTitleHolder.mFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                if (!"desc".equals(sortOrder)) {
                    limitTitleHolder.mSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_desc, 0);
                } else {
                    limitTitleHolder.mSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_asc, 0);
                }
                break;

            case "sort_time":
                limitTitleHolder.mFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                limitTitleHolder.mNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                limitTitleHolder.mFenHongTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                limitTitleHolder.mSaleTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                limitTitleHolder.mNewTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                limitTitleHolder.mSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                limitTitleHolder.mFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                break;
        }

        // New click handlers are attached on every bind. Each one passes true to the listener and
        // does nothing while no listener is set.
        limitTitleHolder.mFenHongRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFenHongFilter(true);
                }
            }
        });

        limitTitleHolder.mSaleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSalesFilter(true);
                }
            }
        });

        limitTitleHolder.mNewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNewFilter(true);
                }
            }
        });
    }

    /**
     * 绑定单个商品
     */
    public void bindSingleGoods(RecyclerView.ViewHolder holder, int position) {
        SingleGoodsHolder goodsHolder = (SingleGoodsHolder) holder;
        // Header rows come first, so the adapter position minus topBeans.size() is the index into
        // goodsBeans.
        int goodsPosition = position - topBeans.size();
        int marginSmall1px = CommonUtil.getDimensionPixelSize2(R.dimen.height_small_1px);
        int marginSmall5 = CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_5);
        int marginSmall10 = CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_8);
        // marginSmall13 is twice margin_small_5, and marginSmall10 is read from margin_small_8.
        int marginSmall13 = marginSmall5 * 2;

        // Both side margins are reduced by one height_small_1px.
        int margin10 = marginSmall10 - marginSmall1px;
        int margin13 = marginSmall13 - marginSmall1px;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) goodsHolder.mGoodsLayout.getLayoutParams();
        // Even goods indexes put margin13 on the left and margin10 on the right; odd indexes swap
        // them. For example, if margin_small_5 is 10px, margin_small_8 is 16px and
        // height_small_1px is 1px, index 0 gets left 19, top 10, right 15, bottom 10, and index 1
        // gets left 15, right 19.
        if (goodsPosition % 2 == 0) {
            layoutParams.setMargins(margin13, marginSmall5, margin10, marginSmall5);
        } else {
            layoutParams.setMargins(margin10, marginSmall5, margin13, marginSmall5);
        }
        goodsHolder.mGoodsLayout.setLayoutParams(layoutParams);

        HongrenMarketBean bean = goodsBeans.get(goodsPosition);
        if (bean != null) {
            GoodBean goodBean = bean.getGoodsBean();
            if (goodBean != null) {//货道价格
                goodsHolder.mGoodsHjPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_marketprice()));
                goodsHolder.mGoodsHuoDongPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
                goodsHolder.mGoodsImage.bindWithViews(goodBean);

                // The sales tag view is hidden when the good has no tag name, and shown again on a
                // reused holder when it has one.
                if (CommonUtil.isEmpty(goodBean.getTag_name())) {
                    goodsHolder.mGoodsSalesNum.setVisibility(View.GONE);//销量
                } else {
                    goodsHolder.mGoodsSalesNum.setVisibility(View.VISIBLE);
                    goodsHolder.mGoodsSalesNum.setText(goodBean.getTag_name());
                }

                goodsHolder.mGoodsShareMoney.setText(goodBean.getProfit_abs());

                String shareTxt = CommonUtil.isEmpty(goodBean.getRecommend_txt()) ? CommonUtil.getString2(R.string.share_bonus) : goodBean.getRecommend_txt();
                goodsHolder.mGoodsShareTxt.setText(shareTxt);
                goodsHolder.mGoodsTilte.setText(goodBean.getGoods_name());
                if (hongrenMode) {
                    goodsHolder.mShareButton.setVisibility(View.GONE);
                } else {
                    goodsHolder.mShareButton.setVisibility(View.VISIBLE);
                }
                goodsHolder.mGoodsLayout.setTag(R.id.tag_good_id, goodBean);
                goodsHolder.mGoodsLayout.setOnClickListener(clickListener);
                goodsHolder.mShareButton.setTag(R.id.tag_good_id, goodBean);
                goodsHolder.mShareButton.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Works like bindSingleGoods, with the same margins and fields. This holder has no share
     * button, so only the goods layout gets the good tag and the click listener.
     */
    public void bindSingleHongrenGoods(RecyclerView.ViewHolder holder, int position) {
        SingleHongrenGoodsHolder goodsHolder = (SingleHongrenGoodsHolder) holder;
        int goodsPosition = position - topBeans.size();
        int marginSmall1px = CommonUtil.getDimensionPixelSize2(R.dimen.height_small_1px);
        int marginSmall5 = CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_5);
        int marginSmall10 = CommonUtil.getDimensionPixelSize2(R.dimen.margin_small_8);
        int marginSmall13 = marginSmall5 * 2;

        int margin10 = marginSmall10 - marginSmall1px;
        int margin13 = marginSmall13 - marginSmall1px;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) goodsHolder.mGoodsLayout.getLayoutParams();
        if (goodsPosition % 2 == 0) {
            layoutParams.setMargins(margin13, marginSmall5, margin10, marginSmall5);
        } else {
            layoutParams.setMargins(margin10, marginSmall5, margin13, marginSmall5);
        }
        goodsHolder.mGoodsLayout.setLayoutParams(layoutParams);

        HongrenMarketBean bean = goodsBeans.get(goodsPosition);
        if (bean != null) {
            GoodBean goodBean = bean.getGoodsBean();
            if (goodBean != null) {//货道价格
                goodsHolder.mGoodsHjPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_marketprice()));
                goodsHolder.mGoodsHuoDongPrice.setText(CommonUtil.getFormattedString(R.string.money_add, goodBean.getGoods_price()));
                goodsHolder.mGoodsImage.bindWithViews(goodBean);

                if (CommonUtil.isEmpty(goodBean.getTag_name())) {
                    goodsHolder.mGoodsSalesNum.setVisibility(View.GONE);//销量
                } else {
                    goodsHolder.mGoodsSalesNum.setVisibility(View.VISIBLE);
                    goodsHolder.mGoodsSalesNum.setText(goodBean.getTag_name());
                }

                String shareTxt = CommonUtil.isEmpty(goodBean.getRecommend_txt()) ? CommonUtil.getString2(R.string.share_bonus) : goodBean.getRecommend_txt();
                goodsHolder.mGoodsShareTxt.setText(shareTxt);
                goodsHolder.mGoodsShareMoney.setText(goodBean.getProfit_abs());
                goodsHolder.mGoodsTilte.setText(goodBean.getGoods_name());
                goodsHolder.mGoodsLayout.setTag(R.id.tag_good_id, goodBean);
                goodsHolder.mGoodsLayout.setOnClickListener(clickListener);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type;

        // Header rows take their view type from the bean: raw type 3 becomes 2, while 1, 4, 5 and
        // 6 keep their number.
        if (position < topBeans.size()) {//顶部
            HongrenMarketBean hongrenMarketBean = topBeans.get(position);
            type = hongrenMarketBean.getType();

            switch (type) {
                case 1://顶部广告
                    type = 1;
                    break;

                case 3://顶部商品列表
                    type = 2;
                    break;

                case 4://商品栏标题
                    type = 4;
                    break;

                case 5://置顶商品
                    type = 5;
                    break;

                case 6://限制条件
                    type = 6;
                    break;
            }
        } else {//店铺商品列表

            // Every goods row gets the same type, chosen by hongrenMode.
            if (hongrenMode) {
                type = 8;//红人模式单个商品
            } else {
                type = 7;//单个商品
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // Both lists must be non-null. With an empty topBeans, goods start at position 0.
        return topBeans.size() + goodsBeans.size();
    }

    /**
     * Receives clicks on the three sort buttons, and this adapter passes true in every case. The
     * adapter does not change sortType itself; the new sort has to come back through setSort.
     */
    public interface FilterListener {
        void onFenHongFilter(boolean showList);

        void onSalesFilter(boolean showList);

        void onNewFilter(boolean showList);
    }

    /**
     * Declared as an inner class so it can use the adapter's context. The horizontal layout
     * manager is set once per holder, right after ButterKnife has filled mRecyclerview.
     */
    class TopGoodsListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_top_goods_list_recyclerview)
        RecyclerView mRecyclerview;

        public TopGoodsListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerview.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * ButterKnife fills the fields in the constructor; bindGoodsTitle sets the texts and the "look
     * more" link.
     */
    class GoodsTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_top_goods_title_tv)
        TextView mTitleTv;
        @BindView(R.id.item_top_goods_title_desc_tv)
        TextView mTitleDescTv;
        @BindView(R.id.item_top_goods_title_more_tv)
        TextView mLookMoreTv;

        public GoodsTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each sort option is a RelativeLayout that takes the clicks plus a TextView that takes the
     * color and arrow. ButterKnife fills all seven fields in the constructor, so item_limit_title
     * must contain every one of the ids.
     */
    class GoodsLimitTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_top_goods_title_tv)
        TextView mTitleTv;
        @BindView(R.id.item_limit_fenhong_rl)
        RelativeLayout mFenHongRl;//分红排序
        @BindView(R.id.item_limit_fenhong_tv)
        TextView mFenHongTv;//分红文本
        @BindView(R.id.item_limit_sale_rl)
        RelativeLayout mSaleRl;//销量排序
        @BindView(R.id.item_limit_sale_tv)
        TextView mSaleTv;//销量文本
        @BindView(R.id.item_limit_new_rl)
        RelativeLayout mNewRl;//上新排序
        @BindView(R.id.item_limit_new_tv)
        TextView mNewTv;//上新文本

        public GoodsLimitTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
