/*
 * Builds a centered confirmation dialog with an optional top image, an optional message and up to
 * two buttons, configured by chained setters before it is shown. The setters only store values.
 * bindViews reads them once when the view is created, so later changes have no effect. Each button
 * calls its listener, if one is set, with the dialog and a null payload, then dismisses. Tapping
 * outside the content card also dismisses, without calling any listener.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.view.CircleTextView;

public class HaveStoreDialog extends BaseDialogFragment {
    /**
     * Zero means no image; bindViews then leaves the layout's top image in place.
     */
    private int imageRes;
    private String content;
    private boolean leftAligned = false;

    /**
     * Cancel button label and style flag: an empty label hides the button, and cancelOutline false
     * gives it white text on a red gradient.
     */
    private String cancelText;
    private boolean cancelOutline;

    /**
     * Confirm button label and style flag: an empty label hides the button, and confirmFilled
     * false gives it red text on a red outline with a transparent fill.
     */
    private String confirmText;
    private boolean confirmFilled;


    public HaveStoreDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public HaveStoreDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public HaveStoreDialog alignContentLeft() {
        leftAligned = true;
        return this;
    }

    /**
     * Stores the listener in the inherited confirmListener field, which the confirm click handler
     * reads.
     */
    public HaveStoreDialog setConfirmAction(String text, boolean isFilled, ConfirmListener listener) {
        this.confirmText = text;
        this.confirmFilled = isFilled;
        this.confirmListener = listener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is forced to the screen width, while the height keeps the window's current
            // attribute value.
            getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int viewRes = R.layout.dialog_have_store;

        View view = CommonUtil.inflateView(context, viewRes);
        bindViews(view, dialog);

        return view;
    }

    protected void bindViews(final View view, final Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        ImageView iv_topImage = view.findViewById(R.id.top_image);
        TextView content_view = view.findViewById(R.id.dialog_have_store_content);
        CircleTextView new_cancel_view = view.findViewById(R.id.dialog_have_store_cancel);
        CircleTextView new_confirm_view = view.findViewById(R.id.dialog_have_store_confirm);
        View line = view.findViewById(R.id.dialog_have_store_line);
        RelativeLayout bgLayout = view.findViewById(R.id.dialog_have_store_bg);
        LinearLayout content_layout = view.findViewById(R.id.dialog_have_store_content_layout);

        if (imageRes != 0)
            iv_topImage.setImageResource(imageRes);

        if (leftAligned) {
            // Left alignment also switches the text to a dark colour and the 14 text size, set in
            // pixels because getDimensionPixelSize2 already returns pixels.
            content_view.setGravity(Gravity.LEFT);
            content_view.setTextColor(CommonUtil.getColor2(R.color.black_111111));
            content_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimensionPixelSize2(R.dimen.textsize_common_14));
        }

        if (CommonUtil.isEmpty(content))
            content_view.setVisibility(View.GONE);
        else content_view.setText(content);

        if (CommonUtil.isEmpty(cancelText)) new_cancel_view.setVisibility(View.GONE);
        else {
            new_cancel_view.setText(cancelText);
            if (!cancelOutline) {
                new_cancel_view.setTextColor(CommonUtil.getColor2(R.color.white));
                // Gradient between two reds with 15dp corners; the third argument is passed as 0.
                new_cancel_view.setGradientStyle(CommonUtil.getColor2(R.color.red_dd150e),
                        CommonUtil.getColor2(R.color.red_ff6060), 0, CommonUtil.dpToPx(15));
            }
        }

        /* Set confirm button */
        if (CommonUtil.isEmpty(confirmText)) new_confirm_view.setVisibility(View.GONE);
        else {
            new_confirm_view.setText(confirmText);
            if (!confirmFilled) {
                new_confirm_view.setTextColor(CommonUtil.getColor2(R.color.red_f33781));
                // Transparent fill with a 0.5dp red stroke and 15dp corners.
                new_confirm_view.setSolidStyle(CommonUtil.getColor2(R.color.transparent),
                        CommonUtil.getColor2(R.color.red_f33781), CommonUtil.dpToPx(0.5f), CommonUtil.dpToPx(15));
            }
        }

        // The divider line is hidden only when both buttons are hidden.
        if (CommonUtil.isEmpty(confirmText) && CommonUtil.isEmpty(cancelText))
            line.setVisibility(View.GONE);

        new_cancel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null)
                    cancelListener.onCancel(dialog, null);
                // dismiss runs whether or not a listener is set, so a listener cannot keep the
                // dialog open.
                dialog.dismiss();
            }
        });

        new_confirm_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onConfirm(dialog, null);
                dialog.dismiss();
            }
        });

        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaveStoreDialog.this.dismiss();
            }
        });

        // The empty listener consumes taps on the content card, so they do not reach bgLayout and
        // dismiss the dialog.
        content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
