/*
 * Supplies the fragments for ItemFragment's tab pager, building a new fragment whenever the pager
 * asks for a position.
 */
package com.obvavo.starcomaintenance.SearchItem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvavo.starcomaintenance.SearchItem.ItemSearch.SearchFragment;
import com.obvavo.starcomaintenance.SearchItem.RecentItem.RecentItemFragment;

/**
 * The pages behind ItemFragment's tabs: 0 = All Items, 1 = Recent Items.
 */
public class TabPageAdapter extends FragmentStatePagerAdapter {

    /**
     * This alone decides how many pages the pager shows.
     */
    private int tabCount;

    public TabPageAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets a RecentItemFragment, so a tabCount above 2 repeats
        // that page.
        if (position == 0) {
            return new SearchFragment();
        }
        return new RecentItemFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
