/*
 * Adapts a caller-owned list of ImageViews to a ViewPager. Each page object is the view itself:
 * instantiateItem attaches it to the container and destroyItem detaches it. The list is kept by
 * reference, not copied.
 */
package com.lanrania.market.module.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图的 ViewPager 适配器：每页就是传入列表里已经建好的 ImageView，不在这里创建。
 * 同一批 ImageView 会被重新绑定到新的适配器上，所以添加前先从原来的父布局里移除。
 */
public class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public BannerPagerAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        ViewParent parent = imageView.getParent();
        // A view can have only one parent; adding one that is still attached elsewhere throws
        // IllegalStateException.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list for reuse on the next instantiateItem.
        container.removeView((View) object);
    }
}
