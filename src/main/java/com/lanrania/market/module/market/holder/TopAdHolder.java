/*
 * Holds the views of one RecyclerView item and switches their colours between two themes. The
 * views are a pager with point indicators, a name and avatars, income and friend-count texts, a
 * broadcast row, a "Wx" row, and share and coupon buttons. The constructor has ButterKnife fill
 * every @BindView field from the item view, so all fields are set before any other method runs.
 * applyColorTheme then reads those fields and resolves each colour and drawable through
 * CommonUtil.
 */
package com.lanrania.market.module.market.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public class TopAdHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public and non-private because the ViewBinder assigns them directly from
     * outside the class; each annotation's id must match the id that bind looks up for that field.
     */
    @BindView(R.id.item_top_advert_pager) public ViewPager mViewPager;
    @BindView(R.id.ll_point_group) public LinearLayout mPointLl;
    /**
     * This field is declared as a plain View rather than a widget subtype, so it is bound without
     * a cast.
     */
    @BindView(R.id.view_red_point) public View mViewPoint;
    @BindView(R.id.item_top_user_name_tv) public TextView mNameTv;
    @BindView(R.id.item_top_user_avatar_iv) public ImageView mUserAvatar;
    @BindView(R.id.item_top_hongren_avatar_iv) public ImageView mHongrenAvatar;
    @BindView(R.id.item_top_authority_rl) public RelativeLayout mAuthorityRl;
    @BindView(R.id.item_top_hongren_stop_iv) public ImageView mStoreStopIv;
    @BindView(R.id.item_top_income_info_root_rl) public RelativeLayout mIncomeRl;
    @BindView(R.id.item_top_income_today_tv) public TextView mTodayPriceTipsTv1;
    @BindView(R.id.item_top_income_today_money_tv) public TextView mTodayPriceTipsTv2;
    @BindView(R.id.item_top_income_today_price_tv) public TextView mTodayPriceTv;
    @BindView(R.id.item_top_income_all_tv) public TextView mAllPriceTipsTv;
    @BindView(R.id.item_top_income_all_price_tv) public TextView mAllPriceTv;
    @BindView(R.id.item_top_income_new_friend_tv) public TextView mFriendNumTipsTv;
    @BindView(R.id.item_top_income_new_friend_num_tv) public TextView mFriendNumTv;
    @BindView(R.id.item_top_income_all_friend_tv) public TextView mAllFriendNumTipsTv;
    @BindView(R.id.item_top_income_all_friend_num_tv) public TextView mAllFriendNumTv;
    @BindView(R.id.item_top_broadcast_msg_tv) public TextView mBroadcastMsgTv;
    @BindView(R.id.item_top_broadcast_msg_num_tv) public TextView mBroadcastMsgNumTv;
    @BindView(R.id.item_top_broadcast_rl) public RelativeLayout mBroadcastRl;
    @BindView(R.id.item_top_hongren_wx_ll) public LinearLayout mHongrenWxLl;
    @BindView(R.id.item_top_hongren_wx_iv) public ImageView mHongrenWxLogoIv;
    @BindView(R.id.item_top_hongren_wx_code_tv) public TextView mHongrenWxCodeTv;
    @BindView(R.id.item_top_hongren_wx_code_copy_rl) public RelativeLayout mHongrenWxCodeCopyRl;

    @BindView(R.id.item_share_market_rl) public RelativeLayout mShareMarketRl;
    @BindView(R.id.item_share_market_iv) public ImageView mShareMarketIv;
    @BindView(R.id.item_share_market_tv) public TextView mShareMarketTv;

    @BindView(R.id.item_coupons_market_rl) public RelativeLayout mCouponsMarketRl;
    @BindView(R.id.item_coupons_market_iv) public ImageView mCouponsMarketIv;
    @BindView(R.id.item_coupons_market_tv) public TextView mCouponsMarketTv;

    public TopAdHolder(View itemView){
        super(itemView);

        // Binding runs right after super, so every annotated field is filled before the
        // constructor returns; a layout missing any of these ids makes construction throw.
        ButterKnife.bind(this,itemView);
    }

    /**
     * Both branches set the same sixteen views, so each call fully overwrites whatever the
     * previous call applied. This matters when a RecyclerView reuses this holder for an item with
     * the other theme; a view left out of one branch would keep stale colours. For example,
     * calling with true and then false turns mTodayPriceTv from gray_999999 back to red_E7001C.
     */
    public void applyColorTheme(boolean isHongren){
        if(isHongren){
            // When isHongren is true, all ten name, income and friend texts get the same
            // gray_999999, dropping the red, black and gray_666666 distinctions used in the other
            // branch.
            mNameTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mTodayPriceTipsTv1.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mTodayPriceTipsTv2.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mTodayPriceTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mAllPriceTipsTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mAllPriceTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mFriendNumTipsTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mFriendNumTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mAllFriendNumTipsTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));
            mAllFriendNumTv.setTextColor(CommonUtil.getColor2(R.color.gray_999999));

            // The share and coupon icons are applied as background drawables, not as image
            // content, and the other branch relies on the same call to swap them back.
            mShareMarketRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_cccccc_50_1dp));
            mShareMarketIv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.icon_share_gray));
            mShareMarketTv.setTextColor(CommonUtil.getColor2(R.color.gray_cccccc));

            mCouponsMarketRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_cccccc_50_1dp));
            mCouponsMarketIv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.icon_coupons_gray));
            mCouponsMarketTv.setTextColor(CommonUtil.getColor2(R.color.gray_cccccc));
        }else{
            // When isHongren is false, today's income and new-friend figures turn red_E7001C,
            // their totals turn black_111111 and the total labels gray_666666, while the share and
            // coupon buttons get the red outline and red icons.
            mNameTv.setTextColor(CommonUtil.getColor2(R.color.black_111111));
            mTodayPriceTipsTv1.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
            mTodayPriceTipsTv2.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
            mTodayPriceTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
            mAllPriceTipsTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
            mAllPriceTv.setTextColor(CommonUtil.getColor2(R.color.black_111111));
            mFriendNumTipsTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
            mFriendNumTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
            mAllFriendNumTipsTv.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
            mAllFriendNumTv.setTextColor(CommonUtil.getColor2(R.color.black_111111));

            mShareMarketRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_e7001c_50_1dp));
            mShareMarketIv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.icon_share_red));
            mShareMarketTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));

            mCouponsMarketRl.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_e7001c_50_1dp));
            mCouponsMarketIv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.icon_coupons_red));
            mCouponsMarketTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
        }
    }
}
