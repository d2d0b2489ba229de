/*
 * Binds a list of MierAvatarBean entries to rows, each showing a circular avatar, a name and a
 * selection marker. creatView reuses a row and its AvatarViewHolder through the view tag, then
 * fills the row from the bean at that position. Each bean's selected flag decides whether the
 * marker shows.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.MierAvatarBean;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ScreenUtils;

import java.util.List;

public class AvatarAdapter extends BaseListAdapter<MierAvatarBean>{

	public AvatarAdapter(List<MierAvatarBean> dataList, Context context) {
		super(dataList, context);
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
	public View creatView(int position, View convertview, ViewGroup parent) {
		AvatarViewHolder holder;
		// A row is inflated only when no recycled view is passed in, and its holder is stored as
		// the tag so later binds skip the findViewById lookups.
		if (convertview==null) {
			convertview = inflater.inflate(R.layout.mieravater_item_layout, null);
			holder = new AvatarViewHolder(convertview);
			convertview.setTag(holder);
		}else{
			holder = (AvatarViewHolder)convertview.getTag();
		}

		MierAvatarBean bean = list.get(position);
		if (bean !=null) {
			// The image and name are written only when they are non-empty; otherwise those views
			// are left as they are.
			if (bean.avatarUrl!=null&&!TextUtils.isEmpty(bean.avatarUrl)) {
				loadBigImage(holder.avatar,bean.avatarUrl);
			}
			if (bean.name!=null&&!TextUtils.isEmpty(bean.name)) {
				holder.name.setText(  bean.name);
			}

			// Both branches set the marker because rows are recycled, so a row that was showing a
			// selected bean must hide the marker again.
			if (bean.selected) {
				holder.selectedIcon.setVisibility(View.VISIBLE);
			}else{
				holder.selectedIcon.setVisibility(View.GONE);
			}
		}
		return convertview;
	}

	class AvatarViewHolder{
		public CircleImageView avatar;
		public TextView name;
		private ImageView selectedIcon;
		AvatarViewHolder(View v){
			avatar = (CircleImageView)v.findViewById(R.id.mieravatar_item_icon);
			// changeViewAuto1080 with 200 by 200 runs once per inflated row, because the holder is
			// built only for new views.
			ScreenUtils.changeViewAuto1080(avatar, 200, 200);
			name = (TextView)v.findViewById(R.id.mieravatar_item_name);
			selectedIcon = (ImageView)v.findViewById(R.id.mieravatar_item_select);
		}
	}

}
