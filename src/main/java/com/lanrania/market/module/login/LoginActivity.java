/*
 * Runs a phone-number login: the user asks for a verification code for the typed number, then
 * submits the number and code. A successful code request, or a failure with server code 10015,
 * disables the send button and starts a once-a-second countdown on the main-thread handler that
 * re-enables the button at zero. A successful login stores the returned user data, notifies
 * subscribers, unbinds an outdated push client id, and then opens the store screen, opens the main
 * screen, or only closes itself when the loginInvalid flag is set. Back presses use a two-press
 * exit.
 */
package com.lanrania.market.module.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.MainActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.bean.LoginBean;
import com.lanrania.market.bean.UpdateUserInfoEvent;
import com.lanrania.market.bean.UserSetting;
import com.lanrania.market.bean.ValidateBean;
import com.lanrania.market.manager.AppLike;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.util.UserPrefs;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the loginInvalid flag; when the flag is true, a successful login
     * (without the store case) finishes this screen without starting MainActivity.
     */
    public static String loginInvalidKey = "login_invalid";
    private EditText phoneNumberEdit;
    private EditText verificationCodeEdit;
    private TextView sendCodeButton;
    private TextView loginButton;
    private String phoneNumber;
    private String verificationCode;
    private ImageView clearButton;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private RelativeLayout rootLayout;
    private LinearLayout ruleLayout;
    private TextView ruleText;
    /**
     * Time in milliseconds of the last back press that showed the toast; it starts at 0, so the
     * first press always counts as more than 2000 ms ago and toasts.
     */
    private long lastBackTime;
    /**
     * 登录失效
     */
    private boolean loginInvalid;

    /**
     * 按钮倒计时
     */
    final int maxCountdown = 60;
    /**
     * Shared by both countdown runnables in requestValidateCode; each branch sets it back to 60
     * before posting its first tick.
     */
    private int countdown = maxCountdown; // 倒计时

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_login);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This reads the new intent passed in, so the flag follows the latest launch.
        loginInvalid = intent.getBooleanExtra(loginInvalidKey, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleLayout.setVisibility(View.GONE);
        showContent();

        // Missing extra defaults to false, so a plain launch goes to MainActivity after login.
        loginInvalid = getIntent().getBooleanExtra(loginInvalidKey, false);

        loginButton = (TextView) findViewById(R.id.tv_login);
        phoneNumberEdit = (EditText) findViewById(R.id.et_reg_phone_number);
        verificationCodeEdit = (EditText) findViewById(R.id.et_reg_code);
        sendCodeButton = (TextView) findViewById(R.id.tv_reg_send_code);
        clearButton = (ImageView) findViewById(R.id.login_pause);
        protocolLayout = (LinearLayout) findViewById(R.id.pro_layout);
        protocolText = (TextView) findViewById(R.id.login_read_pro);
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rootLayout = (RelativeLayout) findViewById(R.id.login_root);
        ruleLayout = (LinearLayout) findViewById(R.id.login_rule_layout);
        ruleText = (TextView) findViewById(R.id.login_read_rule);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Only the phone field drives the clear button and the login button background; the code
        // field is not watched, so a filled phone field with an empty code still shows the active
        // background.
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    loginButton.setBackgroundResource(R.drawable.bg_white_20_all);

                } else {
                    clearButton.setVisibility(View.GONE);
                    loginButton.setBackgroundResource(R.drawable.bg_ff8080_20_all);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initListener() {
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not matched here fall through and do nothing.
        switch (v.getId()) {
            case R.id.login_root:
                // Tapping the empty root area hides the soft keyboard, using the tapped view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.login_pause:
                // Clears both the phone and code fields, not just the phone field, and resets the
                // button to its empty-input background.
                clearButton.setVisibility(View.GONE);
                phoneNumberEdit.setText("");
                verificationCodeEdit.setText("");
                loginButton.setBackgroundResource(R.drawable.bg_ff8080_20_all);

                break;
            case R.id.tv_reg_send_code:
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                verificationCode = verificationCodeEdit.getText().toString().trim();
                // The code request is sent only when CommonUtils.checkPhoneInput returns true for
                // the trimmed number.
                if (CommonUtils.checkPhoneInput(phoneNumberEdit, phoneNumber)) {
                    requestValidateCode(); // 发送验证码
                }
                break;
            case R.id.tv_login:
                phoneNumber = phoneNumberEdit.getText().toString().trim();
                verificationCode = verificationCodeEdit.getText().toString().trim();
                // Both trimmed values must be non-empty; for example, a phone field of "  " trims
                // to "" and only shows the phone_number toast, with no request sent.
                if (CommonUtil.isEmpty(phoneNumber) || CommonUtil.isEmpty(verificationCode)) {
                    ToastUtil.showToast(context, R.string.phone_number);
                    return;
                }
                login(phoneNumber, verificationCode);
                break;
            case R.id.pro_layout:
                // Opens the service protocol page in a web view, titled with the jm_user_pro
                // string.
                LoginManager.startWebViewActivity(context, "http://m.mall.example/site#/about/servicesProtocol", CommonUtil.getString2(R.string.jm_user_pro), null, null);
                break;
            case R.id.login_rule_layout:
                // Opens the usage rule page in a web view, titled with the jm_user_rule string.
                LoginManager.startWebViewActivity(context, "http://m.mall.example/site#/about/usageRule", CommonUtil.getString2(R.string.jm_user_rule), null, null);

                break;
        }
    }

    // 发送验证码
    private void requestValidateCode() {
        // Re-reads and trims the phone field rather than using the phoneNumber field; the
        // callback's handleValidateResponse decides between starting the countdown and showing the
        // server message.
        ProfitApi.getMobileLoginCode(phoneNumberEdit.getText().toString().trim(),
                new ToastErrorCallback(ValidateBean.class, context) {

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // A network failure leaves the send button enabled, so the user can tap
                        // again.
                        ToastUtil.showToast(context, R.string.net_error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleValidateResponse((ValidateBean) response);
                    }

                    public void handleValidateResponse(ValidateBean bean) {
                        if (bean.success()) {
                            countdown = 60; //重置倒计时
                            // The current label is captured before it is overwritten so the
                            // success countdown can put it back at zero; the 10015 branch restores
                            // reg_rest_code_error text instead.
                            final String errorMsg = sendCodeButton.getText().toString();
                            // Both enabled and clickable are turned off so taps during the
                            // countdown cannot send another request.
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setClickable(false);
                            sendCodeButton.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                            // The runnable re-posts itself every 1000 ms: the label shows 60, then
                            // 59 after one second, and so on; on the 60th tick countdown reaches
                            // 0, the button is restored and nothing more is posted, so the lock
                            // lasts about 60 seconds.
                            AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    countdown--;
                                    sendCodeButton.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                                    if (countdown == 0) {
                                        sendCodeButton.setEnabled(true);
                                        sendCodeButton.setClickable(true);
                                        sendCodeButton.setText(errorMsg);
                                        // Drops any pending copy of this runnable from the handler
                                        // once the countdown ends.
                                        AppLike.getMainThreadHandler().removeCallbacks(this);
                                    } else {
                                        AppLike.getMainThreadHandler().postDelayed(this, 1000);
                                    }
                                }
                            }, 1000);
                        } else {
                            // Code 10015 shows the server message and also locks the button with
                            // the same countdown; any other failure code only shows the server
                            // message.
                            switch (bean.getCode()) {
                                case 10015:
                                    ToastUtil.showToast(context, bean.getInfo());
                                    countdown = 60; //重置倒计时
                                    sendCodeButton.setEnabled(false);
                                    sendCodeButton.setClickable(false);
                                    sendCodeButton.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                                    AppLike.getMainThreadHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            countdown--;
                                            sendCodeButton.setText(String.format(CommonUtil.getString2(R.string.reg_rest_code), countdown));
                                            if (countdown == 0) {
                                                sendCodeButton.setEnabled(true);
                                                sendCodeButton.setClickable(true);
                                                sendCodeButton.setText(CommonUtil.getString2(R.string.reg_rest_code_error));
                                                AppLike.getMainThreadHandler().removeCallbacks(this);
                                            } else {
                                                AppLike.getMainThreadHandler().postDelayed(this, 1000);
                                            }
                                        }
                                    }, 1000);

                                    break;
                                default:
                                    ToastUtil.showToast(context, bean.getInfo());
                            }

                        }
                    }
                });
    }

    /**
     * The phone number is sent as the account and the verification code as the password.
     */
    private void login(String account, String password) {
        ProfitApi.doMobileLogin(account, password, new ToastErrorCallback(LoginBean.class, context) {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(context, R.string.net_error);
            }

            @Override
            public void onResponse(Object response) {
                handleLoginResponse((LoginBean) response);
            }

            public void handleLoginResponse(LoginBean bean) {

                // A null response shows date_error; a non-null failing response shows the server's
                // info text.
                if (bean == null || !bean.success()) {
                    if (bean != null) {
                        ToastUtil.showToast(context, bean.getInfo());
                    } else {
                        ToastUtil.showToast(context, R.string.date_error);
                    }
                } else {
                    // On success, the user info is saved, first_kefu_msg is stored under
                    // "chat_message"/"first_send_message", an UpdateUserInfoEvent is posted on the
                    // default EventBus so subscribers can refresh, and CommonUtils.reloginEasemob
                    // runs before any screen change.
                    UserPrefs.saveUserInfo(bean);
                    SpUtil.putString2("chat_message", "first_send_message", bean.getFirst_kefu_msg());
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                    CommonUtils.reloginEasemob(context);

                    // The cached id defaults to "". Unbinding happens only when a cached id exists
                    // and differs from the new one: cached "A" with new "B" unbinds "A", while
                    // cached "" or cached "B" does nothing.
                    String cacheCid = SpUtil.getString("cid_session", "client_id", "");
                    if (!CommonUtil.isEmpty(cacheCid) && !cacheCid.equals(bean.getClient_id())) {
                        // 新推送id 与旧推送id不一致则解除绑定
                        ProfitApi.unbindClient(cacheCid, new ToastErrorCallback(BaseBean.class, context, false) {

                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Object response) {
                                handleBaseResponse((BaseBean) response);
                            }

                            public void handleBaseResponse(BaseBean bean) {
                                if (bean != null) {
                                    LogUtil.logInfo("" + bean.getInfo());
                                }
                            }

                        });
                    }

                    // Both getUserInfo() and getSetting() are null-checked. A need_fit_store value
                    // of exactly "1" opens MineStoreActivity, finishes, and returns, which skips
                    // the loginInvalid check and MainActivity.
                    if (bean.getUserInfo() != null && bean.getUserInfo().getSetting() != null) {
                        UserSetting userSetting = bean.getUserInfo().getSetting();
                        if (!CommonUtil.isEmpty(userSetting.getNeed_fit_store()) && userSetting.getNeed_fit_store().equals("1")) {
                            Intent intent = new Intent(context, MineStoreActivity.class);
                            // A "msg" bundle extra is forwarded under the same key.
                            if (getIntent().getBundleExtra("msg") != null) {
                                intent.putExtra("msg", getIntent().getBundleExtra("msg"));
                            }
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }

                    // With loginInvalid set, no screen is started and this activity only finishes;
                    // otherwise MainActivity opens with the same "msg" bundle forwarded.
                    if (!loginInvalid) {
                        Intent intent = new Intent(context, MainActivity.class);
                        if (getIntent().getBundleExtra("msg") != null) {
                            intent.putExtra("msg", getIntent().getBundleExtra("msg"));
                        }
                        startActivity(intent);
                    }

                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just finishes this screen; it always goes through the
        // two-press check.
        onExitPressed();
    }

    /**
     * Example: last press at 0 and a press at 10000 gives 10000 > 2000, so it toasts and records
     * 10000. A press at 11500 gives 1500, which is not over 2000, so removeALLActivity_ runs. A
     * press at 12500 instead gives 2500 and toasts again.
     */
    public void onExitPressed() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Toast.makeText(getApplicationContext(), CommonUtil.getString2(R.string.press_second), Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            AppLike.getInstance().removeALLActivity_();
        }
    }
}
