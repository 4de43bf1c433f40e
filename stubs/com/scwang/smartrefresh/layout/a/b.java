/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.b is the obfuscated api.DefaultRefreshHeaderCreater (installed in manager/AppLike). */
package com.scwang.smartrefresh.layout.a;

import android.content.Context;

public interface b {
    /** Makes the header for a new layout. */
    e a(Context context, h layout);
}
