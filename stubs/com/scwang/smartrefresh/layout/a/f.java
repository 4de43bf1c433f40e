/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.f is the obfuscated api.RefreshInternal, the part shared by headers (a.e) and footers (a.d).
 * Exactly the methods view/RefreshHeaderView and view/RefreshFooterView override. */
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface f {
    /** The view the layout places above (header) or below (footer) the content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** onInitialized: called once the view has been measured. */
    void a(g kernel, int height, int extendHeight);

    /** onHorizontalDrag: only called when {@link #a()} returns true. */
    void a(float percentX, int offsetX, int offsetMax);

    /** onStartAnimator: the refresh or load has started. */
    void b(h layout, int height, int extendHeight);

    /** onFinish: the refresh or load ended; returns how many ms to keep showing the finished state. */
    int a(h layout, boolean success);

    /** isSupportHorizontalDrag. */
    boolean a();

    /** onStateChanged. */
    void a(h layout, RefreshState oldState, RefreshState newState);
}
