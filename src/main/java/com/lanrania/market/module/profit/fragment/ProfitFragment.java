/*
 * Shows the profit summary screen: four labelled amounts, a withdraw button, and a two-page pager
 * of child fragments under fixed tabs. initView builds the pager and tabs once, and the amounts
 * arrive later through updateStatistics, which caches the bean and then shows either the content
 * or an error. The cached bean gates the four question dialogs and the refresh that runs on resume
 * or when the fragment becomes visible. That refresh jumps to the first page and posts a
 * ProfitFramentRefreshEvent on the EventBus, and skipRefresh lets a caller suppress one resume
 * refresh.
 */
package com.lanrania.market.module.profit.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrania.market.BaseFragment;
import com.lanrania.market.R;
import com.lanrania.market.bean.ProfitStatisticsBean;
import com.lanrania.market.dialog.HaveStoreDialog;
import com.lanrania.market.event.ProfitFramentRefreshEvent;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.profit.adapter.TitledFragmentPagerAdapter;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.a.h;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收益首页
 */

public class ProfitFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Public so that other code can set it before this fragment resumes; onResume reads it and
     * resets it.
     */
    public boolean skipRefresh;

    @BindView(R.id.profit_all_money) TextView mAllMoney;
    @BindView(R.id.profit_all_money_txt) TextView mAllMoneyTxt;
    @BindView(R.id.profit_tixian) TextView mTiXian;
    @BindView(R.id.profit_today_money) TextView mTodayMoney;
    @BindView(R.id.profit_today_money_txt) TextView mTodayMoneyTxt;
    @BindView(R.id.profit_this_month_money) TextView mMonthMoney;
    @BindView(R.id.profit_this_month_money_txt) TextView mMonthMoneyTxt;
    @BindView(R.id.profit_expect_money) TextView mExpectMoney;
    @BindView(R.id.profit_expect_money_txt) TextView mExpectMoneyTxt;
    @BindView(R.id.profit_tab) TabLayout mTab;
    @BindView(R.id.profit_viewpager) ViewPager mViewPager;

    /**
     * Order matters: index 0 is the page that onResume and setUserVisibleHint jump back to, and it
     * pairs with the first entry of tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"收支明细", "排行榜"};
    /**
     * Null until updateStatistics receives a bean; while it is null, refreshes and question
     * dialogs do nothing.
     */
    private ProfitStatisticsBean statistics;
    private TitledFragmentPagerAdapter pagerAdapter;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.fragment_profit);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ProfitListFragment listFragment = ProfitListFragment.newInstance();
        ProfitChartFragment chartFragment = ProfitChartFragment.newInstance();
        fragments.add(listFragment);
        fragments.add(chartFragment);
        // The adapter receives the fragments list and tabTitles together, so pages and titles line
        // up by index.
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, and it must run before the tab
        // strip is adjusted below so that the strip's children exist.
        mTab.setupWithViewPager(mViewPager);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // Reach the TabLayout's private tab strip to give every tab equal width and side margins
        try {
            // mTabStrip is a private TabLayout field looked up by name; if it is absent or is not
            // a LinearLayout, the exception is caught and logged and the tabs keep their default
            // layout.
            Field field = mTab.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(mTab);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly after the margins are taken out;
                // for example, a 360 dp strip with two tabs and 30 dp margins on each side gives
                // (360 - 120) / 2 = 120 dp per tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = CommonUtil.dpToPx(30);
                params.rightMargin = CommonUtil.dpToPx(30);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // The withdraw button is routed through onClick, unlike the four question targets, which
        // the view binder wires to their own methods.
        mTiXian.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.profit_tixian:
                // mActivity is not declared in this class, so it comes from BaseFragment.
                LoginManager.startWithDrawCashActivity(mActivity);
                break;
            default:break;
        }
    }

    @Override
    public void b(h refreshLayout) {
        // Ends the refresh right away, then posts a ProfitFramentRefreshEvent for EventBus
        // subscribers to handle.
        finishRefresh();
        ProfitFramentRefreshEvent event = new ProfitFramentRefreshEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a cached bean, becoming visible does nothing, so no event is posted before the
        // first non-null updateStatistics.
        if (isVisibleToUser&&statistics!=null){
            // Moves back to the first page without animation before the event is posted.
            mViewPager.setCurrentItem(0, false);
            EventBus.getDefault().post(new ProfitFramentRefreshEvent());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // As in setUserVisibleHint, nothing happens on resume until statistics has been loaded.
        if (statistics!=null){
            // skipRefresh suppresses exactly one automatic refresh on resume
            if (skipRefresh){
                // Clearing the flag here means the following resume refreshes normally.
                skipRefresh = false;
            }else{
                mViewPager.setCurrentItem(0, false);
                EventBus.getDefault().post(new ProfitFramentRefreshEvent());
            }
        }
    }

    @OnClick(R.id.profit_can_take_question)
    public void canTakeQuestion(){
        // Each question method shows the matching tip from the cached bean in a HaveStoreDialog
        // and ignores clicks that come before statistics arrives.
        if (statistics!=null){
            new HaveStoreDialog().setImageRes(R.drawable.ic_money)
                    .setContent(statistics.getCan_take_tip())
                    .show(getChildFragmentManager(), null);
        }
    }

    @OnClick(R.id.profit_expect_layout)
    public void expectMoneyQuestion(){
        if (statistics!=null){
            new HaveStoreDialog().setImageRes(R.drawable.ic_money)
                    .setContent(statistics.getExpected_profit_tip())
                    .show(getChildFragmentManager(), null);
        }
    }

    @OnClick(R.id.profit_today_layout)
    public void todayMoneyQuestion(){
        if (statistics!=null){
            new HaveStoreDialog().setImageRes(R.drawable.ic_money)
                    .setContent(statistics.getToday_profit_tip())
                    .show(getChildFragmentManager(), null);
        }
    }

    @OnClick(R.id.profit_this_month_layout)
    public void monthMoneyQuestion(){
        if (statistics!=null){
            new HaveStoreDialog().setImageRes(R.drawable.ic_money)
                    .setContent(statistics.getThis_month_profit_tip())
                    .show(getChildFragmentManager(), null);
        }
    }

    public void updateStatistics(ProfitStatisticsBean statistics) {
        // The bean is stored even when it is null, which switches the dialogs and refreshes off
        // again.
        this.statistics = statistics;
        if (this.statistics!=null){
            // Every view is null-checked because this can be called while the views are not bound,
            // for example after unbind has set them to null.
            if (mAllMoneyTxt!=null){
                mAllMoneyTxt.setText(this.statistics.getTop_title());
            }
            if (mExpectMoneyTxt!=null){
                mExpectMoneyTxt.setText(this.statistics.getBottom_title_1());
            }
            if (mTodayMoneyTxt!=null){
                mTodayMoneyTxt.setText(this.statistics.getBottom_title_2());
            }
            if (mMonthMoneyTxt!=null){
                mMonthMoneyTxt.setText(this.statistics.getBottom_title_3());
            }
            if (mAllMoney!=null){
                mAllMoney.setText(this.statistics.getCan_take_profit());
            }
            if (mExpectMoney!=null){
                // The money string resource is set as the leading text, and then the amount is
                // appended as the spannable that createSizedSpannable builds with the value 18.
                mExpectMoney.setText(R.string.money);
                mExpectMoney.append(CommonUtil.createSizedSpannable(this.statistics.getExpected_profit(), 18));
            }
            if (mTodayMoney!=null){
                mTodayMoney.setText(R.string.money);
                mTodayMoney.append(CommonUtil.createSizedSpannable(this.statistics.getToday_profit(), 18));
            }
            if (mMonthMoney!=null){
                mMonthMoney.setText(R.string.money);
                mMonthMoney.append(CommonUtil.createSizedSpannable(this.statistics.getThis_month_profit(), 18));
            }
            // Reached even if some views were unbound, because only the text updates are guarded.
            showContent();
        }else{
            showError();
        }
    }
}
