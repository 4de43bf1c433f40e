/*
 * A confirmation dialog with a top image, a description and optional cancel and confirm buttons,
 * plus a close icon that dismisses it. The base class's factory creates it for BIND_CRAD_ALIPAY,
 * or it can be built directly with the chained setters. BaseConfirmDialogFragment.onCreateView
 * calls createContentView and then bindViews, so every setter must run before the dialog is shown.
 */
package com.lanrania.market.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.manager.ImageLoader;
import com.lanrania.market.util.CommonUtil;

public class BankCardDialogF
        extends BaseConfirmDialogFragment implements View.OnClickListener {

    private ImageView closeBtn;
    private ImageView topImage;
    /**
     * 0 means no image was chosen, and bindViews then falls back to band_card_icon.
     */
    private int imageResId;
    private TextView descriptionTV;
    private TextView cancelTV;
    private TextView confirmTV;


    /**
     * Stores the text in the inherited description field, which bindViews puts into descriptionTV.
     */
    public BankCardDialogF setDescription(String discription) {
        this.description = discription;
        return this;
    }

    public BankCardDialogF setImageResId(int resId) {
        this.imageResId = resId;
        return this;
    }

    public BankCardDialogF setConfirm(String text, DialogInterface.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(this.context, R.layout.dialog_backcard_layout);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {
        closeBtn = (ImageView) view.findViewById(R.id.dialog_close_iv);
        descriptionTV = (TextView) view.findViewById(R.id.dialog_desc_tv);
        topImage = (ImageView) view.findViewById(R.id.top_image);
        cancelTV = (TextView) view.findViewById(R.id.dialog_cancel_tv);
        confirmTV = (TextView) view.findViewById(R.id.dialog_confirm_tv);

        if (this.imageResId != 0) {
            ImageLoader.setImage(this.topImage, this.imageResId);
        } else {
            ImageLoader.setImage(this.topImage, R.drawable.band_card_icon);
        }

        closeBtn.setOnClickListener(this);
        // Each button is shown only when its listener exists. A click only forwards to the
        // listener with the dialog and a which code; it does not dismiss, so the listener must do
        // that if needed. This class has no cancel setter, so cancelListener comes only from
        // BaseConfirmDialogFragment.Builder.
        if (this.cancelListener != null) {
            this.cancelTV.setVisibility(View.VISIBLE);
            this.cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
                }
            });
        }else {
            this.cancelTV.setVisibility(View.GONE);
        }

        if (this.confirmListener != null) {
            this.confirmTV.setVisibility(View.VISIBLE);
            this.confirmTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes BUTTON_POSITIVE so the listener can tell confirm apart from the
                    // BUTTON_NEGATIVE that cancel sends.
                    confirmListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                }
            });
        }else {
            this.confirmTV.setVisibility(View.GONE);
        }
        descriptionTV.setText(description);

    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so the single case covers every
        // click that reaches here.
        int id = view.getId();
        switch (id) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
        }
    }
}
