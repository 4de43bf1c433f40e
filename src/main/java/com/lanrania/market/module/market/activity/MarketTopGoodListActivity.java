/*
 * Shows a paged list of goods for one tag, using the tag id, tag name and uid taken from the
 * launch intent. A pull refresh sends cursor "0"; load-more sends the last_id returned by the
 * previous response. A first-page response replaces the shared list and notifies the whole
 * adapter, while later pages are appended with a range insert. A failing response with an invalid
 * login opens the login screen, and other failures toast. The cursor is saved and restored with
 * the instance state.
 */
package com.lanrania.market.module.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.GoodsTagListBean;
import com.lanrania.market.bean.MessageBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.market.adapter.MarketTopGoodListAdapter;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MarketTopGoodListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in initView; lastIdKey is the instance-state key for the paging
     * cursor.
     */
    public static String tagIdKey = "tag_id";
    public static String tagNameKey = "tag_name";
    public static String uidKey = "h_uid";
    public static String lastIdKey = "save_last_id";
    @BindView(R.id.activity_market_top_good_list_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.activity_market_top_good_list_recyclerview)
    RecyclerView mRecyclerView;
    private MarketTopGoodListAdapter goodsAdapter;
    private List<GoodBean> goodsList = new ArrayList<>();
    private String tagId;
    private String lastId;
    private String uid;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_market_top_good_list_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The title starts as the intent's tag name and is replaced by the server's tag_name
        // whenever a response carries tag_info.
        mTitle.setText(intent.getStringExtra(tagNameKey));
        tagId = intent.getStringExtra(tagIdKey);
        uid = intent.getStringExtra(uidKey);

        mSmartRefreshLayout.a((c) this);
        mSmartRefreshLayout.a((a) this);
        addLoadMoreScrollListener(mSmartRefreshLayout, mRecyclerView);
        mSmartRefreshLayout.f(100);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same goodsList instance, so changing goodsList and then notifying
        // the adapter updates the screen; this activity is passed as the listener whose onClick
        // handles item taps.
        goodsAdapter = new MarketTopGoodListAdapter(context, goodsList, this);
        goodsAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(goodsAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Refresh resets the cursor to "0", which loadGoods treats as the first page.
     */
    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        lastId = "0";
        loadGoods(lastId);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Sends whatever cursor the last response stored; before any response sets it, the field
        // may still be null unless it was restored from saved state.
        loadGoods(lastId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_top_goods_list_bg_iv:
            case R.id.item_top_goods_list:
                // Each item view carries its MessageBean as a tag under messagebean_tag_id, and
                // MessageRouter acts on it.
                MessageBean messageBean = (MessageBean) v.getTag(R.id.messagebean_tag_id);
                MessageRouter.performNotificationAction(context, messageBean);
                break;
        }
    }

    /**
     * The parameter shadows the field: page decisions use the cursor this request was sent with,
     * while the field is updated from the response for the next load-more.
     */
    private void loadGoods(final String lastId) {
        ProfitApi.getTagGoodsPage(tagId, uid, lastId, new ToastErrorCallback(GoodsTagListBean.class, context, false) {
            @Override
            public void onResponse(Object response) {
                handleGoodsTagResponse((GoodsTagListBean) response);
            }

            public void handleGoodsTagResponse(GoodsTagListBean bean) {
                showContent();
                if (bean.success()) {
                    if (bean.getTag_info() != null) {
                        mTitle.setText(bean.getTag_info().getTag_name());
                        // The cursor advances only when tag_info is present; otherwise the next
                        // load-more sends the same cursor again.
                        MarketTopGoodListActivity.this.lastId = bean.getTag_info().getLast_id();
                    }

                    // An empty or null page passes true to finishRefresh. On the first page it
                    // also empties the list, so stale goods do not stay on screen.
                    if (bean.getGoods_list() == null || bean.getGoods_list().size() == 0) {
                        finishRefresh(mSmartRefreshLayout, true);

                        if ("0".equals(lastId)) {
                            goodsList.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        finishRefresh(mSmartRefreshLayout, false);

                        if ("0".equals(lastId)) {
                            goodsList.clear();
                            goodsList.addAll(bean.getGoods_list());
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            // Appends after the current items; for example, with 20 items and a
                            // page of 10, the insert starts at 20 and notifies 10 inserted items
                            // (positions 20 to 29).
                            int insertStart = goodsList.size();
                            goodsList.addAll(insertStart, bean.getGoods_list());
                            goodsAdapter.notifyItemRangeInserted(insertStart, bean.getGoods_list().size());
                        }
                    }
                } else {
                    // An invalid login sends the user to LoginManager.startLoginActivity with
                    // true; other failures show the server message and finish the refresh with
                    // false.
                    if (bean.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                    } else {
                        ToastUtil.showToast(context, bean.getInfo());
                        finishRefresh(mSmartRefreshLayout, false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The base callback's onError runs first, then the content view is shown and the
                // refresh is finished with false.
                super.onError(call, e);
                e.printStackTrace();
                showContent();
                finishRefresh(mSmartRefreshLayout, false);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the paging cursor is kept across recreation, so load-more can continue from the
        // same point.
        outState.putString(lastIdKey, lastId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the cursor saved in onSaveInstanceState; the result is null if no cursor was
        // saved.
        lastId = savedInstanceState.getString(lastIdKey);
    }
}
