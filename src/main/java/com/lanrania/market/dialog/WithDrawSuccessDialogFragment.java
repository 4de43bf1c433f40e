/*
 * Success dialog built on BaseSelectDialogF: createContentView inflates the layout, and bindViews
 * fills its three texts from the inherited title, subtitle and positiveText fields, then wires the
 * confirm button to positiveListener before dismissing.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

/**
 * 提现成功的提示框（BaseSelectDialogF.Builder.Mode.WITHDRAW_SUCCESS）：告诉用户提现申请已提交、
 * 预计到账时间，点"知道了"关闭。title、subtitle、positiveText 为空时用默认文字。
 */
public class WithDrawSuccessDialogFragment extends BaseSelectDialogF {

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_withdraw_success);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {
        TextView titleText = (TextView) view.findViewById(R.id.dialog_withdraw_success_title);
        TextView contentText = (TextView) view.findViewById(R.id.dialog_withdraw_success_content);
        TextView confirmText = (TextView) view.findViewById(R.id.dialog_withdraw_success_confirm);

        // An empty title keeps whatever text the layout defines, while subtitle and positiveText
        // fall back to string resources.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        contentText.setText(TextUtils.isEmpty(subtitle) ? CommonUtil.getString2(R.string.withdraw_success_tips) : subtitle);
        confirmText.setText(TextUtils.isEmpty(positiveText) ? CommonUtil.getString2(R.string.konw_text) : positiveText);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // The listener receives the Dialog and BUTTON_POSITIVE, like a standard dialog
                    // button click; dismiss follows whether or not a listener is set.
                    positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });
    }
}
