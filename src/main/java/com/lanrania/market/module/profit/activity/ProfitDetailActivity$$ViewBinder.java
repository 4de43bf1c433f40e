/*
 * Binds the detail screen's ten view fields from the inflated layout and clears them again,
 * layered on the base activity binder. bind lets the superclass bind its own views and return the
 * unbinder first, then looks up each id and assigns the matching field on the target.
 * ProfitDetailUnbinder reverses this by running the base unbind and then nulling the same fields.
 * The cast in bind expects the superclass to return a ProfitDetailUnbinder, which is the type
 * createUnbinder here produces.
 */
package com.lanrania.market.module.profit.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;

public class ProfitDetailActivity$$ViewBinder<T extends ProfitDetailActivity>  extends  BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Superclass binding runs first; the cast throws ClassCastException if the unbinder it
        // returns is not a ProfitDetailUnbinder.
        ProfitDetailUnbinder<T>  unbinder=(ProfitDetailUnbinder<T>) super.bind(finder,target,source);
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // the layout, and castView converts the view to the field's declared type, so a view of
        // the wrong type fails here at bind time rather than later.
        target.mNameLayout=finder.castView(finder.findRequiredView(source,R.id.profit_detail_name_layout,"field 'mNameLayout'"),R.id.profit_detail_name_layout,"field 'mNameLayout'");
        target.mUserHeader=finder.castView(finder.findRequiredView(source,R.id.profit_detail_user_header,"field 'mUserHeader'"),R.id.profit_detail_user_header,"field 'mUserHeader'");
        target.mHongrenHeader=finder.castView(finder.findRequiredView(source,R.id.profit_detail_hongren_header,"field 'mHongrenHeader'"),R.id.profit_detail_hongren_header,"field 'mHongrenHeader'");
        target.mStoreName=finder.castView(finder.findRequiredView(source,R.id.profit_detail_store_name,"field 'mStoreName'"),R.id.profit_detail_store_name,"field 'mStoreName'");
        // mLine is declared as a plain View, so it is assigned without a cast step.
        target.mLine=finder.findRequiredView(source,R.id.profit_detail_line,"field 'mLine'");
        target.mTxt=finder.castView(finder.findRequiredView(source,R.id.profit_detail_txt,"field 'mTxt'"),R.id.profit_detail_txt,"field 'mTxt'");
        target.mDetailTxt=finder.castView(finder.findRequiredView(source,R.id.profit_detail_detail_txt,"field 'mDetailTxt'"),R.id.profit_detail_detail_txt,"field 'mDetailTxt'");
        target.mMoneyTxt=finder.castView(finder.findRequiredView(source,R.id.profit_detail_money_txt,"field 'mMoneyTxt'"),R.id.profit_detail_money_txt,"field 'mMoneyTxt'");
        target.mMoney=finder.castView(finder.findRequiredView(source,R.id.profit_detail_money,"field 'mMoney'"),R.id.profit_detail_money,"field 'mMoney'");
        target.mRecyclerView=finder.castView(finder.findRequiredView(source,R.id.profit_detail_recycler,"field 'mRecyclerView'"),R.id.profit_detail_recycler,"field 'mRecyclerView'");
        return unbinder;
    }

    @Override
    protected ProfitDetailActivity$$ViewBinder.ProfitDetailUnbinder<T> createUnbinder(T target) {
        return new ProfitDetailUnbinder<T>(target);
    }

    protected static class ProfitDetailUnbinder<T extends ProfitDetailActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
        protected ProfitDetailUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared first, then each of the ten fields set in bind is nulled, so
            // the activity keeps no view references after unbinding.
            super.unbind(target);
            target.mNameLayout=null;
            target.mUserHeader=null;
            target.mHongrenHeader=null;
            target.mStoreName=null;
            target.mLine=null;
            target.mTxt=null;
            target.mDetailTxt=null;
            target.mMoneyTxt=null;
            target.mMoney=null;
            target.mRecyclerView=null;
        }
    }
}
