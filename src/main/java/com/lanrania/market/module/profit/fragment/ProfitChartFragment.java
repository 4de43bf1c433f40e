/*
 * Shows monthly profit per store: a ViewPager of store cards on top and a RecyclerView of chart
 * entries for the selected card below. initView builds the views, adapters and two LoadSir
 * wrappers, then loads the current month. loadStoreList fetches the stores for month and selects
 * the first; onStoreSelected records currentPosition and currentStoreId and either shows charts
 * cached on that store's ProfitItemModel or calls loadChartList, whose success stores the list
 * back on the model. month, currentPosition, currentStoreId and profitItems are shared across
 * these steps, and refresh events, the month picker and reload views re-enter this chain.
 */
package com.lanrania.market.module.profit.fragment;

import android.app.Dialog;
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
import com.lanrania.market.bean.ProfitChartBean;
import com.lanrania.market.bean.ProfitChartListBean;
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
import com.lanrania.market.module.profit.adapter.ProfitChartAdapter;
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

public class ProfitChartFragment extends BaseFragment {

    CircleTextView timeView;
    
    LinearLayout logView;
    
    ViewPager storeViewPager;
    
    SmartRefreshLayout refreshLayout;
    
    RecyclerView recyclerView;
    
    ProfitChartAdapter adapter;
    
    LoadService listLoadService;
    
    LoadService headerLoadService;
    
    private ProfitPagerAdapter pagerAdapter;
    
    private String month;
    
    private int currentPosition;
    
    private String currentStoreId;
    
    private List<ProfitItemModel> profitItems = new ArrayList<>();
    
    /**
     * These are defaults only; initView replaces both with a 75 dp value and half of it before the
     * pager is set up.
     */
    private int edgePadding = 200;
    
    private int centerPadding = 100;
    /**
     * Used both to format month for the label and requests and to parse the picker's year-month
     * text, so both sides use the yyyy-MM form.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    
    public static ProfitChartFragment newInstance(){
        ProfitChartFragment fragment = new ProfitChartFragment();
        return fragment;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Both branches end in loadStoreList(true): isRefresh keeps the chosen month, otherwise month
     * is first reset to the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfitFramentRefreshEvent event){
        if(event.isRefresh){
            loadStoreList(true);
        }else{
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
        logView = (LinearLayout) rootView.findViewById(R.id.profit_log_view);
        storeViewPager = (ViewPager) rootView.findViewById(R.id.profit_list_store_viewpager);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.profit_list_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.profit_list_recycler);
        
        edgePadding = CommonUtil.dpToPx(75);
        // Shifting right by one halves the value: if dpToPx(75) returns 150, centerPadding is 75.
        centerPadding = edgePadding >> 1;
        
        refreshLayout.a((c) this);
        refreshLayout.a(false);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfitChartAdapter(context,new ArrayList<ProfitChartBean>());
        recyclerView.setAdapter(adapter);
        
        storeViewPager.setPageMargin(CommonUtil.dpToPx(5));
        // The starting padding matches what onPageSelected sets for position 0, leaving room on
        // the right for the next card.
        storeViewPager.setPadding(0,0,edgePadding,0);
        
        // The adapter copies profitItems into its own list, so later edits to profitItems appear
        // only after setItems and notifyDataSetChanged, as the callers below do.
        pagerAdapter = new ProfitPagerAdapter(
                getChildFragmentManager(),
                profitItems);
        storeViewPager.setAdapter(pagerAdapter);
        
        // Tapping the empty view over the store cards refetches the stores for the month that is
        // already selected.
        listLoadService = new LoadSir.Builder().addCallback(new EmptyCallback()).build()
            .register(logView, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    loadStoreList(false);
                }
            });

        // The header service covers the refresh layout; its reload puts the loading view back and
        // runs b(null), which refetches charts for currentStoreId.
        headerLoadService = new LoadSir.Builder().addCallback(new LoadHeaderCallBack()).addCallback(new ProfitEmptyCallBack()).build()
            .register(refreshLayout, new Callback.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    headerLoadService.showCallback(LoadHeaderCallBack.class);
                    b(null);
                }
            });
        // This runs last because loadStoreList touches timeView, adapter and pagerAdapter, all set
        // above.
        loadCurrentMonth();
        showContent();
    }
    

    @Override
    protected void initListener() {
        storeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(profitItems == null){
                    return;
                }
                if(position == 0){
                    storeViewPager.setPadding(0,0,edgePadding,0);
                }else if(position == profitItems.size() - 1){
                    storeViewPager.setPadding(edgePadding,0,0,0);
                }else{
                    storeViewPager.setPadding(centerPadding,0,centerPadding,0);
                }
                onStoreSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    protected void loadCurrentMonth() {
        long current = System.currentTimeMillis();
        // month takes the yyyy-MM form of the device's current time before the store list request
        // uses it.
        month = monthFormat.format(current);
        timeView.setText(month);
        loadStoreList(true);
    }

    @OnClick(R.id.profit_list_time)
    public void selectTime(){
        new SelectTimeDialogF().setPickerMode("select_month")
        .setOnConfirmListener(new BaseDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, SelectBean bean) {
                // Parsing and formatting again pads the month, so a picked month of 3 is sent as
                // 03; on ParseException month and the label stay unchanged and nothing is
                // reloaded.
                String timeStr = bean.getSelectYear()+"-"+bean.getSelectMonth();
                try {
                    Date date = monthFormat.parse(timeStr);
                    month = monthFormat.format(date.getTime());
                    
                    timeView.setText(month);
                    
                    loadStoreList(false);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).show(getChildFragmentManager(),"CHOOSE_BIRTHDAY");
    }

    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        loadChartList();
    }

    private void onStoreSelected(int position){
        // Both values are stored before any request because loadChartList sends currentStoreId and
        // its success writes into the item at currentPosition.
        currentPosition = position;
        currentStoreId = profitItems.get(position).getHostUid();
        // An empty chart list means nothing was stored for this store; loadChartList stores only
        // non-empty results, so a store whose last result was empty is fetched again on each
        // selection.
        if(profitItems.get(position).getCharts().isEmpty()){
            adapter.replaceData(new ArrayList<ProfitChartBean>());
            // When refreshLayout.n() is true the header is left as it is; otherwise the loading
            // view is shown, and pending requests are cancelled first only if that loading view
            // was already up.
            if(refreshLayout.n()){
                ProfitApi.cancelRequests(context);
                loadChartList();
            }else{
                if(headerLoadService.getCurrentCallback() == LoadHeaderCallBack.class){
                    ProfitApi.cancelRequests(context);
                }
                headerLoadService.showCallback(LoadHeaderCallBack.class);
                loadChartList();
            }
        }else {
            // Cancelling here keeps a chart response for the previously selected store from
            // landing in this store's model, because loadChartList's success writes by
            // currentPosition.
            ProfitApi.cancelRequests(context);
            if(refreshLayout.n()){
                finishRefresh(refreshLayout,true);
            }
            adapter.replaceData(profitItems.get(position).getCharts());
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            headerLoadService.showSuccess();
        }
    }
    
    public void loadStoreList(boolean showLoader){
        // Both lists are emptied before the request so the previous month's cards and charts are
        // not shown while it runs.
        adapter.replaceData(new ArrayList<ProfitChartBean>());
        pagerAdapter.setItems(new ArrayList<ProfitItemModel>());
        pagerAdapter.notifyDataSetChanged();
        ProfitApi.getMyStoreProfit(context, month, "0", new DialogJsonCallback<ProfitStoreBean>(ProfitStoreBean.class,context,!showLoader) {

            @Override
            public void onError(Call call, Exception e) {
                // After the base handling, a failed store request leaves no cards and shows the
                // empty view, which offers a reload.
                super.onError(call, e);
                profitItems.clear();
                pagerAdapter.setItems(profitItems);
                pagerAdapter.notifyDataSetChanged();
                listLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(context,msg);
            }

            // On an expired session the host, which must be a MainActivity, clears the profit
            // statistics before the login screen opens and the empty view shows.
            @Override
            public void onSessionExpired() {
                ((MainActivity)context).profitFragment.updateStatistics((ProfitStatisticsBean) null);
                LoginManager.startLoginActivity(context,true);
                listLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onEmpty() {
                profitItems.clear();
                pagerAdapter.setItems(profitItems);
                pagerAdapter.notifyDataSetChanged();
                listLoadService.showCallback(EmptyCallback.class);
            }

            @Override
            public void onSuccess(ProfitStoreBean bean) {
                //更新时间
                if(!CommonUtil.isEmpty(bean.getMonth())){
                    timeView.setText(bean.getMonth());
                }
                //更新店铺列表
                List<MyStoreBean> MyStoreBeans = bean.getMyStore();
                // A non-empty store list replaces profitItems with one ProfitItemModel per store,
                // in server order; a null or empty list leaves the pager as emptied before the
                // request and shows the empty view.
                if(MyStoreBeans != null && !MyStoreBeans.isEmpty()){
                    profitItems.clear();
                    ProfitItemModel profitItem;
                    int size = MyStoreBeans.size();
                    for(int i =0;i < size;i++){
                        profitItem = new ProfitItemModel(context,"profit_chart",MyStoreBeans.get(i));
                        profitItems.add(profitItem);
                    }

                    pagerAdapter.setItems(profitItems);
                    pagerAdapter.notifyDataSetChanged();
                    // onStoreSelected(0) is called directly rather than through the page listener,
                    // which does not report a page that is already current.
                    storeViewPager.setCurrentItem(0);
                    onStoreSelected(0);
                    listLoadService.showSuccess();
                }else{
                    listLoadService.showCallback(EmptyCallback.class);
                }
            }
        });
    }

    public void loadChartList(){
        // Fetches chart entries for month and currentStoreId; the outcome drives the header
        // service and ends any refresh in progress.
        ProfitApi.getProfitRank(context, month, currentStoreId, new DialogJsonCallback<ProfitChartListBean>(ProfitChartListBean.class,context,false) {
            
            @Override
            public void onError(Call call, Exception e) {
                // Errors starting with the socket-closed or Canceled text, which a cancelled
                // OkHttp call reports, get no toast and leave header and refresh state to
                // whichever request replaced them; any other error, such as an
                // UnknownHostException giving the net_error toast, ends the refresh as failed and
                // shows the empty header view.
                if (!e.toString().startsWith("java.net.SocketException: Socket closed")&&!e.toString().startsWith("java.io.IOException: Canceled")){
                    if (e.toString().startsWith("java.net.UnknownHostException")) {
                        ToastUtil.showToast(context,R.string.net_error);
                    } else if (e.toString().startsWith("com.google.gson.JsonSyntaxException")) {
                        ToastUtil.showToast(context,R.string.date_error);
                    } else if (e.toString().startsWith("java.net.SocketTimeoutException")) {
                        ToastUtil.showToast(context,R.string.net_time_out);
                    } else {
                        ToastUtil.showToast(context,"    网络错误   ");
                    }
                }
                if (!e.toString().startsWith("java.net.SocketException: Socket closed")&&!e.toString().startsWith("java.io.IOException: Canceled")) {
                    finishRefresh(refreshLayout,false);
                    headerLoadService.showCallback(ProfitEmptyCallBack.class);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showToast(context,msg);
                headerLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout,false);
            }

            @Override
            public void onSessionExpired() {
                headerLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout,false);
                LoginManager.startLoginActivity(context,true);
            }

            @Override
            public void onEmpty() {
                headerLoadService.showCallback(ProfitEmptyCallBack.class);
                finishRefresh(refreshLayout,false);
            }

            @Override
            public void onSuccess(ProfitChartListBean bean) {
                // Statistics, when present, go to the host MainActivity's profitFragment before
                // the list is checked.
                if(bean.getMyProfitStatistics() != null){
                    ((MainActivity)context).profitFragment.updateStatistics(bean.getMyProfitStatistics());
                }
                List<ProfitChartBean> chartBeans = bean.getList();
                if(chartBeans != null && !chartBeans.isEmpty()){
                    // currentPosition can be out of range if profitItems was cleared by a store
                    // reload while this request ran; then nothing is cached and the empty header
                    // shows.
                    if(currentPosition < profitItems.size()){
                        profitItems.get(currentPosition).setCharts(chartBeans);
                        adapter.replaceData(chartBeans);
                        headerLoadService.showSuccess();
                    }else{
                        headerLoadService.showCallback(ProfitEmptyCallBack.class);
                    }
                }else{
                    headerLoadService.showCallback(ProfitEmptyCallBack.class);
                }
                // Every success path ends the refresh as successful, including an empty list.
                finishRefresh(refreshLayout,true);
            }
        });
    }


}
