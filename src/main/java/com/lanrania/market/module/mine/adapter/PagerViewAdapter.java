package com.lanrania.market.module.mine.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanrania.market.module.mine.store.BannerItem;

import java.util.List;

/**
 * Pages backed by BannerItem objects whose view is built ahead of time and reused rather than
 * inflated here.
 */
public class PagerViewAdapter extends PagerAdapter {
    private List<BannerItem> items;

    public PagerViewAdapter(List<BannerItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same view is added again each time the page is instantiated, and bindData runs
        // again on each add.
        container.addView(items.get(position).view);
        items.get(position).bindData();
        return items.get(position).view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
