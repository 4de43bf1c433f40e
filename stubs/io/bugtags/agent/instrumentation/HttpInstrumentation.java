/* Stand-in for Bugtags' network instrumentation (io.bugtags.agent.instrumentation), which no registry
   serves. The real one wraps the connection to record traffic for bug reports; nothing is reported
   here, so the connection is returned as is. */
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
