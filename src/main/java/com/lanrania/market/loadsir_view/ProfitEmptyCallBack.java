/*
 * LoadSir state callback whose view comes from the empty_profit_view layout resource.
 */
package com.lanrania.market.loadsir_view;

import com.lanrania.market.R;
import com.kingja.loadsir.callback.Callback;

public class ProfitEmptyCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.empty_profit_view;
    }
}
