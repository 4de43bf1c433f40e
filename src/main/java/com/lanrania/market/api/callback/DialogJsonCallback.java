/*
 * Turns a server reply wrapped as {code, info, data} into calls on the four ResponseHandler
 * methods, and shows a loading dialog while the request runs. The request library calls onBefore,
 * then parseNetworkResponse, then onResponse or onError, and then onAfter. parseNetworkResponse
 * saves the reply's code and info in fields, and onResponse reads them back, so the two must run
 * in that order on the same instance. Network and parse errors are sorted by the start of the
 * exception's text and shown as toasts rather than passed to the handler.
 */
package com.lanrania.market.api.callback;

import android.app.Activity;
import android.content.Context;

import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.util.LogUtil;
import com.lanrania.market.util.SpUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带Dialog和自动Parserjson的Callback
 * 200 为成功，10001 为登录状态失效
 *
 * @param <T>
 */
public abstract class DialogJsonCallback<T> extends Callback<T> implements ResponseHandler<T> {
    /**
     * The Gson target type for the "data" object only, not for the whole reply.
     */
    private Class<T> dataClass;
    private boolean showDialog;
    protected Context context;
    private LoadingDialog dialog;
    /**
     * Written by parseNetworkResponse and read by onResponse, so a reused instance keeps the last
     * reply's code until the next parse.
     */
    private int statusCode;
    private String statusInfo;

    /**
     * A null context skips the loading dialog in onBefore; showDialog=false skips it too.
     */
    public DialogJsonCallback(Class<T> dataClass, Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
        this.dataClass = dataClass;
    }

    public DialogJsonCallback(Class<T> dataClass, Context context) {
        this(dataClass, context, true);
    }

    @Override
    public T parseNetworkResponse(Response response) throws IOException, JSONException {
        // Reads the whole body into memory; an OkHttp body can be read only once, so it is not
        // touched again afterwards.
        String jsonString = response.body().string();
        JSONObject all = new JSONObject(jsonString);
        // optInt gives 0 when "code" is missing or not numeric, so such a reply falls to the
        // default branch and reaches onFailure(0, info); optString gives "" for a missing "info".
        statusCode = all.optInt("code");
        statusInfo = all.optString("info");

        // optJSONObject returns null when "data" is absent or is not an object, so
        // {"code":200,"data":[]} reaches onEmpty.
        JSONObject dataObject = all.optJSONObject("data");
        // The data object is turned back into text and parsed a second time by the shared Gson
        // instance into dataClass.
        return dataObject == null ? null : ProfitApi.getGson().fromJson(dataObject.toString(), dataClass);
    }

    @Override
    public void onResponse(T t) {
        // Example: code 10001 clears user_info and calls onSessionExpired; code 500 calls
        // onFailure(500, info); neither reaches onSuccess or onEmpty.
        switch (statusCode) {
            case 200:
                break;
            case 10001:
                // The stored user info is cleared before onSessionExpired runs, so the handler
                // already sees the user as logged out.
                SpUtil.clear2("user_info");
                onSessionExpired();
                return;
            default:
                onFailure(statusCode, statusInfo);
                return;
        }
        // This runs only for code 200; a failure or expired session returns from the switch above.
        if (t != null) {
            onSuccess(t);
        } else {
            onEmpty();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        e.printStackTrace();
        // Matching uses toString, which starts with the exception's class name.
        // "java.net.SocketTimeoutException: ..." does not match the first prefix, because the name
        // goes on with "Timeout" instead of "Exception:", so a timeout reaches its own branch. A
        // plain SocketException is only printed.
        if (e.toString().startsWith("java.net.SocketException:")) {
            // 网络错误，不提示
        } else if (e.toString().startsWith("java.net.UnknownHostException")) {
            // 网络错误
            ToastUtil.showToast(context, R.string.net_error);
        } else if (e.toString().startsWith("com.google.gson.JsonSyntaxException")) {
            // 数据出错
            ToastUtil.showToast(context, R.string.date_error);
        } else if (e.toString().startsWith("java.net.SocketTimeoutException")) {
            //网络超时
            ToastUtil.showToast(context, R.string.net_time_out);
        } else {
            ToastUtil.showToast(context, "    网络错误   ");

        }
    }

    @Override
    public void onBefore(Request request) {
        // The dialog is built once and kept for later requests on this callback.
        if (showDialog && context != null) {
            if (dialog == null) {
                dialog = new LoadingDialog(context, R.style.add_dialog);
            }
            // A context that is not an Activity gets a dialog object that is never shown; a
            // finishing Activity skips the show.
            if (context instanceof Activity)
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                    // Cancelling the loading dialog opens the login screen instead of just closing
                    // the dialog.
                    dialog.setCancelCallback(new LoadingDialog.OnReloginListener() {
                        @Override
                        public void onCancel() {
                            LoginManager.startLoginActivity(context, true);
                        }
                    });
                }

        }
        super.onBefore(request);
    }

    @Override
    public void onAfter() {
        // Dismissal errors are logged and swallowed, so super.onAfter always runs.
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logInfo("Error in:" + e);
        }
        super.onAfter();
    }
}
