/*
 * Shows a list of avatar choices, each with a round image, a name and a selection mark that
 * appears only for entries whose selected flag is set. Rows are reused through a holder, and the
 * avatar view is resized once when its row is inflated.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.MierAvatarBean;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class MierAvatarDapter extends AppBaseAdapter<MierAvatarBean> {

	public MierAvatarDapter(List<MierAvatarBean> list, Context context) {
		super(list, context);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so the list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AvatarHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.mieravater_item_layout, null);
			holder = new AvatarHolder(view);
			view.setTag(holder);
		} else {
			holder = (AvatarHolder) view.getTag();
		}
		MierAvatarBean bean = list.get(position);
		if (bean != null) {
			// A null or empty avatar URL or name is skipped rather than cleared.
			if (bean.avatarUrl != null && !TextUtils.isEmpty(bean.avatarUrl))
				loadBigImage(holder.avatar, bean.avatarUrl);
			if (bean.name != null && !TextUtils.isEmpty(bean.name))
				holder.name.setText(bean.name);
			// The mark follows the flag on every bind, so a recycled row never keeps the previous
			// entry's selection.
			if (bean.selected)
				holder.select.setVisibility(View.VISIBLE);
			else
				holder.select.setVisibility(View.GONE);
		}
		return view;
	}

	class AvatarHolder {
		public CircleImageView avatar;
		public TextView name;
		private ImageView select;

		AvatarHolder(View layout) {
			avatar = (CircleImageView) layout.findViewById(R.id.mieravatar_item_icon);
			ScreenUtils.changeViewAuto1080(avatar, 200, 200);
			name = (TextView) layout.findViewById(R.id.mieravatar_item_name);
			select = (ImageView) layout.findViewById(R.id.mieravatar_item_select);
		}
	}
}
