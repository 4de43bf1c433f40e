/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the HTTP client, of which
 * only the file download is used; it runs over okhttp3. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads url into the file target on a background thread. With autoResume an existing target
     * is continued with a Range request (started over if the server ignores the range); with
     * autoRename the file takes the name from the server's Content-Disposition header.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return HttpHandler.startDownload(client, url, target, autoResume, autoRename, callBack);
    }
}
