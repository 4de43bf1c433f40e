/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the result of a finished
 * request. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
