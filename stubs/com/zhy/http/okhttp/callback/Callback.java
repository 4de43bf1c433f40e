/* Stand-in for okhttputils 2.4/2.5 (com.zhy.http.okhttp), which no registry serves: the request
 * callback, in the 2.4/2.5 form without the `int id` arguments. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter() {
    }

    /** Main thread; progress is a fraction from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total) {
    }

    /** Worker thread: turns a successful response into the result. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
