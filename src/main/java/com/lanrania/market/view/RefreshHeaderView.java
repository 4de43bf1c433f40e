/*
 * Supplies a pull-to-refresh header that shows an inflated layout with 15dp of padding above and
 * below. Its only behaviour is a loading animation: b(h, int, int) starts an endless side-to-side
 * movement of the eyes image and stores the animator, and a(h, boolean) ends it. The animator
 * field links these two calls, and the ending call does nothing before the first start. Every
 * other callback is empty or returns a constant.
 */
package com.lanrania.market.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新的顶部
 */

public class RefreshHeaderView extends FrameLayout implements com.scwang.smartrefresh.layout.a.e {

    private final View contentView;
    private ObjectAnimator animator;

    public RefreshHeaderView(@NonNull Context context) {
        super(context);
        setPadding(0, CommonUtil.dpToPx(15), 0, CommonUtil.dpToPx(15));
        contentView = CommonUtil.inflateView(context, R.layout.layout_refresh_header);
        addView(contentView);
    }

    @Override
    public void a(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void b_(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a_(h refreshLayout, int footerHeight, int extendHeight) {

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
        // 眼睛左右来回移动的加载动画
        final ImageView loadingEyes = contentView.findViewById(R.id.loading_eyes_tran);
        float curX = loadingEyes.getTranslationX();
        // The key frames go from the current offset to 1.48dp further right and back again, so
        // each 800ms cycle ends where it began and repeating it shows no jump.
        animator = ObjectAnimator.ofFloat(loadingEyes, "translationX", curX, curX + CommonUtil.dpToPx(1.48f), curX);
        animator.setDuration(800);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public int a(@NonNull h refreshLayout, boolean success) {
        if (animator != null) {
            // end() jumps to the last key frame, which leaves the eyes at the offset read when the
            // animation started.
            animator.end();
        }
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(h refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
