/*
 * Looks up each of the thirty-one views a TopAdHolder needs inside a layout source and stores them
 * in the holder's public fields. It also hands back an Unbinder that later nulls those same
 * fields. bind walks the ids in a fixed sequence, first finding each required view and then
 * casting it to the field's declared type. createUnbinder supplies the HolderUnbinder, which keeps
 * the target reference until unbind runs. The field lists in bind and clearFields must match the
 * holder's declarations: a field added to one list and not the other is either never set or never
 * released.
 */
package com.lanrania.market.module.market.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanrania.market.R;

/**
 * The type parameter accepts any TopAdHolder subtype, so a subclass holder can reuse these lookups
 * and only add its own.
 */
public class TopAdHolder$$ViewBinder<T extends TopAdHolder>  implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target,
            Object source) {
        // The unbinder is created before any lookup, but it is only returned once every lookup
        // succeeds; a missing view aborts bind by throwing, and the caller gets nothing to unbind.
        HolderUnbinder<T> unbinder = createUnbinder(target);
        // One scratch variable is reused for every lookup; each view is copied into its field
        // before the next findRequiredView overwrites it.
        View view;
        // findRequiredView throws if source has no view with this id, and the quoted field name
        // goes into that error so the failing field can be identified.
        view = finder.findRequiredView(source, R.id.item_top_advert_pager, "field 'mViewPager'");
        // castView converts the found view to the field's declared type (ViewPager here) and fails
        // if the layout declares a different widget class under this id.
        target.mViewPager = finder.castView(view, R.id.item_top_advert_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.ll_point_group, "field 'mPointLl'");
        target.mPointLl = finder.castView(view, R.id.ll_point_group, "field 'mPointLl'");
        view = finder.findRequiredView(source, R.id.view_red_point, "field 'mViewPoint'");
        // No castView step is needed here because mViewPoint is declared as a plain View.
        target.mViewPoint = view;
        view = finder.findRequiredView(source, R.id.item_top_user_name_tv, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.item_top_user_name_tv, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.item_top_user_avatar_iv, "field 'mUserAvatar'");
        target.mUserAvatar = finder.castView(view, R.id.item_top_user_avatar_iv, "field 'mUserAvatar'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_avatar_iv, "field 'mHongrenAvatar'");
        target.mHongrenAvatar = finder.castView(view, R.id.item_top_hongren_avatar_iv, "field 'mHongrenAvatar'");
        view = finder.findRequiredView(source, R.id.item_top_authority_rl, "field 'mAuthorityRl'");
        target.mAuthorityRl = finder.castView(view, R.id.item_top_authority_rl, "field 'mAuthorityRl'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_stop_iv, "field 'mStoreStopIv'");
        target.mStoreStopIv = finder.castView(view, R.id.item_top_hongren_stop_iv, "field 'mStoreStopIv'");
        view = finder.findRequiredView(source, R.id.item_top_income_info_root_rl, "field 'mIncomeRl'");
        target.mIncomeRl = finder.castView(view, R.id.item_top_income_info_root_rl, "field 'mIncomeRl'");
        view = finder.findRequiredView(source, R.id.item_top_income_today_tv, "field 'mTodayPriceTipsTv1'");
        target.mTodayPriceTipsTv1 = finder.castView(view, R.id.item_top_income_today_tv, "field 'mTodayPriceTipsTv1'");
        view = finder.findRequiredView(source, R.id.item_top_income_today_money_tv, "field 'mTodayPriceTipsTv2'");
        target.mTodayPriceTipsTv2 = finder.castView(view, R.id.item_top_income_today_money_tv, "field 'mTodayPriceTipsTv2'");
        view = finder.findRequiredView(source, R.id.item_top_income_today_price_tv, "field 'mTodayPriceTv'");
        target.mTodayPriceTv = finder.castView(view, R.id.item_top_income_today_price_tv, "field 'mTodayPriceTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_all_tv, "field 'mAllPriceTipsTv'");
        target.mAllPriceTipsTv = finder.castView(view, R.id.item_top_income_all_tv, "field 'mAllPriceTipsTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_all_price_tv, "field 'mAllPriceTv'");
        target.mAllPriceTv = finder.castView(view, R.id.item_top_income_all_price_tv, "field 'mAllPriceTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_new_friend_tv, "field 'mFriendNumTipsTv'");
        target.mFriendNumTipsTv = finder.castView(view, R.id.item_top_income_new_friend_tv, "field 'mFriendNumTipsTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_new_friend_num_tv, "field 'mFriendNumTv'");
        target.mFriendNumTv = finder.castView(view, R.id.item_top_income_new_friend_num_tv, "field 'mFriendNumTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_all_friend_tv, "field 'mAllFriendNumTipsTv'");
        target.mAllFriendNumTipsTv = finder.castView(view, R.id.item_top_income_all_friend_tv, "field 'mAllFriendNumTipsTv'");
        view = finder.findRequiredView(source, R.id.item_top_income_all_friend_num_tv, "field 'mAllFriendNumTv'");
        target.mAllFriendNumTv = finder.castView(view, R.id.item_top_income_all_friend_num_tv, "field 'mAllFriendNumTv'");
        view = finder.findRequiredView(source, R.id.item_top_broadcast_msg_tv, "field 'mBroadcastMsgTv'");
        target.mBroadcastMsgTv = finder.castView(view, R.id.item_top_broadcast_msg_tv, "field 'mBroadcastMsgTv'");
        view = finder.findRequiredView(source, R.id.item_top_broadcast_msg_num_tv, "field 'mBroadcastMsgNumTv'");
        target.mBroadcastMsgNumTv = finder.castView(view, R.id.item_top_broadcast_msg_num_tv, "field 'mBroadcastMsgNumTv'");
        view = finder.findRequiredView(source, R.id.item_top_broadcast_rl, "field 'mBroadcastRl'");
        target.mBroadcastRl = finder.castView(view, R.id.item_top_broadcast_rl, "field 'mBroadcastRl'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_wx_ll, "field 'mHongrenWxLl'");
        target.mHongrenWxLl = finder.castView(view, R.id.item_top_hongren_wx_ll, "field 'mHongrenWxLl'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_wx_iv, "field 'mHongrenWxLogoIv'");
        target.mHongrenWxLogoIv = finder.castView(view, R.id.item_top_hongren_wx_iv, "field 'mHongrenWxLogoIv'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_wx_code_tv, "field 'mHongrenWxCodeTv'");
        target.mHongrenWxCodeTv = finder.castView(view, R.id.item_top_hongren_wx_code_tv, "field 'mHongrenWxCodeTv'");
        view = finder.findRequiredView(source, R.id.item_top_hongren_wx_code_copy_rl, "field 'mHongrenWxCodeCopyRl'");
        target.mHongrenWxCodeCopyRl = finder.castView(view, R.id.item_top_hongren_wx_code_copy_rl, "field 'mHongrenWxCodeCopyRl'");
        view = finder.findRequiredView(source, R.id.item_share_market_rl, "field 'mShareMarketRl'");
        target.mShareMarketRl = finder.castView(view, R.id.item_share_market_rl, "field 'mShareMarketRl'");
        view = finder.findRequiredView(source, R.id.item_share_market_iv, "field 'mShareMarketIv'");
        target.mShareMarketIv = finder.castView(view, R.id.item_share_market_iv, "field 'mShareMarketIv'");
        view = finder.findRequiredView(source, R.id.item_share_market_tv, "field 'mShareMarketTv'");
        target.mShareMarketTv = finder.castView(view, R.id.item_share_market_tv, "field 'mShareMarketTv'");
        view = finder.findRequiredView(source, R.id.item_coupons_market_rl, "field 'mCouponsMarketRl'");
        target.mCouponsMarketRl = finder.castView(view, R.id.item_coupons_market_rl, "field 'mCouponsMarketRl'");
        view = finder.findRequiredView(source, R.id.item_coupons_market_iv, "field 'mCouponsMarketIv'");
        target.mCouponsMarketIv = finder.castView(view, R.id.item_coupons_market_iv, "field 'mCouponsMarketIv'");
        view = finder.findRequiredView(source, R.id.item_coupons_market_tv, "field 'mCouponsMarketTv'");
        target.mCouponsMarketTv = finder.castView(view, R.id.item_coupons_market_tv, "field 'mCouponsMarketTv'");
        // The caller must keep this unbinder and call unbind when the item views are discarded;
        // until then, the holder's fields point at the views found above.
        return unbinder;
    }

    /** Creates the unbinder for the given target. */
    protected HolderUnbinder<T> createUnbinder(T target) {
        // The method is protected so a binder subclass can return a HolderUnbinder subclass whose
        // clearFields also clears the subclass's own fields.
        return new HolderUnbinder<>(target);
    }

    /**
     * Simple unbinder that holds a reference to the holder and does the unbinding work.
     */
    protected static class HolderUnbinder<T extends TopAdHolder> implements Unbinder {
        /**
         * A null target marks this unbinder as already used; it is set only in the constructor and
         * cleared only by unbind.
         */
        private T target;

        protected HolderUnbinder(T target) {
            this.target = target;
        }

        /**
         * unbind is final, so subclasses extend clearFields instead and cannot skip the
         * already-cleared check or the reference release.
         */
        @Override public final void unbind() {
            // A second call to unbind reaches this check and throws instead of clearing a holder
            // that may have been rebound since.
            if(target == null){
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The fields are cleared first, and then the reference is dropped; reversing these
            // steps would pass null into clearFields.
            clearFields(target);
            target = null;
        }

        /**
         * The target is passed in explicitly rather than read from the field, so overrides work on
         * the same instance that unbind checked.
         */
        protected void clearFields(T target) {
            // The nulls cover the same thirty-one fields that bind assigned, so after unbind the
            // holder no longer keeps any of those views reachable.
            target.mViewPager = null;
            target.mPointLl = null;
            target.mViewPoint = null;
            target.mNameTv = null;
            target.mUserAvatar = null;
            target.mHongrenAvatar = null;
            target.mAuthorityRl = null;
            target.mStoreStopIv = null;
            target.mIncomeRl = null;
            target.mTodayPriceTipsTv1 = null;
            target.mTodayPriceTipsTv2 = null;
            target.mTodayPriceTv = null;
            target.mAllPriceTipsTv = null;
            target.mAllPriceTv = null;
            target.mFriendNumTipsTv = null;
            target.mFriendNumTv = null;
            target.mAllFriendNumTipsTv = null;
            target.mAllFriendNumTv = null;
            target.mBroadcastMsgTv = null;
            target.mBroadcastMsgNumTv = null;
            target.mBroadcastRl = null;
            target.mHongrenWxLl = null;
            target.mHongrenWxLogoIv = null;
            target.mHongrenWxCodeTv = null;
            target.mHongrenWxCodeCopyRl = null;
            target.mShareMarketRl = null;
            target.mShareMarketIv = null;
            target.mShareMarketTv = null;
            target.mCouponsMarketRl = null;
            target.mCouponsMarketIv = null;
            target.mCouponsMarketTv = null;
        }
    }
}
