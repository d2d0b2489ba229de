/*
 * Shows a list of names, one text row per string, and reuses rows through a holder stored as the
 * row's tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;

import java.util.List;

public class PraisePeopleListAdapter extends AppBaseAdapter<String> {

	public PraisePeopleListAdapter(List<String> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(final int position, View v, ViewGroup parent) {
		PraisePeopleViewHolder holder = null;
		if (v == null) {
			holder = new PraisePeopleViewHolder();
			v = inflater.inflate(R.layout.list_people_item, null);
			// xUtils fills the @ViewInject field from the inflated row, so peopleName is set
			// before the first bind and is reused through the tag afterwards.
			ViewUtils.inject(holder, v);
			v.setTag(holder);
		} else
			holder = (PraisePeopleViewHolder) v.getTag();
		String name = list.get(position);
		holder.peopleName.setText(name);

		return v;
	}

	private class PraisePeopleViewHolder {

		@ViewInject(R.id.tv_people)
		TextView peopleName;
	}

}
