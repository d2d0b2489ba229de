/*
 * Renders each string in a list as a centred TextView built in code, with no layout file.
 * IndianaHistoryAdapter uses it for the numbers dialog.
 */
package com.teldero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teldero.base.BaseListAdapter;
import com.teldero.utils.DisplayUtils;

import java.util.List;

public class IndianaNumberAdapter extends BaseListAdapter<String> {


	private int padding = 0;

	public IndianaNumberAdapter(Context context, List<String> datalist) {
		super(datalist, context);
		// Converts 5 dp to pixels once, in the constructor, and reuses the value for every row's
		// padding.
		this.padding = DisplayUtils.dip2px(context, 5.0f);
	}


	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Layout parameters, padding, size and colour are applied only when the TextView is
		// created. Recycled views keep them, and only the text changes on each bind.
		if (convertView == null) {
			convertView = new TextView(context);
			TextView view = (TextView) convertView;
			AbsListView.LayoutParams params =
					new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT
					);
			convertView.setLayoutParams(params);

			view.setGravity(Gravity.CENTER);
			view.setPadding(padding, padding, padding, padding);
			view.setTextSize(14);
			view.setTextColor(Color.parseColor("#333333"));
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}


}
