/*
 * WebView from the com.tencent.smtt.sdk package that logs each scroll change and reports it to an
 * optional ScrollListener as bottom, top or middle.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrania.market.util.LogUtil;
import com.tencent.smtt.sdk.WebView;

public class MyTbsWebView extends WebView {

    public MyTbsWebView(Context context) {
        super(context);
    }

    public MyTbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTbsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.logInfo(t + "============");
        // Scaled content height in pixels. Example: content of 2000 at scale 1.5 gives 3000; a
        // view height of 800 plus scrollY 2200 is also 3000, so onScrolledToBottom fires.
        float webViewContentHeight = getContentHeight() * getScale();
        float webViewCurrentHeight = getHeight() + getScrollY();
        if (listener != null) {
            // Bottom is checked before top, so content exactly as tall as the view reports bottom
            // at scrollY 0, not top.
            if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 1) {
                //已经处于底端
                listener.onScrolledToBottom(l, t, oldl, oldt);
            } else if (getScrollY() == 0) {
                listener.onScrolledToTop(l, t, oldl, oldt);
            } else {
                listener.onScrolledMiddle(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(ScrollListener listener) {
        this.listener = listener;
    }

    public  interface ScrollListener {
        void onScrolledToBottom(int l, int t, int oldl, int oldt);

        void onScrolledToTop(int l, int t, int oldl, int oldt);

        void onScrolledMiddle(int l, int t, int oldl, int oldt);
    }
}
