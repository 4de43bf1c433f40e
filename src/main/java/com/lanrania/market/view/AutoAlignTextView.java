/*
 * Single-line TextView that shrinks its font until the text fits the view's width. onSizeChanged
 * records the width, and each onDraw calls fitText. fitText measures the text from the maximum
 * size downward in 1 px steps and stops at the minimum size.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public class AutoAlignTextView extends TextView {
    private float maxTextSize;
    private float minTextSize;
    /**
     * Set only in onSizeChanged; while it is still 0, shrinkTextToFit returns early.
     */
    private float viewWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
    }

    public AutoAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        this.setMaxLines(1);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoAlignTextView);
        // Attributes are read by index into the styleable; the defaults are 48 and 24 px.
        maxTextSize = a.getDimension(0, 48);
        minTextSize = a.getDimension(1, 24);
    }

    private void shrinkTextToFit() {
        final String text = getText().toString();
        // Leaves 2dp of slack beyond the left and right padding.
        final int targetWidth = (int) (viewWidth - getPaddingLeft() - getPaddingRight() - CommonUtil.dpToPx(2));
        if (targetWidth <= 0) {
            return;
        }
        // Trial sizes are measured on a copy, so the paint used for drawing is not changed.
        final TextPaint textPaint = new TextPaint(getPaint());
        float textSize = maxTextSize;
        textPaint.setTextSize(textSize);
        while (textPaint.measureText(text) > targetWidth && textSize > minTextSize) {
            textPaint.setTextSize(--textSize);
        }
        // This runs after super.onDraw, so the new size appears on a later draw.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void fitText() {
        shrinkTextToFit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitText();
    }
}
