/*
 * Connects JointMarketActivity's view fields to its inflated layout and later disconnects them.
 * bind lets the base binder handle its own fields first, then looks each view up by id with
 * findRequiredView, casts it to the field's type with castView and stores it straight into the
 * target. ViewUnbinder, which createUnbinder supplies, reverses this by nulling the same fields
 * after the base unbinder has run. bind must run before any activity code touches these fields,
 * and the ids here must match the @BindView annotations on the activity.
 */
package com.lanrania.market.module.market.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;

/**
 * T is JointMarketActivity or a subclass, so the fields assigned below, which have no access
 * modifier on the activity, can be reached from this class in the same package.
 */
public class JointMarketActivity$$ViewBinder<T extends JointMarketActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The base binder binds its own fields and returns an unbinder; the cast to ViewUnbinder
        // holds only because that object is the one built by the createUnbinder override below.
        JointMarketActivity$$ViewBinder.ViewUnbinder<T> unbinder = (JointMarketActivity$$ViewBinder.ViewUnbinder<T>) super.bind(finder, target, source);
        View view;
        // ButterKnife's findRequiredView throws with the description string in its message when
        // the id is not in source, so every id listed here has to exist in the activity's inflated
        // view tree, the item_* ids included. castView then throws if the view is not of the
        // field's declared type, so for example the view with id activity_hongren_market_rcv must
        // really be a MyRecyclerView.
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_market_pop_index_id, "field 'mShowIndexView'");
        target.mShowIndexView = finder.castView(view, R.id.activity_hongren_market_pop_index_id, "field 'mShowIndexView'");
        view = (View) finder.findRequiredView(source, R.id.pop_window_joint_market_top_know_tv, "field 'mIndexKnowTv'");
        target.mIndexKnowTv = finder.castView(view, R.id.pop_window_joint_market_top_know_tv, "field 'mIndexKnowTv'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_market_back_top, "field 'mGoTopIv'");
        target.mGoTopIv = finder.castView(view, R.id.activity_hongren_market_back_top, "field 'mGoTopIv'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_market_rcv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.activity_hongren_market_rcv, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_refreshLayout, "field 'mSmartRefreshLayout'");
        target.mSmartRefreshLayout = finder.castView(view, R.id.activity_hongren_refreshLayout, "field 'mSmartRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_back_iv, "field 'mBackIv'");
        target.mBackIv = finder.castView(view, R.id.activity_hongren_back_iv, "field 'mBackIv'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_title_ll, "field 'mTitleRedLayout'");
        target.mTitleRedLayout = finder.castView(view, R.id.activity_hongren_title_ll, "field 'mTitleRedLayout'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_search_rl, "field 'mSearchLayout'");
        target.mSearchLayout = finder.castView(view, R.id.activity_hongren_search_rl, "field 'mSearchLayout'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_search_tv, "field 'mSearchTv'");
        target.mSearchTv = finder.castView(view, R.id.activity_hongren_search_tv, "field 'mSearchTv'");
        view = (View) finder.findRequiredView(source, R.id.activity_hongren_market_tab_layout, "field 'mTopTabLayout'");
        target.mTopTabLayout = finder.castView(view, R.id.activity_hongren_market_tab_layout, "field 'mTopTabLayout'");
        view = (View) finder.findRequiredView(source, R.id.item_top_goods_title_tv, "field 'mLimitTitleTv'");
        target.mLimitTitleTv = finder.castView(view, R.id.item_top_goods_title_tv, "field 'mLimitTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_fenhong_rl, "field 'mLimitFenHongRl'");
        target.mLimitFenHongRl = finder.castView(view, R.id.item_limit_fenhong_rl, "field 'mLimitFenHongRl'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_fenhong_tv, "field 'mLimitFenHongTv'");
        target.mLimitFenHongTv = finder.castView(view, R.id.item_limit_fenhong_tv, "field 'mLimitFenHongTv'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_sale_rl, "field 'mLimitSaleRl'");
        target.mLimitSaleRl = finder.castView(view, R.id.item_limit_sale_rl, "field 'mLimitSaleRl'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_sale_tv, "field 'mLimitSaleTv'");
        target.mLimitSaleTv = finder.castView(view, R.id.item_limit_sale_tv, "field 'mLimitSaleTv'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_new_rl, "field 'mLimitNewRl'");
        target.mLimitNewRl = finder.castView(view, R.id.item_limit_new_rl, "field 'mLimitNewRl'");
        view = (View) finder.findRequiredView(source, R.id.item_limit_new_tv, "field 'mLimitNewTv'");
        target.mLimitNewTv = finder.castView(view, R.id.item_limit_new_tv, "field 'mLimitNewTv'");

        // The unbinder returned here is the caller's only handle for releasing every field set
        // above, the base ones included.
        return unbinder;
    }

    @Override
    protected JointMarketActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
        return new JointMarketActivity$$ViewBinder.ViewUnbinder<>(target);
    }

    /**
     * Holds the bound activity and clears its fields on unbind; it is protected and static so a
     * binder for a subclass can extend it in turn.
     */
    protected static class ViewUnbinder<T extends JointMarketActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected ViewUnbinder(final T target) {
            super(target);
        }

        @Override
        protected void unbind(final T target) {
            // The base fields are released first, then every field this binder assigned is set to
            // null so the activity no longer holds its views; any binding added to bind needs a
            // matching line here.
            super.unbind(target);
            target.mShowIndexView = null;
            target.mIndexKnowTv = null;
            target.mGoTopIv = null;
            target.mRecyclerView = null;
            target.mSmartRefreshLayout = null;
            target.mBackIv = null;
            target.mTitleRedLayout = null;
            target.mSearchLayout = null;
            target.mSearchTv = null;
            target.mTopTabLayout = null;
            target.mLimitTitleTv = null;
            target.mLimitFenHongRl = null;
            target.mLimitFenHongTv = null;
            target.mLimitSaleRl = null;
            target.mLimitSaleTv = null;
            target.mLimitNewRl = null;
            target.mLimitNewTv = null;
        }
    }
}
