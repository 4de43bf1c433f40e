/*
 * Shows the user's stores for one month in a horizontal pager and the profit log of the selected
 * store in a paged list below it. loadStores fetches the stores for month and rebuilds the pager,
 * then selects page 0, which sets currentIndex and storeId and calls loadLogs for that store. Each
 * store's ProfitItemModel caches its fetched logs, so returning to a page shows the cache without
 * a request, and the cache size is the next load-more offset. Month changes from the picker and
 * refresh events on the event bus restart this chain, and statistics from either response are
 * pushed to MainActivity's profitFragment.
 */
package com.lanrania.market.module.profit.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.lanrania.market.BaseFragment;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.ProfitLogListBean;
import com.lanrania.market.bean.ProfitLogbean;
import com.lanrania.market.bean.ProfitStatisticsBean;
import com.lanrania.market.bean.ProfitStoreBean;
import com.lanrania.market.bean.SelectBean;
import com.lanrania.market.dialog.BaseDialogFragment;
import com.lanrania.market.dialog.SelectTimeDialogF;
import com.lanrania.market.event.ProfitFramentRefreshEvent;
import com.lanrania.market.loadsir_view.EmptyCallback;
import com.lanrania.market.loadsir_view.LoadHeaderCallBack;
import com.lanrania.market.loadsir_view.ProfitEmptyCallBack;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.profit.adapter.ProfitListAdapter;
import com.lanrania.market.module.profit.adapter.ProfitPagerAdapter;
import com.lanrania.market.module.profit.item.ProfitItemModel;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.CircleTextView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfitListFragment extends BaseFragment {

    CircleTextView timeView;
    LinearLayout logContainer;
    ViewPager storeViewPager;
    SmartRefreshLayout refreshLayout;
    RecyclerView logRecycler;
    ProfitListAdapter logAdapter;
    /**
     * One model per store, and each model's log list is the cache described above; this same list
     * instance is what the pager adapter gets back after a store response.
     */
    private List<ProfitItemModel> storeItems = new ArrayList<>();
    private ProfitPagerAdapter storePagerAdapter;

    /**
     * Index of the selected page in storeItems; load-more and log responses read storeItems at
     * this index, so it must stay in range.
     */
    private int currentIndex;
    /**
     * month is kept in the yyyy-MM form of monthFormat, and storeId is the host uid of the
     * selected store; both are sent with every log request.
     */
    private String storeId, month;
    /**
     * These defaults are replaced in initView, where centerPadding becomes half of edgePadding.
     */
    private int edgePadding = 200, centerPadding = 100;
    LoadService storeLoadService, logLoadService;
    /**
     * The same pattern formats the clock time and parses the picker's year and month, so a
     * one-digit month such as 7 is written back as 07.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public static ProfitListFragment newInstance() {
        return new ProfitListFragment();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfitFramentRefreshEvent event) {
        // A refresh event reloads stores for the month already chosen; any other event first
        // resets month to the current one. Both use loadType "1", which also updates the
        // statistics.
        if (event.isRefresh) {
            loadStores("1");
        } else {
            loadCurrentMonth();
        }
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.fragment_profit_list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        timeView = (CircleTextView) rootView.findViewById(R.id.profit_list_time);
        logContainer = (LinearLayout) rootView.findViewById(R.id.profit_log_view);
        storeViewPager = (ViewPager) rootView.findViewById(R.id.profit_list_store_viewpager);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.profit_list_refresh_layout);
        logRecycler = (RecyclerView) rootView.findViewById(R.id.profit_list_recycler);
        edgePadding = CommonUtil.dpToPx(75);
        // Shifting right by one halves the value: if dpToPx(75) returns 150, centerPadding is 75.
        centerPadding = edgePadding >> 1;
        refreshLayout.a((c) this);
        refreshLayout.a((com.scwang.smartrefresh.layout.c.a) this);
        addLoadMoreScrollListener(refreshLayout, logRecycler);
        logRecycler.setLayoutManager(new LinearLayoutManager(context));
        logAdapter = new ProfitListAdapter(this, new ArrayList<>());
        logRecycler.setAdapter(logAdapter);
        storeViewPager.setPageMargin(CommonUtil.dpToPx(5));
        // Start with right padding only, so page 0 sits at the left edge and the next store peeks
        // in from the right.
        storeViewPager.setPadding(0, 0, edgePadding, 0);
        storePagerAdapter = new ProfitPagerAdapter(getChildFragmentManager(), storeItems);
        storeViewPager.setAdapter(storePagerAdapter);
        // Empty state for the store area; its reload fetches the stores again with loadType "0",
        // which skips the statistics update.
        storeLoadService = new LoadSir.Builder()
                .addCallback(new EmptyCallback())
                .build()
                .register(logContainer, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        loadStores("0");
                    }
                });
        // Log area states; reload shows the loading header, then runs the pull-to-refresh path,
        // which loads from offset 0.
        logLoadService = new LoadSir.Builder()
                .addCallback(new LoadHeaderCallBack())
                .addCallback(new ProfitEmptyCallBack())
                .build()
                .register(refreshLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        logLoadService.showCallback(LoadHeaderCallBack.class);
                        ProfitListFragment.this.b(null);
                    }
                });
        // Sets month and starts the first store request; the views and adapters above must already
        // exist because it writes timeView and its response fills both adapters.
        loadCurrentMonth();
        initData();
    }

    @Override
    protected void initListener() {
        storeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (storeItems != null) {
                    // Padding follows the page position: with three stores, page 0 pads right by
                    // edgePadding, page 1 pads both sides by centerPadding, page 2 pads left by
                    // edgePadding. A single store matches the first branch.
                    if (position == 0) {
                        storeViewPager.setPadding(0, 0, edgePadding, 0);
                    } else if (position == storeItems.size() - 1) {
                        storeViewPager.setPadding(edgePadding, 0, 0, 0);
                    } else {
                        storeViewPager.setPadding(centerPadding, 0, centerPadding, 0);
                    }
                    onStorePageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void loadCurrentMonth() {
        long mills = System.currentTimeMillis();
        // DateFormat.format accepts a Long as milliseconds, so the current time becomes yyyy-MM
        // text.
        month = monthFormat.format(mills);
        timeView.setText(month);
        loadStores("1");
    }

    @OnClick(R.id.profit_list_time)
    public void selectTime() {
        new SelectTimeDialogF()
                .setPickerMode("select_month")
                .setOnConfirmListener(new BaseDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, SelectBean selectBean) {
                        try {
                            // Parsing and formatting again normalizes the picked month; on
                            // ParseException month and the label keep their old values and nothing
                            // is reloaded.
                            Date date = monthFormat.parse(selectBean.getSelectYear() + "-" + selectBean.getSelectMonth());
                            month = monthFormat.format(date.getTime());
                            timeView.setText(month);
                            // loadType "0" reloads the stores without touching the statistics.
                            loadStores("0");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .show(getChildFragmentManager(), "CHOOSE_BIRTHDAY");

    }

    // Pull to refresh: reload the logs of the current store from the start
    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        // Offset 0 makes the response replace the cached logs of the current store.
        loadLogs(0);
    }

    // Load more: continue after the logs already shown for the current store
    @Override
    public void a(h refreshLayout) {
        super.a(refreshLayout);
        // The offset is the number of logs already cached: with 20 cached, the request asks from
        // offset 20. storeItems must not be empty here.
        loadLogs(storeItems.get(currentIndex).getLogs().size());
    }

    @Override
    public void startActivity(Intent intent) {
        ((MainActivity) context).profitFragment.skipRefresh = true;
        super.startActivity(intent);
    }

    private void onStorePageSelected(int position) {
        // These must be set before loadLogs, which reads storeId for the request and currentIndex
        // when the response arrives.
        currentIndex = position;
        storeId = storeItems.get(position).getHostUid();
        // With no cached logs the list is emptied and logs are fetched from offset 0; otherwise
        // the cache is shown directly.
        if (storeItems.get(position).getLogs().isEmpty()) {
            logAdapter.replaceData(new ArrayList<>());
            if (refreshLayout.n()) {
                ProfitApi.cancelRequests(context);
                loadLogs(0);
            } else {
                // If the loading header is already showing, a request for the previous store may
                // still be pending; it is cancelled so its result cannot land on this store.
                if (logLoadService.getCurrentCallback() == LoadHeaderCallBack.class) {
                    ProfitApi.cancelRequests(context);
                }
                logLoadService.showCallback(LoadHeaderCallBack.class);
                loadLogs(0);
            }

        } else {
            // Cancel any pending log request so its results can't land on this store.
            ProfitApi.cancelRequests(context);
            finishRefresh(refreshLayout, false);
            logAdapter.replaceData(storeItems.get(position).getLogs());
            logAdapter.notifyDataSetChanged();
            // The list now holds another store's logs, so it is scrolled back to the top.
            logRecycler.scrollToPosition(0);
            logLoadService.showSuccess();
        }
    }

    public void loadStores(final String loadType) {
        // Both adapters are emptied before the request, so the previous month's stores and logs
        // are not shown while it runs.
        logAdapter.replaceData(new ArrayList<>());
        storePagerAdapter.setItems(new ArrayList<>());
        storePagerAdapter.notifyDataSetChanged();
        // The callback's third argument is true for every loadType except "1".
        ProfitApi.getMyStoreProfit(context, month, loadType, new DialogJsonCallback<ProfitStoreBean>(ProfitStoreBean.class, context, !"1".equals(loadType)) {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Only loadType "1" writes statistics; null clears them.
                if ("1".equals(loadType)) {
                    ((MainActivity) context).profitFragment.updateStatistics((ProfitStatisticsBean) null);
                }
                storeItems.clear();
                storePagerAdapter.setItems(storeItems);
                storePagerAdapter.notifyDataSetChanged();
                storeLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                // The pager was already emptied when the request started, so the toast is the only
                // change here.
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onSessionExpired() {
                ((MainActivity) context).profitFragment.updateStatistics((ProfitStatisticsBean) null);
                // Context is expected to be a MainActivity here too; the statistics are cleared
                // before the login screen opens.
                LoginManager.startLoginActivity(context, true);
                storeLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onEmpty() {
                if ("1".equals(loadType)) {
                    ((MainActivity) context).profitFragment.updateStatistics((ProfitStatisticsBean) null);
                }
                storeItems.clear();
                storePagerAdapter.setItems(storeItems);
                storePagerAdapter.notifyDataSetChanged();
                storeLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onSuccess(final ProfitStoreBean data) {
                ProfitStoreBean profitStoreBean = data;
                if ("1".equals(loadType)) {
                    ((MainActivity) context).profitFragment.updateStatistics(profitStoreBean.getMyProfitStatistics());
                }
                if (!CommonUtil.isEmpty(profitStoreBean.getMonth())) {
                    // Only the label takes the server's month; the month field used for later
                    // requests keeps its value.
                    timeView.setText(profitStoreBean.getMonth());
                }
                List<MyStoreBean> list = profitStoreBean.getMyStore();
                if (list != null && !list.isEmpty()) {
                    storeItems.clear();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Every store is rebuilt as a new model, so the log caches start empty
                        // after each store load.
                        ProfitItemModel itemModel = new ProfitItemModel(context, "profit_detail", list.get(i));
                        storeItems.add(itemModel);
                    }
                    storePagerAdapter.setItems(storeItems);
                    storePagerAdapter.notifyDataSetChanged();
                    // Calling setCurrentItem for the page already shown does not fire
                    // onPageSelected, so page 0 is selected explicitly to load its logs.
                    storeViewPager.setCurrentItem(0);
                    onStorePageSelected(0);
                    storeLoadService.showSuccess();
                } else {
                    storeLoadService.showCallback(EmptyCallback.class);
                }
            }
        });
    }

    public void loadLogs(final int offset) {

        // storeId and month are read when the request is built, so they must be set before this
        // call.
        ProfitApi.getProfitLog(context, offset, month, storeId, new DialogJsonCallback<ProfitLogListBean>(ProfitLogListBean.class, context, false) {


            @Override
            public void onError(Call call, Exception e) {
                // Closed or cancelled requests are ignored silently
                if (!(e.toString().startsWith("java.net.SocketException: Socket closed")
                        || e.toString().startsWith("java.io.IOException: Canceled"))) {
                    // Each recognized exception type gets its own toast; anything else gets a
                    // generic message.
                    if (e.toString().startsWith("java.net.UnknownHostException")) {
                        ToastUtil.showToast(context, R.string.net_error);
                    } else if (e.toString().startsWith("com.google.gson.JsonSyntaxException")) {
                        ToastUtil.showToast(context, R.string.date_error);
                    } else if (e.toString().startsWith("java.net.SocketTimeoutException")) {
                        ToastUtil.showToast(context, R.string.net_time_out);
                    } else {
                        ToastUtil.showToast(context, "    网络错误   ");
                    }
                }

                if (!(e.toString().startsWith("java.net.SocketException: Socket closed")
                        || e.toString().startsWith("java.io.IOException: Canceled"))) {
                    // The same test guards the state change, so a cancelled request neither ends
                    // the refresh nor shows the empty view.
                    finishRefresh(refreshLayout, false);
                    logLoadService.showCallback(ProfitEmptyCallBack.class);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                // A failed page at any offset replaces the list area with the empty view.
                logLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout, false);
            }

            @Override
            public void onEmpty() {
                logLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout, false);
            }

            @Override
            public void onSessionExpired() {
                logLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout, false);
                LoginManager.startLoginActivity(context, true);
            }

            @Override
            public void onSuccess(ProfitLogListBean data) {
                ProfitLogListBean profitLogListBean = data;
                // Statistics from a log response are applied whenever present, regardless of how
                // the stores were loaded.
                if (profitLogListBean.getMyProfitStatistics() != null) {
                    ((MainActivity) context).profitFragment.updateStatistics(profitLogListBean.getMyProfitStatistics());
                }
                List<ProfitLogbean> list = profitLogListBean.getList();
                if (list == null || list.isEmpty()) {
                    // An empty page after the first only ends the refresh with true; an empty
                    // first page ends it with false and shows the empty view.
                    if (offset != 0) {
                        finishRefresh(refreshLayout, true);
                    } else {
                        finishRefresh(refreshLayout, false);
                        logLoadService.showCallback(ProfitEmptyCallBack.class);
                    }
                } else {
                    // Guards the index against a store list that was cleared or rebuilt while the
                    // request was pending.
                    if (currentIndex < storeItems.size()) {
                        // Offset 0 replaces both the cache and the list; later pages are appended
                        // to both, so with 20 cached and 20 more returned, the next offset is 40.
                        if (offset == 0) {
                            storeItems.get(currentIndex).setLogs(list);
                            logAdapter.replaceData(list);
                        } else {
                            storeItems.get(currentIndex).addLogs(list);
                            logAdapter.appendData(list);
                        }
                        finishRefresh(refreshLayout, false);
                        logLoadService.showSuccess();
                    } else {
                        logLoadService.showCallback(ProfitEmptyCallBack.class);
                    }
                }
            }
        });
    }
}
