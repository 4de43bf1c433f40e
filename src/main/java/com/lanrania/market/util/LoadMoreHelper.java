/*
 * Lets a page-loading callback run only one load-more at a time. requestLoadMore and the scroll
 * listener that attach installs both set a busy flag before they run the callback. Only reset or
 * finish clears that flag, so callers must call one of them after each page arrives, or no further
 * page is requested.
 */
package com.lanrania.market.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;

/**
 * 页面的加载更多：上拉或列表滑到底部附近时加载下一页，一次只加载一页，直到 finish 结束。
 * BaseActivity 和 BaseFragment 共用。
 */
public class LoadMoreHelper {
    private final Runnable loadMore;
    /**
     * True from the moment the callback runs until reset or finish; while it is true, further
     * requests are dropped, not queued.
     */
    private boolean loadingMore;

    /** @param loadMore 加载下一页 */
    public LoadMoreHelper(Runnable loadMore) {
        this.loadMore = loadMore;
    }

    public void requestLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            loadMore.run();
        }
    }

    /** 下拉刷新重新加载第一页，之前未完成的加载更多作废 */
    public void reset() {
        loadingMore = false;
    }

    /** 列表滑到底部附近时自动加载更多 */
    public void attach(final SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only downward scrolls with a LinearLayoutManager count, and nothing happens
                // while refreshLayout.n() returns true.
                if (dy <= 0 || !(manager instanceof LinearLayoutManager) || refreshLayout.n()) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // Fires when one of the last two items is visible: with 20 items, a last position
                // of 18 or 19 passes (18 >= 20 - 2).
                if (last >= manager.getItemCount() - 2) {
                    requestLoadMore();
                }
            }
        });
    }

    /** 结束下拉刷新和加载更多 */
    public void finish(h refreshLayout, boolean success) {
        // The flag is cleared before the null check, so finish(null, ...) still lets the next page
        // load.
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(success);
            refreshLayout.finishLoadmore(success);
        }
    }
}
