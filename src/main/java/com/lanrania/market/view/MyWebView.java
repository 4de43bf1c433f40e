/*
 * Platform WebView that logs each scroll change and sorts it into bottom, top or middle. It passes
 * the result to the ScrollListener set through setOnScrollChangeListener, if there is one.
 */
package com.lanrania.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lanrania.market.util.LogUtil;

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ScrollListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.logInfo(t+"============");
        float contentHeight = getContentHeight() * getScale();
        // Bottom edge of the visible area; being within 1 px of the scaled content height counts
        // as the bottom.
        float chv = getHeight() + getScrollY();
       if(listener!=null){
           if (Math.abs(contentHeight - chv) < 1) {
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
