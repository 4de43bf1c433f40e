/*
 * LoadSir state callback whose view is the layout_error resource returned by onCreateView.
 */
package com.lanrania.market.loadsir_view;

import com.lanrania.market.R;
import com.kingja.loadsir.callback.Callback;

public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }
}
