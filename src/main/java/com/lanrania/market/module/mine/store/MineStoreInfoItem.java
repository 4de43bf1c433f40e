/*
 * First page of the store setup flow hosted by MineStoreActivity. A tap on the icon goes to the
 * activity's own click listener, and the next button moves the activity's pager to page 1 once the
 * activity reports that the avatar has been updated.
 */
package com.lanrania.market.module.mine.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrania.market.R;
import com.lanrania.market.module.mine.activity.MineStoreActivity;
import com.lanrania.market.toast.ToastUtil;
import com.lanrania.market.util.CommonUtil;

public class MineStoreInfoItem extends MineStoreItem implements View.OnClickListener {
    private ImageView iconView;
    private TextView nextView;

    public MineStoreInfoItem(Context context, MineStoreActivity activity) {
        super(context, activity);
    }

    @Override
    protected View createView() {
        return CommonUtil.inflateView(context, R.layout.store_one_layout);
    }

    @Override
    public void initViews() {
        iconView = (ImageView) view.findViewById(R.id.start_icon_id);
        nextView = (TextView) view.findViewById(R.id.start_next);

        // The activity handles the icon tap itself and is expected to set avatarUpdated when the
        // avatar changes.
        iconView.setOnClickListener(activity);
        nextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_next:
                // Until avatarUpdated is true, tapping next only shows a toast asking for a store
                // icon, and the pager stays on page 0.
                if (activity.avatarUpdated) {
                    activity.viewPager.setCurrentItem(1);
                } else {
                    ToastUtil.showToast(context, R.string.make_store_icon);
                }
                break;
            default:
                break;
        }
    }
}
