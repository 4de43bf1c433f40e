/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * c.c is the obfuscated listener.OnRefreshListener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    /** onRefresh: a pull-to-refresh or an auto refresh started. */
    void b(h layout);
}
