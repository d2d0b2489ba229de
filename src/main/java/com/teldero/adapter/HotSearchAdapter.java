/*
 * Shows each hot-search string in a grid cell, inflating the cell once and then reusing it through
 * a holder kept in the view's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;

import java.util.List;

public class HotSearchAdapter extends BaseListAdapter<String> {

	public HotSearchAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		HotSearchHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.search_grid_item, null);
			holder = new HotSearchHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HotSearchHolder)convertView.getTag();
		}
		// The list element at this position is shown unchanged.
		holder.hotView.setText(this.list.get(position));
		return convertView;
	}
	
	/**
	 * Looks up the text view once for each inflated cell.
	 */
	class HotSearchHolder{
		TextView hotView;
		public HotSearchHolder(View view){
			hotView = (TextView)view.findViewById(R.id.textView_hot);
		}
	}

}
