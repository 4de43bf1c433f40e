/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a running request that can be
 * cancelled. Downloads run over okhttp3 on a background thread; the callbacks run on the main thread. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler<T> {
    private static final Pattern TOTAL_IN_RANGE = Pattern.compile("/\\s*(\\d+)");
    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;
    private boolean cancelled;
    private boolean finished;

    private HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops the request; onCancelled follows unless it has already succeeded or failed. */
    public void cancel() {
        Call toCancel;
        synchronized (this) {
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
            toCancel = call;
        }
        if (toCancel != null) {
            toCancel.cancel();
        }
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancelled();
                }
            });
        }
    }

    public static HttpHandler<File> startDownload(final OkHttpClient client, final String url, final String target,
                                                  final boolean autoResume, final boolean autoRename,
                                                  RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>(callBack);
        handler.onMain(new Runnable() {
            @Override
            public void run() {
                if (handler.callBack != null) {
                    handler.callBack.onStart();
                }
            }
        });
        // This stub starts a new thread for each download, while xUtils runs its requests on a
        // shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = handler.download(client, url, new File(target), autoResume, autoRename);
                    handler.succeed(file);
                } catch (HttpException e) {
                    handler.fail(e, e.getMessage());
                } catch (Exception e) {
                    handler.fail(new HttpException(e), String.valueOf(e.getMessage()));
                }
            }
        }, "xutils-download").start();
        return handler;
    }

    private File download(OkHttpClient client, String url, File file, boolean autoResume, boolean autoRename)
            throws Exception {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        while (true) {
            Request.Builder request = new Request.Builder().url(url);
            if (existing > 0) {
                request.header("Range", "bytes=" + existing + "-");
            }
            Call c = client.newCall(request.build());
            synchronized (this) {
                if (cancelled) {
                    throw new IOException("Canceled");
                }
                call = c;
            }
            try (Response response = c.execute()) {
                int code = response.code();
                if (code == 416 && existing > 0) {
                    // The range starts at or past the end: the file is whole when the size the
                    // server names matches (or it names none); otherwise start over.
                    String range = response.header("Content-Range");
                    Matcher m = range == null ? null : TOTAL_IN_RANGE.matcher(range);
                    if (m == null || !m.find() || Long.parseLong(m.group(1)) == existing) {
                        return rename(file, response, autoRename);
                    }
                    existing = 0;
                    continue;
                }
                if (!response.isSuccessful()) {
                    throw new HttpException("HTTP " + code + " " + response.message());
                }
                boolean append = existing > 0 && code == 206;
                long start = append ? existing : 0;
                ResponseBody body = response.body();
                long length = body.contentLength();
                long total = length >= 0 ? start + length : -1;
                long current = start;
                long lastReport = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(file, append)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        current += len;
                        long now = SystemClock.uptimeMillis();
                        // This stub reports progress at most every 200 ms, while xUtils spaces
                        // onLoading calls by the rate set on the RequestCallBack.
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            loading(total, current);
                        }
                    }
                    out.flush();
                }
                loading(total, current);
                return rename(file, response, autoRename);
            }
        }
    }

    private static File rename(File file, Response response, boolean autoRename) {
        String disposition = autoRename ? response.header("Content-Disposition") : null;
        Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
        if (m == null || !m.find()) {
            return file;
        }
        File renamed = new File(file.getAbsoluteFile().getParentFile(), new File(m.group(1).trim()).getName());
        return file.renameTo(renamed) ? renamed : file;
    }

    private void loading(final long total, final long current) {
        if (callBack == null || total == 0) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (HttpHandler.this) {
                    if (cancelled) {
                        return;
                    }
                }
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void succeed(File file) {
        if (!markFinished() || callBack == null) {
            return;
        }
        final ResponseInfo<T> info = new ResponseInfo<>((T) file);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        if (!markFinished() || callBack == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** False when the request was cancelled first; its outcome is then dropped. */
    private synchronized boolean markFinished() {
        if (cancelled) {
            return false;
        }
        finished = true;
        return true;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
