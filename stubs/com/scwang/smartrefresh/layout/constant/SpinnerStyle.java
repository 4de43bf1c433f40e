/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves:
 * constant.SpinnerStyle. The app's header and footer only use Translate (they move with the
 * content), which is the only way this stand-in places them. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
