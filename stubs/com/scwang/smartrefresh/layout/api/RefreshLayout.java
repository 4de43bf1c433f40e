/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * api.RefreshLayout, the public face of the refresh container. The app only passes it around
 * (WithDrawCashActivity.onRefresh(RefreshLayout)), so it declares nothing. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
