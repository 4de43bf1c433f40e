/* Stand-in for okhttputils 2.4/2.5 (com.zhy.http.okhttp), which no registry serves: one built request,
 * run asynchronously through the shared okhttp3 client with the callback steps on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request.Builder builder, Map<String, String> headers, Object tag) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // A null name or value cannot be sent; such a header is left out.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        this.request = builder.build();
    }

    /**
     * onBefore runs on the main thread, the body is parsed on okhttp's worker thread, then
     * onResponse or onError, and always onAfter, are posted to the main thread. A null callback
     * still sends the request and drops the answer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            runOnMain(main, new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        final Call call = OkHttpUtils.getInstance(null).getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(main, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(main, callback, c, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(main, callback, c,
                                new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(result);
                            } finally {
                                callback.onAfter();
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(main, callback, c, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void runOnMain(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private static void deliverError(Handler main, final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }
}
