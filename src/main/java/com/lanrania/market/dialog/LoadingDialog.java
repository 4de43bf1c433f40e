/*
 * Shows a loading layout inside a themed Dialog. onCreate inflates the layout and gives its root
 * an empty click listener. cancel() reports to an optional OnReloginListener before the normal
 * cancel runs. dismiss() prints, rather than throws, any exception from the platform dismiss.
 */
package com.lanrania.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrania.market.R;
import com.lanrania.market.util.CommonUtil;

public class LoadingDialog extends Dialog {

    /**
     * Set in onCreate before setupLayoutClick runs, which reads it; calling that method any
     * earlier would hit a null view.
     */
    private View contentView;

    private Context context;

    private OnReloginListener cancelCallback;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = CommonUtil.inflateView(context, R.layout.dialog_loading_fragment);
        setContentView(contentView);
        setupLayoutClick();
    }

    private void setupLayoutClick() {
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.dialog_loading_layout);
        // consume clicks on the loading layout
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void cancel() {
        if (cancelCallback != null) {
            // Runs before super.cancel(), so the listener fires while the dialog is still open; a
            // plain dismiss() never reaches this listener.
            cancelCallback.onCancel();
        }
        super.cancel();
    }

    public void setCancelCallback(OnReloginListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnReloginListener {
        void onCancel();
    }
}
