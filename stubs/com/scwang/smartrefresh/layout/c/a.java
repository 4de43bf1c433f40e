/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * c.a is the obfuscated listener.OnLoadmoreListener. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface a {
    /** onLoadmore: the user pulled up at the bottom of the content. */
    void a(h layout);
}
