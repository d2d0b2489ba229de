/*
 * Serves a list of ImageFragment pages to a ViewPager through FragmentPagerAdapter. The page count
 * and each page are read directly from the list reference handed to the constructor.
 */
package com.teldero.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.teldero.view.news.fragment.ImageFragment;

import java.util.List;

public class ImagePagerAdapter3 extends FragmentPagerAdapter{
	
	private List<ImageFragment> fragments;
	
	public ImagePagerAdapter3(FragmentManager fm) {
		super(fm);
	}
	
	public ImagePagerAdapter3(FragmentManager fm, List<ImageFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// The count follows the held list's size at call time, so a caller changing that list must
		// notify the adapter.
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
