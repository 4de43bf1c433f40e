/*
 * Rebuilds its children from a TagAdapter: setAdapter removes every current child, then adds one
 * view per item in adapter order and skips items whose view is null.
 */
package com.lanrania.market.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 按 TagAdapter 的数据生成标签并流式排列。每次 setAdapter 都会清掉旧的标签重新生成。
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        // A null adapter leaves the layout empty.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView == null) {
                continue;
            }
            // A view that still has a parent can't be added again, so it is detached from that
            // parent first.
            ViewParent parent = tagView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(tagView);
            }
            // Params that are not MarginLayoutParams are converted by addView through FlowLayout's
            // generateLayoutParams.
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addView(tagView, lp);
        }
    }
}
