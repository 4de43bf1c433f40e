/*
 * Shows the user's payout accounts as two rows, one for Alipay and one for a bank card, and fills
 * them from the profit API's card query. initData sends the request, and its callback rewrites
 * both rows in place. A row tap opens a verification-code dialog, and only a verified code
 * launches the Alipay or bank-card editor. The bankCard field is set from the Alipay part of the
 * response and is the state shared between loading and clicking. Each AccountNumEvent, such as the
 * one AddAlipayActivity posts after a successful save, reruns the whole load.
 */
package com.lanrania.market.module.profit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.BankCardBean;
import com.lanrania.market.bean.GetBankCardBean;
import com.lanrania.market.bean.GetBankCardDetailBean;
import com.lanrania.market.dialog.BaseSelectDialogF;
import com.lanrania.market.dialog.IdentifyingCodeDialogFragment;
import com.lanrania.market.event.AccountNumEvent;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountNumActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout  alipayLayout;
    private RelativeLayout  bankLayout;
    private TextView        alipayText;
    private TextView        bankCardText;
    private ImageView       alipayTag;
    private TextView        bankCardTag;
    private TextView        alipayRightIcon;
    private TextView        bankCardRightIcon;
    private ImageView       bankImage;

    /**
     * Holds the Alipay entry from the last response that had one. It stays null if none was ever
     * returned, and onVerified reads it to tell the Alipay editor whether an account already
     * exists.
     */
    private BankCardBean    bankCard;
    /**
     * Returning true marks this screen as needing a logged-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_account_num);
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        mTitle.setText(CommonUtil.getString2(R.string.account_number));
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
        bankLayout = (RelativeLayout) findViewById(R.id.bank_layout);
        alipayText = (TextView) findViewById(R.id.alipay_text);
        bankCardText = (TextView) findViewById(R.id.bank_card_text);
        alipayTag = (ImageView) findViewById(R.id.alipay_tag);
        bankCardTag = (TextView) findViewById(R.id.bank_card_tag);
        alipayRightIcon = (TextView)findViewById(R.id.alipay_right_icon);
        bankCardRightIcon = (TextView) findViewById(R.id.bank_card_right_icon);
        bankImage = (ImageView) findViewById(R.id.bank_image);
    }

    @Override
    protected void initListener() {
        alipayLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitleBar();
        // The callback runs asynchronously and writes straight into the row views, so repeated
        // calls from onEventMainThread each redraw both rows from the newest response.
        ProfitApi.getMyCard(new ToastErrorCallback(GetBankCardBean.class,context) {
            @Override
            public void onResponse(Object o) {
                handleResponse((GetBankCardBean) o);
            }

            public void handleResponse(GetBankCardBean response){
                if(response.success()){
                    // A successful response with no data leaves both rows exactly as they were.
                    if(response.getData() != null) {
                        GetBankCardDetailBean getBankCardDetailBean = response.getData();
                        // With an Alipay account present, the row shows the account text and the
                        // "change" label. Otherwise it shows the add prompt and clears the
                        // right-hand label. Both branches load a different image from the same
                        // alipay_icon object, and only when that object is non-null.
                        if (getBankCardDetailBean.getAlipay() != null) {
                            // The field is only ever set here, never cleared, so a later response
                            // without Alipay data leaves the old entry in place.
                            bankCard = getBankCardDetailBean.getAlipay();
                            alipayText.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable2(R.drawable.alipay_list_item), null, null, null);
                            alipayText.setText(bankCard.getAccount());
                            if (getBankCardDetailBean.getAlipay_icon() != null) {
                                ImageLoader.loadImage(context,alipayTag,getBankCardDetailBean.getAlipay_icon().getDaozhang_fast());
                            }
                            alipayRightIcon.setText(CommonUtil.getString2(R.string.change));
                        } else {
                            alipayText.setCompoundDrawablesWithIntrinsicBounds(CommonUtil.getDrawable2(R.drawable.add_icon), null, null, null);
                            alipayText.setText(CommonUtil.getString2(R.string.add_alipay_num));
                            if (getBankCardDetailBean.getAlipay_icon() != null) {
                                ImageLoader.loadImage(context,alipayTag,getBankCardDetailBean.getAlipay_icon().getNo_need_check());
                            }
                            alipayRightIcon.setText("");
                        }
                        if (getBankCardDetailBean.getCard() != null) {
                            // The bank row's look and whether it can be tapped depend on the
                            // card's audit_status string, matched exactly.
                            switch (getBankCardDetailBean.getCard().getAudit_status()) {
                                // "10" shows the check_ing label, hides the bank image and tag,
                                // and disables the row, so onClick cannot fire for it.
                                case "10":
                                    bankImage.setVisibility(View.GONE);
                                    bankCardText.setText(CommonUtil.getString2(R.string.add_bank_num));
                                    bankCardText.setTextColor(CommonUtil.getColor2(R.color.black_111111));
                                    bankCardTag.setVisibility(View.GONE);
                                    bankCardRightIcon.setTextSize(15);
                                    bankCardRightIcon.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                                    bankCardRightIcon.setText(CommonUtil.getString2(R.string.check_ing));
                                    bankCardRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    bankLayout.setEnabled(false);
                                    bankLayout.setClickable(false);
                                    break;
                                // "20" shows the bank name and end_txt from the card, a right
                                // arrow and the "change" label, and re-enables the row.
                                case "20":
                                    bankImage.setVisibility(View.VISIBLE);
                                    bankImage.setImageResource(R.drawable.bank_card_item);
                                    bankCardText.setText(getBankCardDetailBean.getCard().getBank_name());
                                    bankCardText.setTextColor(CommonUtil.getColor2(R.color.black_111111));
                                    bankCardTag.setVisibility(View.VISIBLE);
                                    bankCardTag.setText(getBankCardDetailBean.getCard().getEnd_txt());
                                    bankCardRightIcon.setText(CommonUtil.getString2(R.string.change));
                                    bankLayout.setEnabled(true);
                                    bankLayout.setClickable(true);
                                    bankCardRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable2(R.drawable.icon_right), null);
                                    break;
                                // "0" shows the add_bank_num_fail text in red with the re_add_bank
                                // label, and keeps the row tappable so the card can be added
                                // again.
                                case "0":
                                    bankImage.setVisibility(View.GONE);
                                    bankCardText.setText(CommonUtil.getString2(R.string.add_bank_num_fail));
                                    bankCardText.setTextColor(CommonUtil.getColor2(R.color.red_E7001C));
                                    bankCardTag.setVisibility(View.GONE);
                                    bankCardRightIcon.setTextSize(14);
                                    bankCardRightIcon.setTextColor(CommonUtil.getColor2(R.color.gray_666666));
                                    bankCardRightIcon.setText(CommonUtil.getString2(R.string.re_add_bank));
                                    bankLayout.setEnabled(true);
                                    bankLayout.setClickable(true);
                                    bankCardRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, CommonUtil.getDrawable2(R.drawable.icon_right), null);
                                    break;
                                // Any other status changes nothing, so the bank row keeps whatever
                                // state it had before.
                                default:
                                    break;
                            }
                        } else {
                            bankImage.setVisibility(View.VISIBLE);
                            bankImage.setImageResource(R.drawable.add_icon);
                            bankCardText.setText(CommonUtil.getString2(R.string.add_bank_num));
                            bankCardText.setTextColor(CommonUtil.getColor2(R.color.black_111111));
                            bankCardTag.setVisibility(View.VISIBLE);
                            bankCardTag.setText(CommonUtil.getString2(R.string.bank_tag));
                            bankCardRightIcon.setText("");
                            bankLayout.setEnabled(true);
                            bankLayout.setClickable(true);
                        }
                    }
                }else if(response.loginInvalid()){
                    LoginManager.startLoginActivity(context,true);
                }else
                    ToastUtil.showToast(context,response.getInfo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alipay_layout:
                showValidateDialog(1);
                break;
            case R.id.bank_layout:
                showValidateDialog(2);
                break;
        }
    }

    /**
     * Builds the withdraw verification-code dialog. The type is captured in the listener, so the
     * same dialog serves both rows and the branch is chosen only once the code is verified.
     */
    private void showValidateDialog(final int type){
        new BaseSelectDialogF.Builder().setMode(BaseSelectDialogF.Builder.Mode.WITHDRAW_VALIDATE_CODE)
                .setSkipResize(true)
        .setValidateCallback(new IdentifyingCodeDialogFragment.OnVerifiedListener() {
            @Override
            public void onVerified(String identifyingCode, String bankNo) {
                if(type == 1){
                    // True when a response has filled bankCard with an Alipay entry. The editor
                    // gets empty strings for the account and name in either case.
                    boolean hasAccount = bankCard == null ? false:true;
                    LoginManager.startAddAlipayActivity(context,"","",hasAccount);
                }
                else if(type == 2){
                    // Only the bank-card path passes the verified code and the bankNo reported by
                    // the dialog on to the next screen.
                    LoginManager.startAddBankCardActivity(context,bankNo,identifyingCode,false);
                }
            }
        }).build().show(getSupportFragmentManager(),"WITHDRAW_VALIDATE_CODE");
    }

    /**
     * Each AccountNumEvent delivered here on the main thread simply reruns initData, which
     * re-requests the card data and redraws both rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountNumEvent message){
        initData();
    }

}
