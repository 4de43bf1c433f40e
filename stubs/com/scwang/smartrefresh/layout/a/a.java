/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.a is the obfuscated api.DefaultRefreshFooterCreater (installed in manager/AppLike). */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface a {
    /** Makes the footer for a new layout. */
    d a(Context context, h layout);
}
