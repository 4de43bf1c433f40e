/*
 * Lays out children in rows from left to right and moves a child to a new row when it would pass
 * the width inside the padding, counting each child's margins as part of its size. onMeasure runs
 * this wrapping pass to find the widest row and the sum of row heights, and onLayout runs it again
 * against the real width to place each child. Both passes must keep the same wrap rule, or the
 * placed rows will not match the measured height. GONE children are skipped in both passes. The
 * layout-params overrides make every child hold MarginLayoutParams, which both passes cast to.
 */
package com.lanrania.market.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换到下一行。子 View 的 margin 会被计入。
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingH = getPaddingLeft() + getPaddingRight();
        // 不限宽度时所有子 View 放在一行
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingH;

        // lineWidth and lineHeight track the row being filled, while maxLineWidth and totalHeight
        // only take in rows that are finished.
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as the used width and height measures each child against the whole parent
            // spec minus padding and margins, so one child may take a full row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The lineWidth > 0 guard lets a child wider than the row still sit alone on a row
            // instead of leaving an empty row before it; with available 100 and a row at 60, a
            // child of 50 gives 110 > 100 and wraps, while a child of 150 on an empty row stays.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                // 换行
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last open row; with no visible children both stay 0, so the wanted size is
        // only the padding.
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width, AT_MOST takes the content width capped at the given size,
        // and UNSPECIFIED takes the content width as it is.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + paddingH;
        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        int wantedHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        int measuredHeight;
        // Under EXACTLY, or when AT_MOST caps the height, rows that don't fit are still laid out
        // below the measured height.
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(wantedHeight, heightSize);
        } else {
            measuredHeight = wantedHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Uses the width the view actually got, so rows wrap against the final size rather than
        // the measure spec.
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as in onMeasure, with x > left playing the part of lineWidth > 0, so a
            // too-wide child is never pushed below an empty row.
            if (x > left && x + childWidth > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // The child's own box is offset by its left and top margins, but x advances by the
            // width including both margins.
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins written in XML are read here, so children inflated into this layout get
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep only their width and height, so the margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for any other params makes addView convert them through
        // generateLayoutParams(LayoutParams), which keeps the casts in onMeasure and onLayout
        // valid.
        return p instanceof MarginLayoutParams;
    }
}
