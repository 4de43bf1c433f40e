/*
 * Shows a bottom-anchored sheet with two choices, taking a photo or picking one from the album,
 * plus a cancel action. createContentView supplies the inflated layout. bindViews pins the dialog
 * window to the bottom edge, fills each label from caller-supplied text or a string-resource
 * fallback, and wires the clicks. Either choice runs its listener, if one is set, and then
 * dismisses; cancel only dismisses.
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

/**
 * 图片选择的弹出框
 */
public class SelectPicDialogF extends BaseSelectDialogF {

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_select_pic);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Changes to the params returned by getAttributes take effect only once they are passed
        // back through setAttributes, so both steps are needed to anchor the sheet at the bottom.
        layoutParams.gravity = Gravity.BOTTOM; // 底部显示
        window.setAttributes(layoutParams);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        RadioButton tvTakePhoto = (RadioButton) view.findViewById(R.id.rb_tab_camera);
        RadioButton tvSelectPic = (RadioButton) view.findViewById(R.id.rb_tab_photo);

        // TextUtils.isEmpty treats null and "" alike, so passing an empty string restores the
        // default resource text rather than blanking the label.
        tvTitle.setText(TextUtils.isEmpty(title) ? CommonUtil.getString2(R.string.upload_header_pic) : title);
        tvCancel.setText(TextUtils.isEmpty(subtitle) ? CommonUtil.getString2(R.string.cancel) : subtitle);
        tvTakePhoto.setText(TextUtils.isEmpty(positiveText) ? CommonUtil.getString2(R.string.camera_shoot) : positiveText);
        tvSelectPic.setText(TextUtils.isEmpty(negativeText) ? CommonUtil.getString2(R.string.photo_upload) : negativeText);

        // 拍照
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // Both choices pass 0 as the which argument, so a listener cannot tell them
                    // apart by that value; separate positive and negative listeners are what
                    // distinguish them.
                    positiveListener.onClick(dialog, 0);
                }
                // Dismissal comes after the listener returns, so the listener still sees a showing
                // dialog.
                dialog.dismiss();
            }
        });

        // 从相册中选择
        tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });

        // 点击取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls no listener at all; only the two choices report back.
                dialog.dismiss();
            }
        });
    }
}
