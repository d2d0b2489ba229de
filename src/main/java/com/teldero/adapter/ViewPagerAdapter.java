/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page object is the view itself: it is
 * added to the container when instantiated and removed when destroyed.
 */
package com.teldero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * view pager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> pageViews;

	public ViewPagerAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages.
		if (pageViews == null || pageViews.isEmpty()) {
			return 0;
		}
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewGroup) container).removeView(pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the page view itself.
		return view == obj;
	}
}
