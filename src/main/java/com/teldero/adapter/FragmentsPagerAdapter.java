/*
 * Serves a caller-supplied list of fragments to a view pager. The page count is the list size, and
 * each position returns the fragment at the same index. Page instantiation is left to the
 * FragmentPagerAdapter base.
 */
package com.teldero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentsPagerAdapter extends FragmentPagerAdapter{
    private ArrayList<Fragment> fragments;
    
    public FragmentsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Keeps the caller's list reference, so later changes to that list are what getCount and
     * getItem read.
     */
    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);     
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
