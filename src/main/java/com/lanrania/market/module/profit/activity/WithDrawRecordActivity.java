/*
 * Lists the user's withdrawal records with pull-to-refresh and incremental loading, and opens the
 * detail screen for a tapped row. Refresh calls loadRecords(0), and loadMore calls it with the
 * number of records already held. The callback clears recordList on a fresh load, appends new
 * entries and notifies the adapter with either a full redraw or a range insert. The activity also
 * acts as the rows' click listener, passing the tapped record's cash_type and log_id to
 * ProfitDetailActivity.
 */
package com.lanrania.market.module.profit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.ProfitRecordBean;
import com.lanrania.market.bean.ProfitRecordListBean;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.profit.adapter.WithDrawRecordAdapter;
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

public class WithDrawRecordActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.activity_withdraw_record_refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.activity_withdraw_record_rcv)
    RecyclerView mRecyclerView;
    private WithDrawRecordAdapter adapter;
    /**
     * Owned and changed only here; the adapter is handed this list at construction and is notified
     * after each change.
     */
    private List<ProfitRecordBean> recordList = new ArrayList<>();

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_withdraw_record_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(CommonUtil.getString2(R.string.withdraw_record_text));
        LinearLayoutManager manager=new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        // The third argument is this activity, whose onClick handles taps on the row root layout
        // id.
        adapter=new WithDrawRecordAdapter(context,recordList,this);
        mRecyclerView.setAdapter(adapter);
        // The casts decide which overload of a each of these two calls resolves to.
        mSmartRefreshLayout.a((c)this);
        mSmartRefreshLayout.a((a)this);
        addLoadMoreScrollListener(mSmartRefreshLayout,mRecyclerView);
        mSmartRefreshLayout.f(100);
    }

    @Override
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        // Argument 0 makes the success callback clear the old records before adding; clearing
        // happens only on success, so a failed refresh keeps the previous list.
        loadRecords(0);
    }

    @Override
    public void loadMore() {
        super.loadMore();
        // The current count acts as an offset: with 20 records held, the request passes 20 and new
        // items are inserted from position 20.
        loadRecords(recordList.size());
    }

    @Override
    public void a(h refreshLayout) {
        super.a(refreshLayout);
        mSmartRefreshLayout.m();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * page is an item offset rather than a page number, and 0 marks a fresh load.
     */
    private void loadRecords(final int page){
        ProfitApi.getCashTakeLog(page, new DialogJsonCallback<ProfitRecordListBean>(ProfitRecordListBean.class,context,false) {
            @Override
            public void onSessionExpired() {
                // Ends the pending refresh with false and sends the user to the login screen.
                showContent();
                finishRefresh(mSmartRefreshLayout,false);
                LoginManager.startLoginActivity(context,true);
            }

            @Override
            public void onEmpty() {
                showEmpty();
                finishRefresh(mSmartRefreshLayout,false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showContent();
                finishRefresh(mSmartRefreshLayout,false);
                ToastUtil.showToast(context,msg);
            }

            @Override
            public void onSuccess(ProfitRecordListBean response) {
                showContent();
                boolean hasMore=false;
                if (page==0){
                    recordList.clear();
                }
                // start is read after any clear, so it is 0 on a fresh load and the prior count
                // when appending.
                int start=recordList.size();
                // An empty response with records already held passes true to finishRefresh; with
                // none held, the cleared list is redrawn before the empty state so stale rows
                // disappear.
                if (response.getList()==null || response.getList().isEmpty()){
                    if (!recordList.isEmpty()){
                        hasMore=true;
                    }else {
                        adapter.notifyDataSetChanged();
                        showEmpty();
                    }
                } else {
                    recordList.addAll(response.getList());
                    // A fresh list redraws fully; otherwise only the new range is notified, e.g.
                    // start 20 with 10 new items covers positions 20 to 29.
                    if (start==0){
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.notifyItemRangeInserted(start,recordList.size()-start);
                    }
                }
                finishRefresh(mSmartRefreshLayout,hasMore);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_withdraw_record_root_layout:
                // The row's record is read from the view tag stored under profit_record_tag_id;
                // both values become the extras ProfitDetailActivity reads in initView.
                ProfitRecordBean recordBean=(ProfitRecordBean) v.getTag(R.id.profit_record_tag_id);
                Intent intent=new Intent(context,ProfitDetailActivity.class);
                intent.putExtra("cash_type",recordBean.getCash_type());
                intent.putExtra("log_id",recordBean.getLog_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
