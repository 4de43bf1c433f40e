/*
 * Pairs a fixed list of fragments with a title array for a tabbed ViewPager; the page count comes
 * from titles, so fragments needs at least as many entries as titles or getItem throws for the
 * extra positions.
 */
package com.lanrania.market.module.profit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter{
    
    private List<Fragment> fragments;
    
    private String[] titles;
    
    public TitledFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
