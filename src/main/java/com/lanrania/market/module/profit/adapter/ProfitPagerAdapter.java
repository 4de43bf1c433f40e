/*
 * Supplies the store cards of a ViewPager from a list of ProfitItemModel objects whose layout
 * views serve directly as pages, with no fragments involved. The adapter keeps its own list,
 * filled by copying in the constructor and in setItems, so a caller must call notifyDataSetChanged
 * after setItems for the pager to show the change.
 */
package com.lanrania.market.module.profit.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanrania.market.module.profit.item.ProfitItemModel;

import java.util.ArrayList;
import java.util.List;

public class ProfitPagerAdapter extends PagerAdapter {

    private List<ProfitItemModel> profitItems = new ArrayList<>();
    FragmentManager fragmentManager;
    
    public ProfitPagerAdapter(FragmentManager fm, List<ProfitItemModel> profitItems){
        this.profitItems.clear();
        if(profitItems != null){
            this.profitItems.addAll(profitItems);
        }
        this.fragmentManager = fm;
    }

    public void setItems(List<ProfitItemModel> profitItems){
        this.profitItems.clear();
        if(profitItems != null){
            this.profitItems.addAll(profitItems);
        }
    }
    
    @Override
    public int getCount() {
        return profitItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager drop and re-create all pages on
        // notifyDataSetChanged, so replaced items show up.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(profitItems.get(position).layout);
        return profitItems.get(position).layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
