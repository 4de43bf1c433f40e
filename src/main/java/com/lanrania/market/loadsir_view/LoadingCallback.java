package com.lanrania.market.loadsir_view;

import com.lanrania.market.R;
import com.kingja.loadsir.callback.Callback;

//加载中布局
public class LoadingCallback extends Callback {
    /**
     * The layout LoadSir shows while a page is loading: a centred progress bar.
     */
    @Override
    protected int onCreateView() {
        // Layout resource LoadSir inflates for the loading state.
        return R.layout.layout_loading;
    }
}
