/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.h is the obfuscated api.RefreshLayout, the type handed to every listener and header/footer
 * callback. The app ends a refresh or a load-more through it; its other calls go through SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface h extends RefreshLayout {
    h finishRefresh(boolean success);

    h finishLoadmore(boolean success);
}
