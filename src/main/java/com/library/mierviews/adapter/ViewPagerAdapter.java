/*
 * Shows a fixed list of prebuilt page views in a ViewPager, adding each page to the container when
 * it is created and removing it when it is destroyed.
 */
package com.library.mierviews.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 
 * <br>类描述: ViewPageAdaper
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		int res = 0;
		if ((views != null) && (!views.isEmpty()) && (views.size() > 0)) {
			res = views.size();
		} else {
			res = 0;
		}
		return res;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	/**
	 * Returns the page view itself as the key, which is why isViewFromObject can compare by
	 * identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}
}
