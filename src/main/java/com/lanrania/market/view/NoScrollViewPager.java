/*
 * ViewPager with swiping switched off. While swipeLocked is true, both touch methods return false
 * without calling the ViewPager handlers, because && stops at its first false operand.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean swipeLocked = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return  !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return  !swipeLocked && super.onInterceptTouchEvent(event);
    }

}
