package com.lanrania.market.loadsir_view;

import com.lanrania.market.R;
import com.kingja.loadsir.callback.Callback;

//收益页头部加载中布局
public class LoadHeaderCallBack extends Callback {
    /**
     * A small progress row shown while the profit header data loads; ProfitEmptyCallBack is its
     * empty-state partner.
     */
    @Override
    protected int onCreateView() {
        // Layout id LoadSir inflates for this state; it must exist in res/layout.
        return R.layout.layout_load_header;
    }
}
