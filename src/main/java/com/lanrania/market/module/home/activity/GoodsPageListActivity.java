/*
 * Shows a two-column grid of goods for one tag, loaded page by page from ProfitApi.getTagGoodsPage
 * using a cursor. Every request goes through loadGoods: the b(...) override resets the cursor
 * lastId to "0", and loadMore sends the current lastId. Each successful response can update the
 * title and lastId from tag_info, and on the first page it decides whether GoodsAdapter shows rank
 * badges. goodsList is the same instance the adapter reads, so it is changed in place and each
 * change is followed by a notify call. Only lastId survives instance-state saving.
 */
package com.lanrania.market.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.GoodsTagListBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.manager.MessageRouter;
import com.lanrania.market.module.home.adapter.GoodsAdapter;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsPageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key that onSaveInstanceState and onRestoreInstanceState use for the paging cursor.
     */
    public static String EXTRA_SAVE_LAST_ID = "save_last_id";
    public static String EXTRA_TAG_ID = "tag_id";//分类ID
    /**
     * Sent with every page request, and passed to the share dialog only when it holds a single
     * value.
     */
    public static String EXTRA_H_UID = "h_uid";
    public static String EXTRA_TAG_NAME = "tag_name";//分类名称
    public static String EXTRA_IS_TOP_LIST = "extra_is_top_list";
    private String tagId;
    private String hUid;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodsAdapter adapter;//展示数据
    private List<GoodBean> goodsList = new ArrayList<>();//商品列表
    /**
     * Paging cursor: "0" means the first page, any other value is the last_id from the latest
     * response that carried tag_info. It stays null until the first reset or a restore.
     */
    private String lastId;
    /**
     * Written only when a first-page response arrives, from tag_newrec == 1.
     */
    public boolean isNewRec;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_foot_print);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showContent();
        Intent intent = getIntent();
        // This is only the initial title; a response carrying tag_info replaces it with the
        // server's tag name.
        mTitle.setText(intent.getStringExtra(EXTRA_TAG_NAME));

        tagId = intent.getStringExtra(EXTRA_TAG_ID);
        hUid = intent.getStringExtra(EXTRA_H_UID);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.foot_point_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.foot_point_recyclerview);
        refreshLayout.a((c) this);
        refreshLayout.a((a) this);
        addLoadMoreScrollListener(refreshLayout, recyclerView);
        refreshLayout.f(100);

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps this exact goodsList instance and uses this activity as its click
        // listener, so pages must be added to goodsList rather than to a new list.
        adapter = new GoodsAdapter(context, goodsList, this);
        // GoodsAdapter.getItemId returns the position, so each row's id is its index in goodsList.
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
    public void b(h refreshlayout) {
        super.b(refreshlayout);
        // Resetting to "0" marks the coming request as the first page. handleGoodsTag compares
        // requestLastId to "0" to decide whether to clear the list and re-read tag_newrec.
        lastId = "0";
        loadGoods(lastId);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // Sends the cursor from the previous response. If no response has carried tag_info yet,
        // the same lastId is sent again.
        loadGoods(lastId);
    }

    /**
     * 加载
     */
    private void loadGoods(final String requestLastId){
        // requestLastId is captured per request, so the callback knows which page it answers even
        // if the lastId field changes before the reply arrives.
        ProfitApi.getTagGoodsPage(tagId, hUid, requestLastId, new ToastErrorCallback(GoodsTagListBean.class, context, false) {
            @Override
            public void onResponse(Object o) {
                handleGoodsTag((GoodsTagListBean) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                // A failed request only ends the refresh or load state with false and leaves
                // goodsList as it was.
                finishRefresh(refreshLayout, false);
            }

            public void handleGoodsTag(GoodsTagListBean goodsTagListBean){
                if(goodsTagListBean.success()){
                    //是否显示排名
                    if("0".equals(requestLastId)){
                        // Only the first page decides this, so later pages cannot switch the
                        // badges. For example, tag_newrec 1 shows rank images on positions 0 to 2.
                        isNewRec = goodsTagListBean.getTag_newrec() == 1;
                        adapter.setShowRank(isNewRec);
                    }

                    if(goodsTagListBean.getTag_info() != null){
                        mTitle.setText(goodsTagListBean.getTag_info().getTag_name());
                        // This becomes the cursor for the next loadMore.
                        lastId = goodsTagListBean.getTag_info().getLast_id();
                    }

                    // finishRefresh gets true only when a page comes back empty. An empty
                    // first page also clears the list.
                    if(goodsTagListBean.getGoods_list()!=null && goodsTagListBean.getGoods_list().size()!=0){
                        finishRefresh(refreshLayout, false);

                        if("0".equals(requestLastId)){
                            //第一页
                            goodsList.clear();
                            goodsList.addAll(goodsTagListBean.getGoods_list());
                            adapter.notifyDataSetChanged();
                        } else {
                            // The new items go after the existing ones. For example, 20 existing
                            // plus 10 new gives notifyItemRangeInserted(20, 10).
                            goodsList.addAll(goodsList.size(), goodsTagListBean.getGoods_list());
                            adapter.notifyItemRangeInserted(goodsList.size() - goodsTagListBean.getGoods_list().size(), goodsTagListBean.getGoods_list().size());
                        }
                    } else {
                        finishRefresh(refreshLayout, true);
                        if("0".equals(requestLastId)){
                            goodsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (goodsTagListBean.loginInvalid()) {
                    // On an invalid login the code opens the login screen and does not call
                    // finishRefresh.
                    LoginManager.startLoginActivity(context, true);
                } else {
                    ToastUtil.showToast(context, goodsTagListBean.getInfo());
                    finishRefresh(refreshLayout, false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_money:
                //分享
                String shareGoodsId = (String) v.getTag(R.id.goods_id);
                // hUid goes to the share dialog only when it is non-empty and holds a single
                // value. For example, "12,34" contains a comma, so null is passed instead.
                if(!CommonUtil.isEmpty(hUid) && !hUid.contains(","))
                    CommonUtil.showShareDialog(context, shareGoodsId, hUid, getSupportFragmentManager());
                else
                    CommonUtil.showShareDialog(context, shareGoodsId, null, getSupportFragmentManager());
                break;
            case R.id.search_item_root:
                // For this activity GoodsAdapter tags the row root with the whole GoodBean under
                // goods_bean, so this cast matches. Its notify value is handed to MessageRouter.
                GoodBean goodBean = (GoodBean) v.getTag(R.id.goods_bean);
                MessageRouter.performNotificationAction(context, goodBean.getNotify());

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the cursor so that a loadMore after recreation continues from where it stopped.
        outState.putString(EXTRA_SAVE_LAST_ID, lastId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the cursor comes back; goodsList is a fresh empty list in the new instance.
        lastId = savedInstanceState.getString(EXTRA_SAVE_LAST_ID);
    }
}
