/*
 * Base for the app's screens. When login is required and no token is stored, onCreate sends the
 * user to login and finishes. Otherwise it sets a shared layout, puts the subclass view in its
 * content slot, binds views, and calls initView, initListener and initData in that order. Loading,
 * empty and error overlays are attached to the content through LoadSir the first time one is
 * shown. Pull-to-refresh and load-more callbacks go to a LoadMoreHelper that runs loadMore. A
 * static weak reference tracks the screen resumed last.
 */
package com.lanrania.market;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanrania.market.loadsir_view.EmptyCallback;
import com.lanrania.market.loadsir_view.ErrorCallback;
import com.lanrania.market.loadsir_view.LoadingCallback;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.util.LoadMoreHelper;
import com.lanrania.market.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 所有页面的基类：标题栏 + 内容区（内容区可切换为加载中/空/错误状态），下拉刷新与加载更多的监听。
 * 子类依次实现 createContentView → initView → initListener → initData。
 */
public abstract class BaseActivity extends AppCompatActivity implements c, a {

    /**
     * Weak, so a finished screen can still be garbage collected; it is replaced in onResume and
     * cleared in onDestroy.
     */
    private static WeakReference<BaseActivity> currentActivity = new WeakReference<>(null);

    protected Context context;
    /** 标题栏，由 BaseActivity$$ViewBinder 绑定 */
    protected View mTitleLayout;
    /** 标题文字，由 BaseActivity$$ViewBinder 绑定 */
    protected TextView mTitle;

    private ViewGroup contentContainer;
    private LoadService loadService;
    private Unbinder unbinder;
    private boolean eventBusRegistered;
    /**
     * The Runnable calls loadMore, so a subclass only overrides loadMore to fetch the next page.
     */
    private final LoadMoreHelper loadMoreHelper = new LoadMoreHelper(new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    });

    /** 当前在前台的页面，没有时为 null */
    public static BaseActivity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // An empty stored token counts as logged out. The screen redirects and finishes before any
        // layout is set, so none of the hooks below run. onDestroy still runs, but it finds no
        // unbinder and no EventBus registration.
        if (isLoginRequired() && TextUtils.isEmpty(SpUtil.getString("user_info", "login_token", ""))) {
            LoginManager.startLoginActivity(this, false);
            finish();
            return;
        }
        setContentView(R.layout.activity_base);
        contentContainer = (ViewGroup) findViewById(R.id.base_content);
        contentContainer.addView(createContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This must come after addView, because bind looks up both the title views and the
        // subclass fields that live inside the content view.
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // mTitleLayout is only assigned by the bind above, so this check cannot move before it.
        if (!showToolbar()) {
            mTitleLayout.setVisibility(View.GONE);
        }
        // EventBus rejects a subscriber that has no @Subscribe methods, so registration depends on
        // the reflection scan. The flag lets onDestroy unregister only what was registered.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initView(savedInstanceState);
        initListener();
        initData();
    }

    /** 页面内容 */
    protected abstract View createContentView();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** 需要登录的页面在未登录时直接跳转登录页 */
    protected boolean isLoginRequired() {
        return false;
    }

    /** 是否显示标题栏 */
    protected boolean showToolbar() {
        return true;
    }

    /**
     * Passing contentContainer with attachToRoot false gives the inflated root the container's
     * layout params without adding it. This works only after onCreate has set the container.
     */
    protected View inflateView(int layoutRes) {
        return LayoutInflater.from(this).inflate(layoutRes, contentContainer, false);
    }

    /** 标准标题栏：白底深色字，可见 */
    protected void initTitleBar() {
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleLayout.setBackgroundColor(Color.WHITE);
        mTitle.setTextColor(Color.parseColor("#333333"));
    }

    protected void setTitleText(String title) {
        mTitle.setText(title);
    }

    protected void setTitleBarColor(int color) {
        mTitleLayout.setBackgroundColor(color);
    }

    protected void setContentBackgroundColor(int color) {
        contentContainer.setBackgroundColor(color);
    }

    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21; older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** 内容延伸到状态栏下方（配合透明状态栏） */
    protected void initStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    protected void showContent() {
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    protected void showLoading() {
        showState(LoadingCallback.class);
    }

    protected void showEmpty() {
        showState(EmptyCallback.class);
    }

    protected void showError() {
        showState(ErrorCallback.class);
    }

    /**
     * The LoadSir service is registered on the first state change, wrapping child 0 of the content
     * slot (the subclass view), and is reused after that. showContent does nothing until then.
     */
    private void showState(Class<? extends Callback> state) {
        if (loadService == null) {
            View content = contentContainer.getChildAt(0);
            // Reload from an overlay shows loading, then calls the refresh callback with a null
            // layout, which here only resets the load-more helper.
            loadService = LoadSir.getDefault().register(content, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    showLoading();
                    b(null);
                }
            });
        }
        loadService.showCallback(state);
    }

    /** 下拉刷新：重新加载第一页，之前未完成的加载更多作废 */
    @Override
    public void b(h refreshLayout) {
        // Only resets LoadMoreHelper paging here; the reload itself is up to a subclass override.
        loadMoreHelper.reset();
    }

    /** 上拉加载更多 */
    @Override
    public void a(h refreshLayout) {
        // Goes through LoadMoreHelper rather than straight to loadMore, so a pull-up and the
        // scroll listener share one request path.
        loadMoreHelper.requestLoadMore();
    }

    /** 加载下一页，由上拉或滑动到列表底部触发 */
    public void loadMore() {
    }

    /** 列表滑到底部附近时自动加载更多 */
    protected void addLoadMoreScrollListener(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        loadMoreHelper.attach(refreshLayout, recyclerView);
    }

    /** 结束下拉刷新和加载更多 */
    protected void finishRefresh(h refreshLayout, boolean success) {
        loadMoreHelper.finish(refreshLayout, success);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaced on every resume, so the reference follows whichever screen came to the front
        // last.
        currentActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no other screen has been resumed since, so destroying a background
        // screen keeps the front one.
        if (currentActivity.get() == this) {
            currentActivity = new WeakReference<>(null);
        }
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
        // null when the login redirect finished the screen before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private boolean hasSubscriber() {
        // getMethods returns public methods including inherited ones, so a public @Subscribe
        // method in a superclass counts, but a non-public one is not found.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
