/*
 * Bottom-anchored date picker dialog that passes the chosen year, month and day in a SelectBean to
 * dateListener when confirm is tapped. Title, minTime, maxTime and defaultDate come from the base
 * class. One title value limits the picker to the range between minTime and maxTime; any other
 * title leaves the picker without a set range.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.bean.SelectBean;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.view.datepicker.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class SelectBirthDialogF extends BaseSelectDialogF {

    @Override
    protected View createContentView() {
        return CommonUtil.inflateView(context, R.layout.dialog_select_birth);
    }

    @Override
    protected void bindViews(View view, final Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        TextView tv_confrim = (TextView)view.findViewById(R.id.tv_confirm);

        final DatePicker datePicker = (DatePicker)view.findViewById(R.id.date_picker);

        // Falls back to the select-birth label when no title is set.
        tv_title.setText(TextUtils.isEmpty(title) ? CommonUtil.getString2(R.string.select_birth) : title);

        // The confirm button shows defaultDate when it is set, otherwise the confirm label.
        tv_confrim.setText(TextUtils.isEmpty(defaultDate) ? CommonUtil.getString2(R.string.confirm) : defaultDate);

        Calendar calendar = Calendar.getInstance();
        // The selection starts at today; Calendar.MONTH is zero-based, so 1 is added, e.g. March's
        // 2 becomes 3.
        final SelectBean selectBean = new SelectBean();
        selectBean.setSelectDay(calendar.get(Calendar.DAY_OF_MONTH));
        selectBean.setSelectMonth(calendar.get(Calendar.MONTH)+1);
        selectBean.setSelectYear(calendar.get(Calendar.YEAR));


        // The bounded range applies only when the title equals the select_jiuka_time string
        // exactly.
        if (!CommonUtil.isEmpty(title) && title.equals(CommonUtil.getString2(R.string.select_jiuka_time))) {

            // minTime and maxTime are in seconds; multiplying by 1000L turns them into
            // milliseconds using long arithmetic, so 3,000,000 seconds gives 3,000,000,000 ms
            // without int overflow. The selection then starts at the lower bound.
            calendar.setTime(new Date(minTime*1000L));
            selectBean.setSelectDay(calendar.get(Calendar.DAY_OF_MONTH));
            selectBean.setSelectMonth(calendar.get(Calendar.MONTH)+1);
            selectBean.setSelectYear(calendar.get(Calendar.YEAR));

            Calendar calendarMax = Calendar.getInstance();
            calendarMax.setTime(new Date(maxTime * 1000L));

            datePicker.setDividerColor(CommonUtil.getColor2(R.color.black_282828)).setTextSize((float) CommonUtil.getDimensionPixelSize2(R.dimen.textsize_common_16))
                    .setTextColor(CommonUtil.getColor2(R.color.black_282828)).setDateRange(selectBean.getSelectYear(), selectBean.getSelectMonth(), selectBean.getSelectDay(),
                    calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH)+1, calendarMax.get(Calendar.DAY_OF_MONTH)).setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    LogUtil.logInfo("DatePicker", year + "-" + monthOfYear + "-" + dayOfMonth);
                    // Each change overwrites the selection with the picker's values as passed,
                    // with no month adjustment.
                    selectBean.setSelectYear(year);
                    selectBean.setSelectDay(dayOfMonth);
                    selectBean.setSelectMonth(monthOfYear);
                }
            });
        } else {
            // No range is set here, so the picker's own defaults apply.
            datePicker.setDividerColor(CommonUtil.getColor2(R.color.black_282828)).setTextSize((float) CommonUtil.getDimensionPixelSize2(R.dimen.textsize_common_16))
                    .setTextColor(CommonUtil.getColor2(R.color.black_282828)).setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    LogUtil.logInfo("DatePicker", year + "-" + monthOfYear + "-" + dayOfMonth);
                    selectBean.setSelectYear(year);
                    selectBean.setSelectDay(dayOfMonth);
                    selectBean.setSelectMonth(monthOfYear);
                }
            });
        }



        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes the latest selection, or the starting date if the picker was
                // never moved; the dialog is dismissed even when no listener is set.
                if (dateListener != null) {
                    dateListener.onConfirm(dialog, selectBean);
                }
                dialog.dismiss();
            }
        });
    }

}
