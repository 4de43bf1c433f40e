/*
 * Supplies a pull-to-refresh footer that only shows a layout inflated once in the constructor. It
 * returns itself as its view and Translate as its spinner style, and every other callback is empty
 * or returns a constant. As a result the footer keeps no state and looks the same whatever the
 * refresh layout reports.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新 的底部
 */

public class RefreshFooterView extends FrameLayout implements com.scwang.smartrefresh.layout.a.d {
    /**
     * The inflated layout becomes the only child, and nothing later adds to it or updates it.
     */
    public RefreshFooterView(@NonNull Context context) {
        super(context);
        addView(CommonUtil.inflateView(context,R.layout.layout_refresh_footer));
    }

    @Override
    public void a_(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(h refreshLayout, int footerHeight, int extendHeight) {

    }

    @Override
    public boolean a(boolean noMoreData) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a(@NonNull g kernel, int height, int extendHeight) {

    }

    @Override
    public void a(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void b(@NonNull h refreshLayout, int height, int extendHeight) {

    }

    /**
     * Returns 0 whether or not the refresh succeeded.
     */
    @Override
    public int a(@NonNull h refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

    /**
     * State changes are ignored, so nothing on the footer changes between states.
     */
    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
