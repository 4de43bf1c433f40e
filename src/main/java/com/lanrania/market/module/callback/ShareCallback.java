/*
 * Callback that receives a share's result as an error code and message.
 */
package com.lanrania.market.module.callback;

public interface ShareCallback {
    void onResult(int errCode, String errStr);
}
