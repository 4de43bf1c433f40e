/* Stand-in for TBS X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient), which no registry serves: the
   X5 WebView adapts it onto an android.webkit.WebViewClient, passing itself as the view. */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    /** Like the system client, refuses pages with certificate errors by default. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
