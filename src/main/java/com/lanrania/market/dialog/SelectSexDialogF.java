/*
 * Shows a bottom-anchored sheet with a male option, a female option and a cancel action.
 * createContentView inflates the sex-selection layout. bindViews pins the window to the bottom,
 * labels each control from caller text or a string-resource fallback, and wires clicks. Each
 * option runs its listener, if set, and then dismisses the dialog; cancel just dismisses.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public class SelectSexDialogF extends BaseSelectDialogF {

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_select_sex);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Applying BOTTOM gravity through setAttributes is what keeps this sheet at the screen's
        // lower edge instead of centred.
        layoutParams.gravity = Gravity.BOTTOM; // 底部显示
        window.setAttributes(layoutParams);


        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // tvTakePhoto holds the male option and tvSelectPic holds the female option.
        RadioButton tvTakePhoto = (RadioButton) view.findViewById(R.id.rb_tab_man);
        RadioButton tvSelectPic = (RadioButton) view.findViewById(R.id.rb_tab_woman);

        // Null or empty title, subtitle, maleLabel or femaleLabel each fall back to their own
        // string resource independently.
        tvTitle.setText(TextUtils.isEmpty(title) ? CommonUtil.getString2(R.string.select_sex) : title);
        tvCancel.setText(TextUtils.isEmpty(subtitle) ? CommonUtil.getString2(R.string.cancel) : subtitle);
        tvTakePhoto.setText(TextUtils.isEmpty(maleLabel) ? CommonUtil.getString2(R.string.man_god) : maleLabel);
        tvSelectPic.setText(TextUtils.isEmpty(femaleLabel) ? CommonUtil.getString2(R.string.woman_god) : femaleLabel);

        // 选择男
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maleListener != null) {
                    // The which argument is 0 for both options, so telling male from female relies
                    // on which listener was registered.
                    maleListener.onClick(dialog, 0);
                }
                // The dialog closes after the listener runs, whether or not a listener was set.
                dialog.dismiss();
            }
        });

        // 选择女
        tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (femaleListener != null) {
                    femaleListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });

        // 点击取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies nobody and leaves any earlier choice untouched.
                dialog.dismiss();
            }
        });
    }
}
