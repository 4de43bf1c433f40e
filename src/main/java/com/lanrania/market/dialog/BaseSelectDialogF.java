/*
 * Abstract base for selection dialogs: picture source, sex, birth date, a withdrawal verification
 * code and a withdrawal success notice. onCreateView styles the window and then calls the subclass
 * hooks in order: createContentView, bindViews, then bindExtras, which alone receives the saved
 * state. Builder collects settings, and build gets a subclass from SelectDialogFactory by Mode,
 * then copies only the fields that mode uses into the protected fields here. onStart widens the
 * window to the screen width less 28dp unless skipResize is set.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public abstract class BaseSelectDialogF extends BaseDialogFragment {
    protected String title;
    protected String subtitle;
    protected String positiveText;
    protected String negativeText;
    protected String maleLabel;
    protected String femaleLabel;
    protected String defaultDate;
    /**
     * minTime and maxTime are copied only for SELECT_BIRTH; the Builder has no setters for them,
     * so build passes on whatever its fields hold.
     */
    protected long minTime;
    protected long maxTime;
    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;
    protected DialogInterface.OnClickListener maleListener;
    protected DialogInterface.OnClickListener femaleListener;
    /**
     * Given the default date's confirm result for SELECT_BIRTH; set together with defaultDate
     * through setDefaultDate.
     */
    protected BaseDialogFragment.ConfirmListener dateListener;
    /**
     * Used only by WITHDRAW_VALIDATE_CODE.
     */
    protected IdentifyingCodeDialogFragment.OnVerifiedListener validateCallback;
    /**
     * When true, onStart leaves the window size untouched.
     */
    protected boolean skipResize = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = createContentView();
        bindViews(view, dialog);
        // Runs after bindViews, so an override can rely on the views already being bound. It is
        // the only hook that gets savedInstanceState.
        bindExtras(savedInstanceState, view, dialog);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!skipResize) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Both checks are needed, since getDialog() or its window may be null and the call
            // chain would otherwise fail.
            if (getDialog() != null && getDialog().getWindow() != null)
                getDialog().getWindow().setLayout(dm.widthPixels - CommonUtil.dpToPx(28), getDialog().getWindow().getAttributes().height);
        }
    }

    /**
     * Does nothing by default; subclasses override it to bind extra controls or restore state.
     */
    protected void bindExtras(Bundle savedInstanceState, View view, Dialog dialog) {
        // 绑定扩展控件数据
    }

    /**
     * 創建對話框顯示内容View
     *
     * @return 顯示内容的View
     */
    protected abstract View createContentView();

    /**
     * 綁定控件數據
     *
     * @param view   包含所有組件的View
     * @param dialog Fragment對應的對話框
     */
    protected abstract void bindViews(View view, Dialog dialog);

    /**
     * 工廠化對話框，根據mode創建不同的對話框
     */
    public static class SelectDialogFactory {
        /**
         * A null mode returns null, and each listed mode maps to exactly one class.
         */
        public static BaseSelectDialogF create(Builder.Mode mode) {
            BaseSelectDialogF fragment = null;
            if (mode != null)
                switch (mode) {
                    case SELECT_PIC:
                        fragment = new SelectPicDialogF();
                        break;
                    case SELECT_SEX:
                        fragment = new SelectSexDialogF();
                        break;
                    case SELECT_BIRTH:
                        fragment = new SelectBirthDialogF();
                        break;
                    case WITHDRAW_VALIDATE_CODE:
                        fragment = new IdentifyingCodeDialogFragment();
                        break;
                    case WITHDRAW_SUCCESS:
                        fragment = new WithDrawSuccessDialogFragment();
                        break;
                }
            return fragment;
        }
    }

    /**
     * 選擇對應顯示的對話框,並設置對應内容的内部類
     */
    public static class Builder {
        /**
         * Builder fields mirror the fragment fields; build copies them based on mode.
         */
        private Mode mode;
        private String title;
        private String subtitle;
        protected String positiveText;
        protected String negativeText;
        protected String maleLabel;
        protected String femaleLabel;
        protected long minTime;
        protected long maxTime;
        private String defaultDate;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;
        protected DialogInterface.OnClickListener maleListener;
        protected DialogInterface.OnClickListener femaleListener;
        private BaseDialogFragment.ConfirmListener dateListener;
        private IdentifyingCodeDialogFragment.OnVerifiedListener validateCallback;
        protected boolean skipResize;

        /**
         * 設置dialog所要顯示的對話框的類型
         *
         * @param mode {@link Mode}
         * @return Builder對象
         */
        public Builder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * 設置dialog顯示的標題
         *
         * @param title 要顯示的標題
         * @return Builder對象
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 設置Mode為SELECT_BIRTH的dialog默认顯示的日期
         * @param defaultDate 默认日期
         * @param dateListener 确定监听
         * @return Builder對象
         */
        public Builder setDefaultDate(String defaultDate, ConfirmListener dateListener) {
            this.defaultDate = defaultDate;
            this.dateListener = dateListener;
            return this;
        }

        public Builder setValidateCallback(IdentifyingCodeDialogFragment.OnVerifiedListener validateCallback) {
            this.validateCallback = validateCallback;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener l) {
            this.positiveListener = l;
            return this;
        }

        public Builder setNegative(DialogInterface.OnClickListener l) {
            this.negativeListener = l;
            return this;
        }

        public Builder setMale(DialogInterface.OnClickListener l) {
            this.maleListener = l;
            return this;
        }

        public Builder setFemale(DialogInterface.OnClickListener l) {
            this.femaleListener = l;
            return this;
        }

        /**
         * Applied to any mode, because build sets it before the per-mode switch.
         */
        public Builder setSkipResize(boolean skipResize) {
            this.skipResize = skipResize;
            return this;
        }

        /**
         * The mode must be non-null: the factory returns null for it, and switching on a null enum
         * throws NullPointerException. Example: SELECT_SEX copies title, subtitle, the male and
         * female listeners and labels, while WITHDRAW_SUCCESS copies nothing beyond skipResize.
         */
        public BaseSelectDialogF build() {
            BaseSelectDialogF fragment = SelectDialogFactory.create(mode);
            // Only this assignment is null-guarded; the switch below dereferences fragment for
            // every mode that has a case.
            if (fragment != null)
                fragment.skipResize = skipResize;

            switch (mode) {
                case SELECT_PIC:
                    fragment.subtitle = subtitle;
                    fragment.positiveListener = positiveListener;
                    fragment.positiveText = positiveText;
                    fragment.negativeListener = negativeListener;
                    fragment.negativeText = negativeText;
                    fragment.title = title;
                    break;
                case SELECT_SEX:
                    fragment.title = title;
                    fragment.subtitle = subtitle;
                    fragment.maleListener = maleListener;
                    fragment.femaleListener = femaleListener;
                    fragment.maleLabel = maleLabel;
                    fragment.femaleLabel = femaleLabel;
                    break;
                case SELECT_BIRTH:
                    fragment.title = title;
                    fragment.defaultDate = defaultDate;
                    fragment.minTime = minTime;
                    fragment.maxTime = maxTime;
                    fragment.dateListener = dateListener;
                    break;
                // Only the verification callback is passed, so titles and other settings are
                // ignored in this mode.
                case WITHDRAW_VALIDATE_CODE:
                    fragment.validateCallback = validateCallback;
                    break;
            }
            return fragment;
        }

        /**
         * Each value has a case in SelectDialogFactory, so a non-null mode always yields a
         * fragment.
         */
        public enum Mode {
            SELECT_PIC,
            SELECT_SEX, SELECT_BIRTH,
            WITHDRAW_VALIDATE_CODE, WITHDRAW_SUCCESS
        }
    }
}
