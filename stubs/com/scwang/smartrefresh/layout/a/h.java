/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.h is the obfuscated api.RefreshLayout, the type handed to every listener and header/footer
 * callback. The app calls its methods only through SmartRefreshLayout, so it declares none. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface h extends RefreshLayout {
}
