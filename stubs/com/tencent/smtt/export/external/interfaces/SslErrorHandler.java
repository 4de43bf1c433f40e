/* Stand-in for TBS SslErrorHandler (com.tencent.smtt.export.external.interfaces), which no registry
   serves: the X5 WebView hands one wrapping the system android.webkit.SslErrorHandler. */
package com.tencent.smtt.export.external.interfaces;

/**
 * Declares only cancel(), unlike the TBS handler, which also has proceed().
 */
public interface SslErrorHandler {

    /** Refuses the page that had the certificate error. */
    void cancel();
}
