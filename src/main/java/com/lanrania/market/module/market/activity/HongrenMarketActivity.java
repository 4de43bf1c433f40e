/*
 * Shows a two-column store page for the uid passed in the intent extra: a head row, tag sections
 * and a paged goods list that can be sorted by three fields. A full reload fires three requests at
 * once; each fills a staging list (headBeans, sectionBeans, pendingGoodsBeans) and sets its loaded
 * flag. Whichever finishes last merges the staged rows into topBeans and goodsBeans, the lists
 * handed to the adapter, and redraws. Later goods pages append straight to goodsBeans, and a sort
 * change replaces the goods through loadGoodsPage. The scroll listener fades the title, toggles a
 * back-to-top button and shows mTopTabLayout once the goods header scrolls under it.
 */
package com.lanrania.market.module.market.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.GoodListBean;
import com.lanrania.market.bean.HomeTopBean;
import com.lanrania.market.bean.HongrenMarketBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.bean.TagListBaseBean;
import com.lanrania.market.bean.TagListBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.market.adapter.HongrenMarketAdapter;
import com.lanrania.market.api.StoreApi;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.MyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the back button, the sort tabs and, through the adapter, the
 * list items. onClick dispatches on the view id.
 */
public class HongrenMarketActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Bound by the generated ViewBinder, so every annotated field is null before binding and again
     * after unbinding.
     */
    @BindView(R.id.activity_hongren_market_rcv)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.activity_hongren_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.activity_hongren_market_back_top)
    ImageView mGoTopIv;

    @BindView(R.id.activity_hongren_back_iv)
    ImageView mBackIv;

    @BindView(R.id.activity_hongren_title_ll)
    LinearLayout mTitleRedLayout;

    @BindView(R.id.activity_hongren_search_tv)
    TextView mSearchTv;

    @BindView(R.id.activity_hongren_market_tab_layout)
    RelativeLayout mTopTabLayout;


    /**
     * These sort tab views are looked up in the activity layout rather than in an adapter item, so
     * selectSortTab restyles this copy directly.
     */
    @BindView(R.id.item_top_goods_title_tv)
    TextView mLimitTitleTv;
    @BindView(R.id.item_limit_fenhong_rl)
    RelativeLayout mLimitFenHongRl;
    @BindView(R.id.item_limit_fenhong_tv)
    TextView mLimitFenHongTv;
    @BindView(R.id.item_limit_sale_rl)
    RelativeLayout mLimitSaleRl;
    @BindView(R.id.item_limit_sale_tv)
    TextView mLimitSaleTv;
    @BindView(R.id.item_limit_new_rl)
    RelativeLayout mLimitNewRl;
    @BindView(R.id.item_limit_new_tv)
    TextView mLimitNewTv;

    /**
     * Rows shown above the goods: the head row, tag sections and, when goods exist, a separator
     * row whose index is goodsHeaderPosition. The adapter receives this list and goodsBeans at
     * construction. The code clears and refills them and never reassigns them.
     */
    private List<HongrenMarketBean> topBeans = new ArrayList<>();
    private List<HongrenMarketBean> goodsBeans = new ArrayList<>();

    /**
     * Staging lists filled by the three reload requests. They stay off screen until the last
     * request finishes, and the merge then moves their rows into topBeans and goodsBeans and
     * empties them.
     */
    private List<HongrenMarketBean> headBeans = new ArrayList<>();
    private List<HongrenMarketBean> sectionBeans = new ArrayList<>();
    /**
     * Also stages each load-more page before it is appended to goodsBeans.
     */
    private List<HongrenMarketBean> pendingGoodsBeans = new ArrayList<>();

    private HongrenMarketAdapter adapter;


    /**
     * Scroll distance in pixels over which the title background goes from transparent to opaque.
     * It is set in initView.
     */
    private int titleFadeDistance = 0;
    /**
     * -100001 marks the height as not yet measured. onScrolled records the first visible row's
     * height when it sees this value, and resets it whenever the goods header is far off screen.
     */
    private int headHeight = -100001;
    /**
     * The same layout manager set on mRecyclerView, kept so the scroll listener can query the
     * first visible position.
     */
    private GridLayoutManager gridLayoutManager;

    private String hongrenUid;
    /**
     * Each flag is cleared when its request starts and set when it ends, on success or error. The
     * merge runs only in the callback that finds the other two flags already set.
     */
    private boolean homeLoaded = false;
    private boolean tagsLoaded = false;
    private boolean goodsLoaded = false;

    /**
     * Sort sent with every goods request, initially field "fh" descending. sortField and
     * currentSortField are always assigned together in this class.
     */
    private String sortOrder = "desc";
    private String sortField = "fh";
    private String currentSortField = sortField;

    /**
     * Adapter position of the separator row before the goods. It stays 0 until a merge or a load
     * more adds that row, and while it is 0 the pinned tab stays hidden.
     */
    private int goodsHeaderPosition = 0;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_hongren_market_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read in pixels from a dimension resource. updateTitleAlpha divides by it, so it must be
        // non-zero.
        titleFadeDistance = CommonUtil.getDimensionPixelSize2(R.dimen.height_common_100);
        // mTitleLayout is hidden; the title shown is mTitleRedLayout, whose background alpha
        // follows the scroll.
        mTitleLayout.setVisibility(View.GONE);
        hongrenUid = getIntent().getStringExtra("extra_hongren_uid");

        // The adapter gets the shared row lists and this activity as click listener, so item
        // clicks arrive in onClick. It starts with the same sort the requests use.
        adapter = new HongrenMarketAdapter(this, mRecyclerView, topBeans, goodsBeans, this);
        adapter.setSort(sortField, sortOrder);
        adapter.setHongrenMode(true);
        adapter.setFilterListener(sortListener);
        gridLayoutManager = new GridLayoutManager(context, 2);
        // Rows the adapter reports as full-span cover both columns and all others take one, so
        // goods lay out two per line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpanType(position) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Drives three scroll effects: the back-to-top button on scroll state changes, and the
        // title fade and pinned tab on every scroll step.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The button appears only when the list comes to rest with position 6 or
                        // later first visible. Scaling back to 1 undoes the scale to 0 done by
                        // hideGoTopButton.
                        if (gridLayoutManager.findFirstVisibleItemPosition() >= 6) {
                            mGoTopIv.setVisibility(View.VISIBLE);
                            ViewCompat.animate(mGoTopIv)
                                    .scaleX(1f).scaleY(1f)
                                    .setDuration(300)
                                    .setListener(new ViewPropertyAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(View view) {
                                        }

                                        @Override
                                        public void onAnimationEnd(View view) {
                                            mGoTopIv.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationCancel(View view) {

                                        }
                                    })
                                    .setInterpolator(new LinearOutSlowInInterpolator())
                                    .start();
                        } else {
                            hideGoTopButton();
                        }
                        break;
                    // Any drag or fling hides a visible button. It comes back only when scrolling
                    // stops far enough down.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (mGoTopIv.getVisibility() == View.VISIBLE) {
                            hideGoTopButton();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (mGoTopIv.getVisibility() == View.VISIBLE) {
                            hideGoTopButton();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = gridLayoutManager.findFirstVisibleItemPosition();
                View firstView = gridLayoutManager.findViewByPosition(firstPos);
                // The title alpha is updated only while the first row is visible. Once that row
                // scrolls off, the alpha stays at the last value set.
                if (firstPos == 0) {
                    updateTitleAlpha(firstPos, firstView, gridLayoutManager);
                }

                // With no goods header, or while the first visible position is earlier than two
                // before the end of topBeans, the tab is hidden and headHeight is reset for a
                // fresh measurement. Example: with 8 rows in topBeans, the tab logic runs only
                // from first position 6 on.
                if (goodsHeaderPosition <= 0
                        || gridLayoutManager.findFirstVisibleItemPosition() < topBeans.size() - 2) {
                    headHeight = -100001;
                    mTopTabLayout.setVisibility(View.GONE);
                    return;
                }
                boolean isShowTab = false;
                int top = 101010;
                int viewHeight = firstView.getHeight();
                int tabHeight = CommonUtil.getDimensionPixelSize2(R.dimen.height_common_44);
                // headHeight is captured once per approach, from whichever row is first visible
                // when the check above first passes.
                if (headHeight == -100001) {
                    headHeight = viewHeight;
                }

                // When the row just above the goods header is first visible, its top offset is
                // used. When the header or the goods lead, that row is fully gone, so top is set
                // to -headHeight and the sum below becomes 0.
                if (firstPos == goodsHeaderPosition - 1) {
                    top = firstView.getTop();
                    isShowTab = true;
                } else if (firstPos > goodsHeaderPosition - 1) {
                    top = -headHeight;
                    isShowTab = true;
                }

                if (isShowTab) {
                    // headHeight + top is how much of the row above the header is still on screen.
                    // Example: headHeight 400 and top -350 leave 50 px, so with a 132 px tab
                    // height the tab shows. At top -200, 200 px remain and it stays hidden.
                    if (headHeight + top <= tabHeight) {
                        mTopTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTopTabLayout.setVisibility(View.GONE);
                    }
                } else {
                    mTopTabLayout.setVisibility(View.GONE);
                }
            }
        });
        mGoTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button before jumping to the first position.
                hideGoTopButton();
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Shrinks the button to zero scale over 300 ms and sets it GONE only when the animation ends,
     * so it stays VISIBLE while shrinking.
     */
    public void hideGoTopButton() {
        ViewCompat.animate(mGoTopIv)
                .scaleX(0f).scaleY(0f)
                .setDuration(300)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mGoTopIv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .setInterpolator(new LinearOutSlowInInterpolator())
                .start();
    }

    /**
     * Maps how far the first row has scrolled up to the title background alpha. Example: with
     * titleFadeDistance 300 px and the row's top at -150, dis is 150 and alpha is (int)(150 / 300
     * * 255) = 127. At 300 px or more the alpha is 255; at 0 or below it is 0.
     */
    private void updateTitleAlpha(int firstPos, View firstView, LinearLayoutManager layoutManager) {
        int dis = -firstView.getTop();
        if (dis <= 0) {
            // The title layout must have a background drawable, since its alpha is set here
            // without a null check.
            mTitleRedLayout.getBackground().setAlpha(0);
        } else if (dis > 0 && dis <= titleFadeDistance) {
            int alpha = (int) ((float) dis / (float) titleFadeDistance * 255);
            mTitleRedLayout.getBackground().setAlpha(alpha);
        } else {
            mTitleRedLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * Each handler updates the sort, reloads the first goods page and restyles the tabs. Tapping
     * the active field flips its order, while tapping another field switches to it in descending
     * order. Example: with "fh" desc, tapping it gives "fh" asc, and tapping sales next gives
     * "sales" desc.
     */
    HongrenMarketAdapter.FilterListener sortListener = new HongrenMarketAdapter.FilterListener() {
        @Override
        public void onFenHongFilter(boolean forceRefresh) {
            if ("fh".equals(currentSortField)) {
                if ("desc".equals(sortOrder)) {
                    sortOrder = "asc";
                } else {
                    sortOrder = "desc";
                }
            } else {
                sortOrder = "desc";
            }
            sortField = "fh";
            currentSortField = sortField;
            // loadGoodsPage and selectSortTab both read sortField and sortOrder, which are already
            // updated above.
            loadGoodsPage(0, forceRefresh);
            selectSortTab(1);
        }

        @Override
        public void onSalesFilter(boolean forceRefresh) {
            if ("sales".equals(currentSortField)) {
                if ("desc".equals(sortOrder)) {
                    sortOrder = "asc";
                } else {
                    sortOrder = "desc";
                }
            } else {
                sortOrder = "desc";
            }
            sortField = "sales";
            currentSortField = sortField;
            loadGoodsPage(0, forceRefresh);
            selectSortTab(2);
        }

        @Override
        public void onNewFilter(boolean forceRefresh) {
            // The time sort has a single order, so tapping it while it is active does nothing and
            // sends no request.
            if ("sort_time".equals(currentSortField)) {
                return;
            }
            sortOrder = "desc";
            sortField = "sort_time";
            currentSortField = sortField;
            loadGoodsPage(0, forceRefresh);
            selectSortTab(3);
        }
    };

    /**
     * Highlights the tab for position 1, 2 or 3 (mLimitFenHong, mLimitSale, mLimitNew) and greys
     * the others. Any other value changes no styling but still pushes the sort to the adapter.
     */
    private void selectSortTab(int position) {

        switch (position) {
            case 1:
                mLimitFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                mLimitSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                mLimitNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));

                mLimitFenHongTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                mLimitSaleTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                mLimitNewTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));

                // The arrow icon on the active tab depends on sortOrder, and the other sortable
                // tab is reset to the neutral icon.
                if (!"desc".equals(sortOrder)) {
                    mLimitFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_desc, 0);
                } else {
                    mLimitFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_asc, 0);
                }
                mLimitSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                break;
            case 2:
                mLimitFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                mLimitSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                mLimitNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));

                mLimitFenHongTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                mLimitSaleTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                mLimitNewTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));

                mLimitFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                if (!"desc".equals(sortOrder)) {
                    mLimitSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_desc, 0);
                } else {
                    mLimitSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_asc, 0);
                }
                break;
            case 3:
                mLimitFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                mLimitSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                mLimitNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));

                mLimitFenHongTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                mLimitSaleTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                mLimitNewTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));

                mLimitSaleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                mLimitFenHongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_normal, 0);
                break;
            default:
                break;
        }
        // Passes the new sort to the adapter and redraws the row at goodsHeaderPosition so it
        // reflects the new state.
        adapter.setSort(sortField, sortOrder);
        adapter.notifyItemChanged(goodsHeaderPosition);
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mLimitFenHongRl.setOnClickListener(this);
        mLimitSaleRl.setOnClickListener(this);
        mLimitNewRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((a) this);
        addLoadMoreScrollListener(mSmartRefreshLayout, mRecyclerView);
        mSmartRefreshLayout.f(100);
    }

    @Override
    public void b(h smartRefreshLayoutPtr) {
        super.b(smartRefreshLayoutPtr);
        loadHomeTop();
        loadTagSections();
        loadGoods(0, "0", true);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        int oldSize = goodsBeans.size();
        String goodsId = "0";
        if (!goodsBeans.isEmpty() && goodsBeans.get(oldSize - 1).getGoodsBean() != null) {
            goodsId = goodsBeans.get(oldSize - 1).getGoodsBean().getGoods_id();
        }
        // isOnRefresh is false, so the response is appended instead of rebuilding the list.
        loadGoods(goodsBeans.size(), goodsId, false);
    }

    @Override
    public void a(h smartRefreshLayoutPtr) {
        // Calls the parent handler and then m() on the refresh layout; no data is requested here.
        super.a(smartRefreshLayoutPtr);
        mSmartRefreshLayout.m();
    }

    /**
     * Fetches the header for hongrenUid. On success one type-1 head row is staged, holding
     * hongren_top and the store info when present.
     */
    private void loadHomeTop() {
        homeLoaded = false;
        StoreApi.fetchHongrenDetail(hongrenUid, new ToastErrorCallback(HomeTopBean.class, context, false) {
            @Override
            public void onResponse(Object response) {
                handleHomeTop((HomeTopBean) response);
            }

            public void handleHomeTop(HomeTopBean bean) {
                // finishRefresh and showContent run before the result is checked, so the content
                // view shows even when the response reports failure.
                finishRefresh(mSmartRefreshLayout, false);
                showContent();
                if (bean.success()) {
                    HongrenMarketBean topBean = new HongrenMarketBean();
                    topBean.setType(1);
                    if (bean.getAd_detail() != null
                            && bean.getAd_detail().getHongren_top() != null) {
                        topBean.setHongren_top(bean.getAd_detail().getHongren_top());
                    }
                    if (bean.getStore_info() != null) {
                        topBean.setMyStoreBean(bean.getStore_info());
                    }
                    headBeans.add(topBean);
                } else {
                    // A failed response shows its info as a toast, unless it reports an invalid
                    // login, in which case nothing is shown.
                    if (bean.loginInvalid()) {

                    } else {
                        ToastUtil.showToast(context, bean.getInfo());
                    }
                }
                homeLoaded = true;
                // Merge step, repeated in every callback, that runs only once the other two
                // requests are done. It clears the visible lists and adds an empty type-1 head row
                // if none was staged. It fills topBeans with head then sections, and appends a
                // type-6 separator and records its index only if goods arrived. It then moves the
                // goods over, empties the staging lists and redraws. Example: 1 head row and 5
                // section rows put the separator at index 6.
                if (tagsLoaded && goodsLoaded) {
                    topBeans.clear();
                    goodsBeans.clear();
                    if (headBeans.isEmpty()) {
                        HongrenMarketBean topRecBean = new HongrenMarketBean();
                        topRecBean.setType(1);
                        headBeans.add(topRecBean);
                    }
                    topBeans.addAll(headBeans);
                    topBeans.addAll(sectionBeans);
                    if (!pendingGoodsBeans.isEmpty()) {
                        HongrenMarketBean separateBean = new HongrenMarketBean();
                        separateBean.setType(6);
                        topBeans.add(separateBean);
                        goodsHeaderPosition = topBeans.size() - 1;
                    }
                    goodsBeans.addAll(pendingGoodsBeans);
                    sectionBeans.clear();
                    headBeans.clear();
                    pendingGoodsBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finishRefresh(mSmartRefreshLayout, false);
                showError();
                homeLoaded = true;
                if (tagsLoaded && goodsLoaded) {
                    topBeans.clear();
                    goodsBeans.clear();
                    if (headBeans.isEmpty()) {
                        HongrenMarketBean topRecBean = new HongrenMarketBean();
                        topRecBean.setType(1);
                        headBeans.add(topRecBean);
                    }
                    topBeans.addAll(headBeans);
                    topBeans.addAll(sectionBeans);
                    if (!pendingGoodsBeans.isEmpty()) {
                        HongrenMarketBean separateBean = new HongrenMarketBean();
                        separateBean.setType(6);
                        topBeans.add(separateBean);
                        goodsHeaderPosition = topBeans.size() - 1;
                    }
                    goodsBeans.addAll(pendingGoodsBeans);
                    sectionBeans.clear();
                    headBeans.clear();
                    pendingGoodsBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds section rows from each tag whose goods list is non-empty; tags without goods add
     * nothing.
     */
    private void loadTagSections() {
        tagsLoaded = false;
        StoreApi.fetchHongrenDetailMid(hongrenUid, new ToastErrorCallback(TagListBaseBean.class, context, false) {
            @Override
            public void onResponse(Object response) {
                handleTagList((TagListBaseBean) response);
            }

            public void handleTagList(TagListBaseBean bean) {
                finishRefresh(mSmartRefreshLayout, false);
                if (bean.success()) {
                    List<TagListBean> tags = bean.getTags_list();
                    if (tags != null && !tags.isEmpty()) {
                        for (TagListBean tagBean : tags) {
                            if (tagBean != null) {
                                // A top-recommended tag becomes a title row marked as top goods
                                // list plus a single row holding its whole goods list. The adapter
                                // is also told its top goods changed.
                                if (tagBean.isTopRec()) {
                                    if (tagBean.getGoods_list() != null && !tagBean.getGoods_list().isEmpty()) {
                                        HongrenMarketBean tagTitle = new HongrenMarketBean();
                                        tagTitle.setType(4);
                                        tagTitle.setmTagBean(tagBean.getTag_info());
                                        tagTitle.setLocalIsTopGoodList(true);
                                        sectionBeans.add(tagTitle);
                                        HongrenMarketBean topGoodsBean = new HongrenMarketBean();
                                        topGoodsBean.setType(3);
                                        topGoodsBean.setmTagBean(tagBean.getTag_info());
                                        topGoodsBean.setTopGoodsBean(tagBean.getGoods_list());
                                        sectionBeans.add(topGoodsBean);
                                        adapter.setTopGoodsChanged(true);
                                    }
                                } else if (tagBean.getGoods_list() != null && !tagBean.getGoods_list().isEmpty()) {
                                    HongrenMarketBean tagTitle = new HongrenMarketBean();
                                    tagTitle.setType(4);
                                    tagTitle.setmTagBean(tagBean.getTag_info());
                                    sectionBeans.add(tagTitle);
                                    // Other tags show at most three goods, one row each. Example:
                                    // a tag with 5 goods adds a title and 3 rows, and one with 2
                                    // goods adds a title and 2 rows.
                                    int count = tagBean.getGoods_list().size() > 3 ? 3 : tagBean.getGoods_list().size();
                                    for (int i = 0; i < count; i++) {
                                        GoodBean bean1 = tagBean.getGoods_list().get(i);
                                        HongrenMarketBean goodsBean = new HongrenMarketBean();
                                        goodsBean.setType(5);
                                        goodsBean.setGoodsBean(bean1);
                                        sectionBeans.add(goodsBean);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (bean.loginInvalid()) {
                    } else {
                    }
                }
                tagsLoaded = true;
                if (homeLoaded && goodsLoaded) {
                    topBeans.clear();
                    goodsBeans.clear();
                    if (headBeans.isEmpty()) {
                        HongrenMarketBean topRecBean = new HongrenMarketBean();
                        topRecBean.setType(1);
                        headBeans.add(topRecBean);
                    }
                    topBeans.addAll(headBeans);
                    topBeans.addAll(sectionBeans);
                    if (!pendingGoodsBeans.isEmpty()) {
                        HongrenMarketBean separateBean = new HongrenMarketBean();
                        separateBean.setType(6);
                        topBeans.add(separateBean);
                        goodsHeaderPosition = topBeans.size() - 1;
                    }
                    goodsBeans.addAll(pendingGoodsBeans);
                    sectionBeans.clear();
                    headBeans.clear();
                    pendingGoodsBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            // An error stages nothing but still marks tags as loaded, so the merge is not blocked.
            @Override
            public void onError(Call call, Exception e) {
                finishRefresh(mSmartRefreshLayout, false);
                tagsLoaded = true;
                if (homeLoaded && goodsLoaded) {
                    topBeans.clear();
                    goodsBeans.clear();
                    if (headBeans.isEmpty()) {
                        HongrenMarketBean topRecBean = new HongrenMarketBean();
                        topRecBean.setType(1);
                        headBeans.add(topRecBean);
                    }
                    topBeans.addAll(headBeans);
                    topBeans.addAll(sectionBeans);
                    if (!pendingGoodsBeans.isEmpty()) {
                        HongrenMarketBean separateBean = new HongrenMarketBean();
                        separateBean.setType(6);
                        topBeans.add(separateBean);
                        goodsHeaderPosition = topBeans.size() - 1;
                    }
                    goodsBeans.addAll(pendingGoodsBeans);
                    sectionBeans.clear();
                    headBeans.clear();
                    pendingGoodsBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches one goods page with the current sort, starting after goods_id ("0" for the first
     * page). Each item is staged as a type-8 row in pendingGoodsBeans.
     */
    private void loadGoods(final int position, String goods_id, final boolean isOnRefresh) {
        goodsLoaded = false;
        StoreApi.fetchHongrenGoodsList(sortField, hongrenUid, goods_id, sortOrder, new ToastErrorCallback(GoodListBean.class, context, false) {
            @Override
            public void onResponse(Object response) {
                handleGoodsList((GoodListBean) response);
            }

            public void handleGoodsList(GoodListBean bean) {
                boolean noMoreData = false;
                // start and count are taken before anything is added. count is the adapter
                // position just after the last goods row.
                final int start = topBeans.size();
                int count = start + goodsBeans.size();
                if (bean.success()) {
                    List<GoodBean> list = bean.getGoodsList();
                    if (list != null && !list.isEmpty()) {
                        for (GoodBean goodBean : list) {
                            HongrenMarketBean mGoodBean = new HongrenMarketBean();
                            mGoodBean.setType(8);
                            mGoodBean.setGoodsBean(goodBean);
                            pendingGoodsBeans.add(mGoodBean);
                        }
                    } else {
                        // An empty page is passed to finishRefresh as no more data.
                        noMoreData = true;
                    }
                } else {
                    if (bean.loginInvalid()) {

                    } else {

                    }
                }
                finishRefresh(mSmartRefreshLayout, noMoreData);
                goodsLoaded = true;
                // If the reload's other requests are still running, the page stays in
                // pendingGoodsBeans and is merged by whichever of them finishes last.
                if (homeLoaded && tagsLoaded) {
                    // On a reload the same full merge runs as in the other callbacks.
                    if (isOnRefresh) {
                        topBeans.clear();
                        goodsBeans.clear();
                        if (headBeans.isEmpty()) {
                            HongrenMarketBean topRecBean = new HongrenMarketBean();
                            topRecBean.setType(1);
                            headBeans.add(topRecBean);
                        }
                        topBeans.addAll(headBeans);
                        topBeans.addAll(sectionBeans);
                        if (!pendingGoodsBeans.isEmpty()) {
                            HongrenMarketBean separateBean = new HongrenMarketBean();
                            separateBean.setType(6);
                            topBeans.add(separateBean);
                            goodsHeaderPosition = topBeans.size() - 1;
                        }
                        goodsBeans.addAll(pendingGoodsBeans);
                        sectionBeans.clear();
                        headBeans.clear();
                        pendingGoodsBeans.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a load more the new rows are appended in place, and if no goods were
                        // shown yet a separator row is added first and counted in the insert.
                        // Example: topBeans 5 and goodsBeans 20 with 10 new items insert 10 rows
                        // at 25. With goodsBeans empty, the separator lands at 5,
                        // goodsHeaderPosition becomes 5 and 11 rows are inserted at 5.
                        int size = pendingGoodsBeans.size();
                        if (size > 0) {
                            int realSize = size;
                            if (goodsBeans.isEmpty()) {
                                HongrenMarketBean separateBean = new HongrenMarketBean();
                                separateBean.setType(6);
                                topBeans.add(separateBean);
                                goodsHeaderPosition = topBeans.size() - 1;
                                realSize += 1;
                            }
                            goodsBeans.addAll(pendingGoodsBeans);
                            pendingGoodsBeans.clear();
                            adapter.notifyItemRangeInserted(
                                    count,
                                    realSize);

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                finishRefresh(mSmartRefreshLayout, false);
                goodsLoaded = true;
                // After an error a load more leaves the list as it is, and only a reload still
                // runs the merge.
                if (homeLoaded && tagsLoaded && isOnRefresh) {
                    topBeans.clear();
                    goodsBeans.clear();
                    if (headBeans.isEmpty()) {
                        HongrenMarketBean topRecBean = new HongrenMarketBean();
                        topRecBean.setType(1);
                        headBeans.add(topRecBean);
                    }
                    topBeans.addAll(headBeans);
                    topBeans.addAll(sectionBeans);
                    if (!pendingGoodsBeans.isEmpty()) {
                        HongrenMarketBean separateBean = new HongrenMarketBean();
                        separateBean.setType(6);
                        topBeans.add(separateBean);
                        goodsHeaderPosition = topBeans.size() - 1;
                    }
                    goodsBeans.addAll(pendingGoodsBeans);
                    sectionBeans.clear();
                    headBeans.clear();
                    pendingGoodsBeans.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reloads the goods from cursor "0" after a sort change and swaps them into goodsBeans
     * directly, bypassing the staging lists and loaded flags. Callers here always pass position 0,
     * which clears the old goods first.
     */
    private void loadGoodsPage(final int position, final boolean isFilterClick) {
        StoreApi.fetchHongrenGoodsList(sortField, hongrenUid, "0", sortOrder, new ToastErrorCallback(GoodListBean.class, context, true) {
            @Override
            public void onResponse(Object response) {
                handleGoodsPage((GoodListBean) response);
            }

            public void handleGoodsPage(GoodListBean bean) {
                finishRefresh(mSmartRefreshLayout, false);
                showContent();
                if (bean.success()) {
                    int oldSize = goodsBeans.size();
                    List<GoodBean> list = bean.getGoodsList();
                    if (list != null && !list.isEmpty()) {
                        if (position == 0) {
                            goodsBeans.clear();
                        }
                        for (GoodBean goodBean : list) {
                            HongrenMarketBean mGoodBean = new HongrenMarketBean();
                            mGoodBean.setType(7);
                            mGoodBean.setGoodsBean(goodBean);
                            goodsBeans.add(mGoodBean);
                        }
                        // The old range is reported removed and the new one inserted, both
                        // starting right after topBeans.
                        adapter.notifyItemRangeRemoved(topBeans.size(), oldSize);
                        adapter.notifyItemRangeInserted(topBeans.size(), goodsBeans.size());
                        // Unless isFilterClick is set, the list scrolls so the row at
                        // topBeans.size() - 1, the separator when goods exist, sits one tab height
                        // below the top.
                        if (!isFilterClick) {
                            GridLayoutManager gl = (GridLayoutManager) mRecyclerView.getLayoutManager();
                            gl.scrollToPositionWithOffset(topBeans.size() - 1,
                                    CommonUtil.getDimensionPixelSize2(R.dimen.height_common_44));
                        }
                    } else {
                        // With no goods in the response, the old rows are dropped and nothing is
                        // inserted.
                        if (position == 0) {
                            goodsBeans.clear();
                        }
                        adapter.notifyItemRangeRemoved(topBeans.size(), oldSize > goodsBeans.size() ? oldSize : goodsBeans.size());
                    }
                } else {
                    if (bean.loginInvalid()) {

                    } else {
                        ToastUtil.showToast(context, bean.getInfo());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finishRefresh(mSmartRefreshLayout, false);
            }
        });
    }

    /**
     * Handles the views registered in initListener and item views whose listener is this activity;
     * item data comes from view tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hongren_back_iv:
                finish();
                break;
            // Top goods views carry a MessageBean tag, and it is routed only when its getGototo
            // value is non-empty.
            case R.id.item_top_goods_list:
            case R.id.item_top_goods_list_bg_iv:
                Object tag4 = v.getTag(R.id.messagebean_tag_id);
                if (tag4 != null) {
                    MessageBean mesBean = (MessageBean) tag4;
                    if (mesBean != null && !CommonUtil.isEmpty(mesBean.getGototo())) {
                        MessageRouter.performNotificationAction(context, mesBean);
                    }
                }
                break;
            // Goods items carry their GoodBean as tag, and its goods id is handed to LoginManager
            // together with hongrenUid.
            case R.id.item_goods_root_layout:
                Object tag3 = v.getTag(R.id.tag_good_id);
                if (tag3 != null) {
                    GoodBean goodBean = (GoodBean) tag3;
                    if (goodBean != null) {
                        LoginManager.startGoodsDetailActivityWithNoHistory(context, goodBean.getGoods_id(), hongrenUid, 1);
                    }
                }
                break;
            // The sort tabs call the same listener the adapter uses, with forceRefresh false.
            case R.id.item_limit_fenhong_rl:
                sortListener.onFenHongFilter(false);
                break;
            case R.id.item_limit_sale_rl:
                sortListener.onSalesFilter(false);
                break;
            case R.id.item_limit_new_rl:
                sortListener.onNewFilter(false);
                break;
            // Ad image clicks are routed like top goods clicks, after an instanceof check on the
            // tag.
            case R.id.item_store_ad_img_id:
                Object tag6 = v.getTag(R.id.messagebean_tag_id);
                if (tag6 instanceof MessageBean) {
                    MessageBean mesBean = (MessageBean) tag6;
                    if (mesBean != null && !CommonUtil.isEmpty(mesBean.getGototo())) {
                        MessageRouter.performNotificationAction(context, mesBean);
                    }
                }
                break;
        }
    }
}
