package com.lanrania.market.view.datepicker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The framework NumberPicker as DatePicker uses it: its value listener receives this class, and
 * the selection dividers can be given a colour. Text colour and size are the framework's own
 * setTextColor/setTextSize (size in pixels). Values start at 1 (months and days), not the framework's 0.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
        // Every constructor sets the minimum after super, so all creation paths start at 1.
        setMinValue(1);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(1);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinValue(1);
    }

    /**
     * An overload rather than an override, because the listener type differs; a framework listener
     * passed in directly gets the base picker.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Passes this subclass, so listeners receive it without a cast.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The framework only lets the divider height be set, so the divider drawable is replaced by a
     * plain colour. If that is not possible the theme's divider stays.
     */
    public void setDividerColor(int color) {
        try {
            // mSelectionDivider is a private framework field; if a platform version renames or
            // blocks it, the exception is printed and the theme divider stays.
            Field field = android.widget.NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(this, new ColorDrawable(color));
            // Redraws so the new divider shows at once.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
