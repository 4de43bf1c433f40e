/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.e is the obfuscated api.RefreshHeader (implemented by view/RefreshHeaderView). */
package com.scwang.smartrefresh.layout.a;

public interface e extends f {
    /** onPullingDown: the user drags the content down by offset px. */
    void a(float percent, int offset, int headerHeight, int extendHeight);

    /** onReleasing: the finger is up and the header moves to offset px. */
    void b_(float percent, int offset, int headerHeight, int extendHeight);

    /** onRefreshReleased: the refresh is about to run. */
    void a_(h layout, int headerHeight, int extendHeight);
}
