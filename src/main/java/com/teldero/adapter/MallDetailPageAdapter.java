/*
 * Pages through a fixed list of prebuilt ImageViews. Each view is added to the pager container
 * when requested and removed when destroyed, and the view itself serves as the page key.
 */
package com.teldero.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class MallDetailPageAdapter extends PagerAdapter{

	private List<ImageView>list;
	public MallDetailPageAdapter(List<ImageView>list){
		this.list=list;
	}
	@Override
	public int getCount() {
		if(list==null || list.isEmpty()){
			return 0;
		}
		return list.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions past the end are clamped to the last index; with 3 views, position 5 uses
		// index 2.
		if(position>=list.size()){
			position=list.size()-1;
		}
		container.addView(list.get(position));
		return list.get(position);
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(position>=list.size()){
			position=list.size()-1;
		}
		container.removeView(list.get(position));
		
	}
}
