/*
 * Shows a web page in the platform android.webkit WebView. Its setup, cookie handling, refresh,
 * teardown and share button follow the same steps as the TBS activity. Its WebViewClient also
 * hides the progress bar when a page finishes loading. It can intercept CSS and image requests and
 * fetch them itself by resolving the host through MSDKDnsResolver and requesting the IP directly
 * with the original Host header. Interception happens only when CommonUtils.isHttpDnsLogEnabled()
 * is true and containsWapUrl accepts the activity's page url. In every other case the base client
 * handles the request.
 */
package com.lanrania.market.module.web_js;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanrania.market.BaseActivity;
import com.lanrania.market.R;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.util.CommonUtil;
import com.lanrania.market.util.CommonUtils;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.lanrania.market.view.MyWebView;
import com.lanrania.market.view.SegmentProgressController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.c;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

  @Override
  protected View createContentView() {
    return inflateView(R.layout.activity_web_view);
  }

  /**
   * These are the intent extra keys read in initView with getStringExtra.
   */
  public static String EXTRA_URL = "url";

  public static String EXTRA_TITLE = "title";

  public static String EXTRA_HAS_CHANGE_BAR = "has_change_bar";

  public static String EXTRA_HAS_SHARE = "has_share";

  public MyWebView webView;

  private ImageView shareButton;

  private ImageView backButton;

  private SegmentProgressController progressHelper;

  private String url;

  private String title;

  private String changeBarFlag;

  private String shareFlag;

  private SubjectJsInterface jsBridge;
  private SmartRefreshLayout refreshLayout;

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ObsoleteSdkInt"})
  @Override
  protected void initView(Bundle savedInstanceState) {
    initTitleBar();

    webView = (MyWebView) findViewById(R.id.my_webview);

    shareButton = (ImageView) findViewById(R.id.web_share);

    backButton = (ImageView) findViewById(R.id.title_back);

    refreshLayout = (SmartRefreshLayout) findViewById(R.id.foot_point_refreshLayout);
    refreshLayout.a((c) this);
    refreshLayout.a(false);

    url = getIntent().getStringExtra(EXTRA_URL);
    title = getIntent().getStringExtra(EXTRA_TITLE);
    changeBarFlag = getIntent().getStringExtra(EXTRA_HAS_CHANGE_BAR);
    shareFlag = getIntent().getStringExtra(EXTRA_HAS_SHARE);

    mTitle.setText(title);

    Log.i(EXTRA_URL, EXTRA_URL + "=============" + url);

    // Only "2" switches to the gradient bar with white icons. A null or any other value keeps the
    // default look.
    if (changeBarFlag != null && changeBarFlag.equals("2")) {
      mTitleLayout.setBackgroundResource(R.drawable.bg_jb);
      backButton.setImageResource(R.drawable.icon_back_white);
      mTitle.setTextColor(CommonUtil.getColor2(R.color.white));
      shareButton.setImageResource(R.drawable.web_share_white);
    }

    // Only "1" shows the share button and attaches onClick to it.
    if (shareFlag != null && shareFlag.equals("1")) {
      shareButton.setVisibility(View.VISIBLE);
      shareButton.setOnClickListener(this);
    }

    jsBridge = new SubjectJsInterface(this, url);

    webView.setHorizontalScrollBarEnabled(true);
    webView.setVerticalScrollBarEnabled(true);
    webView.setScrollContainer(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(jsBridge, "SubjectInterface");
    WebSettings settings = webView.getSettings();
    settings.setDomStorageEnabled(true);
    // The cap is 1024 * 1024 * 8 = 8,388,608 bytes.
    settings.setAppCacheMaxSize(1024 * 1024 * 8);
    String appCachePath = getCacheDir().getAbsolutePath();
    settings.setAppCachePath(appCachePath);
    settings.setAllowFileAccess(true);
    settings.setAppCacheEnabled(true);
    settings.setDatabaseEnabled(true); // 数据库缓存
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDatabasePath(getCacheDir().getAbsolutePath());
    if (Build.VERSION.SDK_INT >= 21) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    settings.setSupportZoom(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    webView.setWebViewClient(new WebViewClient() {
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
          SslError sslError) {
        // Any SSL error cancels the request.
        sslErrorHandler.cancel();
      }

      @Override public void onReceivedError(WebView webView, int i, String s, String s1) {
        findViewById(R.id.webview_p).setVisibility(View.GONE);
        super.onReceivedError(webView, i, s, s1);
      }

      @Override public void onPageFinished(WebView webView, String s) {
        // Unlike the progress callback in this class, the bar is hidden here when a page finishes,
        // and also on an error.
        findViewById(R.id.webview_p).setVisibility(View.GONE);
        super.onPageFinished(webView, s);
      }

      @Override
      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = null;
        if (CommonUtils.isHttpDnsLogEnabled()) {
          // The check is against the activity's page url, not the resource being requested.
          if (!CommonUtils.containsWapUrl(WebViewActivity.this.url)) {
            webResourceResponse = super.shouldInterceptRequest(view, url);
          } else {
            // An empty url, a null scheme, a scheme other than http or https, or a url that fails
            // the suffix test leaves the response null.
            if (!TextUtils.isEmpty(url)) {
              Uri uri = Uri.parse(url);
              String scheme = uri.getScheme();
              if (scheme != null) {
                scheme = scheme.trim();

                // 只处理http、https url
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                  // 只对CSS、图片使用HTTPDNS
                  if (url.contains(".css")
                      || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jif")) {
                    try {
                      URL httpDnsUrl = new URL(url);
                      // This connection to the original host is the one used when the resolver
                      // returns null.
                      URLConnection conn =
                          HttpInstrumentation.openConnection(httpDnsUrl.openConnection());
                      // 解析域名
                      com.tencent.msdk.dns.MSDKDnsResolver dnsResolver = com.tencent.msdk.dns.MSDKDnsResolver.getInstance();
                      String dnsIp = dnsResolver.getAddrByName(httpDnsUrl
                          .getHost());

                      // 解析成功时用IP替换域名发起请求，取分号前的部分作为IP
                      if (dnsIp != null) {
                        if (dnsIp.contains(";")) {
                          dnsIp = dnsIp.substring(0, dnsIp.indexOf(";"));
                        }
                        String newUrl = url.replaceFirst(httpDnsUrl.getHost(), dnsIp);
                        URL url2 = new URL(newUrl);
                        // The cast holds for both schemes, since an https url yields an
                        // HttpsURLConnection, which extends HttpURLConnection.
                        conn = (HttpURLConnection) HttpInstrumentation.openConnection(url2
                            .openConnection());
                        // 在请求头里带入原本的域名
                        conn.setRequestProperty("Host", httpDnsUrl.getHost());
                      }

                      // getInputStream is where the request actually goes out. An IO failure there
                      // is caught below and leaves the response null.
                      webResourceResponse = new WebResourceResponse("text/css", "UTF-8",
                          conn.getInputStream());
                    } catch (MalformedURLException e) {
                      // Once an exception is caught, the response stays null and the WebView
                      // fetches the resource normally.
                      e.printStackTrace();
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
                  }
                }
              }
            }
          }
        } else {
          // When the switch is off, every request takes the base client's path.
          webResourceResponse = super.shouldInterceptRequest(view, url);
        }
        return webResourceResponse;
      }
    });

    progressHelper = new SegmentProgressController(findViewById(R.id.webview_p),
        getWindowManager().getDefaultDisplay().getWidth()).setBarHeight(3);
    progressHelper.addProgress(6);

    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        if (progressHelper != null) {
          // This callback only advances the bar. Hiding it is left to onPageFinished and
          // onReceivedError.
          progressHelper.addProgress(newProgress);
        }
      }
    });

    syncCookies();
    webView.loadUrl(url, ProfitApi.getCommonHeaders());

    // setWebContentsDebuggingEnabled is static and applies to the whole process. It is passed
    // false explicitly in non-debuggable builds, so debugging is switched off there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(
          (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
  }

  /**
   * 同步cookie
   */
  private void syncCookies() {
    // With an empty token, the cookies are cleared and none is written.
    String loginToken = SpUtil.getString("user_info", "login_token", "");
    CookieSyncManager.createInstance(context);
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    cookieManager.removeSessionCookie();
    cookieManager.removeAllCookie();

    if (!TextUtils.isEmpty(loginToken)) {
      try {
        // A null or malformed url throws here. The exception is caught, no cookie is set, and the
        // sync still runs.
        URL currentUrl = new URL(url);
        String host = currentUrl.getHost();
        String protocol = currentUrl.getProtocol();
        LogUtil.logInfo(protocol + "://" + host + "/");
        String value =
            String.format("logintoken=%s", loginToken);
        cookieManager.setCookie(protocol + "://" + host + "/", value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    CookieSyncManager.getInstance().sync();
  }

  protected void setupStatusBar() {

  }

  protected void setupToolbar() {

  }

  @Override
  public void b(h refreshLayout) {
    super.b(refreshLayout);
    // The refresh is finished before the reload starts, not after the page loads.
    finishRefresh(refreshLayout, true);
    syncCookies();
    reloadPage();
  }

  private void reloadPage() {
    if (null != webView) {
      webView.loadUrl(url, ProfitApi.getCommonHeaders());
    }
  }

  @Override
  public void finish() {
    // After teardown, webView is null, so reloadPage and a repeated finish skip it.
    if (webView != null) {
      webView.stopLoading();
      webView.destroy();
      webView = null;
    }

    if (progressHelper != null) {
      progressHelper.release();
      progressHelper = null;
    }
    // With the share data cleared, the share button does nothing after finish.
    if (jsBridge != null) {
      jsBridge.shareBean = null;
      jsBridge.shareType = null;
    }
    super.finish();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.web_share:

        // The dialog opens only once the bridge holds a shareBean.
        if (jsBridge != null && jsBridge.shareBean != null) {
          jsBridge.showShareDialog(jsBridge.shareBean, jsBridge.shareType, "onTopBarShare");
        }
        break;
      default:
        break;
    }
  }
}
