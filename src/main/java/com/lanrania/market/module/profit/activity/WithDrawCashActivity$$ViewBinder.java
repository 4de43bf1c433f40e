/*
 * Wires WithDrawCashActivity's view fields to the views in its layout and clears them again, using
 * ButterKnife's Finder. bind first lets the base binder handle BaseActivity's own views. It then
 * looks up each required id in source and casts the view to the declared field type, so a missing
 * id or a view of the wrong type fails while binding rather than later in the activity. The
 * returned unbinder comes from createUnbinder; its unbind calls the base unbind and then sets
 * every field assigned here to null. The fields are assigned directly, so they must stay
 * non-private in the activity.
 */
package com.lanrania.market.module.profit.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lanrania.market.BaseActivity$$ViewBinder;
import com.lanrania.market.R;

/**
 * T is bounded by WithDrawCashActivity so the same binder and unbinder serve the activity and any
 * subclass of it, while the inherited binder covers the fields declared on BaseActivity.
 */
public class WithDrawCashActivity$$ViewBinder<T extends WithDrawCashActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // super.bind runs first so the base class views are bound before these. The cast holds only
    // while super.bind returns the unbinder supplied by the createUnbinder override below; any
    // other unbinder type would throw ClassCastException here.
    ActivityUnbinder<T> unbinder = (ActivityUnbinder<T>) super.bind(finder, target, source);
    // Each lookup passes a field description that ends up in the exception message when the id is
    // absent from source. castView then casts the view to the target field's type, which it takes
    // from the generic return type. This binding is the title bar's right text view, which the
    // activity makes visible and uses to open the record screen.
    target.mWithDrawRecordTv = finder.castView((View) finder.findRequiredView(source, R.id.title_right_tv, "field 'mWithDrawRecordTv'"), R.id.title_right_tv, "field 'mWithDrawRecordTv'");
    // The activity registers itself as this layout's refresh listener. It ends the refresh in
    // every load callback except onError.
    target.mSmartRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_cash_refreshlayout, "field 'mSmartRefreshLayout'"), R.id.activity_withdraw_cash_refreshlayout, "field 'mSmartRefreshLayout'");
    // The activity uses clicks on the scroll view, the root layout and the title layout only to
    // hide the keyboard.
    target.mRootScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollview_root_layout, "field 'mRootScrollView'"), R.id.scrollview_root_layout, "field 'mRootScrollView'");
    target.mRootLayout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
    // The bind-account row is made visible only when neither account can be used. Tapping it opens
    // the account screen.
    target.mBindAccountRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_cash_bind_account_rl, "field 'mBindAccountRl'"), R.id.activity_withdraw_cash_bind_account_rl, "field 'mBindAccountRl'");
    target.mTopTipsTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_cash_top_tips_tv, "field 'mTopTipsTv'"), R.id.activity_withdraw_cash_top_tips_tv, "field 'mTopTipsTv'");
    // Field names do not always follow the id. This tips field and the amount field below both use
    // ids with a bank_card prefix, so search by id as well as by name when renaming.
    target.mWithDrawTipsTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_bank_card_withdraw_tips_tv, "field 'mWithDrawTipsTv'"), R.id.activity_bank_card_withdraw_tips_tv, "field 'mWithDrawTipsTv'");
    target.mMustBeIntegerTipsTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_is_integer_tips_tv, "field 'mMustBeIntegerTipsTv'"), R.id.activity_withdraw_is_integer_tips_tv, "field 'mMustBeIntegerTipsTv'");
    target.mEditHintTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_edittext_hint_tv, "field 'mEditHintTv'"), R.id.activity_withdraw_edittext_hint_tv, "field 'mEditHintTv'");
    // Both the activity's amount filtering and its click gating work through this EditText
    // binding.
    target.mWithDrawEditText = finder.castView((View) finder.findRequiredView(source, R.id.activity_bank_card_withdraw_edittext, "field 'mWithDrawEditText'"), R.id.activity_bank_card_withdraw_edittext, "field 'mWithDrawEditText'");
    target.mWithDrawCashMaxTips = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_max_tv, "field 'mWithDrawCashMaxTips'"), R.id.activity_withdraw_max_tv, "field 'mWithDrawCashMaxTips'");
    target.mWithDrawCashMaxTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_max_cash_tv, "field 'mWithDrawCashMaxTv'"), R.id.activity_withdraw_max_cash_tv, "field 'mWithDrawCashMaxTv'");
    target.mAccountBalanceRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_balance_rl, "field 'mAccountBalanceRl'"), R.id.activity_withdraw_account_balance_rl, "field 'mAccountBalanceRl'");
    target.mAccountBalanceTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_balance_cash_tv, "field 'mAccountBalanceTv'"), R.id.activity_withdraw_account_balance_cash_tv, "field 'mAccountBalanceTv'");
    target.mRatioCashTipsTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_ratio_cash_tips_tv, "field 'mRatioCashTipsTv'"), R.id.activity_withdraw_ratio_cash_tips_tv, "field 'mRatioCashTipsTv'");
    target.mRatioCashTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_ratio_cash_tv, "field 'mRatioCashTv'"), R.id.activity_withdraw_ratio_cash_tv, "field 'mRatioCashTv'");
    // mAccountLl holds the two-slot account selector. Slot one (the One views) shows the selected
    // account and slot two (the Two views, inside mTwoAccountLayout) shows the other. Each slot
    // has an Alipay variant and a bank variant, switched by visibility.
    target.mAccountLl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_ll, "field 'mAccountLl'"), R.id.activity_withdraw_account_ll, "field 'mAccountLl'");
    target.mOneAccountIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_iv, "field 'mOneAccountIv'"), R.id.activity_withdraw_account_one_iv, "field 'mOneAccountIv'");
    target.mOneAliPayRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_alipay_rl, "field 'mOneAliPayRl'"), R.id.activity_withdraw_account_one_alipay_rl, "field 'mOneAliPayRl'");
    target.mOneAliPayNameTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_alipay_name_tv, "field 'mOneAliPayNameTv'"), R.id.activity_withdraw_account_one_alipay_name_tv, "field 'mOneAliPayNameTv'");
    target.mOneAliPayTagIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_alipay_tag_iv, "field 'mOneAliPayTagIv'"), R.id.activity_withdraw_account_one_alipay_tag_iv, "field 'mOneAliPayTagIv'");
    target.mOneBackRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_bank_rl, "field 'mOneBackRl'"), R.id.activity_withdraw_account_one_bank_rl, "field 'mOneBackRl'");
    target.mOneBankNameTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_bank_name_tv, "field 'mOneBankNameTv'"), R.id.activity_withdraw_account_one_bank_name_tv, "field 'mOneBankNameTv'");
    target.mOneBankDescTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_one_bank_desc_tv, "field 'mOneBankDescTv'"), R.id.activity_withdraw_account_one_bank_desc_tv, "field 'mOneBankDescTv'");
    // The arrow image both toggles slot two and is rotated by the activity to show whether slot
    // two is open.
    target.mShowArrowIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_arrows_iv, "field 'mShowArrowIv'"), R.id.activity_withdraw_account_arrows_iv, "field 'mShowArrowIv'");
    target.mSelectedIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_selected_iv, "field 'mSelectedIv'"), R.id.activity_withdraw_account_selected_iv, "field 'mSelectedIv'");
    target.mTwoAccountLayout = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_layout, "field 'mTwoAccountLayout'"), R.id.activity_withdraw_account_two_layout, "field 'mTwoAccountLayout'");
    target.mTwoAccountIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_iv, "field 'mTwoAccountIv'"), R.id.activity_withdraw_account_two_iv, "field 'mTwoAccountIv'");
    target.mTwoAliPayRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_alipay_rl, "field 'mTwoAliPayRl'"), R.id.activity_withdraw_account_two_alipay_rl, "field 'mTwoAliPayRl'");
    target.mTwoAliPayNameTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_alipay_name_tv, "field 'mTwoAliPayNameTv'"), R.id.activity_withdraw_account_two_alipay_name_tv, "field 'mTwoAliPayNameTv'");
    target.mTwoAliPayTagIv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_alipay_tag_iv, "field 'mTwoAliPayTagIv'"), R.id.activity_withdraw_account_two_alipay_tag_iv, "field 'mTwoAliPayTagIv'");
    target.mTwoBackRl = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_bank_rl, "field 'mTwoBackRl'"), R.id.activity_withdraw_account_two_bank_rl, "field 'mTwoBackRl'");
    target.mTwoBankNameTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_bank_name_tv, "field 'mTwoBankNameTv'"), R.id.activity_withdraw_account_two_bank_name_tv, "field 'mTwoBankNameTv'");
    target.mTwoBankDescTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_withdraw_account_two_bank_desc_tv, "field 'mTwoBankDescTv'"), R.id.activity_withdraw_account_two_bank_desc_tv, "field 'mTwoBankDescTv'");
    // The submit button and its tip use ids prefixed point_cash rather than withdraw. The activity
    // enables this button only when canSubmit and inTime are both true after a load.
    target.mSubmitTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_point_cash_confirm_tv, "field 'mSubmitTv'"), R.id.activity_point_cash_confirm_tv, "field 'mSubmitTv'");
    target.mSubmitTipTv = finder.castView((View) finder.findRequiredView(source, R.id.activity_point_cash_withdraw_ts_tv, "field 'mSubmitTipTv'"), R.id.activity_point_cash_withdraw_ts_tv, "field 'mSubmitTipTv'");
    // Returning the unbinder from createUnbinder lets its unbind clear every field assigned above.
    return unbinder;
  }

  @Override
  protected ActivityUnbinder<T> createUnbinder(T target) {
    // The cast in bind relies on this override supplying an ActivityUnbinder for the target.
    return new ActivityUnbinder<>(target);
  }

  /**
   * Extends the base unbinder so that one unbind call releases both the BaseActivity fields and
   * the fields bound in this class.
   */
  protected static class ActivityUnbinder<T extends WithDrawCashActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    protected ActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Base fields are released first, then each field from bind is nulled so the activity stops
      // holding its views. This list must match bind one for one; a view added there but not here
      // stays referenced after unbinding.
      super.unbind(target);
      target.mWithDrawRecordTv = null;
      target.mSmartRefreshLayout = null;
      target.mRootScrollView = null;
      target.mRootLayout = null;
      target.mBindAccountRl = null;
      target.mTopTipsTv = null;
      target.mWithDrawTipsTv = null;
      target.mMustBeIntegerTipsTv = null;
      target.mEditHintTv = null;
      target.mWithDrawEditText = null;
      target.mWithDrawCashMaxTips = null;
      target.mWithDrawCashMaxTv = null;
      target.mAccountBalanceRl = null;
      target.mAccountBalanceTv = null;
      target.mRatioCashTipsTv = null;
      target.mRatioCashTv = null;
      target.mAccountLl = null;
      target.mOneAccountIv = null;
      target.mOneAliPayRl = null;
      target.mOneAliPayNameTv = null;
      target.mOneAliPayTagIv = null;
      target.mOneBackRl = null;
      target.mOneBankNameTv = null;
      target.mOneBankDescTv = null;
      target.mShowArrowIv = null;
      target.mSelectedIv = null;
      target.mTwoAccountLayout = null;
      target.mTwoAccountIv = null;
      target.mTwoAliPayRl = null;
      target.mTwoAliPayNameTv = null;
      target.mTwoAliPayTagIv = null;
      target.mTwoBackRl = null;
      target.mTwoBankNameTv = null;
      target.mTwoBankDescTv = null;
      target.mSubmitTv = null;
      target.mSubmitTipTv = null;
    }
  }
}
