package com.teldero.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.base.BaseListAdapter;
import com.teldero.bean.HutuiData;

import java.util.List;

/**
 * Rows of AppHuTuiActivity's recommended apps: one line with the app's name.
 */
public class HutuiAdapter extends BaseListAdapter<HutuiData> {

	public HutuiAdapter(List<HutuiData> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getApp_name());
		return convertView;
	}
}
