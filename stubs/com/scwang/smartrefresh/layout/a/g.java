/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * a.g is the obfuscated api.RefreshKernel, the handle a header or footer gets in
 * onInitialized (f.a(g,int,int)). The app's views never call into it, so it declares nothing. */
package com.scwang.smartrefresh.layout.a;

public interface g {
}
