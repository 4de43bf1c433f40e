/* Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: one page state (loading,
 * empty, error...) whose layout is shown over the registered view. */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.io.Serializable;

public abstract class Callback implements Serializable {

    /** The layout resource of this state. */
    protected abstract int onCreateView();

    /** Inflates a fresh view of this state's layout. */
    public View getRootView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null, false);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
