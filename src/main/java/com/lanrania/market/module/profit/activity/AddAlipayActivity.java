/*
 * Collects an Alipay account and the holder's name, then submits them through ProfitApi.addAlipay.
 * Optional intent extras can prefill both fields and choose between the edit and add titles. Two
 * text watchers keep the save button's look in step with whether both fields are filled, but the
 * button is always clickable, so submitAlipay does its own validation. After a successful save it
 * posts RefreshWithDrawCashEvent, then shows a confirmation dialog. Pressing its confirm button
 * posts AccountNumEvent, which makes AccountNumActivity reload, and closes this screen.
 */
package com.lanrania.market.module.profit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.callback.ToastErrorCallback;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.bean.BaseBean;
import com.lanrania.market.dialog.BankCardDialogF;
import com.lanrania.market.dialog.BaseConfirmDialogFragment;
import com.lanrania.market.event.AccountNumEvent;
import com.lanrania.market.event.RefreshWithDrawCashEvent;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.CircleTextView;

import org.greenrobot.eventbus.EventBus;

public class AddAlipayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initView. A missing string extra leaves its field empty, and a
     * missing edit flag defaults to false, which picks the add title.
     */
    public static String EXTRA_ALIPAY_NUM = "alipay_num";
    public static String EXTRA_USER_NAME = "user_name";
    public static String EXTRA_IS_EDIT = "is_edit";

    private EditText alipayNumEdit;
    private EditText userNameEdit;
    private CircleTextView saveButton;

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_add_alipay);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        alipayNumEdit = (EditText) findViewById(R.id.alipay_num);
        userNameEdit = (EditText) findViewById(R.id.user_name);
        saveButton = (CircleTextView) findViewById(R.id.save_id);
        Intent intent = getIntent();
        String alipayNum = intent.getStringExtra(EXTRA_ALIPAY_NUM);
        String userName = intent.getStringExtra(EXTRA_USER_NAME);
        boolean isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT,false);
        mTitle.setText(isEdit? CommonUtil.getString2(R.string.edit_alipay):CommonUtil.getString2(R.string.add_alipay));
        // Prefill happens only for non-empty values, so an empty string passed by a caller leaves
        // the field blank.
        if(!CommonUtil.isEmpty(alipayNum)) alipayNumEdit.setText(alipayNum);
        if(!CommonUtil.isEmpty(userName)) userNameEdit.setText(userName);
        // The button starts with the gray gradient, the same style the watchers use when a field
        // is empty.
        saveButton.setGradientStyle(CommonUtil.getColor2(R.color.gray_999999),CommonUtil.getColor2(R.color.gray_999999),0, CommonUtil.dpToPx(20));
    }

    @Override
    protected void initListener() {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        alipayNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(userNameEdit.getText() == null || CommonUtil.isEmpty(userNameEdit.getText().toString().trim()))
                    saveButton.setGradientStyle(CommonUtil.getColor2(R.color.gray_999999),CommonUtil.getColor2(R.color.gray_999999),0, CommonUtil.dpToPx(20));
                else{
                    // The red gradient is used only when both fields are non-empty. Every other
                    // combination falls back to gray.
                    if(s == null || s.length() == 0)
                        saveButton.setGradientStyle(CommonUtil.getColor2(R.color.gray_999999),CommonUtil.getColor2(R.color.gray_999999),0, CommonUtil.dpToPx(20));
                    else
                        saveButton.setGradientStyle(CommonUtil.getColor2(R.color.red_dd150e),CommonUtil.getColor2(R.color.red_ff6060),0, CommonUtil.dpToPx(20));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(alipayNumEdit.getText() == null || CommonUtil.isEmpty(alipayNumEdit.getText().toString().trim()))
                    saveButton.setGradientStyle(CommonUtil.getColor2(R.color.gray_999999),CommonUtil.getColor2(R.color.gray_999999),0, CommonUtil.dpToPx(20));
                else {
                    if (s == null || s.length() == 0)
                        saveButton.setGradientStyle(CommonUtil.getColor2(R.color.gray_999999), CommonUtil.getColor2(R.color.gray_999999), 0, CommonUtil.dpToPx(20));
                    else
                        saveButton.setGradientStyle(CommonUtil.getColor2(R.color.red_dd150e), CommonUtil.getColor2(R.color.red_ff6060), 0, CommonUtil.dpToPx(20));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_id:
                submitAlipay();
                break;
        }
    }

    /**
     * Checks the Alipay account before the name, so with both fields blank only the Alipay prompt
     * is shown. Both values are trimmed again when sent, so surrounding spaces never reach the
     * API.
     */
    private void submitAlipay(){
        if(alipayNumEdit.getText() == null || CommonUtil.isEmpty(alipayNumEdit.getText().toString().trim()))
            ToastUtil.showToast(context,R.string.please_write_alipay);
        else{
            if(userNameEdit.getText() == null || CommonUtil.isEmpty(userNameEdit.getText().toString().trim())){
                ToastUtil.showToast(context,R.string.please_write_name);
            }else{
                ProfitApi.addAlipay(alipayNumEdit.getText().toString().trim(),
                        userNameEdit.getText().toString().trim() ,
                        new ToastErrorCallback(BaseBean.class,context) {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((BaseBean) o);
                    }

                    public void handleResponse(BaseBean response){
                        if(response.success()){
                            // Posted as soon as the server reports success, before the user
                            // confirms the dialog. Listeners for this event refresh even if the
                            // dialog is never confirmed.
                            EventBus.getDefault().post(new RefreshWithDrawCashEvent());
                            showSuccessDialog();
                        }else if(response.loginInvalid()){
                            LoginManager.startLoginActivity(context,true);
                        }else
                            ToastUtil.showToast(context,response.getInfo());
                    }
                });
            }
        }
    }

    private void showSuccessDialog(){
        // The cast assumes the builder returns a BankCardDialogF in BIND_CRAD_ALIPAY mode. Any
        // other type would throw ClassCastException here.
        BankCardDialogF dialog = (BankCardDialogF) new BaseConfirmDialogFragment.Builder().setMode(BaseConfirmDialogFragment.Builder.Mode.BIND_CRAD_ALIPAY)
                .setDescription(CommonUtil.getString2(R.string.add_alipay_success))
        .setConfirm(CommonUtil.getString2(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AccountNumEvent is what makes AccountNumActivity reload its rows. It is posted
                // only on confirm, and finish then closes this screen.
                EventBus.getDefault().post(new AccountNumEvent());
                dialog.dismiss();
                finish();
            }
        }).build();
        dialog.show(getSupportFragmentManager(),"BIND_CRAD_ALIPAY");
    }
}
