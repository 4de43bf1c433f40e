/*
 * Stops intercepting touch events while a gesture has moved further horizontally than vertically
 * in total, which lets child views handle sideways drags. The public interceptAllowed field
 * mirrors the latest decision.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    private float lastX, lastY;
    private float totalDx, totalDy;
    public boolean interceptAllowed = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN zeroes the totals, so each gesture is judged on its own.
                totalDx = totalDy = 0;
                lastX = e.getX();
                lastY = e.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = e.getX();
                final float y = e.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Ties go to RecyclerView: with equal totals, for example 4 and 4,
                // super.onInterceptTouchEvent still decides.
                if (totalDx > totalDy) {
                    interceptAllowed = false;
                    return false;
                } else {
                    interceptAllowed = true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
