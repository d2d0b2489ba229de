/*
 * Shows boards as grid cells of image and name, with a check mark on each cell whose bean is
 * flagged selected. The constructor flags the first bean of a non-empty list.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BoardListBean;

import java.util.List;

public class CircleListGridAdapter extends AppBaseAdapter<BoardListBean> {

	public CircleListGridAdapter(List<BoardListBean> list, Context context) {
		super(list, context);
		if (list != null && list.size() > 0) {
			// Sets the flag on the caller's own bean object, so the first cell starts with its
			// mark shown. Flags already set on other beans are left as they are.
			list.get(0).setSelect(true);
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		GridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.forum_channel_item2, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.selectedMark = convertView.findViewById(R.id.duigou);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GridViewHolder) convertView.getTag();
		}
		BoardListBean item = list.get(position);
		if (item != null) {
			if (item.isSelect()) {
				viewHolder.selectedMark.setVisibility(View.VISIBLE);
			} else {
				// Explicit hiding clears a mark left on a recycled cell by a previously selected
				// item.
				viewHolder.selectedMark.setVisibility(View.GONE);
			}
			loadNormalImage(viewHolder.icon, item.getImg());
			viewHolder.title.setText(item.getName());

		}
		return convertView;
	}

	private class GridViewHolder {
		public ImageView icon;
		public TextView title;
		public View selectedMark;
	}
}
