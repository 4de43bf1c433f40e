/*
 * Base for tab pages. onCreateView wraps the subclass view in a new FrameLayout, binds views to
 * it, and runs initView and initListener. initData runs at most once per created view: right away,
 * or, for lazy pages, the first time the page becomes visible. setUserVisibleHint drives the lazy
 * load and calls updateView on each visible event. The error overlay is registered through LoadSir
 * the first time it is needed. Refresh and load-more callbacks pass through a LoadMoreHelper to
 * loadMore. EventBus registration follows isEventBusEnabled in onCreate and onDestroy.
 */
package com.lanrania.market;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanrania.market.loadsir_view.ErrorCallback;
import com.lanrania.market.util.LoadMoreHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有 Tab 页面的基类：createContentView → initView → initListener → initData（isLazyLoad 时等到页面可见），
 * 内容区可切换为错误状态，下拉刷新与加载更多的监听。
 */
public abstract class BaseFragment extends Fragment implements c, a {

    protected Context context;
    protected Activity mActivity;
    /** createContentView 返回的页面内容 */
    protected View rootView;

    /**
     * A new wrapper is made for each created view; inflateView uses it as the parent for layout
     * params.
     */
    private FrameLayout container;
    private LoadService loadService;
    private Unbinder unbinder;
    private SmartRefreshLayout refreshLayout;
    private final LoadMoreHelper loadMoreHelper = new LoadMoreHelper(new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    });
    /**
     * Reset in onCreateView so a recreated view loads its data again.
     */
    private boolean dataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Uses the Context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        container = new FrameLayout(context);
        rootView = createContentView();
        container.addView(rootView);
        unbinder = ButterKnife.bind(this, container);
        initView(savedInstanceState);
        initListener();
        dataLoaded = false;
        // setUserVisibleHint may arrive before the view exists and is then ignored, so a lazy page
        // that is already visible loads here. Non-lazy pages always load here.
        if (!isLazyLoad() || getUserVisibleHint()) {
            loadDataOnce();
        }
        return container;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null before onCreateView and after onDestroyView, so a visibility change
        // then does nothing. updateView runs on every visible hint, including the one that
        // triggered the first load.
        if (isVisibleToUser && rootView != null) {
            loadDataOnce();
            updateView();
        }
    }

    /**
     * The flag is set before initData, so later calls for the same view return without loading
     * again.
     */
    private void loadDataOnce() {
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    /** 页面内容 */
    protected abstract View createContentView();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** 是否接收 EventBus 事件 */
    public boolean isEventBusEnabled() {
        return false;
    }

    /** true 时 initData 等到页面第一次对用户可见时才执行 */
    public boolean isLazyLoad() {
        return false;
    }

    /** 页面再次对用户可见时刷新显示 */
    public void updateView() {
    }

    protected View inflateView(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, container, false);
    }

    protected void showContent() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    protected void showError() {
        if (loadService == null) {
            // Registered on rootView, not on the wrapper; only the error state exists here, and
            // reload calls the refresh callback with a null layout.
            loadService = LoadSir.getDefault().register(rootView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    b(null);
                }
            });
        }
        loadService.showCallback(ErrorCallback.class);
    }

    /** 下拉刷新：重新加载第一页，之前未完成的加载更多作废 */
    @Override
    public void b(h refreshLayout) {
        loadMoreHelper.reset();
    }

    /** 上拉加载更多 */
    @Override
    public void a(h refreshLayout) {
        loadMoreHelper.requestLoadMore();
    }

    /** 加载下一页，由上拉或滑动到列表底部触发 */
    public void loadMore() {
    }

    /** 列表滑到底部附近时自动加载更多 */
    protected void addLoadMoreScrollListener(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Kept so the no-argument finishRefresh can end this page's refresh; it is null until this
        // method is called.
        this.refreshLayout = refreshLayout;
        loadMoreHelper.attach(refreshLayout, recyclerView);
    }

    /** 结束下拉刷新和加载更多 */
    protected void finishRefresh(h refreshLayout, boolean success) {
        loadMoreHelper.finish(refreshLayout, success);
    }

    /** 结束本页面列表的下拉刷新和加载更多 */
    protected void finishRefresh() {
        // Always reports success; use the two-argument form to report a failure.
        finishRefresh(refreshLayout, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // The LoadSir registration belongs to the old rootView, so it is dropped and made again on
        // the next error.
        loadService = null;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isEventBusEnabled must return the same value here as in onCreate, or the unregister will
        // not match the register.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
