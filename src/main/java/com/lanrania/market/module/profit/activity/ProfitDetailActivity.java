/*
 * Shows one withdrawal or profit record in detail: a store header with two avatars, title texts, a
 * signed amount, and a list of line items followed by traded goods. initView reads the record's
 * log_id and cash_type extras, sets up the list adapter, then calls b(null) to fetch the record
 * through ProfitApi. The success callback fills the adapter and the header views and then shows
 * the page content. Empty, error and failure outcomes each take a different display path.
 */
package com.lanrania.market.module.profit.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.GoodBean;
import com.lanrania.market.bean.MyStoreBean;
import com.lanrania.market.bean.ProfitDetailBean;
import com.lanrania.market.bean.ProfitDetailItemBean;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.module.profit.adapter.ProfitDetailAdapter;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.a.h;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 提现记录详情
 */
public class ProfitDetailActivity extends BaseActivity {

    /**
     * Both come from the launching intent and are sent unchanged with each detail request; they
     * stay null if the extras are missing.
     */
    private String logId, cashType;
    @BindView(R.id.profit_detail_name_layout)
    RelativeLayout mNameLayout;
    @BindView(R.id.profit_detail_user_header)
    CircularImageView mUserHeader;
    @BindView(R.id.profit_detail_hongren_header)
    CircularImageView mHongrenHeader;
    @BindView(R.id.profit_detail_store_name)
    TextView mStoreName;
    @BindView(R.id.profit_detail_line)
    View mLine;
    @BindView(R.id.profit_detail_txt)
    TextView mTxt;
    @BindView(R.id.profit_detail_detail_txt)
    TextView mDetailTxt;
    @BindView(R.id.profit_detail_money_txt)
    TextView mMoneyTxt;
    @BindView(R.id.profit_detail_money)
    TextView mMoney;
    @BindView(R.id.profit_detail_recycler)
    RecyclerView mRecyclerView;
    /**
     * Created in initView before the first request is made, so the success callback always has an
     * adapter to fill.
     */
    private ProfitDetailAdapter adapter;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_profit_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarColor(CommonUtil.getColor2(R.color.white));
        // These keys must match the extras the record list screen puts when it opens this
        // activity.
        logId = getIntent().getStringExtra("log_id");
        cashType = getIntent().getStringExtra("cash_type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProfitDetailAdapter(context);
        mRecyclerView.setAdapter(adapter);
        // Loads at once with a null argument, since this screen binds no refresh layout of its
        // own.
        b(null);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void b(h refreshLayout) {
        ProfitApi.getProfitDetail(logId, cashType, new DialogJsonCallback<ProfitDetailBean>(ProfitDetailBean.class, context, false) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                showError();
            }

            @Override
            public void onSuccess(ProfitDetailBean response) {
                // A null item list becomes an empty one so the optional goods label row can still
                // be appended.
                List<ProfitDetailItemBean> itemBeans = response.getList();
                List<GoodBean> goodBeanList = response.getGoods_list();
                if (itemBeans == null) {
                    itemBeans = new ArrayList<>();
                }
                // With goods present, a label row with colour 666666 is appended after the line
                // items, so it sits just ahead of the goods in the adapter; with none, no label is
                // added and an empty goods list is passed.
                if (goodBeanList == null || goodBeanList.isEmpty()) {
                    goodBeanList = new ArrayList<>();
                } else {
                    ProfitDetailItemBean itemBean = new ProfitDetailItemBean();
                    itemBean.setLeft_content("交易商品");
                    itemBean.setLeft_colour("666666");
                    itemBeans.add(itemBean);
                }
                adapter.replaceData(itemBeans, goodBeanList);
                MyStoreBean storeBean = response.getStore_info();
                // Without store info, the title and the whole header keep their layout defaults.
                if (storeBean != null) {
                    setTitleText(response.getTitle());
                    ImageLoader.loadImage(context, mUserHeader, storeBean.getMy_avatar());
                    ImageLoader.loadImage(context, mHongrenHeader, storeBean.getHongren_avatar());
                    // An empty store name hides both the name row and its divider view instead of
                    // showing a blank name.
                    if (CommonUtil.isEmpty(storeBean.getStore_name())) {
                        mNameLayout.setVisibility(View.GONE);
                        mLine.setVisibility(View.GONE);
                    } else {
                        mStoreName.setText(storeBean.getStore_name());
                    }
                    mTxt.setText(storeBean.getProfit_title());
                    mDetailTxt.setText(storeBean.getProfit_title_end());
                    // A leading minus moves into the currency label: for "-12.50" the label
                    // becomes "-￥" and the amount "12.50". replace drops every minus sign, not
                    // only the first; positive values leave the label as the layout sets it.
                    if (!CommonUtil.isEmpty(storeBean.getProfit())) {
                        if (storeBean.getProfit().startsWith("-")) {
                            mMoneyTxt.setText("-￥");
                            mMoney.setText(storeBean.getProfit().replace("-", ""));
                        } else {
                            mMoney.setText(storeBean.getProfit());
                        }
                    }
                }
                // Content is shown even when store info is missing.
                showContent();
            }

            @Override
            public void onEmpty() {
                showEmpty();
            }

            @Override
            public void onSessionExpired() {
                // An expired session still reveals the page content rather than an error state.
                showContent();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only a toast is shown here; this callback leaves the page state unchanged.
                ToastUtil.showToast(context, msg);
            }
        });
    }

}
