/*
 * Combines three NumberPickers for year, month and day into one date selector, and keeps the
 * chosen date in a Calendar that the getters and listener read. Until setDateRange is called, the
 * range ends today as captured at construction. After that, each year or month change recomputes
 * the limits against the stored min and max dates. A change first updates the Calendar, clamping
 * the day to the month's length and into the range, then sets picker limits and notifies the
 * listener. Months are 1-based everywhere outside the Calendar.
 */
package com.lanrania.market.view.datepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrania.market.R;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Holds the selected date; picker changes write to it, and getYear, getMonth and getDayOfMonth
     * read from it.
     */
    private Calendar calendar;

    /**
     * Today's date, read when the view is constructed and never refreshed afterwards; the month is
     * 1-based.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Bounds from setDateRange, with 1-based months; they are consulted only after defaultRange
     * turns false.
     */
    private int minYear;
    private int minMonth;
    private int minDay;

    private int maxYear;
    private int maxMonth;
    private int maxDay;

    // 未设置范围时，最大可选日期为今天
    private boolean defaultRange = true;

    /**
     * Optional; notifyListener skips the call while this is null.
     */
    private OnDateChangedListener listener;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    private LayoutInflater inflater;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.currentMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        this.currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initViews();
    }

    /**
     * The one- and two-argument constructors end here with defStyleAttr 0; the four-argument
     * constructor repeats the same setup.
     */
    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.currentMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1);
        this.currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initViews();
    }

    private void initViews(){
        inflater.inflate(R.layout.date_picker_layout, this, true);

        yearPicker = (NumberPicker) findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) findViewById(R.id.day_picker);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        // Outside the CN and TW locales, the month picker shows names from the month_name array.
        if(! getResources().getConfiguration().locale.getCountry().equals("CN")  && ! getResources().getConfiguration().locale.getCountry().equals("TW")){
            String[] monthNames = getResources().getStringArray(R.array.month_name);
            monthPicker.setDisplayedValues(monthNames);
        }

        // defaultRange is still true here, because initViews runs from a constructor, so the year
        // picker's maximum starts at the current year.
        if(defaultRange) {
            yearPicker.setMaxValue(currentYear);
        }

        // calendar is created only after the pickers exist, because setDate needs both.
        calendar = Calendar.getInstance();
        setDate(calendar.getTime());
    }

    /**
     * For any date passed, the month and day maximums become today's month and day. They are
     * recomputed only when the year or month picker changes.
     */
    public DatePicker setDate(Date date) {
        calendar.setTime(date);

        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthPicker.setMaxValue(currentMonth);
        dayPicker.setMaxValue(currentDay);

        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        return this;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == yearPicker){
            // The day is saved and the Calendar moved to day 1 first, so switching years from 29
            // February cannot spill into March before the month length is known.
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.set(newVal, calendar.get(Calendar.MONTH), 1);

            if(defaultRange) {
                // Moving to the current year pulls a later month back to the current one; Calendar
                // months are 0-based, hence currentMonth - 1.
                if (newVal == currentYear) {
                    if (getMonth() > currentMonth) {
                        calendar.set(Calendar.MONTH, currentMonth - 1);
                    }
                    monthPicker.setMaxValue(currentMonth);
                } else {
                    monthPicker.setMaxValue(12);
                }
            } else if (minYear != maxYear) {
                if (newVal == minYear) {
                    if (getMonth() < minMonth) calendar.set(Calendar.MONTH, minMonth - 1);
                    monthPicker.setMinValue(minMonth);
                    monthPicker.setMaxValue(12);
                } else if (newVal == maxYear) {
                    if (getMonth() > maxMonth) calendar.set(Calendar.MONTH, maxMonth - 1);
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(maxMonth);
                } else {
                    monthPicker.setMinValue(1);
                    monthPicker.setMaxValue(12);
                }
            }

            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The saved day is cut to the month's length, so 31 becomes 30 in April.
            curDay = (curDay > maxDate) ? maxDate : curDay;
            calendar.set(Calendar.DAY_OF_MONTH, curDay);

            if(defaultRange) {
                if (newVal == currentYear && (getMonth() == currentMonth)) {
                    if (curDay > currentDay) calendar.set(Calendar.DAY_OF_MONTH, currentDay);
                    dayPicker.setMaxValue(currentDay);
                } else {
                    dayPicker.setMaxValue(maxDate);
                }
            } else {
                if (newVal == minYear && (getMonth() == minMonth)) {
                    if (curDay < minDay) calendar.set(Calendar.DAY_OF_MONTH, minDay);
                    dayPicker.setMinValue(minDay);
                    dayPicker.setMaxValue(maxDate);
                } else if (newVal == maxYear && (getMonth() == maxMonth)) {
                    if (curDay > maxDay) calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(maxDay);
                } else {
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(maxDate);
                }
            }
        } else if(picker == monthPicker) {
            int curDay = calendar.get(Calendar.DAY_OF_MONTH);

            // newVal is 1-based while Calendar months start at 0. Day 1 again keeps the month from
            // overflowing before its length is read.
            calendar.set(calendar.get(Calendar.YEAR), newVal - 1, 1);

            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            curDay = (curDay > maxDate) ? maxDate : curDay;
            calendar.set(Calendar.DAY_OF_MONTH, curDay);

            if(defaultRange) {
                if (getYear() == currentYear && getMonth() == currentMonth) {
                    // In the current month, a day later than today is pulled back to today.
                    if (curDay > currentDay) calendar.set(Calendar.DAY_OF_MONTH, currentDay);
                    dayPicker.setMaxValue(currentDay);
                } else dayPicker.setMaxValue(maxDate);
            } else {
                // In the min month the day picker starts at minDay and a smaller day is raised to
                // it; in the max month it stops at maxDay.
                if (getYear() == minYear && (getMonth() == minMonth)) {
                    if (curDay < minDay) calendar.set(Calendar.DAY_OF_MONTH, minDay);
                    dayPicker.setMinValue(minDay);
                    dayPicker.setMaxValue(maxDate);
                } else if(getYear() == maxYear && getMonth() == maxMonth) {
                    if(curDay > maxDay) calendar.set(Calendar.DAY_OF_MONTH, maxDay);
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(maxDay);
                } else {
                    dayPicker.setMinValue(1);
                    dayPicker.setMaxValue(maxDate);
                }
            }

        } else if(picker == dayPicker) {
            // The value is used as given, since the year and month branches have already set the
            // day limits.
            calendar.set(Calendar.DAY_OF_MONTH, newVal);
        }

        // Runs for every picker, so the listener sees the clamped date, which may differ from the
        // value just picked.
        notifyListener();
    }

    public DatePicker setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
        return this;
    }


    private void notifyListener(){
        if(listener != null){
            listener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Adds 1 so months run from 1 to 12, matching the pickers and the listener.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Months are 1-based, and the bounds are stored as given, so callers must pass a min date that
     * is not after the max date. The Calendar and all three pickers start on the max date.
     */
    public DatePicker setDateRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        defaultRange = false;
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;

        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;

        calendar.set(Calendar.YEAR, maxYear);
        calendar.set(Calendar.MONTH, maxMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, maxDay);

        // Minimums are set before the values and maximums after them. The day minimum, and within
        // a single year the month minimum, stay at the min date's values until the year or month
        // picker changes.
        yearPicker.setMinValue(minYear);
        monthPicker.setMinValue(minYear != maxYear ? 1 : minMonth);
        dayPicker.setMinValue(minDay);

        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        yearPicker.setMaxValue(maxYear);
        if(minYear != maxYear) {
            monthPicker.setMaxValue(12);
        } else monthPicker.setMaxValue(maxMonth);
        // Only a single-month range caps the day at maxDay. Otherwise the cap is the length of the
        // max month, taken from the Calendar, which now holds the max date.
        if(minYear == maxYear && minMonth == maxMonth) dayPicker.setMaxValue(maxDay);
        else dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return this;
    }

    /**
     * Keeps the sound setting of the three child pickers in step with this view's.
     */
    @Override
    public void setSoundEffectsEnabled(boolean enabled) {
        super.setSoundEffectsEnabled(enabled);
        yearPicker.setSoundEffectsEnabled(enabled);
        monthPicker.setSoundEffectsEnabled(enabled);
        dayPicker.setSoundEffectsEnabled(enabled);
    }

    public DatePicker setTextColor(int color){
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);

        return this;
    }

    public DatePicker setTextSize(float size){
        yearPicker.setTextSize(size);
        monthPicker.setTextSize(size);
        dayPicker.setTextSize(size);

        return this;
    }

    public DatePicker setDividerColor(int color){
        yearPicker.setDividerColor(color);
        monthPicker.setDividerColor(color);
        dayPicker.setDividerColor(color);

        return this;
    }

    /**
     * Only hides the day picker; the Calendar keeps its day and the listener still receives it.
     */
    public DatePicker hideDayPicker() {
        dayPicker.setVisibility(View.GONE);

        return this;
    }

    /**
     * month is 1-based, and all values are read from the Calendar after any clamping.
     */
    public static interface OnDateChangedListener {
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth);
    }
}
