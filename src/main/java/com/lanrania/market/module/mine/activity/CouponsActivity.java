/*
 * Shows the coupon groups fetched for one user id in a single vertical list. initView reads the id
 * from the EXTRA_UID intent extra, wires the refresh layout and builds a CouponAdapter over
 * couponLists. The overridden b then calls requestCoupons, whose success handler refills
 * couponLists and hands it to the adapter to flatten. Each share button bound by the adapter
 * routes its click back to onClick, which opens a share dialog for that row's coupon.
 */
package com.lanrania.market.module.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.CouponBean;
import com.lanrania.market.bean.CouponListBean;
import com.lanrania.market.bean.CouponPageBean;
import com.lanrania.market.dialog.ShareDialogFragment2;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.mine.adapter.CouponAdapter;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter adapter;

    /**
     * The same list instance is passed to CouponAdapter, and onSuccess clears and refills it in
     * place rather than replacing it, so the activity and the adapter keep sharing one reference.
     */
    private List<CouponListBean> couponLists = new ArrayList<>();
    private String uid;
    /**
     * Callers put the user id under this key; initView reads it once and requestCoupons sends it
     * with every request.
     */
    public static String EXTRA_UID = "h_uid";

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_coupons);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle.setText(CommonUtil.getString2(R.string.mine_coupons));
        initTitleBar();
        // This is null when the extra is absent, and it is passed to getShareCouponList unchanged.
        this.uid = getIntent().getStringExtra(EXTRA_UID);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.foot_point_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.foot_point_recyclerview);
        refreshLayout.a((c) this);
        refreshLayout.a((com.scwang.smartrefresh.layout.c.a) this);
        refreshLayout.f(100);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new CouponAdapter(context, this, couponLists);
        // CouponAdapter returns the row position as its item id.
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
    public void b(h refreshLayout) {
        super.b(refreshLayout);
        // Every reload fetches the full list again; there is no paging cursor here, unlike
        // FootPrintActivity.
        requestCoupons();
    }

    private void requestCoupons(){
        ProfitApi.getShareCouponList(uid, new DialogJsonCallback<CouponPageBean>(CouponPageBean.class, context, false) {
            @Override
            public void onFailure(int code, String msg) {
                // All four outcomes end the refresh with the same true flag, so the indicator
                // stops whichever way the request ends.
                finishRefresh(refreshLayout, true);
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onSessionExpired() {
                finishRefresh(refreshLayout, true);
                LoginManager.startLoginActivity(context, true);
            }

            @Override
            public void onEmpty() {
                finishRefresh(refreshLayout, true);
                ToastUtil.showToast(context, CommonUtil.getString2(com.lanrania.market.R.string.date_error));
            }

            @Override
            public void onSuccess(CouponPageBean couponPageBean) {
                finishRefresh(refreshLayout, true);
                // A response whose coupon list is null leaves couponLists empty, so the adapter
                // ends up with zero rows.
                couponLists.clear();
                if (couponPageBean.getCoupon_list()!=null)
                couponLists.addAll(couponPageBean.getCoupon_list());
                // updateData recomputes the flat coupon list and the group start positions;
                // without it the adapter would keep the previous response's rows.
                adapter.updateData(couponLists);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupon_share:
                // CouponAdapter.onBindViewHolder sets this tag to the row's CouponBean, so it is
                // present on any share button that adapter bound.
                CouponBean couponBean = (CouponBean) v.getTag(R.id.coupon_info);
                new ShareDialogFragment2().setShareType(1002).setShareBean(couponBean.getShare_info()).show(getSupportFragmentManager(), null);
                break;
        }
    }
}
