/*
 * A general message dialog with plain content, optional extra runs of sized text and up to two
 * buttons. It is configured either with chained setters or from a JSON object holding "content",
 * "confirm" and "cancel" keys. onCreateView styles the window and inflates dialog_all, then
 * bindViews applies the stored settings. onStart later widens the window to the screen width less
 * 28dp and keeps its current height. Each button calls its optional listener and then always
 * dismisses the dialog.
 */
package com.lanrania.market.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

import org.json.JSONObject;

public class BaseAllDialogF extends BaseDialogFragment {

    private String content;
    private String confirmText;
    private String cancelText;

    /**
     * When true, bindViews lets spans in the content react to taps; it starts false.
     */
    private boolean linkEnabled;
    /**
     * Controls whether the top area of the layout is shown; it starts true.
     */
    private boolean topVisible = true;

    /**
     * Holds text added by appendSizedText; bindViews appends it after the plain content.
     */
    private SpannableStringBuilder richContent = new SpannableStringBuilder("");

    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener cancelListener;

    /**
     * In these three fields, 0 means keep the layout's own background.
     */
    private int confirmBackgroundRes;
    private int cancelBackgroundRes;
    private int contentBackgroundRes;

    /**
     * In these two fields, 0 means keep the layout's text color, so a color value of 0 cannot be
     * applied this way.
     */
    private int confirmTextColor;
    private int cancelTextColor;

    private Button btn_confirm;

    public BaseAllDialogF() {
    }

    @SuppressLint("ValidFragment")
    public BaseAllDialogF(JSONObject object) {
        // optString returns "" for a missing key, so a missing "confirm" or "cancel" hides that
        // button in bindViews. A null object throws a NullPointerException that the catch
        // swallows, which leaves all three fields null.
        try {
            content = object.optString("content");
            confirmText = object.optString("confirm");
            cancelText = object.optString("cancel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Only the width changes. Example: with a 1080px screen and dpToPx(28) equal to 84, the
        // width is 996, and the height stays whatever the window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels - CommonUtil.dpToPx(28), getDialog().getWindow().getAttributes().height);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = CommonUtil.inflateView(this.context, R.layout.dialog_all);
        bindViews(view, dialog);
        return view;
    }

    private void bindViews(View view, final Dialog dialog) {
        View viewTop = view.findViewById(R.id.dialog_all_top);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_all_content);
        RelativeLayout viewContentBg = (RelativeLayout) view.findViewById(R.id.dialog_all_content_bg);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        View viewDivide = view.findViewById(R.id.divide_vertical);

        // Counts the visible buttons so the single-button case can get different backgrounds
        // below.
        int showBtnCount = 0;

        if (content != null)
            tvContent.setText(content);
        // Rich text follows the plain content in the same view; without plain content it is
        // appended to the layout's default text.
        if (!CommonUtil.isEmpty(richContent.toString()))
            tvContent.append(richContent);

        if (linkEnabled) {
            // Highlight color 0 removes the tint drawn behind a tapped span. LinkMovementMethod is
            // what routes taps to ClickableSpans.
            tvContent.setHighlightColor(0);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        viewTop.setVisibility(topVisible ? View.VISIBLE : View.GONE);

        // Hiding either button also hides the vertical divider, since a divider only makes sense
        // between two buttons.
        if (CommonUtil.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        } else {
            showBtnCount++;
            cancelBtn.setText(cancelText);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null)
                        cancelListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
                    // The dialog is dismissed whether or not a listener was set, and after the
                    // listener runs.
                    dialog.dismiss();
                }
            });
        }

        if (CommonUtil.isEmpty(confirmText)) {
            btn_confirm.setVisibility(View.GONE);
            viewDivide.setVisibility(View.GONE);
        } else {
            showBtnCount++;
            btn_confirm.setText(confirmText);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null)
                        confirmListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });
        }

        // With zero or one button, the defaults are swapped for the single-button backgrounds;
        // custom backgrounds set below still override them.
        if (showBtnCount < 2) {
            cancelBtn.setBackgroundResource(R.drawable.bg_selector_red_cancel_button);
            btn_confirm.setBackgroundResource(R.drawable.bg_selector_red_white_bg_confirm_button);
        }

        if (contentBackgroundRes != 0) {
            viewContentBg.setBackgroundResource(contentBackgroundRes);
        }

        if (cancelBackgroundRes != 0) {
            cancelBtn.setBackgroundResource(cancelBackgroundRes);
        }

        if (confirmBackgroundRes != 0) {
            btn_confirm.setBackgroundResource(confirmBackgroundRes);
        }

        if (confirmTextColor != 0) {
            btn_confirm.setTextColor(confirmTextColor);
        }

        if (cancelTextColor != 0) {
            cancelBtn.setTextColor(cancelTextColor);
        }

        // Both texts are set once more, hidden buttons included; a GONE button stays hidden.
        cancelBtn.setText(cancelText);
        btn_confirm.setText(confirmText);
    }

    public BaseAllDialogF setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * The true flag makes size a dip value. Example: appendSizedText("20", 18) adds "20" at 18dp
     * after any earlier appended text. Calls accumulate and must come before the view is built.
     */
    public BaseAllDialogF appendSizedText(String text, int size) {
        SpannableString ss = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
        ss.setSpan(ass, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        richContent.append(ss);
        return this;
    }

    public BaseAllDialogF setConfirm(String text, DialogInterface.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public BaseAllDialogF setCancel(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

}
