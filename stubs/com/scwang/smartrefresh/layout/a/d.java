/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.d is the obfuscated api.RefreshFooter (implemented by view/RefreshFooterView). */
package com.scwang.smartrefresh.layout.a;

public interface d extends f {
    /** onPullingUp: the user drags the content up by offset px. */
    void a_(float percent, int offset, int footerHeight, int extendHeight);

    /** onPullReleasing: the finger is up and the footer moves to offset px. */
    void b(float percent, int offset, int footerHeight, int extendHeight);

    /** onLoadmoreReleased: the load-more is about to run. */
    void a(h layout, int footerHeight, int extendHeight);

    /** setLoadmoreFinished: true when there is no more data; returns whether the footer shows that. */
    boolean a(boolean finished);
}
