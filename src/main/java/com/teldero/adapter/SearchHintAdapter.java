/*
 * Serves search suggestions as plain text rows, and supplies its own count, item and id methods
 * instead of using the shared list adapter base.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldero.app.R;

import java.util.List;

public class SearchHintAdapter extends BaseAdapter {

	/**
	 * Held by reference, so it must not be null, and changes to the caller's list show on the next
	 * getCount or getView.
	 */
	private List<String> items;
	private Context context;

	public SearchHintAdapter(Context context, List<String> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHintHolder holder;
		if (convertView == null) {
			holder = new SearchHintHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.searchhint_item, null);
			holder.hintView = (TextView) convertView.findViewById(R.id.hintTextView);
			// Clears any compound drawables on the hint text once, when the row is first inflated.
			holder.hintView.setCompoundDrawables(null, null, null, null);
			convertView.setTag(holder);
		}else{
			holder = (SearchHintHolder) convertView.getTag();
		}
		holder.hintView.setText(items.get(position));
		return convertView;
	}

	class SearchHintHolder {
		TextView hintView;
	}

}
