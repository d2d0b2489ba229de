package com.teldero.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldero.R;
import com.teldero.bean.CityEntity;
import com.teldero.view.HeadListView;
import com.teldero.view.PinnedHeaderAdapter;

import java.util.List;

/**
 * Cities under their letters for CityListActivity; the first city of a letter shows the letter
 * above it, and the list's pinned header shows the letter of the top row.
 */
public class CityListAdapter extends BaseAdapter implements PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private final Context context;
	private final List<CityEntity> list;

	public CityListAdapter(Context context, List<CityEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		CityEntity city = list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.city_letter);
		letter.setText(city.getLetter());
		boolean first = position == 0 || !city.getLetter().equals(list.get(position - 1).getLetter());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.city_name)).setText(city.getName());
		return convertView;
	}

	@Override
	public int getHeaderState(int position) {
		if (position < 0 || position >= list.size()) {
			return 0;
		}
		// The last city of a letter pushes the header up as the next letter comes.
		if (position + 1 < list.size()
				&& !list.get(position).getLetter().equals(list.get(position + 1).getLetter())) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		((TextView) header.findViewById(R.id.city_letter)).setText(list.get(position).getLetter());
		header.setAlpha(alpha / 255f);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getParent() instanceof HeadListView) {
			((HeadListView) view.getParent()).configureHeaderView(firstVisibleItem);
		}
	}
}
