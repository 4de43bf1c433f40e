/*
 * Shows how much profit can be withdrawn, lets the user type an amount and pick an Alipay or
 * bank-card account, and submits the withdrawal after a verification code. initView installs the
 * amount filter and the click gating, then starts loadWithdrawInfo. Its success handler fills the
 * limit, tax ratio, multiple and account flags that the text watcher, updateCashRatioText and
 * onClick all read. Submitting runs onClick's checks, then showValidateCodeDialog, whose callback
 * calls submitWithdraw; a successful withdrawal reloads the page and offers ProfitDetailActivity.
 * Reloads also come from the b override and from RefreshWithDrawCashEvent, and each rewrites the
 * shared fields.
 */
package com.lanrania.market.module.profit.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.DialogJsonCallback;
import com.lanrania.market.bean.AccountInfoBean;
import com.lanrania.market.bean.ProfitLogbean;
import com.lanrania.market.bean.WithDrawCashBean;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.HaveStoreDialog;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.event.RefreshWithDrawCashEvent;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithDrawCashActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Set to false after the first response that offers two usable accounts. This way the server's
   * default type is applied once, and later reloads keep the user's own choice.
   */
  private boolean firstLoad = true;
  /**
   * True puts Alipay in slot one and sends "alipay" on submit. False puts the card there and sends
   * "card".
   */
  private boolean alipaySelected = true;
  private AccountInfoBean alipayAccount;
  private AccountInfoBean cardAccount;
  /**
   * Server text shown under the field when the amount is not a multiple of takeCashMultiple.
   */
  private String multipleErrorTip;
  /**
   * noAccount, cardAuditing and cardReviewing are recomputed on every successful load. They gate
   * both the amount field's click handler and the submit checks.
   */
  private boolean noAccount = false;
  private boolean cardAuditing = false;
  private boolean cardReviewing = false;
  /**
   * Taken from the response; it must be true, together with an allowed account state, for the
   * submit button to be enabled.
   */
  private boolean inTime;
  private String smallTips;
  private InputMethodManager inputMethodManager;
  /**
   * Number of digits allowed after the point, derived from takeCashMultiple in loadWithdrawInfo.
   * While it is 0 the watcher rejects any digit typed after a point.
   */
  private int decimalPlaces;
  /**
   * canTakeProfit is the upper limit checked on submit, taxRatio is the share deducted in the
   * preview, and takeCashMultiple is the step the amount must follow. Each is parsed from the
   * response with its own fallback.
   */
  private double canTakeProfit, taxRatio, takeCashMultiple;
  /**
   * Text from before the latest edit, captured in beforeTextChanged and restored when the new text
   * is rejected.
   */
  private String lastInput;

  @BindView(R.id.title_right_tv)
  TextView mWithDrawRecordTv;
  @BindView(R.id.activity_withdraw_cash_refreshlayout)
  SmartRefreshLayout mSmartRefreshLayout;

  @BindView(R.id.scrollview_root_layout)
  ScrollView mRootScrollView;
  @BindView(R.id.root_layout)
  LinearLayout mRootLayout;

  @BindView(R.id.activity_withdraw_cash_bind_account_rl)
  RelativeLayout mBindAccountRl;
  @BindView(R.id.activity_withdraw_cash_top_tips_tv)
  TextView mTopTipsTv;
  @BindView(R.id.activity_bank_card_withdraw_tips_tv)
  TextView mWithDrawTipsTv;
  @BindView(R.id.activity_withdraw_is_integer_tips_tv)
  TextView mMustBeIntegerTipsTv;
  @BindView(R.id.activity_withdraw_edittext_hint_tv)
  TextView mEditHintTv;
  @BindView(R.id.activity_bank_card_withdraw_edittext)
  EditText mWithDrawEditText;

  @BindView(R.id.activity_withdraw_max_tv)
  TextView mWithDrawCashMaxTips;
  @BindView(R.id.activity_withdraw_max_cash_tv)
  TextView mWithDrawCashMaxTv;

  @BindView(R.id.activity_withdraw_account_balance_rl)
  RelativeLayout mAccountBalanceRl;
  @BindView(R.id.activity_withdraw_account_balance_cash_tv)
  TextView mAccountBalanceTv;

  @BindView(R.id.activity_withdraw_ratio_cash_tips_tv)
  TextView mRatioCashTipsTv;
  @BindView(R.id.activity_withdraw_ratio_cash_tv)
  TextView mRatioCashTv;

  @BindView(R.id.activity_withdraw_account_ll)
  LinearLayout mAccountLl;
  @BindView(R.id.activity_withdraw_account_one_iv)
  ImageView mOneAccountIv;
  @BindView(R.id.activity_withdraw_account_one_alipay_rl)
  RelativeLayout mOneAliPayRl;
  @BindView(R.id.activity_withdraw_account_one_alipay_name_tv)
  TextView mOneAliPayNameTv;
  @BindView(R.id.activity_withdraw_account_one_alipay_tag_iv)
  ImageView mOneAliPayTagIv;
  @BindView(R.id.activity_withdraw_account_one_bank_rl)
  RelativeLayout mOneBackRl;
  @BindView(R.id.activity_withdraw_account_one_bank_name_tv)
  TextView mOneBankNameTv;
  @BindView(R.id.activity_withdraw_account_one_bank_desc_tv)
  TextView mOneBankDescTv;
  @BindView(R.id.activity_withdraw_account_arrows_iv)
  ImageView mShowArrowIv;
  @BindView(R.id.activity_withdraw_account_selected_iv)
  ImageView mSelectedIv;
  @BindView(R.id.activity_withdraw_account_two_layout)
  RelativeLayout mTwoAccountLayout;
  @BindView(R.id.activity_withdraw_account_two_iv)
  ImageView mTwoAccountIv;
  @BindView(R.id.activity_withdraw_account_two_alipay_rl)
  RelativeLayout mTwoAliPayRl;
  @BindView(R.id.activity_withdraw_account_two_alipay_name_tv)
  TextView mTwoAliPayNameTv;
  @BindView(R.id.activity_withdraw_account_two_alipay_tag_iv)
  ImageView mTwoAliPayTagIv;
  @BindView(R.id.activity_withdraw_account_two_bank_rl)
  RelativeLayout mTwoBackRl;
  @BindView(R.id.activity_withdraw_account_two_bank_name_tv)
  TextView mTwoBankNameTv;
  @BindView(R.id.activity_withdraw_account_two_bank_desc_tv)
  TextView mTwoBankDescTv;

  @BindView(R.id.activity_point_cash_confirm_tv)
  TextView mSubmitTv;
  @BindView(R.id.activity_point_cash_withdraw_ts_tv)
  TextView mSubmitTipTv;

  @Override
  protected boolean showToolbar() {
    return true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RefreshWithDrawCashEvent event) {
    // Reloads with the progress dialog whenever the event is delivered. The MAIN thread mode lets
    // it touch views directly.
    loadWithdrawInfo(true);
  }

  @Override
  public void b(h refreshlayout) {
    // Runs the superclass's b first, then reloads with the progress dialog shown.
    super.b(refreshlayout);
    loadWithdrawInfo(true);
  }

  @Override
  protected View createContentView() {
    return inflateView(R.layout.activity_withdraw_cash_layout);
  }

  @Override
  protected void initView(Bundle bundle) {
    // Kept for hideKeyboard and for the forced showSoftInput in the amount field's click handler.
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    setTitleText(CommonUtil.getString2(R.string.withdraw_cash_text));
    mSmartRefreshLayout.setOnRefreshListener(this);
    mSmartRefreshLayout.a(false);
    mWithDrawRecordTv.setVisibility(View.VISIBLE);
    mWithDrawRecordTv.setText(CommonUtil.getString2(R.string.withdraw_cash_record_text));
    // Keeps the amount field to a plain number: at most 12 characters with a point, at most 9
    // digits without one, a single point, no more than decimalPlaces decimals, and no leading zero
    // before a digit. Rejected text is replaced by lastInput. Each setText re-enters this watcher,
    // so the replacement is checked again.
    mWithDrawEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastInput = s.toString();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // An emptied field shows the hint again and blanks the after-tax preview rather than
        // showing zero.
        if (text.length() == 0) {
          mEditHintTv.setVisibility(View.VISIBLE);
          mRatioCashTv.setText("");
        } else {
          mEditHintTv.setVisibility(View.GONE);
          if (!TextUtils.isEmpty(text)) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            // input that is too long, has a second point or too many decimals falls back to the previous text
            if (text.contains(".")) {
              // A lone point is cleared, and the method returns before the preview update.
              if ('.' == chars[0] && length == 1) {
                mWithDrawEditText.setText("");
                return;
              }
              // The limit counts digits and the point together: "123456789.123" has 13 characters
              // and is reverted.
              if (length - 12 > 0) {
                mWithDrawEditText.setText(lastInput);
                mWithDrawEditText.setSelection(mWithDrawEditText.length());
              } else if (text.indexOf(".") != text.lastIndexOf(".")) {
                mWithDrawEditText.setText(lastInput);
                mWithDrawEditText.setSelection(mWithDrawEditText.length());
              } else {
                // Counts the digits after the point. With decimalPlaces 2, "3.456" gives 5 - 1 - 1
                // = 3 > 2, so the field returns to the previous text, such as "3.45".
                if (text.length() - 1 - text.indexOf(".") > decimalPlaces) {
                  mWithDrawEditText.setText(lastInput);
                  mWithDrawEditText.setSelection(mWithDrawEditText.length());
                }
              }
            } else {
              // drops a leading zero
              if ('0' == chars[0]) {
                // In this branch there is no point, so typing after a single zero replaces it:
                // "05" becomes "5".
                if (chars.length >= 2) {
                  if ('.' != chars[1]) {
                    text = chars[1] + "";
                    mWithDrawEditText.setText(text);
                    mWithDrawEditText.setSelection(mWithDrawEditText.length());
                  }
                }
              } else if ((chars.length - 9) > 0 && '.' != chars[chars.length - 1]) {
                mWithDrawEditText.setText(lastInput);
                mWithDrawEditText.setSelection(mWithDrawEditText.length());
              }
            }
            // Runs after any correction so the preview reads the field's current text.
            updateCashRatioText();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Text starting with a point, such as ".5" after a point is inserted before "5", becomes
        // "0.5". This setText runs all three watcher callbacks again.
        if (!"".equals(mWithDrawEditText.getText().toString().trim())) {
          if (mWithDrawEditText.getText().toString().trim().substring(0, 1).equals(".")) {
            String s1 = "0" + mWithDrawEditText.getText().toString().trim();
            mWithDrawEditText.setText(s1);
            mWithDrawEditText.setSelection(s1.length());
          }
        }
      }
    });
    mWithDrawEditText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps reach this listener because hideKeyboard leaves the field non-focusable. The checks
        // run in order: no account, card under review, card auditing. Only when none is set does
        // it make the field focusable again and force the keyboard open.
        if (noAccount) {
          showBindAccountDialog(CommonUtil.getString2(R.string.no_account));
        } else if (cardReviewing) {
          showBindAccountDialog(CommonUtil.getString2(R.string.card_review));
        } else if (cardAuditing) {
          showToast(context, R.string.card_is_auditing);
        } else {
          mWithDrawEditText.setFocusable(true);
          mWithDrawEditText.setFocusableInTouchMode(true);
          mWithDrawEditText.requestFocus();
          mWithDrawEditText.findFocus();
          inputMethodManager.showSoftInput(mWithDrawEditText, InputMethodManager.SHOW_FORCED);
        }
      }
    });
    hideKeyboard();
    // hideKeyboard runs before the first load so the field starts non-focusable and the click gate
    // applies. This first load passes false for the progress dialog; later reloads pass true.
    loadWithdrawInfo(false);
  }

  /**
   * Builds the after-tax preview from the field text. Unparsable or zero input shows 0. A positive
   * taxRatio shows cash minus its share: 100 at 0.2 gives 80, and 10.5 at 0.1 gives 9.45.
   * Otherwise the typed amount is passed through unchanged.
   */
  private void updateCashRatioText() {
    double cash;
    try {
      cash = Double.parseDouble(mWithDrawEditText.getText().toString());
    } catch (Exception e) {
      e.printStackTrace();
      cash = 0;
    }
    if (cash == 0) {
      mRatioCashTv.setText(CommonUtil.getFormattedString(R.string.money_space_add, "0"));
    } else if (taxRatio > 0) {
      double afterCash = cash - (taxRatio * cash);
      long myInteger = (long) afterCash;
      if (myInteger == afterCash) {
        mRatioCashTv.setText(CommonUtil.getFormattedString(R.string.money_space_add, myInteger + ""));
      } else {
        String showTxt = formatCash(afterCash);
        mRatioCashTv.setText(CommonUtil.getFormattedString(R.string.money_space_add, showTxt));
      }
    } else {
      mRatioCashTv.setText(CommonUtil.getFormattedString(R.string.money_space_add, cash));
    }
  }

  /**
   * Whole values print as a long without a point, so 80.0 gives "80"; other values go to
   * formatDecimal.
   */
  public static String formatCash(double cash) {
    long myInteger = (long) cash;
    if (myInteger == cash) {
      return myInteger + "";
    }
    return formatDecimal(cash);
  }

  /**
   * The "0.##" pattern keeps at most two decimals and drops trailing zeros, so 9.456 gives "9.46"
   * and 2.50 gives "2.5". DecimalFormat rounds half-even and uses the default locale's decimal
   * separator.
   */
  public static String formatDecimal(double decimal) {
    DecimalFormat decimalFormat = new DecimalFormat("0.##");
    String p = decimalFormat.format(decimal);
    return p;
  }

  /**
   * The amount field's click gate depends on this step that clears its focusability. Exceptions
   * from the input method are printed and ignored.
   */
  private void hideKeyboard() {
    try {
      mWithDrawEditText.setFocusable(false);
      if (inputMethodManager.isActive()) {
        inputMethodManager.hideSoftInputFromWindow(mWithDrawEditText.getWindowToken(), 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Slot one shows the selected account and slot two the other, each switching between its Alipay
   * and bank views. The Alipay tag image in the slot that shows the card is loaded with an empty
   * path. Both alipayAccount and cardAccount are dereferenced, so both must be loaded before this
   * is called.
   */
  private void updateAccountViews() {
    if (alipaySelected) {
      mOneAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_alipay_default));
      mTwoAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_bank_card_default));
      mOneAliPayRl.setVisibility(View.VISIBLE);
      mOneBackRl.setVisibility(View.GONE);
      mTwoAliPayRl.setVisibility(View.GONE);
      mTwoBackRl.setVisibility(View.VISIBLE);
      mOneAliPayNameTv.setText(alipayAccount.getAccount());
      ImageLoader.loadImage(context, mOneAliPayTagIv, alipayAccount.getAlipay_icon());
      ImageLoader.loadImage(context, mTwoAliPayTagIv, "");
      mTwoBankNameTv.setText(cardAccount.getBank_name());
      mTwoBankDescTv.setText(cardAccount.getEnd_txt());
    } else {
      mOneAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_bank_card_default));
      mTwoAccountIv.setImageDrawable(CommonUtil.getDrawable2(R.drawable.ic_alipay_default));
      mOneAliPayRl.setVisibility(View.GONE);
      mOneBackRl.setVisibility(View.VISIBLE);
      mTwoAliPayRl.setVisibility(View.VISIBLE);
      mTwoBackRl.setVisibility(View.GONE);
      mOneBankNameTv.setText(cardAccount.getBank_name());
      mOneBankDescTv.setText(cardAccount.getEnd_txt());
      mTwoAliPayNameTv.setText(alipayAccount.getAccount());
      ImageLoader.loadImage(context, mOneAliPayTagIv, "");
      ImageLoader.loadImage(context, mTwoAliPayTagIv, alipayAccount.getAlipay_icon());
    }
  }

  @Override
  protected void initListener() {
    // Clicks on the background views and the title layout only hide the keyboard; the other
    // registered views are handled by id in onClick.
    mRootScrollView.setOnClickListener(this);
    mRootLayout.setOnClickListener(this);
    mTitleLayout.setOnClickListener(this);
    mWithDrawTipsTv.setOnClickListener(this);
    mWithDrawRecordTv.setOnClickListener(this);
    mShowArrowIv.setOnClickListener(this);
    mTwoAccountLayout.setOnClickListener(this);
    mBindAccountRl.setOnClickListener(this);
    mSubmitTv.setOnClickListener(this);
  }

  @Override
  protected void initData() {
  }

  /**
   * Fetches the withdrawal page data. Every callback except onError ends the refresh, failures
   * switch to the error view, and an expired session opens the login screen.
   */
  private void loadWithdrawInfo(boolean showProgressDialog) {
    ProfitApi.getTakePage(new DialogJsonCallback<WithDrawCashBean>(WithDrawCashBean.class, context, showProgressDialog) {
      @Override
      public void onFailure(int code, String message) {
        finishRefresh(mSmartRefreshLayout, true);
        ToastUtil.showToast(context, message);
        showError();
      }

      @Override
      public void onSessionExpired() {
        finishRefresh(mSmartRefreshLayout, true);
        showContent();
        LoginManager.startLoginActivity(context, true);
      }

      @Override
      public void onEmpty() {
        finishRefresh(mSmartRefreshLayout, true);
        showContent();
      }

      @Override
      public void onSuccess(WithDrawCashBean response) {
        finishRefresh(mSmartRefreshLayout, true);
        showContent();
        alipayAccount = response.getAlipay();
        cardAccount = response.getCard();
        inTime = response.isInTime();
        smallTips = response.getSmall_tips();
        String smallTipsButton = response.getSmall_tips_button();
        if (CommonUtil.isEmpty(smallTipsButton)) {
          mWithDrawTipsTv.setVisibility(View.GONE);
        } else {
          mWithDrawTipsTv.setText(smallTipsButton);
          mWithDrawTipsTv.setVisibility(View.VISIBLE);
        }
        // Each value is parsed from its string form and falls back to 0 on failure. A limit of 0
        // makes every positive amount fail the maximum check on submit.
        try {
          canTakeProfit = Double.parseDouble(response.getCan_take_profit() + "");
        } catch (Exception e) {
          e.printStackTrace();
          canTakeProfit = 0d;
        }
        try {
          taxRatio = Double.parseDouble(response.getTax_ratio() + "");
        } catch (Exception e) {
          e.printStackTrace();
          taxRatio = 0d;
        }
        // decimalPlaces follows the multiple's text form: "0.5" gives 1 and "0.01" gives 2. "10"
        // becomes 10.0, whose fractional part parses to 0, so decimalPlaces is left unchanged. A
        // parse failure also leaves decimalPlaces as it was.
        try {
          takeCashMultiple = Double.parseDouble(response.getTake_cash_multiple());
          String[] split = (takeCashMultiple + "").split("\\.");
          if (split.length > 1 && Long.parseLong(split[1]) > 0) {
            decimalPlaces = split[1].length();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        mWithDrawCashMaxTv.setText(CommonUtil.getFormattedString(R.string.money_add, CommonUtils.formatMoneyDouble(canTakeProfit)));
        if (response.isShowRemaining()) {
          mAccountBalanceRl.setVisibility(View.VISIBLE);
          mAccountBalanceTv.setText(CommonUtil.getFormattedString(R.string.money_add, CommonUtils.formatMoneyDouble(response.getRemaining())));
        } else {
          mAccountBalanceRl.setVisibility(View.GONE);
        }
        mRatioCashTipsTv.setText(response.getTax_ratio_txt());
        mEditHintTv.setText(response.getInput_tip());
        multipleErrorTip = response.getMultiple_error_tip();
        if (CommonUtil.isEmpty(response.getRule_tips())) {
          mTopTipsTv.setVisibility(View.GONE);
        } else {
          mTopTipsTv.setVisibility(View.VISIBLE);
          mTopTipsTv.setText(response.getRule_tips());
        }
        if (!CommonUtil.isEmpty(response.getCan_take_cash_time())) {
          mSubmitTipTv.setText(response.getCan_take_cash_time());
        }
        // Both card flags are cleared before the account checks, so a reload does not keep a state
        // from the previous response.
        cardReviewing = false;
        cardAuditing = false;
        boolean canSubmit;
        // This test is false only when the card has a bank name with audit status "20" and Alipay
        // has an account; in that case both accounts are offered in the selector. In every other
        // case at most one account is used, and Alipay is preferred whenever it has an account.
        if ((null == cardAccount) || CommonUtil.isEmpty(cardAccount.getBank_name()) || !("20".equals(cardAccount.getAudit_status())) || ((null == alipayAccount) || (CommonUtil.isEmpty(alipayAccount.getAccount())))) {
          if ((null != alipayAccount) && (!CommonUtil.isEmpty(alipayAccount.getAccount()))) {
            mBindAccountRl.setVisibility(View.GONE);
            mAccountLl.setVisibility(View.GONE);
            alipaySelected = true;
            noAccount = false;
            canSubmit = true;
          } else {
            // With only a card, the outcome depends on its audit status. "20" allows submitting,
            // "10" sets cardAuditing, and any other value sets cardReviewing and opens the bind
            // dialog at once.
            if ((null != cardAccount) && (!CommonUtil.isEmpty(cardAccount.getBank_name()))) {
              alipaySelected = false;
              noAccount = false;
              if ("20".equals(cardAccount.getAudit_status())) {
                mBindAccountRl.setVisibility(View.GONE);
                mAccountLl.setVisibility(View.GONE);
                canSubmit = true;
              } else {
                if ("10".equals(cardAccount.getAudit_status())) {
                  mBindAccountRl.setVisibility(View.GONE);
                  mAccountLl.setVisibility(View.GONE);
                  cardAuditing = true;
                  canSubmit = false;
                } else {
                  mBindAccountRl.setVisibility(View.GONE);
                  mAccountLl.setVisibility(View.GONE);
                  cardReviewing = true;
                  showBindAccountDialog(CommonUtil.getString2(R.string.card_review));
                  canSubmit = false;
                }
              }
            } else {
              // With no usable account, the bind row is shown and noAccount blocks both the amount
              // field and submitting.
              mBindAccountRl.setVisibility(View.VISIBLE);
              mAccountLl.setVisibility(View.GONE);
              noAccount = true;
              canSubmit = false;
            }
          }
        } else {
          mBindAccountRl.setVisibility(View.GONE);
          mAccountLl.setVisibility(View.VISIBLE);
          noAccount = false;
          canSubmit = true;
          // The server's default type is applied only on the first load that offers both accounts;
          // after that alipaySelected keeps the user's toggle.
          if (firstLoad) {
            if (("alipay").equals(response.getDefault_type())) {
              alipaySelected = true;
            } else {
              alipaySelected = false;
            }
            firstLoad = false;
          }
          updateAccountViews();
        }
        // The button needs both an allowed account state and inTime. Otherwise it is greyed out
        // and made unclickable, unfocusable and disabled.
        if (canSubmit && inTime) {
          mSubmitTv.setClickable(true);
          mSubmitTv.setEnabled(true);
          mSubmitTv.setFocusable(true);
          mSubmitTv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_e7001c_50));
        } else {
          mSubmitTv.setBackgroundDrawable(CommonUtil.getDrawable2(R.drawable.bg_shape_999999_50));
          mSubmitTv.setClickable(false);
          mSubmitTv.setEnabled(false);
          mSubmitTv.setFocusable(false);
        }
      }

      @Override
      public void onError(Call call, Exception e) {
        super.onError(call, e);
      }
    });
  }

  /**
   * Shows the given tip in a dialog whose confirm button cancels it and opens the account screen.
   * Used for the no-account case and for a card under review.
   */
  private void showBindAccountDialog(String tips) {BankCardDialogF dialog = new BankCardDialogF();
                  dialog.setImageResId(R.drawable.ic_bulb)
                          .setDescription(tips)
                          .setConfirm(CommonUtil.getString2(R.string.go_add_account), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              dialog.cancel();
                              LoginManager.startAccountNumActivity(context);
                            }})
                          .show(getSupportFragmentManager(), "BIND_CRAD_ALIPAY");

  }

  @Override
  public void onBackPressed() {
    // Hides the keyboard before the default back handling runs.
    hideKeyboard();
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_withdraw_cash_bind_account_rl:
        hideKeyboard();
        LoginManager.startAccountNumActivity(context);
        break;
      case R.id.activity_bank_card_withdraw_tips_tv:
        hideKeyboard();
        if (!CommonUtil.isEmpty(smallTips)) {
          new HaveStoreDialog().setImageRes(R.drawable.ic_money).setContent(smallTips).alignContentLeft().show(getSupportFragmentManager(), null);
        }
        break;
      // mTwoAccountLayout's visibility holds the open state. The arrow rotates from 0 to 180
      // degrees over 300 ms when slot two opens, and back when it closes.
      case R.id.activity_withdraw_account_arrows_iv:
        hideKeyboard();
        if (mTwoAccountLayout.getVisibility() == View.GONE) {
          ObjectAnimator additionAnimation = ObjectAnimator.ofFloat(mShowArrowIv, "rotation", 0f, 180f);
          additionAnimation.setDuration(300).start();
          mTwoAccountLayout.setVisibility(View.VISIBLE);
        } else {
          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mShowArrowIv, "rotation", 180f, 0f);
          objectAnimator.setDuration(300).start();
          mTwoAccountLayout.setVisibility(View.GONE);
        }
        break;
      // Tapping slot two closes it, swaps which account is selected, then redraws both slots.
      case R.id.activity_withdraw_account_two_layout:
        hideKeyboard();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mShowArrowIv, "rotation", 180f, 0f);
        objectAnimator.setDuration(300).start();
        mTwoAccountLayout.setVisibility(View.GONE);
        alipaySelected = !alipaySelected;
        updateAccountViews();
        break;
      case R.id.root_layout:
      case R.id.scrollview_root_layout:
      case R.id.title_layout:
        hideKeyboard();
        break;
      // Nothing happens when noAccount or cardReviewing is set, or when the amount is zero or
      // unparsable. Error marks from an earlier attempt are reset before the checks.
      case R.id.activity_point_cash_confirm_tv:
        hideKeyboard();
        if (!noAccount) {
          if (!cardReviewing) {
            double cash;
            try {
              cash = Double.parseDouble(mWithDrawEditText.getText().toString());
            } catch (Exception e) {
              e.printStackTrace();
              cash = 0d;
            }
            mMustBeIntegerTipsTv.setVisibility(View.GONE);
            mWithDrawCashMaxTips.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
            mWithDrawCashMaxTv.setTextColor(CommonUtil.getColor2(R.color.black_111111));
            if (cash != 0d) {
              try {
                // isDecimal is true when takeCashMultiple has a non-zero fractional part, using
                // the same test as loadWithdrawInfo. In that case only the upper limit is checked.
                boolean isDecimal = true;
                String[] split = (takeCashMultiple + "").split("\\.");
                if (split.length > 1 && Long.parseLong(split[1]) > 0) {
                  isDecimal = true;
                } else {
                  isDecimal = false;
                }
                // greaterThanZero is true when the amount does not exceed canTakeProfit. An amount
                // above it turns the maximum label and its value red.
                boolean greaterThanZero = canTakeProfit >= cash;
                if (isDecimal) {
                  if (greaterThanZero) {
                    showValidateCodeDialog();
                  } else {
                    mWithDrawCashMaxTips.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                    mWithDrawCashMaxTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                  }
                } else {
                  // an integer multiple is required
                  double remainder = cash % (long) takeCashMultiple;
                  // The multiple is truncated to a long before taking the remainder. With a
                  // multiple of 100, 250 leaves 50 and shows multipleErrorTip, while 300 passes if
                  // canTakeProfit is at least 300. Both error marks can show at once.
                  if ((remainder > 0) || (!greaterThanZero)) {
                    if (remainder > 0) {
                      mMustBeIntegerTipsTv.setText(multipleErrorTip);
                      mMustBeIntegerTipsTv.setVisibility(View.VISIBLE);
                    }
                    if (!greaterThanZero) {
                      mWithDrawCashMaxTips.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                      mWithDrawCashMaxTv.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                    }
                  } else {
                    showValidateCodeDialog();
                  }
                }
              } catch (Exception e) {
                // A parse failure during the checks is printed, and the code dialog is not opened.
                e.printStackTrace();
              }
            } else {
              break;
            }
          }
        }
        break;
      case R.id.title_right_tv:
        hideKeyboard();
        LoginManager.startWithDrawRecordActivity(context);
        break;
    }
  }

  private void showValidateCodeDialog() {
    // Opens the verification-code dialog. Its onVerified callback continues to submitWithdraw with
    // the phone and code it collected.
    final BaseSelectDialogF bottomDialogF = new BaseSelectDialogF.Builder().setMode(BaseSelectDialogF.Builder.Mode.WITHDRAW_VALIDATE_CODE)
            .setValidateCallback(new IdentifyingCodeDialogFragment.OnVerifiedListener() {
              @Override
              public void onVerified(String phone, String code) {
                submitWithdraw(phone, code);
              }})
            .build();
    bottomDialogF.show(getSupportFragmentManager(), "WITHDRAW_VALIDATE_CODE");
  }

  /**
   * Reads the amount again at submit time, falling back to 0 on bad text, and posts it with
   * "alipay" or "card" according to alipaySelected. Success reloads the page with the progress
   * dialog and then shows the success dialog. Failures show the server message, and an empty
   * response does nothing.
   */
  private void submitWithdraw(String phone, String code) {
    double cash;
    try {
      cash = Double.parseDouble(mWithDrawEditText.getText().toString());
    } catch (Exception e) {
      e.printStackTrace();
      cash = 0d;
    }
    ProfitApi.withdraw(cash, alipaySelected ? "alipay" : "card", phone, code, new DialogJsonCallback<ProfitLogbean>(ProfitLogbean.class, context) {
      @Override
      public void onFailure(int code, String message) {
        if (code == 20603) {
          showToast(context, message + "");
        } else {
          showToast(context, message);
        }
      }

      @Override
      public void onSessionExpired() {
        LoginManager.startLoginActivity(context, true);
      }

      @Override
      public void onEmpty() {

      }

      @Override
      public void onSuccess(ProfitLogbean response) {
        loadWithdrawInfo(true);
        showWithdrawSuccess(response.getCash_type(), response.getLog_id());
      }

      @Override
      public void onError(Call call, Exception e) {
        super.onError(call, e);
      }
    });
  }

  /**
   * Resolves the string resource and delegates to the String overload.
   */
  private void showToast(Context context, int msg) {
    showToast(context, CommonUtil.getString2(msg));
  }

  /**
   * The context argument is not used; the toast goes through the activity's own context field.
   */
  private void showToast(Context context, String msg) {
    ToastUtil.showToast(this.context, msg);
  }

  /**
   * Clears the amount first, which runs the watcher and brings back the hint. Confirming opens
   * ProfitDetailActivity with the response's cash type and log id as the extras "cash_type" and
   * "log_id".
   */
  private void showWithdrawSuccess(final String type, final String logId) {
    mWithDrawEditText.setText("");
    BankCardDialogF dialog = new BankCardDialogF();
    dialog.setImageResId(R.drawable.ic_bulb)
            .setDescription(CommonUtil.getString2(R.string.withdraw_success_tips))
            .setConfirm(CommonUtil.getString2(R.string.confirm), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, ProfitDetailActivity.class);
                intent.putExtra("cash_type", type);
                intent.putExtra("log_id", logId);
                startActivity(intent);
              }})
            .show(getSupportFragmentManager(), "BIND_CRAD_ALIPAY");
  }
}
