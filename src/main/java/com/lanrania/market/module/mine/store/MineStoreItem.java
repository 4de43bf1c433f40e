/*
 * Base for the pages of the store setup flow. The constructor inflates each page through
 * createView and then calls initViews and initData, so the subclass overrides run before the
 * subclass's own field initializers.
 */
package com.lanrania.market.module.mine.store;

import android.content.Context;
import android.view.View;

import com.lanrania.market.module.mine.activity.MineStoreActivity;

public abstract class MineStoreItem {
    protected MineStoreActivity activity;
    protected Context context;
    public View view;

    public MineStoreItem(Context context, MineStoreActivity activity) {
        this.context = context;
        this.activity = activity;
        this.view = createView();

        initViews();
        initData();
    }

    protected abstract View createView();

    public abstract void initViews();

    public abstract void initData();
}
