/*
 * Shows one store's market as a two-column list with a header, tag sections and a sortable goods
 * feed, and lets a tapped store image be replaced. A refresh fires three requests at once; each
 * fills its own staging list and sets its loaded flag, and whichever returns last merges the
 * staging lists into displayList and goodsList and redraws. Load-more and the sort tabs fetch
 * further goods pages only. A store image tap runs a camera or gallery pick, a crop, a Qiniu
 * upload and a server update that patches that row in place.
 */
package com.lanrania.market.module.market.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.GoodListBean;
import com.lanrania.market.bean.HomeTopBean;
import com.lanrania.market.bean.HongrenMarketBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.ShareBean;
import com.lanrania.market.bean.StoreRecBean;
import com.lanrania.market.bean.TagBean;
import com.lanrania.market.bean.TagListBaseBean;
import com.lanrania.market.bean.TagListBean;
import com.lanrania.market.bean.TokenBean;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.dialog.AuthorizationDialog;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.market.adapter.HongrenMarketAdapter;
import com.lanrania.market.api.ApiClient;
import com.lanrania.market.api.StoreApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.BitmapUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.PermissionChecker;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;
import com.lanrania.market.view.MyRecyclerView;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The activity is also passed to HongrenMarketAdapter as its click listener, so onClick handles
 * ids from list rows as well as from the screen's own views.
 */
public class JointMarketActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_hongren_back_iv)
    ImageView mBackIv;

    @BindView(R.id.activity_hongren_search_rl)
    RelativeLayout mSearchLayout;

    @BindView(R.id.activity_hongren_search_tv)
    TextView mSearchTv;

    @BindView(R.id.activity_hongren_market_rcv)
    MyRecyclerView mRecyclerView;

    @BindView(R.id.activity_hongren_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.activity_hongren_title_ll)
    LinearLayout mTitleRedLayout;

    @BindView(R.id.activity_hongren_market_tab_layout)
    RelativeLayout mTopTabLayout;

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

    @BindView(R.id.activity_hongren_market_back_top)
    ImageView mGoTopIv;

    @BindView(R.id.activity_hongren_market_pop_index_id)
    RelativeLayout mShowIndexView;

    @BindView(R.id.pop_window_joint_market_top_know_tv)
    TextView mIndexKnowTv;

    private GridLayoutManager gridLayoutManager;
    private HongrenMarketAdapter hongrenAdapter;
    /**
     * Store id from the intent extra, sent with every store request and passed to each screen
     * opened from here.
     */
    private String hongrenUid;
    private String currentUserId;
    private ShareBean shareBean;

    /**
     * Rows shown before the goods: the header, tag sections and, once goods exist, one type 6
     * marker. goodsList holds the type 7 goods rows, and the notify calls treat them as following
     * displayList directly in adapter positions.
     */
    private List<HongrenMarketBean> displayList = new ArrayList<>();
    private List<HongrenMarketBean> goodsList = new ArrayList<>();
    /**
     * Staging lists filled by the three refresh requests; they sit untouched until all three
     * loaded flags are true, are then merged into displayList and goodsList, and are cleared.
     */
    private List<HongrenMarketBean> headerList = new ArrayList<>();
    private List<HongrenMarketBean> tagGoodsList = new ArrayList<>();
    private List<HongrenMarketBean> pendingGoodsList = new ArrayList<>();

    /**
     * Join flags: each request sets its own flag false when it starts and true when it finishes,
     * on success or error, and only the call that finds the other two already true does the merge.
     */
    private boolean homeLoaded = false;
    private boolean tagsLoaded = false;
    private boolean goodsLoaded = false;

    private int titleHeight = 0;
    /**
     * Adapter position of the type 6 marker; 0 means no marker yet, which keeps onScrolled from
     * ever showing the pinned tab bar.
     */
    private int goodsSectionPosition = 0;
    /**
     * -100001 means the offset has not been measured; onScrolled sets it to a row height once the
     * list nears the goods section and resets it when the list leaves.
     */
    private int topTabOffset = -100001;

    /**
     * Server sort sent with every goods request, starting as field fh, descending.
     * currentSortField is the field the tabs last selected, which lets a repeat tap on the same
     * tab flip the order.
     */
    private String sortOrder = "desc";
    private String sortField = "fh";
    private String currentSortField = sortField;

    /**
     * Restyles the three sort tabs for sortType 1 (fh), 2 (sales) or 3 (sort_time): the chosen tab
     * gets the red background and text, the other two gray. The arrow on the fh or sales tab is
     * picked from sortOrder, which the listener has already updated before this call. Any other
     * sortType leaves the tabs alone but still pushes the sort to the adapter.
     */
    private void updateSortTabs(int sortType) {
        switch (sortType) {
            case 1:
                mLimitFenHongRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c));
                mLimitSaleRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));
                mLimitNewRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_666666));

                mLimitFenHongTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                mLimitSaleTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                mLimitNewTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));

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
        // The adapter receives the new sort and redraws only the row at goodsSectionPosition, so
        // that row can reflect it without rebinding the whole list.
        hongrenAdapter.setSort(sortField, sortOrder);
        hongrenAdapter.notifyItemChanged(goodsSectionPosition);
    }

    /**
     * Shared by the adapter, through setFilterListener, and by the activity's own tabs in onClick.
     * Tapping the active field flips asc and desc; tapping another field starts it at desc.
     * Example: with fh desc, a tap on fh gives fh asc, and a tap on sales then gives sales desc.
     * The request is asynchronous, so the tabs are restyled at once, before the new page arrives.
     */
    HongrenMarketAdapter.FilterListener sortClickListener = new HongrenMarketAdapter.FilterListener() {
        @Override
        public void onFenHongFilter(boolean isFilter) {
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
            reloadGoods(0, isFilter);
            updateSortTabs(1);
        }

        @Override
        public void onSalesFilter(boolean isFilter) {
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
            reloadGoods(0, isFilter);
            updateSortTabs(2);
        }

        @Override
        public void onNewFilter(boolean isFilter) {
            // Newest has no ascending form: a repeat tap while sort_time is active sends no
            // request and changes no style.
            if (!"sort_time".equals(currentSortField)) {
                sortOrder = "desc";
                sortField = "sort_time";
                currentSortField = sortField;
                reloadGoods(0, isFilter);
                updateSortTabs(3);
            }
        }
    };

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_hongren_market_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            headIconPath = savedInstanceState.getString("save_user_head_icon", "");
            itemPosition = savedInstanceState.getInt("save_item_position", 0);
            imagePosition = savedInstanceState.getInt("save_image_position", 0);
        }
        // Pixel distance over which updateTitleAlpha fades the title background in.
        titleHeight = CommonUtil.getDimensionPixelSize2(R.dimen.height_common_100);
        // The base class's title bar is hidden; this screen shows its own title row and search box
        // instead.
        mTitleLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        hongrenUid = getIntent().getStringExtra("extra_hongren_uid");
        currentUserId = UserPrefs.getUid2();
        // The adapter holds displayList and goodsList by reference, so later changes to those
        // lists only need notify calls, and this activity is its click listener.
        hongrenAdapter = new HongrenMarketAdapter(this, mRecyclerView, displayList, goodsList, this);
        hongrenAdapter.setFilterListener(sortClickListener);
        hongrenAdapter.setSort(sortField, sortOrder);
        gridLayoutManager = new GridLayoutManager(context, 2);
        // Row types the adapter reports as full span take both columns; every other row, such as a
        // goods item, takes one, giving two goods per line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isFull = hongrenAdapter.isFullSpanType(position);
                return isFull ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(hongrenAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The go-top button hides while the list is dragged or flung and reappears only
                // once scrolling stops with the first visible position at 6 or more; at rest
                // nearer the top it stays hidden.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (mGoTopIv.getVisibility() == View.VISIBLE) {
                            hideGoTopButton();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int idlePos = gridLayoutManager.findFirstVisibleItemPosition();
                        if (idlePos >= 6) {
                            mGoTopIv.setVisibility(View.VISIBLE);
                            // Scale is animated back to 1 because hideGoTopButton leaves the view
                            // at scale 0.
                            ViewCompat.animate(mGoTopIv)
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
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
                // Fades the title bar while row 0 is first visible, then decides whether the
                // pinned tab bar shows.
                int pos = gridLayoutManager.findFirstVisibleItemPosition();
                View itemView = gridLayoutManager.findViewByPosition(pos);
                if (pos == 0) {
                    updateTitleAlpha(pos, itemView, gridLayoutManager);
                }
                // The pinned bar is only considered once a goods section exists and the first
                // visible position has reached displayList.size() - 2, that is, near the end of
                // the rows before the goods.
                if (goodsSectionPosition > 0) {
                    int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisible >= displayList.size() - 2) {
                        int height = itemView.getHeight();
                        int tabHeight = CommonUtil.getDimensionPixelSize2(R.dimen.height_common_44);
                        // The offset is measured once, from the height of whatever row is first
                        // visible at that moment, and kept until the reset below.
                        if (topTabOffset == -100001) {
                            topTabOffset = height;
                        }
                        boolean flag = false;
                        int val = 0;
                        // With the row before the marker at the top, its top edge decides.
                        // Example: offset 300 px and a tab height of 132 px; a top of -200 gives
                        // 100 <= 132, so the bar shows, while a top of -100 gives 200 and it
                        // hides. Once that row has scrolled off, val is -offset, the sum is 0 and
                        // the bar always shows. Before that row, flag stays false and the bar
                        // hides.
                        if (pos == goodsSectionPosition - 1) {
                            val = itemView.getTop();
                            flag = true;
                        } else if (pos > goodsSectionPosition - 1) {
                            val = 0 - topTabOffset;
                            flag = true;
                        } else {
                            val = 101010;
                        }
                        if (flag) {
                            if ((val + topTabOffset) <= tabHeight) {
                                mTopTabLayout.setVisibility(View.VISIBLE);
                            } else {
                                mTopTabLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mTopTabLayout.setVisibility(View.GONE);
                        }
                        // Returning here skips the reset below, so the measured offset survives
                        // while the list stays in this range.
                        return;
                    }
                }
                // Anywhere else the measurement is dropped, so it is taken afresh the next time
                // the list nears the goods.
                topTabOffset = -100001;
                mTopTabLayout.setVisibility(View.GONE);
            }
        });
        mGoTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden first because a jump to the top ends near position 0, where
                // the idle check would hide it anyway.
                hideGoTopButton();
                mRecyclerView.scrollToPosition(0);
            }
        });
        // The activity itself is registered as both refresh listeners. addLoadMoreScrollListener is the
        // base-class wiring between the refresh layout and the list.
        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((com.scwang.smartrefresh.layout.c.a) this);
        // The base class's load-more wiring is given the refresh layout and the list; the
        // activity's loadMore override is what fetches the next page.
        addLoadMoreScrollListener(mSmartRefreshLayout, mRecyclerView);
        mSmartRefreshLayout.f(100);
        // The guide overlay shows until show_index_pop is stored as true, which both the overlay's
        // button and onBackPressed do; only while it shows does the button get a click listener.
        boolean isShow = SpUtil.getBoolean("jm_market", "show_index_pop", false);
        if (!isShow) {
            mShowIndexView.setVisibility(View.VISIBLE);
            mIndexKnowTv.setOnClickListener(this);
        }
    }

    /**
     * Shrinks the button to scale 0 over 300 ms and sets it GONE only when the animation ends.
     */
    public void hideGoTopButton() {
        ViewCompat.animate(mGoTopIv)
                .scaleX(0.0f)
                .scaleY(0.0f)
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
     * Maps how far row 0 has scrolled up onto the title background's alpha, from 0 to 255 across
     * titleHeight pixels. Example: with titleHeight 200 px and a row top of -50, scrollY is 50 and
     * alpha is 50 / 200 * 255 = 63.75, cast to 63; past 200 px it stays 255.
     */
    private void updateTitleAlpha(int pos, View itemView, LinearLayoutManager layoutManager) {
        int scrollY = -itemView.getTop();
        if (scrollY <= 0) {
            mTitleRedLayout.getBackground().setAlpha(0);
        } else if (scrollY > 0 && scrollY <= titleHeight) {
            float che = ((float) scrollY / titleHeight) * 255;
            int alpha = (int) che;
            mTitleRedLayout.getBackground().setAlpha(alpha);
        } else {
            mTitleRedLayout.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void initListener() {
        mBackIv.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mLimitFenHongRl.setOnClickListener(this);
        mLimitSaleRl.setOnClickListener(this);
        mLimitNewRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        String searchWord = UserPrefs.getSearchKey();
        if (CommonUtil.isEmpty(searchWord)) {
            mSearchTv.setText(CommonUtil.getString2(R.string.search_goods_default));
        } else {
            mSearchTv.setText(searchWord);
        }
    }

    /**
     * ************************************************几个刷新的方法************************************
     */
    @Override
    public void b(h refreshlayout) {
        super.b(refreshlayout);
        loadHomeTop();
        loadTopTags();
        loadGoodsPage(0, "0", true);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        int length = goodsList.size();
        String lastId = "0";
        if (!goodsList.isEmpty()) {
            if (goodsList.get(length - 1).getGoodsBean() != null) {
                lastId = goodsList.get(length - 1).getGoodsBean().getGoods_id();
            }
        }
        loadGoodsPage(length, lastId, false);
    }

    @Override
    public void a(h refreshlayout) {
        super.a(refreshlayout);
        mSmartRefreshLayout.m();
    }

    /**
     * ********************************************界面顶部数据******************************
     */
    private void loadHomeTop() {
        homeLoaded = false;
        StoreApi.fetchStoreDetail(currentUserId, hongrenUid, new ToastErrorCallback(HomeTopBean.class, context, false) {
            @Override
            public void onResponse(Object tag) {
                handleHomeTop((HomeTopBean) tag);
            }

            // Runs for every response; a failed one shows its info as a toast and stages no
            // header, so the merge falls back to a blank type 1 row.
            public void handleHomeTop(HomeTopBean response) {
                // showContent runs even when success() is false. Only onError switches to the
                // error view.
                finishRefresh(mSmartRefreshLayout, false);
                showContent();
                if (response.success()) {
                    // Kept for the share button in onClick, and its store image is updated when
                    // updateStoreImage succeeds.
                    shareBean = response.getShareInfo();
                    HongrenMarketBean bean;
                    bean = new HongrenMarketBean();
                    bean.setType(1);
                    bean.setShare_store_button(response.getShare_store_button());
                    bean.setStore_coupon_button(response.getStore_coupon_button());
                    if (response.getAd_detail() != null) {
                        if (response.getAd_detail().getPersonal_store_top() != null) {
                            bean.setHongren_top(response.getAd_detail().getPersonal_store_top());
                        }
                        if (response.getAd_detail().getStore_notify() != null) {
                            bean.setStoreNotify(response.getAd_detail().getStore_notify());
                        }
                    }
                    if (response.getStore_info() != null) {
                        bean.setMyStoreBean(response.getStore_info());
                    }
                    headerList.add(bean);
                } else {
                    ToastUtil.showToast(context, response.getInfo());
                }
                // Failure still marks this request done, so the merge is never held up by it.
                homeLoaded = true;
                // Merge order: header rows, then tag rows, then a type 6 marker only if goods
                // arrived, whose index becomes goodsSectionPosition, with the goods themselves
                // going into goodsList. Example: one header and 8 tag rows put the marker at index
                // 9. Clearing the staging lists afterwards lets the next refresh start empty.
                if (tagsLoaded && goodsLoaded) {
                    displayList.clear();
                    goodsList.clear();
                    if (headerList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(1);
                        headerList.add(bean);
                    }
                    displayList.addAll(headerList);
                    displayList.addAll(tagGoodsList);
                    if (!pendingGoodsList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(6);
                        displayList.add(bean);
                        goodsSectionPosition = displayList.size() - 1;
                    }
                    goodsList.addAll(pendingGoodsList);
                    tagGoodsList.clear();
                    headerList.clear();
                    pendingGoodsList.clear();
                    hongrenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                finishRefresh(mSmartRefreshLayout, false);
                showError();
                homeLoaded = true;
                if (tagsLoaded && goodsLoaded) {
                    displayList.clear();
                    goodsList.clear();
                    if (headerList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(1);
                        headerList.add(bean);
                    }
                    displayList.addAll(headerList);
                    displayList.addAll(tagGoodsList);
                    if (!pendingGoodsList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(6);
                        displayList.add(bean);
                        goodsSectionPosition = displayList.size() - 1;
                    }
                    goodsList.addAll(pendingGoodsList);
                    tagGoodsList.clear();
                    headerList.clear();
                    pendingGoodsList.clear();
                    hongrenAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Stages the tag sections. A tag flagged isTopRec with goods becomes a type 4 title marked as
     * the top list plus one type 3 row holding its whole goods list; any other tag with goods
     * becomes a type 4 title and up to three type 5 rows, one per goods. Tags that are null or
     * have no goods add nothing.
     */
    private void loadTopTags() {
        tagsLoaded = false;
        StoreApi.fetchStoreDetailMid(hongrenUid, new ToastErrorCallback(TagListBaseBean.class, context, false) {
            @Override
            public void onResponse(Object tag) {
                handleTagList((TagListBaseBean) tag);
            }

            public void handleTagList(TagListBaseBean response) {
                finishRefresh(mSmartRefreshLayout, false);
                if (response.success()) {
                    HongrenMarketBean bean;
                    List<TagListBean> tags = response.getTags_list();
                    if (tags != null && !tags.isEmpty()) {
                        for (TagListBean t : tags) {
                            if (t != null) {
                                if (t.isTopRec()) {
                                    if (t.getGoods_list() != null && !t.getGoods_list().isEmpty()) {
                                        bean = new HongrenMarketBean();
                                        bean.setType(4);
                                        bean.setmTagBean(t.getTag_info());
                                        bean.setLocalIsTopGoodList(true);
                                        bean.setmIsShowTagMore(t.getShow_all_list());
                                        tagGoodsList.add(bean);
                                        bean = new HongrenMarketBean();
                                        bean.setType(3);
                                        bean.setmTagBean(t.getTag_info());
                                        bean.setmIsShowTagMore(t.getShow_all_list());
                                        bean.setTopGoodsBean(t.getGoods_list());
                                        tagGoodsList.add(bean);
                                        hongrenAdapter.setTopGoodsChanged(true);
                                    }
                                } else {
                                    if (t.getGoods_list() != null && !t.getGoods_list().isEmpty()) {
                                        bean = new HongrenMarketBean();
                                        bean.setType(4);
                                        bean.setmTagBean(t.getTag_info());
                                        bean.setmIsShowTagMore(t.getShow_all_list());
                                        tagGoodsList.add(bean);
                                        // At most three goods per ordinary tag: a tag with 5 goods
                                        // adds one title and 3 rows, a tag with 2 adds one title
                                        // and 2 rows.
                                        int len = t.getGoods_list().size() > 3 ? 3 : t.getGoods_list().size();
                                        for (int idx = 0; idx < len; idx++) {
                                            GoodBean g = t.getGoods_list().get(idx);
                                            bean = new HongrenMarketBean();
                                            bean.setType(5);
                                            bean.setGoodsBean(g);
                                            tagGoodsList.add(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An expired login opens the login screen; any other failure adds no rows and
                    // shows nothing here.
                    if (response.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                    }
                }
                // Tags count as done whatever the outcome, and this call merges only if the header
                // and goods requests have already finished.
                tagsLoaded = true;
                if (homeLoaded && goodsLoaded) {
                    displayList.clear();
                    goodsList.clear();
                    if (headerList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(1);
                        headerList.add(bean);
                    }
                    displayList.addAll(headerList);
                    displayList.addAll(tagGoodsList);
                    if (!pendingGoodsList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(6);
                        displayList.add(bean);
                        goodsSectionPosition = displayList.size() - 1;
                    }
                    goodsList.addAll(pendingGoodsList);
                    tagGoodsList.clear();
                    headerList.clear();
                    pendingGoodsList.clear();
                    hongrenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failure here adds no tag rows and leaves the view state alone; the merge still
                // runs if the other two are done.
                finishRefresh(mSmartRefreshLayout, false);
                tagsLoaded = true;
                if (homeLoaded && goodsLoaded) {
                    displayList.clear();
                    goodsList.clear();
                    if (headerList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(1);
                        headerList.add(bean);
                    }
                    displayList.addAll(headerList);
                    displayList.addAll(tagGoodsList);
                    if (!pendingGoodsList.isEmpty()) {
                        HongrenMarketBean bean = new HongrenMarketBean();
                        bean.setType(6);
                        displayList.add(bean);
                        goodsSectionPosition = displayList.size() - 1;
                    }
                    goodsList.addAll(pendingGoodsList);
                    tagGoodsList.clear();
                    headerList.clear();
                    pendingGoodsList.clear();
                    hongrenAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * ***********************************************商品列表数据*********************************************
     */
    private void loadGoodsPage(final int startPos, String lastId, boolean isRefresh) {
        goodsLoaded = false;
        StoreApi.fetchHongrenGoodsList(sortField, hongrenUid, lastId, sortOrder, new ToastErrorCallback(GoodListBean.class, context, false) {
            @Override
            public void onResponse(Object tag) {
                handleGoodList((GoodListBean) tag);
            }

            public void handleGoodList(GoodListBean response) {
                // Captured before any list changes: the adapter position just past the last goods
                // row, where a load-more inserts.
                int endPosition = displayList.size() + goodsList.size();
                boolean isComplete = false;
                if (response.success()) {
                    List<GoodBean> list = response.getGoodsList();
                    // An empty page is treated as the end of the feed and reported to
                    // finishRefresh as complete.
                    if (list != null && !list.isEmpty()) {
                        HongrenMarketBean bean;
                        for (GoodBean g : list) {
                            bean = new HongrenMarketBean();
                            bean.setType(7);
                            bean.setGoodsBean(g);
                            pendingGoodsList.add(bean);
                        }
                    } else {
                        // An empty page is passed to finishRefresh as complete. A failed response
                        // is not.
                        isComplete = true;
                    }
                } else {
                    if (response.loginInvalid()) {
                    }
                }
                finishRefresh(mSmartRefreshLayout, isComplete);
                goodsLoaded = true;
                if (homeLoaded && tagsLoaded) {
                    // A refresh rebuilds both lists with the same merge as the other two requests.
                    if (isRefresh) {
                        displayList.clear();
                        goodsList.clear();
                        if (headerList.isEmpty()) {
                            HongrenMarketBean bean = new HongrenMarketBean();
                            bean.setType(1);
                            headerList.add(bean);
                        }
                        displayList.addAll(headerList);
                        displayList.addAll(tagGoodsList);
                        if (!pendingGoodsList.isEmpty()) {
                            HongrenMarketBean bean = new HongrenMarketBean();
                            bean.setType(6);
                            displayList.add(bean);
                            goodsSectionPosition = displayList.size() - 1;
                        }
                        goodsList.addAll(pendingGoodsList);
                        tagGoodsList.clear();
                        headerList.clear();
                        pendingGoodsList.clear();
                        hongrenAdapter.notifyDataSetChanged();
                    } else {
                        int itemCount = pendingGoodsList.size();
                        if (itemCount > 0) {
                            if (goodsList.isEmpty()) {
                                HongrenMarketBean bean = new HongrenMarketBean();
                                bean.setType(6);
                                displayList.add(bean);
                                goodsSectionPosition = displayList.size() - 1;
                                itemCount += 1;
                            }
                            goodsList.addAll(pendingGoodsList);
                            pendingGoodsList.clear();
                            hongrenAdapter.notifyItemRangeInserted(endPosition, itemCount);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a load-more error nothing is appended; only a refresh still runs the merge so
                // the other results appear.
                finishRefresh(mSmartRefreshLayout, false);
                goodsLoaded = true;
                if (homeLoaded && tagsLoaded) {
                    if (isRefresh) {
                        displayList.clear();
                        goodsList.clear();
                        if (headerList.isEmpty()) {
                            HongrenMarketBean bean = new HongrenMarketBean();
                            bean.setType(1);
                            headerList.add(bean);
                        }
                        displayList.addAll(headerList);
                        displayList.addAll(tagGoodsList);
                        if (!pendingGoodsList.isEmpty()) {
                            HongrenMarketBean bean = new HongrenMarketBean();
                            bean.setType(6);
                            displayList.add(bean);
                            goodsSectionPosition = displayList.size() - 1;
                        }
                        goodsList.addAll(pendingGoodsList);
                        tagGoodsList.clear();
                        headerList.clear();
                        pendingGoodsList.clear();
                        hongrenAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Refetches the first page, last id "0", for a new sort and rewrites goodsList directly,
     * outside the staging lists and the join. The old goods range is announced removed and the new
     * one inserted, both from displayList.size(), where goods rows begin. Example: 20 old goods
     * and 15 new give remove 20 and insert 15 at that position.
     */
    private void reloadGoods(int startPos, boolean isNotRecyclerScroll) {
        goodsLoaded = false;
        StoreApi.fetchHongrenGoodsList(sortField, hongrenUid, "0", sortOrder, new ToastErrorCallback(GoodListBean.class, context, true) {
            @Override
            public void onResponse(Object tag) {
                handleGoodList((GoodListBean) tag);
            }

            public void handleGoodList(GoodListBean response) {
                finishRefresh(mSmartRefreshLayout, false);
                showContent();
                if (response.success()) {
                    // Counted before the list is cleared, so the removal covers every row that was
                    // shown.
                    int oldSize = goodsList.size();
                    List<GoodBean> list = response.getGoodsList();
                    if (list != null && !list.isEmpty()) {
                        if (startPos == 0) {
                            goodsList.clear();
                        }
                        HongrenMarketBean bean;
                        for (GoodBean g : list) {
                            bean = new HongrenMarketBean();
                            bean.setType(7);
                            bean.setGoodsBean(g);
                            goodsList.add(bean);
                        }
                        hongrenAdapter.notifyItemRangeRemoved(displayList.size(), oldSize);
                        hongrenAdapter.notifyItemRangeInserted(displayList.size(), goodsList.size());
                        // Taps on the activity's own tabs pass false, so the list jumps to the
                        // last displayList row, the type 6 marker when one exists, with the 44dp
                        // tab height as offset.
                        if (!isNotRecyclerScroll) {
                            GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                            manager.scrollToPositionWithOffset(displayList.size() - 1, CommonUtil.getDimensionPixelSize2(R.dimen.height_common_44));
                        }
                    } else {
                        // An empty first page clears the goods; the larger of the old and current
                        // counts is announced removed, which with startPos 0 is the old count.
                        if (startPos == 0) {
                            goodsList.clear();
                        }
                        int size = oldSize > goodsList.size() ? oldSize : goodsList.size();
                        hongrenAdapter.notifyItemRangeRemoved(displayList.size(), size);
                    }
                } else {
                    if (response.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                    } else {
                        ToastUtil.showToast(context, response.getInfo());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hongren_back_iv:
                finish();
                break;
            case R.id.activity_hongren_search_rl:
                String keyword = UserPrefs.getSearchKey();
                // The stored keyword and the store id are passed on, so a search stays within this
                // store.
                LoginManager.startSearchActivity(context, keyword, hongrenUid);
                break;
            case R.id.item_top_goods_list_bg_iv:
                MessageBean messageBean = (MessageBean) v.getTag(R.id.messagebean_tag_id);
                if (messageBean != null && !CommonUtil.isEmpty(messageBean.getGototo())) {
                    MessageRouter.performNotificationAction(context, messageBean);
                }
                break;
            case R.id.item_goods_root_layout:
                GoodBean goodBean = (GoodBean) v.getTag(R.id.tag_good_id);
                if (goodBean != null) {
                    LoginManager.startGoodsDetailActivity(context, goodBean.getGoods_id(), hongrenUid);
                }
                break;
            case R.id.item_top_goods_share_button:
                GoodBean g = (GoodBean) v.getTag(R.id.tag_good_id);
                CommonUtil.showShareDialog(context, g.getGoods_id(), hongrenUid, getSupportFragmentManager());
                break;
            case R.id.item_top_goods_list:
                MessageBean markemessagebean = (MessageBean) v.getTag(R.id.messagebean_tag_id);
                if (markemessagebean != null && !CommonUtil.isEmpty(markemessagebean.getGototo())) {
                    MessageRouter.performNotificationAction(context, markemessagebean);
                }
                break;
            case R.id.item_top_goods_title_more_tv:
                TagBean tagBean = (TagBean) v.getTag(R.id.tag_bean_id);
                // true opens the top-goods list for the tag and false the ordinary tag goods list,
                // both scoped to this store.
                boolean outSide = (boolean) v.getTag(R.id.is_top_goods_title_id);
                if (outSide) {
                    LoginManager.startMarketTopGoodListActivity(context, tagBean.getTag_name(), tagBean.getTag_id(), hongrenUid);
                } else {
                    LoginManager.startGoodsPageListActivity(context, tagBean.getTag_name(), tagBean.getTag_id(), hongrenUid);
                }
                break;
            case R.id.item_top_authority_rl:
                MyStoreBean myStoreBean = (MyStoreBean) v.getTag(R.id.store_bean_tag_id);
                if (myStoreBean != null) {
                    AuthorizationDialog authorizationDialog = new AuthorizationDialog();
                    authorizationDialog.setStore(myStoreBean);
                    authorizationDialog.show(getSupportFragmentManager(), "AUTHORIZATION");
                }
                break;
            case R.id.item_top_hongren_wx_code_copy_rl:
                String we_chat_number = (String) v.getTag(R.id.we_chat_id_tag);
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the tagged WeChat id as plain text and confirms with a toast.
                cmb.setText(we_chat_number);
                ToastUtil.showToast(context, CommonUtil.getString2(R.string.copy_to_clipboard_success));
                break;
            case R.id.item_share_market_rl:
                // Does nothing until loadHomeTop has stored shareBean.
                if (shareBean != null) {
                    new ShareDialogFragment2().setShareType(1000).setShareBean(shareBean).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.item_coupons_market_rl:
                LoginManager.startCouponsActivity(context, hongrenUid);
                break;
            case R.id.item_top_broadcast_rl:
                // The app has no broadcast list screen to open, so this tap does nothing.
                break;
            case R.id.pop_window_joint_market_top_know_tv:
                mShowIndexView.setVisibility(View.GONE);
                // Same acknowledgement as onBackPressed, so the guide is never shown again.
                SpUtil.putBoolean2("jm_market", "show_index_pop", true);
                break;
            case R.id.item_limit_fenhong_rl:
                // false here makes reloadGoods scroll the list to the goods section once the page
                // arrives.
                sortClickListener.onFenHongFilter(false);
                break;
            case R.id.item_limit_sale_rl:
                sortClickListener.onSalesFilter(false);
                break;
            case R.id.item_limit_new_rl:
                sortClickListener.onNewFilter(false);
                break;
            case R.id.item_store_ad_img_id:
                // Row position and image index are stored before the dialog opens because
                // updateStoreImage needs them after the pick, crop and upload, and
                // onSaveInstanceState keeps them across recreation. isStore 1 opens the picker,
                // whose positive button takes a photo (type 0) and negative opens the gallery
                // (type 1); any other value follows the image's link when it has a target.
                int isStore = (int) v.getTag(R.id.is_store_img_tag_id);
                itemPosition = (int) v.getTag(R.id.item_position);
                imagePosition = (int) v.getTag(R.id.is_store_img_index_id);
                MessageBean messageBean1 = (MessageBean) v.getTag(R.id.messagebean_tag_id);
                if (isStore == 1) {
                    new BaseSelectDialogF.Builder()
                            .setMode(BaseSelectDialogF.Builder.Mode.SELECT_PIC)
                            .setTitle(CommonUtil.getString2(R.string.upload_surface))
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openImagePicker(0);
                                }
                            }).setNegative(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openImagePicker(1);
                                }
                            }).build()
                            .show(getSupportFragmentManager(), "CHOOSE_PICTURE");

                } else {
                    if (messageBean1 != null && !CommonUtil.isEmpty(messageBean1.getGototo())) {
                        MessageRouter.performNotificationAction(context, messageBean1);
                    }

                }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also counts as acknowledging the guide, and the press still goes on to super, so
        // the screen closes as usual.
        if (mShowIndexView.getVisibility() == View.VISIBLE) {
            mShowIndexView.setVisibility(View.GONE);
            SpUtil.putBoolean2("jm_market", "show_index_pop", true);
        }
        super.onBackPressed();
    }


    /**
     * 上传图片相关
     */
    protected PermissionChecker permissionHelper;
    /**
     * Permission request codes matched in onRequestPermissionsResult. The activity result codes
     * are plain literals: 200 camera, 300 gallery, 400 crop.
     */
    private final static int REQUEST_PERMISSIONS_REQUEST_CODE_PHOTO = 1001;
    private final static int REQUEST_PERMISSIONS_REQUEST_CODE_CAMERA = 1002;
    /**
     * Path the camera writes into and the crop writes its output to; cropImage replaces it with a
     * fresh path when the crop's input is that same file.
     */
    private String headIconPath;
    private int itemPosition;//item位置
    private int imagePosition;//图片index
    /**
     * Both storage permissions are requested together before the gallery opens.
     */
    static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private LoadingDialog uploadDialog;
    /**
     * Checked by openImagePicker, which shows an "uploading" alert instead of picking while it is
     * false; every upload failure path sets it back to true.
     */
    private boolean isUploadPermission = true;


    /**
     * type 0 takes a photo and type 1 picks from the gallery; each first requests its permission
     * when missing and then resumes from onRequestPermissionsResult.
     */
    private void openImagePicker(int type) {
        if (!isUploadPermission) {
            new AlertDialog.Builder(this).setTitle("")
                    .setMessage(R.string.uploading_pic)
                    .setPositiveButton(R.string.confirm, null).show();
        } else {
            // A fresh target path is taken on every pick; when getImagePath returns an empty path
            // nothing happens at all.
            headIconPath = CommonUtil.getImagePath(JointMarketActivity.this);
            if (!CommonUtil.isEmpty(headIconPath)) {
                LogUtil.logInfo("hasSdcard:" + CommonUtils.isExternalStorageMounted());
                if (type == 0) {
                    if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        ActivityCompat.requestPermissions(JointMarketActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_REQUEST_CODE_CAMERA);
                    }
                } else {
                    if (permissionHelper == null) {
                        permissionHelper = new PermissionChecker(JointMarketActivity.this);
                    }
                    boolean isStoragePermissionNeeded = permissionHelper.hasAnyPermissionDenied(storagePermissions);
                    if (isStoragePermissionNeeded) {
                        ActivityCompat.requestPermissions(JointMarketActivity.this,
                                storagePermissions,
                                REQUEST_PERMISSIONS_REQUEST_CODE_PHOTO);
                    } else {
                        openGallery();
                    }
                }
            }
        }
    }

    private void openCamera() {
        // Asks the camera app to write its photo into headIconPath, later read in onActivityResult
        // under code 200.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage no intent is started and no message is shown.
        if (CommonUtils.isExternalStorageMounted()) {
            try {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", new File(headIconPath));
                } else {
                    uri = Uri.fromFile(new File(headIconPath));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 200);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.no_camera);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.check_camera_permission);
            }
        }
    }

    public void openGallery() {
        Intent intent;
        // Before API 19 a generic image content chooser is used; from 19 the media store's
        // external images are picked directly. The result returns under code 300.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(intent, 300);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.no_photos);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.check_file_permission);
        }
    }

    /**
     * Resumes the pick that the permission request interrupted; any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_REQUEST_CODE_PHOTO: {
                if (allPermissionsGranted(grantResults)) {
                    // You can call your method when permission is granted
                    openGallery();

                } else {
                    // If we are here means permission has been denied
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_storage_permission));
                }
                break;
            }
            case REQUEST_PERMISSIONS_REQUEST_CODE_CAMERA: {
                // Only the first result is checked, and an empty array counts as denied, so the
                // settings dialog shows.
                boolean isHardPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (isHardPermission) {
                    openCamera();
                } else {
                    showPermissionDialog(CommonUtil.getString2(R.string.please_check_camera_permission));
                }
            }
        }
    }

    /**
     * Returns true if all permissions have been granted.
     */
    private boolean allPermissionsGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dialog to tell the user that something went wrong with permissions.
     */
    private void showPermissionDialog(String permissionName) {

        // Not cancelable, so the user must choose: Cancel only closes the dialog, and the other
        // button opens this app's settings page.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setCancelable(false);
        builder.setMessage(CommonUtil.getFormattedString(R.string.check_per, new Object[]{permissionName}));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.settings_per, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.show();
    }

    /**
     * Opens device app settings, so user manually can grant permissions.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI names this app, so the details page opens for it rather than the
        // general settings list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Any result other than RESULT_CANCELED continues the chain: a photo (200) is cropped from
     * headIconPath, a gallery pick (300) is cropped from the picked image, and a finished crop
     * (400) uploads the file the crop wrote to headIconPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 200:
                    File cOut = new File(headIconPath);
                    cropImage(cOut);
                    break;
                case 300:
                    if (data != null && data.getData() != null) {
                        // Before API 19 the picked URI goes to the crop unchanged; from 19 it is
                        // resolved to a file path, and a null path ends the chain silently.
                        if (Build.VERSION.SDK_INT < 19) {
                            cropImage(data.getData());
                        } else {
                            String filePath = CommonUtils.getFilePathFromUri(JointMarketActivity.this, data.getData());
                            if (filePath != null) {
                                File out = new File(filePath);
                                cropImage(out);
                            }
                        }
                    }
                    break;
                case 400:
                    uploadImage(Uri.fromFile(new File("" + headIconPath)).toString());
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so the flow survives recreation while an external activity is in front (see
        // initView).
        outState.putString("save_user_head_icon", headIconPath);
        outState.putInt("save_item_position", itemPosition);
        outState.putInt("save_image_position", imagePosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts the system crop at a 5:3 aspect with 500 by 300 output, saved as JPEG to
     * headIconPath, returning under code 400.
     */
    public void cropImage(File file) {
        Intent cropintent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The crop app receives read and write grants for the content URI, which it needs from
            // API 24.
            cropintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, "com.lanrania.market.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        try {
            // When the input is the camera file at headIconPath, a new path is fetched first so
            // the crop does not write over its own source; an empty new path keeps the old one.
            if (!CommonUtil.isEmpty(file.getPath()) && file.getPath().equals(headIconPath)) {
                String path = CommonUtil.getImagePath(JointMarketActivity.this);
                if (!CommonUtil.isEmpty(path)) {
                    headIconPath = path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cropintent.setDataAndType(uri, "image/*");
        cropintent.putExtra("crop", "true");
        cropintent.putExtra("aspectX", 5);
        cropintent.putExtra("aspectY", 3);
        cropintent.putExtra("outputX", 500);
        cropintent.putExtra("outputY", 300);
        cropintent.putExtra("scale", true);
        cropintent.putExtra("return-data", false);
        cropintent.putExtra("noFaceDetection", true); // no face detection
        cropintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headIconPath)));
        cropintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropintent, 400); // 裁剪图片
    }

    /**
     * Same crop for the URI a pre-19 gallery pick returns, with the same guard against writing
     * over the input.
     */
    public void cropImage(Uri uri) {
        try {
            if (!CommonUtil.isEmpty(uri.getPath()) && uri.getPath().equals(headIconPath)) {
                String path = CommonUtil.getImagePath(JointMarketActivity.this);
                if (!CommonUtil.isEmpty(path)) {
                    headIconPath = path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent cropintent = new Intent("com.android.camera.action.CROP");
        cropintent.setDataAndType(uri, "image/*");
        cropintent.putExtra("crop", "true");
        cropintent.putExtra("aspectX", 5);
        cropintent.putExtra("aspectY", 3);
        cropintent.putExtra("outputX", 500);
        cropintent.putExtra("outputY", 300);
        cropintent.putExtra("scale", true);
        cropintent.putExtra("return-data", false);
        cropintent.putExtra("noFaceDetection", true); // no face detection
        cropintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headIconPath)));
        cropintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropintent, 400); // 裁剪图片
    }

    /**
     * Gets a Qiniu upload token, then decodes the cropped file, compresses it, rotates it through
     * processBitmap, encodes it as JPEG and uploads the bytes. The key is uploadfiles/avatar/ plus
     * the cropped file's Qiniu Etag, a hash of its content, and .jpg, so the same file always
     * gives the same key. Success continues to updateStoreImage; every failure resets
     * isUploadPermission and, except for an expired login, shows a toast.
     */
    public void uploadImage(String uri) {
        ApiClient.getQiniuUploadToken(new ToastErrorCallback(TokenBean.class, context) {
            @Override
            public void onResponse(Object tag) {
                handleToken((TokenBean) tag);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.upload_pic_fail);
                isUploadPermission = true;
            }

            public void handleToken(TokenBean response) {
                if (response != null) {
                    if (response.success() && !CommonUtil.isEmpty(response.getUptoken())) {
                        URL url;
                        File file = null;
                        try {
                            LogUtil.logInfo("****imageUrl" + uri);
                            url = new URL(uri);
                            LogUtil.logInfo("url" + url);
                            file = new File(url.toURI());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        try {
                            com.qiniu.android.storage.UploadManager uploadManager = AppLike.getInstance().getUploadManager();
                            LogUtil.logInfo("file.getPath()" + file.getPath());
                            LogUtil.logInfo("file.getPath()" + file.getAbsolutePath());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            Bitmap bitmapBefore = CommonUtil.compressBitmap(bitmap);
                            bitmap.recycle();
                            Bitmap bitmapEffect = processBitmap(file, bitmapBefore);
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmapEffect.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
                            String path = "uploadfiles/avatar/";
                            final String key = path + com.qiniu.android.utils.Etag.file(file) + ".jpg";
                            uploadDialog = new LoadingDialog(context, R.style.add_dialog);
                            uploadDialog.setCanceledOnTouchOutside(true);
                            uploadDialog.show();
                            // The loading dialog shows while put runs and is dismissed first in
                            // the completion handler, whatever the outcome.
                            uploadManager.put(baos.toByteArray(), key, response.getUptoken(), new UpCompletionHandler() {
                                @Override
                                public void complete(String uploadedKey, ResponseInfo info, JSONObject res) {
                                    if (uploadDialog != null) {
                                        try {
                                            uploadDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (info != null && info.isOK()) {
                                        // The stored address is AppConfig.STATIC_URL, a slash and
                                        // the upload key.
                                        updateStoreImage(AppConfig.STATIC_URL + "/" + key);
                                    } else {
                                        ToastUtil.showToast(context, R.string.upload_pic_fail);
                                        isUploadPermission = true;
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            isUploadPermission = true;
                        }
                    } else {
                        if (response.loginInvalid()) {
                            isUploadPermission = true;
                        } else {
                            ToastUtil.showToast(context, R.string.upload_pic_fail);
                            isUploadPermission = true;
                        }
                    }

                } else {
                    ToastUtil.showToast(context, R.string.upload_pic_fail);
                    isUploadPermission = true;
                }
            }
        });
    }

    /**
     * Rotates the compressed bitmap by the angle BitmapUtil.getRotateDegree reports for the file's
     * path and returns the result for encoding.
     */
    private Bitmap processBitmap(File file, Bitmap bitmap) {
        Bitmap newMap;
        int degree = BitmapUtil.getRotateDegree(file.getAbsolutePath());
        newMap = BitmapUtil.rotateBitmap(degree, bitmap);
        return newMap;
    }

    /**
     * Sends the uploaded image URL for hongrenUid. On success it patches the entry at
     * imagePosition in the hongren_top list of the row at itemPosition, redraws that row and
     * updates shareBean's store image, so a later share uses the new picture.
     */
    private void updateStoreImage(String image) {
        StoreApi.uploadJoinStoreImg(image, hongrenUid, new ToastErrorCallback(BaseBean.class, context, true) {
            @Override
            public void onResponse(Object tag) {
                handleStoreImage((BaseBean) tag);
            }

            public void handleStoreImage(BaseBean response) {
                if (response.success()) {
                    try {
                        // Any exception from this lookup, such as an index out of range, is only
                        // printed, leaving the list as it was.
                        HongrenMarketBean bean = displayList.get(itemPosition);
                        List<StoreRecBean> image_lists = bean.getHongren_top();
                        StoreRecBean imageUrl = image_lists.get(imagePosition);
                        imageUrl.setAd_image(image);
                        bean.setHongren_top(image_lists);
                        hongrenAdapter.notifyItemChanged(itemPosition);
                        if (shareBean != null) {
                            shareBean.setStore_image(image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                    } else {
                        ToastUtil.showToast(context, response.getInfo());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
}
