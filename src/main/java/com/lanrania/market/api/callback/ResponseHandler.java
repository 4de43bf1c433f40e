/*
 * Four outcomes a parsed reply is sent to: success, failure with code and message, empty data, or
 * expired session.
 */
package com.lanrania.market.api.callback;

public interface ResponseHandler<T> {
    /**
     * 普通成功
     */
    void onSuccess(T response);

    /**
     * 出错
     */
    void onFailure(int retCode, String errorMessage);

    /**
     * 数据为空时的处理
     */
    void onEmpty();

    /**
     * 状态异常
     */
    void onSessionExpired();
}
