/*
 * LoadSir state callback whose view is the layout_empty resource returned by onCreateView.
 */
package com.lanrania.market.loadsir_view;

import com.lanrania.market.R;
import com.kingja.loadsir.callback.Callback;

//空数据布局
public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty;
    }
}
