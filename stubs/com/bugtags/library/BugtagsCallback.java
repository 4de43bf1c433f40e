/* Stand-in for Bugtags' BugtagsCallback (com.bugtags.library), which no registry serves: run once
   Bugtags.start has finished. */
package com.bugtags.library;

public interface BugtagsCallback {

    void run();
}
