/*
 * Supplies a ViewPager with order-list fragments from the given list, one page per entry in list
 * order.
 */
package com.teldero.view.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldero.view.shop.fragment.ShoppingOrderListFragment;

import java.util.List;

public class ShoppingFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<ShoppingOrderListFragment> fragments;
	
	public ShoppingFragmentPagerAdapter(FragmentManager fm, List<ShoppingOrderListFragment> fragments) {
		super(fm);
		this.fragments=fragments;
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
