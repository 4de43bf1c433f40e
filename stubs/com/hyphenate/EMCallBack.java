/* Stand-in for the Easemob / Hyphenate chat SDK (com.hyphenate), which no registry serves:
   the callback of an asynchronous chat operation (login, logout, sending a message). */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
