/*
 * Searches goods by keyword and shows the results in a two-column grid, using offset paging. The
 * b(...) override requests offset 0, and loadMore requests an offset equal to the number of
 * results already shown. The keyword is the trimmed input text when it is non-blank, otherwise the
 * intent extra. Results live in the goods list shared with GoodsAdapter: the first page replaces
 * it and later pages append to it, and emptyLayout follows the outcome. hrUid is forwarded to the
 * API, the share dialog and the goods detail screen.
 */
package com.lanrania.market.module.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.SearchGoodBean;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.LoginManager;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView searchBack;//返回
    private EditText searchInput;//搜索输入框
    private TextView searchResult;//搜索结果
    private SmartRefreshLayout refreshLayout;//刷新
    private RecyclerView recyclerView;//展示搜索结果
    private LinearLayout emptyLayout;
    private List<GoodBean> goods = new ArrayList<>();//搜索展示数据集合
    private GoodsAdapter adapter;//展示数据
    /**
     * Starts as the intent extra. It is replaced by the trimmed input text whenever that text is
     * non-blank at request time; blank input keeps the previous keyword.
     */
    private String keyword;//搜索关键字
    public static String EXTRA_SEARCH_TEXT = "search_text";
    public static String EXTRA_HR_UID = "hr_uid";
    private String hrUid;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_search);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleLayout.setVisibility(View.GONE);
        showContent();

        keyword = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
        hrUid = getIntent().getStringExtra(EXTRA_HR_UID);
        searchBack = (ImageView) findViewById(R.id.search_back);
        searchInput = (EditText) findViewById(R.id.search_text);
        searchResult = (TextView) findViewById(R.id.search_result);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty_ll);
        // The extra is set as the hint, not the text, so an untouched field is empty and
        // loadResults falls back to this keyword.
        searchInput.setHint(keyword);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.search_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.search_recyclerview);
        refreshLayout.a((c) this);
        refreshLayout.a((a) this);
        addLoadMoreScrollListener(refreshLayout, recyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        adapter = new GoodsAdapter(context, goods, this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // The call is posted to the main-thread handler with a 100 ms delay instead of being made
        // directly. It then asks InputMethodManager to show the keyboard for searchInput.
        AppLike.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出软键盘
                InputMethodManager imm = (InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, 0);
            }
        } , 100);
    }

    @Override
    protected void initData() {
        // Only the back and search views are wired here. Grid item and share clicks reach onClick
        // through the listener given to GoodsAdapter.
        searchBack.setOnClickListener(this);
        searchResult.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void b(h refreshlayout) {
        super.b(refreshlayout);
        // Offset 0 marks the first page, and handleSearchResult clears the list for it.
        loadResults(0);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // The offset equals the number of items already loaded. For example, with 20 results shown
        // the next request uses position 20.
        loadResults(goods.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_money:
                //分享
                String shareGoodsId = (String) v.getTag(R.id.goods_id);
                CommonUtil.showShareDialog(context, shareGoodsId, hrUid, getSupportFragmentManager());
                break;
            case R.id.search_item_root:
                // For this context GoodsAdapter tags the row root with the goods id string rather
                // than the bean.
                String requestGoodID = (String) v.getTag(R.id.goods_id);
                LoginManager.startGoodsDetailActivity(context, requestGoodID, hrUid);
                break;
            case R.id.search_back:
                finish();
                break;
            case R.id.search_result:
                // After refreshLayout.f(0) the keyboard is hidden. If no view has focus,
                // getCurrentFocus() returns null; the resulting exception is caught and printed.
                refreshLayout.f(0);
                try{
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 搜索结果
     * @param position
     */
    private void loadResults(final int position) {
        // The keyword is read when the request is built, so a non-blank query typed before a
        // refresh or load-more takes effect at once.
        if(searchInput.getText() != null && !CommonUtil.isEmpty(searchInput.getText().toString().trim()))
            keyword = searchInput.getText().toString().trim();

        ProfitApi.searchGoods(keyword, hrUid, position, new ToastErrorCallback(SearchGoodBean.class, context, false) {
            @Override
            public void onResponse(Object o) {
                handleSearchResult((SearchGoodBean) o);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                finishRefresh(refreshLayout, false);
                // On a network error the empty layout is shown and any results already in the list
                // stay as they are.
                emptyLayout.setVisibility(View.VISIBLE);
            }

            public void handleSearchResult(SearchGoodBean searchGoodBean){
                if(searchGoodBean.success()){
                    // A non-empty page always hides the empty layout. An empty page shows it only
                    // when position is 0.
                    if(searchGoodBean.getGoods_infos()!=null && searchGoodBean.getGoods_infos().size()!=0){
                        finishRefresh(refreshLayout, false);
                        emptyLayout.setVisibility(View.GONE);
                        if(position == 0){
                            goods.clear();
                            goods.addAll(searchGoodBean.getGoods_infos());
                            adapter.notifyDataSetChanged();
                        } else {
                            goods.addAll(goods.size(), searchGoodBean.getGoods_infos());
                            // For example, 20 existing results plus 10 new ones gives
                            // notifyItemRangeInserted(20, 10).
                            adapter.notifyItemRangeInserted(goods.size() - searchGoodBean.getGoods_infos().size(), searchGoodBean.getGoods_infos().size());
                        }
                    } else {
                        // true is passed only when the page came back empty; every other path
                        // passes false.
                        finishRefresh(refreshLayout, true);
                        if(position == 0){
                            goods.clear();
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (searchGoodBean.loginInvalid()) {
                    //登录失效
                    LoginManager.startLoginActivity(context, true);
                } else {
                    ToastUtil.showToast(context, searchGoodBean.getInfo());
                    finishRefresh(refreshLayout, false);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }
}
