/*
 * Base DialogFragment that caches its host Activity on attach and holds confirm and cancel
 * listeners for subclasses; both listener interfaces pass the Dialog and a SelectBean to the
 * callback.
 */
package com.lanrania.market.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.lanrania.market.bean.SelectBean;

/**
 * 所有弹框的基类：保存宿主 Activity，提供确认和取消回调。
 */
public class BaseDialogFragment extends DialogFragment {

    /** The Activity the dialog is attached to. */
    protected Activity context;
    /** 确认按钮的回调，由子类的 setter 设置 */
    protected ConfirmListener confirmListener;
    /** 取消按钮的回调 */
    protected CancelListener cancelListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Filled only once onAttach runs, so subclasses cannot rely on it before attachment.
        this.context = getActivity();
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog, SelectBean selectBean);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog, SelectBean selectBean);
    }
}
