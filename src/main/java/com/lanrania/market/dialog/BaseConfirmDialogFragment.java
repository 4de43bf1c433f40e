/*
 * Abstract base for confirm-style dialogs. Subclasses provide createContentView and bindViews, and
 * onCreateView calls them in that order after styling the window. Builder collects settings, and
 * build asks ConfirmDialogFactory for a subclass by Mode, then copies every setting into the
 * protected fields here, which subclasses read while binding. onStart widens the window to the
 * screen width less 28dp unless skipResize is set.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public abstract class BaseConfirmDialogFragment extends BaseDialogFragment {

    protected String title;
    protected String subtitle;
    protected String footnote;
    protected Spanned richDescription;
    protected String description;
    protected String summary;
    protected String badge;
    protected String confirmText;
    protected String cancelText;
    protected String label;
    protected String hint;
    protected String footer;
    protected DialogInterface.OnClickListener confirmListener;
    protected DialogInterface.OnClickListener cancelListener;
    /**
     * When true, onStart leaves the window at the size set by the layout or subclass.
     */
    protected boolean skipResize = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Has to come before the returned view is set as the dialog content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The view must exist before bindViews can look up its children.
        View view = createContentView();
        bindViews(view, dialog);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!skipResize) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog().getWindow() != null)
                getDialog().getWindow().setLayout(dm.widthPixels - CommonUtil.dpToPx(28), getDialog().getWindow().getAttributes().height);
        }
    }

    /**
     * 创建对话框显示内容View
     *
     * @return 显示内容的View
     */
    protected abstract View createContentView();

    /**
     * 绑定控件数据
     *
     * @param view   包含所有组件的View
     * @param dialog Fragment对应的对话框
     */
    protected abstract void bindViews(View view, Dialog dialog);

    /**
     * 工厂化对话框，根据mode创建不同的对话框
     */
    public static class ConfirmDialogFactory {
        /**
         * A null mode becomes NORMAL_NO_TITLE. Only VERSION_UPGRADE, TUANGOU and BIND_CRAD_ALIPAY
         * have cases, so that default and every other mode return null.
         */
        public static BaseConfirmDialogFragment create(Builder.Mode mode) {
            if (mode == null)
                mode = Builder.Mode.NORMAL_NO_TITLE;
            BaseConfirmDialogFragment fragment = null;
            switch (mode) {
                case VERSION_UPGRADE:
                    fragment = new VersionUpgradeDialog();
                    break;
                case TUANGOU:
                    fragment = new TuangouIndexDialogF();
                    break;
                case BIND_CRAD_ALIPAY:
                    fragment = new BankCardDialogF();
                    break;
            }
            return fragment;
        }
    }

    /**
     * 选择对应显示的对话框,并设置对应内容的内部类
     */
    public static class Builder {

        private Mode mode;
        private String title;
        private Spanned richDescription;
        private String description;
        private String subtitle;
        private String footnote;
        private String summary;
        private String badge;
        private String confirmText;
        private String cancelText;
        private String label;
        private String hint;
        private String footer;
        private boolean skipResize;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setConfirm(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancel(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setBadge(String text) {
            this.badge = text;
            return this;
        }

        /**
         * Requires a mode that the factory maps to a class, since the result is dereferenced right
         * away. Every field is copied, including nulls, so a subclass sees null for anything not
         * set.
         */
        public BaseConfirmDialogFragment build() {
            BaseConfirmDialogFragment fragment = ConfirmDialogFactory.create(this.mode);
            fragment.title = title;
            fragment.description = description;
            fragment.richDescription = richDescription;
            fragment.subtitle = subtitle;
            fragment.footnote = footnote;
            fragment.summary = summary;
            fragment.badge = badge;
            fragment.confirmText = confirmText;
            fragment.cancelText = cancelText;
            fragment.skipResize = skipResize;
            fragment.label = label;
            fragment.hint = hint;
            fragment.footer = footer;
            fragment.cancelListener = cancelListener;
            fragment.confirmListener = confirmListener;
            return fragment;
        }

        /**
         * NORMAL_NO_TITLE is the value the factory uses when the mode is null.
         */
        public enum Mode {
            NORMAL_NO_TITLE,//默认
            NORMAL,

            VERSION_UPGRADE,//版本更新

            COUNPON_PRIZEDRAW,
            COUNPON_NOTLOGIN,//优惠券抽奖未登陆


            COUNPON_FOLLOW,//优惠券关注店铺

            TUANGOU, BIND_CRAD_ALIPAY
        }
    }
}
