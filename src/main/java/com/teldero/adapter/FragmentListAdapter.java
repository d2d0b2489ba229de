/*
 * Gives a ViewPager a fixed, caller-owned list of fragments through FragmentPagerAdapter: the page
 * count is the list size and page i is the fragment at index i.
 */
package com.teldero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter{

	private List<Fragment> fragments;

	public FragmentListAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments =fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
