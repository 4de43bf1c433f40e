/*
 * Bottom-anchored dialog with a date wheel that tracks the chosen date in a SelectBean and hands
 * it to a ConfirmListener on confirm. onCreateView styles the window and inflates the layout, then
 * setupViews seeds the bean with today's date, configures the DatePicker according to pickerMode
 * and wires the confirm button. onStart later widens the window to the screen width minus 28dp.
 * setPickerMode and setOnConfirmListener return this for chaining and should be called before the
 * view is built, because setupViews reads pickerMode only then.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.SelectBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.view.datepicker.DatePicker;

import java.util.Calendar;

/**
 * 选择时间用的弹出框
 */
public class SelectTimeDialogF extends BaseDialogFragment {
    /**
     * No setter here assigns title; when it is null or empty the title shows the app name
     * resource.
     */
    protected String title;

    /**
     * Recreated on each setupViews call, starts at today and is overwritten by every wheel change;
     * this same instance is handed to the confirm listener.
     */
    SelectBean selectedBean;

    /**
     * 设置选择模式
     *
     * @param pickerMode 为 "select_month" 时限定日期范围并使用月选择，否则为日选择
     */
    public SelectTimeDialogF setPickerMode(String pickerMode) {
        this.pickerMode = pickerMode;
        return this;
    }

    /**
     * Null or any value other than "select_month" gives day-selection mode.
     */
    private String pickerMode;

    public SelectTimeDialogF setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog window exists, so the width set here overrides the
        // layout's default.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // getDialog can be null when the fragment is not shown as a dialog, hence the guard before
        // touching its window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is screen width minus 28dp and height is kept; for example, if 28dp converts
            // to 84px on a 1080px-wide screen, the window is 996px wide.
            getDialog().getWindow().setLayout(dm.widthPixels - CommonUtil.dpToPx(28), getDialog().getWindow().getAttributes().height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        // requestWindowFeature must run before the dialog's content is set, which is why it sits
        // in onCreateView ahead of returning the view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates with the context field instead of the supplied inflater; the container argument
        // is not used.
        View view = CommonUtil.inflateView(context, R.layout.dialog_select_time);
        setupViews(view, dialog);
        return view;
    }

    protected void setupViews(View view, final Dialog dialog) {

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM; // 底部显示
        window.setAttributes(layoutParams);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        tvTitle.setText(TextUtils.isEmpty(title) ? CommonUtil.getString2(R.string.app_name) : title);

        // Current date in the default time zone; used both to seed the bean and as the upper bound
        // of the month range.
        Calendar calendar = Calendar.getInstance();

        selectedBean = new SelectBean();
        selectedBean.setSelectDay(calendar.get(Calendar.DATE));
        // Calendar.MONTH is zero-based, so adding 1 stores 1 to 12; for example, March gives 2 and
        // is stored as 3.
        selectedBean.setSelectMonth(calendar.get(Calendar.MONTH) + 1);
        selectedBean.setSelectYear(calendar.get(Calendar.YEAR));

        // Comparing from the literal side keeps a null pickerMode from throwing and sends it to
        // the day branch.
        if ("select_month".equals(pickerMode)) {
            // Month mode hides the day wheel and limits the range to 1 January 2018 through today,
            // with the month again shifted by 1 to the 1-based form the range takes.
            datePicker.setDividerColor(CommonUtil.getColor2(R.color.black_282828))
                    .setTextSize((float) CommonUtil.getDimensionPixelSize2(R.dimen.textsize_common_16))
                    .setTextColor(CommonUtil.getColor2(R.color.black_282828))
                    .hideDayPicker()
                    .setDateRange(2018, 1, 1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)).setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker picker, int year, int month, int day) {
                    // The bean keeps whatever year, month and day the picker reports; until the
                    // user scrolls it still holds today's values.
                    LogUtil.logInfo("DatePicker", year + "-" + month + "-" + day);
                    selectedBean.setSelectYear(year);
                    selectedBean.setSelectDay(day);
                    selectedBean.setSelectMonth(month);
                }
            });
        } else {
            // Day mode sets no date range, so any bounds come from the picker's own defaults.
            datePicker.setDividerColor(CommonUtil.getColor2(R.color.black_282828))
                    .setTextSize((float) CommonUtil.getDimensionPixelSize2(R.dimen.textsize_common_16))
                    .setTextColor(CommonUtil.getColor2(R.color.black_282828))
                    .setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker picker, int year, int month, int day) {
                            LogUtil.logInfo("DatePicker", year + "-" + month + "-" + day);
                            selectedBean.setSelectYear(year);
                            selectedBean.setSelectDay(day);
                            selectedBean.setSelectMonth(month);
                        }
                    });
        }

        // 点击确定
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Confirming without scrolling passes today's date, since the bean was seeded
                    // in setupViews.
                    confirmListener.onConfirm(dialog, selectedBean);
                }
                // Dismisses even when no confirm listener is set.
                dialog.dismiss();
            }
        });
    }
}
