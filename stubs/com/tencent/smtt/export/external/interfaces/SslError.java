/* Stand-in for TBS SslError (com.tencent.smtt.export.external.interfaces), which no registry serves: the
   certificate error passed to WebViewClient.onReceivedSslError; the app reads nothing from it. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
