/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves, under the obfuscated member names the app calls. A plain pull-to-refresh /
 * load-more container: the first child is the content; the header and footer come from the default
 * creators. Dragging moves the content, header and footer by translationY (no animation). */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SmartRefreshLayout extends FrameLayout implements h {

    private static com.scwang.smartrefresh.layout.a.b sHeaderCreater;
    private static com.scwang.smartrefresh.layout.a.a sFooterCreater;

    /** Drag distance is halved, so the finger moves twice as far as the content. */
    private static final float DRAG_RATE = 0.5f;
    /** Used as the header/footer height while they are missing or not yet measured. */
    private static final int FALLBACK_HEIGHT_DP = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final g kernel = new g() {
    };
    private final int touchSlop;

    private e header;
    private d footer;
    private boolean headerFooterMade;
    private int initializedHeaderHeight = -1;
    private int initializedFooterHeight = -1;

    private com.scwang.smartrefresh.layout.c.c refreshListener;
    private com.scwang.smartrefresh.layout.c.a loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;

    private RefreshState state = RefreshState.None;
    private float offset;
    private float downX;
    private float downY;
    private int dragDirection; // 1 = pulling down (refresh), -1 = pulling up (load more), 0 = none
    private float dragStartY;

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == RefreshState.None && enableRefresh) {
                setState(RefreshState.PullDownToRefresh);
                startRefresh();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(com.scwang.smartrefresh.layout.a.b creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(com.scwang.smartrefresh.layout.a.a creater) {
        sFooterCreater = creater;
    }

    // ---- listeners and switches ----

    /** setOnRefreshListener. */
    public h a(com.scwang.smartrefresh.layout.c.c listener) {
        refreshListener = listener;
        return this;
    }

    public h setOnRefreshListener(com.scwang.smartrefresh.layout.c.c listener) {
        return a(listener);
    }

    /** setOnLoadmoreListener. */
    public h a(com.scwang.smartrefresh.layout.c.a listener) {
        loadmoreListener = listener;
        return this;
    }

    /** setEnableLoadmore. */
    public h a(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** setEnableRefresh. */
    public h b(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    /** No more data: load-more is no longer offered and the footer is told. */
    public h setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (footer != null) {
            footer.a(finished);
        }
        return this;
    }

    // ---- refresh / load more ----

    /** autoRefresh(delayed): refreshes after the delay; false if refresh is off or something runs. */
    public boolean f(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.removeCallbacks(autoRefreshTask);
        handler.postDelayed(autoRefreshTask, Math.max(0, delayed));
        return true;
    }

    /** autoRefresh(). */
    public boolean p() {
        return f(0);
    }

    /** isRefreshing. */
    public boolean n() {
        return state == RefreshState.Refreshing;
    }

    /** finishLoadmore(). */
    public h m() {
        return finishLoadmore(true);
    }

    public h finishRefresh() {
        return finishRefresh(true);
    }

    public h finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = header != null ? header.a(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        settle(RefreshState.RefreshFinish, delay);
        return this;
    }

    public h finishLoadmore() {
        return finishLoadmore(true);
    }

    public h finishLoadmore(boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        int delay = footer != null ? footer.a(this, success) : 0;
        setState(RefreshState.LoadFinish);
        settle(RefreshState.LoadFinish, delay);
        return this;
    }

    /** Moves back to idle after the finished state was shown for delay ms. */
    private void settle(final RefreshState finishState, int delay) {
        Runnable back = new Runnable() {
            @Override
            public void run() {
                if (state == finishState) {
                    setOffset(0);
                    setState(RefreshState.None);
                }
            }
        };
        if (delay > 0) {
            handler.postDelayed(back, delay);
        } else {
            back.run();
        }
    }

    private void startRefresh() {
        int hh = headerHeight();
        setOffset(hh);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.a_(this, hh, hh);
            header.b(this, hh, hh);
        }
        if (refreshListener != null) {
            refreshListener.b(this);
        } else {
            finishRefresh(false);
        }
    }

    private void startLoadmore() {
        int fh = footerHeight();
        setOffset(-fh);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.a(this, fh, fh);
            footer.b(this, fh, fh);
        }
        if (loadmoreListener != null) {
            loadmoreListener.a(this);
        } else {
            finishLoadmore(false);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, old, newState);
        }
        if (footer != null) {
            footer.a(this, old, newState);
        }
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        if (header != null) {
            header.getView().setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.getView().setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        makeHeaderFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        makeHeaderFooter();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void makeHeaderFooter() {
        if (headerFooterMade) {
            return;
        }
        headerFooterMade = true;
        if (sHeaderCreater != null) {
            header = sHeaderCreater.a(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (sFooterCreater != null) {
            footer = sFooterCreater.a(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setOffset(offset);
    }

    private boolean isHeaderOrFooter(View child) {
        return (header != null && child == header.getView()) || (footer != null && child == footer.getView());
    }

    /** The content: the first child that is neither header nor footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                return child;
            }
        }
        return null;
    }

    private int fallbackHeight() {
        return (int) (FALLBACK_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private int headerHeight() {
        int hh = header != null ? header.getView().getMeasuredHeight() : 0;
        return hh > 0 ? hh : fallbackHeight();
    }

    private int footerHeight() {
        int fh = footer != null ? footer.getView().getMeasuredHeight() : 0;
        return fh > 0 ? fh : fallbackHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        boolean unboundedHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (isHeaderOrFooter(child)) {
                int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hs);
            } else {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                int cw = Math.max(0, width - getPaddingLeft() - getPaddingRight() - mlp.leftMargin - mlp.rightMargin);
                int ch = Math.max(0, height - getPaddingTop() - getPaddingBottom() - mlp.topMargin - mlp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY), unboundedHeight
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight()
                        + getPaddingTop() + getPaddingBottom() + mlp.topMargin + mlp.bottomMargin);
            }
        }
        setMeasuredDimension(width, unboundedHeight ? contentHeight : height);
        if (header != null && header.getView().getMeasuredHeight() != initializedHeaderHeight) {
            initializedHeaderHeight = header.getView().getMeasuredHeight();
            header.a(kernel, initializedHeaderHeight, initializedHeaderHeight);
        }
        if (footer != null && footer.getView().getMeasuredHeight() != initializedFooterHeight) {
            initializedFooterHeight = footer.getView().getMeasuredHeight();
            footer.a(kernel, initializedFooterHeight, initializedFooterHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int ch = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(0, -ch, width, 0);
            } else if (footer != null && child == footer.getView()) {
                child.layout(0, height, width, height + ch);
            } else {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                int l = getPaddingLeft() + mlp.leftMargin;
                int t = getPaddingTop() + mlp.topMargin;
                child.layout(l, t, l + child.getMeasuredWidth(), t + ch);
            }
        }
        // A refresh started before the first measure used the fallback height: match the real one.
        if (state == RefreshState.Refreshing) {
            setOffset(headerHeight());
        } else if (state == RefreshState.Loading) {
            setOffset(-footerHeight());
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    tryStartDrag(ev);
                }
                return dragDirection != 0;
            default:
                return dragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    tryStartDrag(ev);
                }
                if (dragDirection != 0) {
                    drag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(MotionEvent ev) {
        if (state != RefreshState.None) {
            return;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        View content = content();
        if (dy > 0 && enableRefresh && (content == null || !canScroll(content, -1))) {
            dragDirection = 1;
            dragStartY = downY + touchSlop;
        } else if (dy < 0 && enableLoadmore && !loadmoreFinished && (content == null || !canScroll(content, 1))) {
            dragDirection = -1;
            dragStartY = downY - touchSlop;
        }
        if (dragDirection != 0 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** True if the view, or any visible view inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void drag(MotionEvent ev) {
        float moved = (ev.getY() - dragStartY) * DRAG_RATE;
        if (dragDirection > 0) {
            int hh = headerHeight();
            // The offset follows the finger linearly at DRAG_RATE and stops at twice the header
            // height, whereas the library damps the pull elastically once it passes the header.
            // Example: with a 100 px header, a 300 px move past the slop gives 150, which is past
            // 100, so the state becomes ReleaseToRefresh.
            float value = Math.max(0, Math.min(moved, 2f * hh));
            setOffset(value);
            setState(value >= hh ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (header != null) {
                header.a(value / hh, (int) value, hh, hh);
                if (header.a()) {
                    header.a(ev.getX() / Math.max(1, getWidth()), (int) ev.getX(), getWidth());
                }
            }
        } else {
            int fh = footerHeight();
            float value = Math.max(0, Math.min(-moved, 2f * fh));
            setOffset(-value);
            setState(value >= fh ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (footer != null) {
                footer.a_(value / fh, (int) value, fh, fh);
                if (footer.a()) {
                    footer.a(ev.getX() / Math.max(1, getWidth()), (int) ev.getX(), getWidth());
                }
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            int hh = headerHeight();
            if (header != null) {
                header.b_(1f, hh, hh, hh);
            }
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            int fh = footerHeight();
            if (footer != null) {
                footer.b(1f, fh, fh, fh);
            }
            startLoadmore();
        } else {
            setOffset(0);
            if (dragDirection > 0 && header != null) {
                header.b_(0f, 0, headerHeight(), headerHeight());
            } else if (dragDirection < 0 && footer != null) {
                footer.b(0f, 0, footerHeight(), footerHeight());
            }
            setState(RefreshState.None);
        }
    }
}
