/* Stand-in for TBS X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient), which no registry serves:
   the X5 WebView adapts it onto an android.webkit.WebChromeClient, passing itself as the view. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
