/*
 * Pages through the user's viewed-goods history in a two-column grid, using the sort id of the
 * last loaded item as a cursor. The overridden b resets lastSortId to "0", and loadMore reuses the
 * stored cursor. Both go through requestFootPrints, whose callback either replaces goods (cursor
 * "0") or appends to it, and then advances lastSortId. GoodsAdapter shares the goods list by
 * reference and sends item and share clicks back to onClick, which reads the goods id from the
 * view's tag.
 */
package com.lanrania.market.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.FootPrintBean;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.home.adapter.GoodsAdapter;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FootPrintActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    /**
     * The activity owns this list, but GoodsAdapter reads it directly, so each change here is
     * followed by a notify call on the adapter.
     */
    private List<GoodBean> goods = new ArrayList<>();
    /**
     * This is null until b first runs; after that it is either "0" or the sort id of the last item
     * in goods.
     */
    private String lastSortId;
    private GoodsAdapter adapter;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_foot_print);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle.setText(CommonUtil.getString2(R.string.mine_zuji));
        initTitleBar();
        refreshLayout = findViewById(R.id.foot_point_refreshLayout);
        recyclerView = findViewById(R.id.foot_point_recyclerview);
        refreshLayout.a((c) this);
        refreshLayout.a((a) this);
        addLoadMoreScrollListener(refreshLayout, recyclerView);
        refreshLayout.f(100);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(manager);
        adapter = new GoodsAdapter(context, goods,this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void b(h refresh) {
        super.b(refresh);
        // "0" is the value requestFootPrints compares against to choose between replacing and
        // appending.
        lastSortId = "0";
        requestFootPrints(lastSortId);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Sends whatever cursor the last response left, for example "57" if the last loaded item
        // had sort id "57".
        requestFootPrints(lastSortId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_item_root:
                // Both cases read a String tag stored under R.id.goods_id on the clicked view.
                String id = (String) v.getTag(R.id.goods_id);
                LoginManager.startGoodsDetailActivity(context, id, null);
                break;
            case R.id.share_money:
                String shareId = (String) v.getTag(R.id.goods_id);
                CommonUtil.showShareDialog(context, shareId, null, getSupportFragmentManager());
                break;
        }
    }
    /**
     * sortId is final because the anonymous callback reads it later to tell a first page from a
     * later one, independent of lastSortId, which another request may have changed by then.
     */
    private void requestFootPrints(final String sortId){



        ProfitApi.getGoodsHistory(sortId, new ToastErrorCallback(FootPrintBean.class, context, false) {
            @Override
            public void onResponse(Object response) {
                handleResult((FootPrintBean) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                // A failed request leaves goods and lastSortId untouched, so the next loadMore
                // sends the same cursor again.
                finishRefresh(refreshLayout, false);
            }

            public void handleResult(FootPrintBean footPrintBean) {
                if (footPrintBean.success()) {
                    if (footPrintBean.getGoods_info() != null && footPrintBean.getGoods_info().size() != 0) {
                        // A non-empty page ends the refresh with false; an empty page ends it with
                        // true in the branch below.
                        finishRefresh(refreshLayout, false);
                        if (sortId.equals("0")) {
                            //下拉刷新
                            goods.clear();
                            goods.addAll(footPrintBean.getGoods_info());
                            adapter.notifyDataSetChanged();
                        } else {
                            //加载更多
                            int start = goods.size();
                            goods.addAll(start, footPrintBean.getGoods_info());
                            // Notifies the inserted range, starting at the old end of the list.
                            adapter.notifyItemRangeInserted(start, footPrintBean.getGoods_info().size());
                        }
                        // This advances the cursor: if the page's last item has sort id "42", the
                        // next loadMore asks for "42".
                        lastSortId = footPrintBean.getGoods_info().get(footPrintBean.getGoods_info().size() - 1).getSort_id();
                    } else {
                        //没有更多数据
                        finishRefresh(refreshLayout, true);
                        // When a later page comes back empty, the rows already loaded are kept;
                        // only an empty first page clears the grid.
                        if (sortId.equals("0")) {
                            goods.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // After the reset to "0", the next loadMore is handled like a first page:
                        // goods is cleared and refilled.
                        lastSortId = "0";
                    }
                } else {
                    //处理其他状态码--登录失效或错误
                    if (footPrintBean.loginInvalid()){
                        // On an invalid login, finishRefresh is not called before going to the
                        // login screen.
                        LoginManager.startLoginActivity(context, true);
                    }else {
                        // Other failures keep the current rows and cursor and show the server's
                        // info text.
                        ToastUtil.showToast(context, footPrintBean.getInfo());
                        finishRefresh(refreshLayout, false);
                    }
                }
            }
        });
    }

}
