/*
 * RecyclerView that stops intercepting a gesture once its total horizontal movement exceeds its
 * total vertical movement, so child views can handle sideways drags. Otherwise the normal
 * RecyclerView interception applies.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisallowTouchRecyclerView extends RecyclerView {
    private float lastX, lastY;
    private float totalDx, totalDy;
    public boolean interceptAllowed = true;

    public DisallowTouchRecyclerView(Context context) {
        super(context);
    }

    public DisallowTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisallowTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with zeroed totals.
                totalDx = totalDy = 0;
                lastX = e.getX();
                lastY = e.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = e.getX();
                final float y = e.getY();
                // Absolute deltas are summed, so back-and-forth motion still counts. Example:
                // moves of (+3,+1) then (-2,+2) give totalDx 5 and totalDy 3, so the gesture is
                // not intercepted.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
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
