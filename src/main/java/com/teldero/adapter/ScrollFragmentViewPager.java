/*
 * Supplies pager pages from a fixed fragment list, each expected to be a ScrollTabHolderFragment.
 * As each page is created, it is recorded by position and handed the shared scroll listener. The
 * listener must be set before a page is first created, because FragmentPagerAdapter does not call
 * getItem again for pages its fragment manager already holds.
 */
package com.teldero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.teldero.view.earn.view.ScrollTabHolder;
import com.teldero.view.earn.view.ScrollTabHolderFragment;

import java.util.List;

/**
 * 分享赚钱的fragment描述
 */
public class ScrollFragmentViewPager extends FragmentPagerAdapter{
	private List<Fragment> fragments;
	private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
	private ScrollTabHolder mListener;
	
	public ScrollFragmentViewPager(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	}
	
	public void setScrollTabHolders(ScrollTabHolder listener){
		mListener = listener;
	}
	
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A fragment of any other type in the list makes this cast throw ClassCastException.
		ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) fragments.get(position);
		mScrollTabHolders.put(position, fragment);
		if (mListener != null) {
			fragment.setScrollTabHolder(mListener);
		}
		return fragment;
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders(){
		return mScrollTabHolders;
	}

}
