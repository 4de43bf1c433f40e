/*
 * Shows the user's stores as banners in a top pager and, below them, a list of friends for the
 * store on the current page. initData loads the stores once and builds one BannerItem per store,
 * so pager positions match indexes in stores. The overrides b and a call loadFriends with the
 * current store's H_uid: b sends 0, which replaces the list, and a sends the current list size,
 * which appends to it. stores stays null until initData succeeds, so both overrides do nothing
 * before then.
 */
package com.lanrania.market.module.mine.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.SuperStoreBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.mine.adapter.PagerViewAdapter;
import com.lanrania.market.module.mine.adapter.UserAdapter;
import com.lanrania.market.module.mine.store.BannerItem;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SuperFriendActivity extends BaseActivity {
    private ViewPager topPager;
    private SmartRefreshLayout refreshLayout; //刷新
    private RecyclerView recyclerView;
    private List<BannerItem> topItems = new ArrayList<>(); //顶部轮播page集合
    /**
     * Shared with friendAdapter; its size is the offset the a override sends for the next batch.
     */
    private List<MyStoreBean> friendList = new ArrayList<>();//好友集合
    /**
     * Store list from getMyStore, indexed in step with topItems and the pager; null before the
     * first successful load.
     */
    private List<MyStoreBean> stores;//轮播集合
    private PagerViewAdapter topAdapter;//顶部轮播适配
    private UserAdapter friendAdapter;//好友适配
    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_super_friend);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle.setText(CommonUtil.getString2(R.string.my_super_friend));
        topPager = (ViewPager) findViewById(R.id.super_friend_top);
        topAdapter = new PagerViewAdapter(topItems);
        topPager.setAdapter(topAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.friends_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.friends_recyclerview);
        // The activity registers itself under both cast types, and b(false) here is switched to
        // b(true) in initData once stores exist.
        refreshLayout.a((c) this);
        refreshLayout.a((a) this);
        refreshLayout.b(false);
        //好友列表使用RecyclerView 纵向列表样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        friendAdapter = new UserAdapter(context,friendList);
        friendAdapter.setHasStableIds(true);
        recyclerView.setAdapter(friendAdapter);
    }

    @Override
    protected void initListener() {
        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(stores!=null&&stores.size()>0){
                    if(stores.get(position)!=null){
                        refreshLayout.p();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * pagnum is 0 from b and friendList.size() from a. Zero clears the list before adding: with 20
     * friends shown, a sends 20 and appends the new rows, while b sends 0 and replaces them. A
     * successful response with null data or a null list changes nothing, and a login-invalid
     * response opens the login screen.
     */
    private void loadFriends(final int pagnum,String storeId) {
        ProfitApi.getSuperFriends(pagnum,storeId,
                new ToastErrorCallback(SuperStoreBean.class,context,false) {
                    @Override
                    public void onResponse(Object response) {
                        SuperStoreBean superStoreBean = (SuperStoreBean) response;
                        handleStores(superStoreBean);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        finishRefresh(refreshLayout,false);
                    }

                    public void handleStores(SuperStoreBean data){
                        // finishRefresh runs before the response is checked, so it is called for
                        // both successful and failed responses.
                        finishRefresh(refreshLayout,false);
                        if (data.success()) {
                            if (data.getData()!=null&&data.getData().getList()!=null) {
                                if (pagnum == 0) {
                                    friendList.clear();
                                }
                                friendList.addAll(data.getData().getList());
                                friendAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (data.loginInvalid()) {
                                LoginManager.startLoginActivity(context, true);
                            } else {
                                ToastUtil.showToast(context, data.getInfo());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // On success it shows content and clears topItems before rebuilding, so a repeat call does
        // not duplicate banners. An empty or missing store list, or a network error, shows the
        // empty state.
        ProfitApi.getMyStore(new ToastErrorCallback(SuperStoreBean.class,context,false) {
            @Override
            public void onResponse(Object response) {
                SuperStoreBean superStoreBean = (SuperStoreBean) response;
                handleStores(superStoreBean);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                ToastUtil.showToast(context, R.string.net_error);
                showEmpty();
            }
            public void handleStores(SuperStoreBean data){
                if (data.success()) {
                    showContent();
                    topItems.clear();
                    if (data.getData()!=null&&data.getData().getList()!=null&&data.getData().getList().size()>0){
                        stores = data.getData().getList();
                        refreshLayout.b(true);
                        refreshLayout.p();
                        for(int a = 0;a<stores.size();a++){
                            // Every banner receives the same hongren_name_pre value from the
                            // response, along with its own store.
                            BannerItem item = new BannerItem(context,stores.get(a),data.getData().getHongren_name_pre());
                            topItems.add(item);
                            topAdapter.notifyDataSetChanged();
                        }
                    }else {
                        showEmpty();
                    }
                } else {
                    if (data.loginInvalid()) {
                        LoginManager.startLoginActivity(context, true);
                    } else {
                        ToastUtil.showToast(context, data.getInfo());
                    }
                }

            }

        });
    }
    /**
     * Reloads friends from offset 0 for the store on the current page, guarded so the current
     * index stays within stores.
     */
    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        if(stores!=null&&stores.size()!=0){
            if(topPager.getCurrentItem() < stores.size()){
                loadFriends(0,stores.get(topPager.getCurrentItem()).getH_uid());
            }
        }
    }

    /**
     * Fetches the next batch for the same store, starting at the number of friends already in the
     * list.
     */
    @Override
    public void a(h refreshLayout) {
        super.a(refreshLayout);
        if(stores!=null&&stores.size()!=0){
            if(topPager.getCurrentItem() < stores.size()){
                loadFriends(friendList.size(),stores.get(topPager.getCurrentItem()).getH_uid());
            }
        }
    }
}
