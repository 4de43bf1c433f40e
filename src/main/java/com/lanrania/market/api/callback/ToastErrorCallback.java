/*
 * Parses the whole response body with Gson into the given type, with no {code, info, data}
 * wrapper, and hands the object to the subclass. Network and data errors become toasts chosen by
 * the exception's text. Like the dialog-based callback, it shows a loading dialog in onBefore and
 * hides it in onAfter. Unlike that one, it does not sort replies by status code.
 */
package com.lanrania.market.api.callback;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.lanrania.market.R;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.dialog.LoadingDialog;
import com.lanrania.market.api.ProfitApi;
import com.lanrania.market.manager.LoginManager;
import com.lanrania.market.util.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带Dialog和自动Parserjson的Callback
 *
 * @param <T>
 */
public abstract class ToastErrorCallback<T> extends Callback<T> {
    /**
     * The Gson target for the entire body.
     */
    private Class<T> dataClass;
    private boolean showDialog;
    protected Context context;
    private LoadingDialog dialog;

    public ToastErrorCallback(Class<T> dataClass, Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
        this.dataClass = dataClass;
    }

    public ToastErrorCallback(Class<T> dataClass, Context context) {
        this(dataClass, context, true);
    }

    @Override
    public T parseNetworkResponse(Response response) throws IOException {
        String jsonString = response.body().string();
        // Gson returns null for an empty body. That null is raised as a JsonSyntaxException, the
        // type onError maps to the data-error toast.
        T t = ProfitApi.getGson().fromJson(jsonString, dataClass);
        if (t == null) {
            throw new JsonSyntaxException("空对象");
        } else {
            return t;
        }

    }

    @Override
    public void onError(Call call, Exception e) {
        e.printStackTrace();
        // There is no silent SocketException branch here, so "java.net.SocketException: ..." falls
        // through to the generic network-error toast.
        if (e.toString().startsWith("java.net.UnknownHostException")) {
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
        // The dialog is built lazily once and shown only for an Activity that is not finishing.
        // Cancelling it opens the login screen.
        if (showDialog && context != null) {
            if (dialog == null) {
                dialog = new LoadingDialog(context, R.style.add_dialog);
            }
            if (context instanceof Activity)
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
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
        // Any exception from dismiss is logged, so super.onAfter still runs.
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
