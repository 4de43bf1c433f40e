/*
 * Phone verification dialog that sends an SMS code, then checks it. If the user has a valid stored
 * mobile number, the code is verified against it; otherwise the number the user types is bound.
 * bindViews reads the stored number, registers on EventBus and, for a valid number, sends a code
 * at once. sendCode drives the send button: success starts a 60-second countdown on the shared
 * main-thread handler, while some server codes show a toast, open a web captcha or start a lockout
 * countdown. ValidateCodeEvent toggles the input rows around the captcha. A successful verify or
 * bind reports phone and code to validateCallback and dismisses.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.ValidateCodeEvent;
import com.lanrania.market.config.AppConfig;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.module.web_js.SubjectJsInterface;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;

import java.lang.reflect.Field;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentifyingCodeDialogFragment extends BaseSelectDialogF implements View.OnClickListener {

    private View rootView;
    private TextView titleText;
    private EditText phoneEdit;
    private View phoneLine;
    private RelativeLayout inputLayout;
    private View inputLine;
    private EditText codeEdit;
    private TextView sendCodeText;
    private Button submitButton;
    private WebView webView;
    /**
     * Bridge object exposed to the captcha page's JavaScript under the name SubjectInterface.
     */
    private SubjectJsInterface jsBridge;

    /**
     * Captcha page path taken from the server response; AppConfig.buildUrl turns it into the full
     * URL before loading.
     */
    private String validateUrl;
    /**
     * Stored mobile number read in bindViews; whether it is valid decides throughout whether this
     * number or the typed one is used.
     */
    private String phoneNumber;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a countdown starts and
     * decremented once per second by the posted runnable.
     */
    private int countdown = 60;

    /**
     * Runs on the main thread because it changes views. isClickCaptBtn hides the phone, code and
     * submit rows. loginVerificationSuccess restores them, shows the phone row only when there is
     * no valid stored number, and re-enables both buttons. If one event carries both flags, they
     * are applied in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValidateCodeEvent event) {
        if (event.isClickCaptBtn) {
            inputLayout.setVisibility(View.GONE);
            inputLine.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }
        if (event.loginVerificationSuccess) {
            if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
                phoneLine.setVisibility(View.VISIBLE);
                phoneEdit.setVisibility(View.VISIBLE);
            }
            inputLine.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setBackgroundResource(R.drawable.btn_go_money);
            submitButton.setEnabled(true);
            submitButton.setClickable(true);

            sendCodeText.setEnabled(true);
            sendCodeText.setClickable(true);
            sendCodeText.setTextColor(CommonUtil.getColor2(R.color.white));
            sendCodeText.setBackgroundResource(R.drawable.bg_ff737e_shape_radiu6);
            sendCodeText.setText(CommonUtil.getString2(R.string.send_code));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_id_code_send_tv:
                // Without a valid stored number, the typed number is used, and only once
                // checkPhoneInput accepts it; otherwise the stored number is sent.
                if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
                    String phoneText = phoneEdit.getText().toString().trim();
                    boolean isValid = CommonUtils.checkPhoneInput(phoneEdit, phoneText);
                    if (isValid) {
                        sendCode(phoneText);
                    }
                } else sendCode(phoneNumber);
                break;

            case R.id.dialog_id_code_identify_btn:
                String code = codeEdit.getText().toString().trim();
                // No valid stored number means the user typed one, so the typed number is bound
                // with the code; with a stored number, the code is only verified.
                if (!CommonUtils.isValidPhoneNumber(phoneNumber)) {
                    String phone = phoneEdit.getText().toString().trim();
                    boolean isValid = CommonUtils.checkPhoneAndCodeInput(phone, code, phoneEdit, codeEdit);
                    if (isValid) {
                        bindPhone(phone, code);
                    }
                } else {
                    boolean isValid = validateCodeInput(code, codeEdit);
                    if (isValid) {
                        verifyCode(phoneNumber, code);
                    }
                }
                break;
        }

    }

    /**
     * Returns false for a null or empty code and shows the fill-code hint on the given view for
     * 1500 ms; any non-empty code passes.
     */
    public static boolean validateCodeInput(String code, TextView tips) {
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showTempHint(tips, CommonUtil.getString2(R.string.tip_fill_code), 1500L);
            return false;
        }

        return true;
    }

    private void verifyCode(final String phone, final String code) {
        // ToastErrorCallback parses the response as BaseBean, and onResponse hands it to
        // handleResult.
        ProfitApi.validateCode(phone, code, new ToastErrorCallback(BaseBean.class, context){

            @Override
            public void onResponse(Object response) {
                BaseBean item = (BaseBean) response;
                handleResult(item);
            }

            public void handleResult(BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.success()) {
                        // validateCallback is reached only on success and is called before
                        // dismiss, so the caller receives phone and code while the dialog is still
                        // attached.
                        validateCallback.onVerified(phone, code);
                        IdentifyingCodeDialogFragment.this.dismiss();
                    } else {
                        ToastUtil.showToast(context, baseBean.getInfo());
                    }
                } else {
                    // A null response gets the same validate-fail toast as a network error.
                    ToastUtil.showToast(context, CommonUtil.getString2(R.string.validate_fail));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(context, CommonUtil.getString2(R.string.validate_fail));
                e.printStackTrace();
            }
        });
    }

    private void bindPhone(final String phone, final String code) {
        ProfitApi.bindMobile(phone, code, new ToastErrorCallback(BaseBean.class, context){

            @Override
            public void onResponse(Object response) {
                BaseBean item = (BaseBean) response;
                handleResult(item);
            }

            public void handleResult(BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.success()) {
                        validateCallback.onVerified(phone, code);

                        // The bound number is also saved under user_info / user_mobile, so later
                        // reads of the user's number see it.
                        SpUtil.putString2("user_info", "user_mobile", phone);

                        IdentifyingCodeDialogFragment.this.dismiss();
                    }else {
                        ToastUtil.showToast(context, baseBean.getInfo()+"");
                    }
                } else {
                    ToastUtil.showToast(context, CommonUtil.getString2(R.string.validate_fail));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(context, CommonUtil.getString2(R.string.validate_fail));
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // removeCallbacksAndMessages(null) clears every pending callback and message on the shared
        // main-thread handler. This stops a running countdown from touching this dialog's views
        // after destroy.
        AppLike.getMainThreadHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected View createContentView() {
        // Falls back to the application context when the fragment's context is null, so inflation
        // always has a context.
        LayoutInflater inflater = LayoutInflater.from(context == null ? AppLike.getAppContext() : context);
        rootView = inflater.inflate(R.layout.dialog_identifying_code_fragment, null);
        return rootView;
    }

    @Override
    protected void bindViews(View view, Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Views are looked up on rootView, the view built in createContentView, rather than on the
        // view parameter.
        titleText = rootView.findViewById(R.id.dialog_id_code_title);
        phoneEdit = rootView.findViewById(R.id.dialog_id_code_phone_et);
        phoneLine = rootView.findViewById(R.id.dialog_id_code_phone_line);
        inputLayout = rootView.findViewById(R.id.dialog_id_code_input);
        inputLine = rootView.findViewById(R.id.dialog_id_code_input_line);
        codeEdit = rootView.findViewById(R.id.dialog_id_code_et);
        sendCodeText = rootView.findViewById(R.id.dialog_id_code_send_tv);
        submitButton = rootView.findViewById(R.id.dialog_id_code_identify_btn);
        webView = rootView.findViewById(R.id.dialog_id_code_wb);

        submitButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);

        // The stored number is read before any click can use it; the EventBus subscription made
        // here ends in onDestroy.
        phoneNumber = UserPrefs.getUserMobileNumber();
        EventBus.getDefault().register(this);
        jsBridge = new SubjectJsInterface();

        if (!CommonUtil.isEmpty(phoneNumber) && CommonUtils.isValidPhoneNumber(phoneNumber)) {
            String lastFour = "";
            try {
                // Keeps the last four characters for the title, e.g. "12345678" gives "5678"; a
                // number of four or fewer characters is shown whole.
                lastFour = phoneNumber.length() > 4 ? phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()) : phoneNumber;
            } catch (Exception ignore) {
            }
            titleText.setText(CommonUtil.getFormattedString(R.string.label_send_phone_text, lastFour));
            // With a valid stored number the code is sent right away; otherwise the phone input is
            // shown and sending waits for the user's tap.
            sendCode(phoneNumber);
        } else {
            phoneEdit.setVisibility(View.VISIBLE);
            phoneLine.setVisibility(View.VISIBLE);
            titleText.setText(CommonUtil.getString2(R.string.label_no_phone));
        }
    }

    private void sendCode(final String phone) {
        ProfitApi.getMobileLoginCode(phone, new ToastErrorCallback(BaseBean.class, context){

            @Override
            public void onResponse(Object response) {
                BaseBean item = (BaseBean) response;
                handleResult(item);
            }

            public void handleResult(BaseBean baseBean) {
                if (baseBean.success()) {

                    countdown = 60;
                    // The current label is captured before setSendButtonDisabled overwrites it, so
                    // the countdown can restore it when it ends.
                    final String txt = sendCodeText.getText().toString();

                    setSendButtonDisabled();

                    // Trace: the label shows 60 at once, then each second countdown drops by one
                    // and is shown (59, 58, ...). On the tick that reaches 0, the button is
                    // re-enabled with the saved label and nothing further is posted.
                    sendCodeText.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                    AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countdown--;
                            sendCodeText.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                            if (countdown > 0) {
                                AppLike.getMainThreadHandler().postDelayed(this, 1000);
                            } else {
                                sendCodeText.setEnabled(true);
                                sendCodeText.setClickable(true);
                                sendCodeText.setTextColor(CommonUtil.getColor2(R.color.white));
                                sendCodeText.setBackgroundResource(R.drawable.bg_ff737e_shape_radiu6);
                                sendCodeText.setText(txt);
                                AppLike.getMainThreadHandler().removeCallbacks(this);
                            }
                        }
                    }, 1000);

                } else {
                    // Only the listed failure codes get a reaction; any other code leaves the
                    // button as it is, with no message.
                    switch (baseBean.getCode()) {
                        case 10003:
                            ToastUtil.showToast(context, baseBean.getInfo());
                            break;
                        case 10042:
                            // Code 10042 opens the captcha only when the response carries a
                            // non-empty validate URL.
                            if (!CommonUtil.isEmpty(baseBean.getValidate_url())) {
                                validateUrl = baseBean.getValidate_url();
                                showCaptcha();
                            }
                            break;
                        case 10041:
                            ToastUtil.showToast(context, baseBean.getInfo());
                            break;
                        case 10015:
                            ToastUtil.showToast(context, baseBean.getInfo());

                            // Code 10015 shows the server message and locks the send button for 60
                            // seconds. The label keeps the send text until the first tick, and at
                            // 0 it shows the rest-code error string rather than the old label.
                            countdown = 60;
                            setSendButtonDisabled();
                            AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    countdown--;
                                    sendCodeText.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                                    if (countdown == 0) {
                                        sendCodeText.setEnabled(true);
                                        sendCodeText.setClickable(true);
                                        sendCodeText.setTextColor(CommonUtil.getColor2(R.color.white));
                                        sendCodeText.setBackgroundResource(R.drawable.bg_ff737e_shape_radiu6);
                                        sendCodeText.setText(CommonUtil.getString2(R.string.reg_rest_code_error));
                                        AppLike.getMainThreadHandler().removeCallbacks(this);
                                    } else {
                                        AppLike.getMainThreadHandler().postDelayed(this, 1000);
                                    }
                                }
                            }, 1000);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void showCaptcha() {
        // The send button is disabled and submit is greyed out while the captcha shows;
        // onEventMainThread re-enables both when an event reports loginVerificationSuccess.
        setSendButtonDisabled();
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to call into jsBridge.
        webView.addJavascriptInterface(jsBridge, "SubjectInterface");
        webView.loadUrl(AppConfig.buildUrl(validateUrl));
        LogUtil.logInfo("url::::::", AppConfig.buildUrl(validateUrl));
        submitButton.setBackgroundResource(R.drawable.btn_check_code);
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
    }

    /**
     * Greys the send button, stops it taking clicks and resets its text to the send label; the
     * countdown paths then overwrite that text.
     */
    private void setSendButtonDisabled() {
        sendCodeText.setEnabled(false);
        sendCodeText.setClickable(false);
        sendCodeText.setTextColor(CommonUtil.getColor2(R.color.divide_999999));
        sendCodeText.setBackgroundResource(R.drawable.bg_grayf4f4f4_bfbfbf_4);
        sendCodeText.setText(CommonUtil.getString2(R.string.send_code));
    }


    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        // Sets Fragment's private mChildFragmentManager to null through reflection after detach;
        // if the field is missing or inaccessible, the exception is printed and detach carries on.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Receives the phone number and code after a successful verify or bind.
     */
    public interface OnVerifiedListener {
        void onVerified(String phoneNumber, String code);
    }
}
