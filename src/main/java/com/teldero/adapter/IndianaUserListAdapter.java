/*
 * Binds a list of user purchase records into rows of two kinds. Records whose type is 1 become a
 * bare TextView. All other records become an inflated row with the purchase count, time, nickname
 * and a round avatar. Tapping the avatar or the name opens another user's home page for the record
 * stored on the tapped view.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.UserIndianaList;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.AppDisplayOptions;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class IndianaUserListAdapter extends BaseListAdapter<UserIndianaList> implements OnClickListener {


	public IndianaUserListAdapter(List<UserIndianaList> datas, Context context) {
		super(datas, context);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 0 and any other type maps to 1. getViewTypeCount must stay at 2
		// so that a recycled row only comes back for a row of the same type.
		if (list.get(position).getType() == 1) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		if (type == 0) {
			// Type 0 rows never reuse convertView. They get a new empty TextView on every call.
			return new TextView(context);
		} else {

			IndianaUserViewHolder holder;
			UserIndianaList data = list.get(position);
			// The holder is cached in the row's tag, so a recycled row skips the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.indiana_user_list_item, null);
				holder = new IndianaUserViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (IndianaUserViewHolder) convertView.getTag();
			}

			holder.payNumText.setText(data.getBuy());
			holder.timeText.setText(data.getDatetime());
			holder.userNameText.setText(data.getNick_name());
			loadSmallImage(data.getAvatar(), holder.avatarView, AppDisplayOptions.getCirCleOptions());

			// The record is tagged on both clickable views under tag_goods so onClick can tell
			// which row was tapped. It is rewritten on every bind because recycled rows move to
			// new positions.
			holder.avatarView.setTag(R.id.tag_goods, data);
			holder.userNameText.setTag(R.id.tag_goods, data);
			
			// One listener, the adapter itself, serves every row.
			holder.avatarView.setOnClickListener(this);
			holder.userNameText.setOnClickListener(this);
			
			return convertView;
		}
	}
	private class IndianaUserViewHolder {

		private TextView payNumText;
		private TextView userNameText;
		private TextView timeText;
		private CircleImageView avatarView;

		public IndianaUserViewHolder(View view) {
			payNumText = (TextView) view.findViewById(R.id.text_pay_num);
			userNameText = (TextView) view.findViewById(R.id.text_user_name);
			timeText = (TextView) view.findViewById(R.id.text_time);

			avatarView = (CircleImageView) view.findViewById(R.id.img_user_img);

		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_img:
		case R.id.text_user_name:
			UserIndianaList data = (UserIndianaList) v.getTag(R.id.tag_goods);
			Intent intent = new Intent();
			intent.setClass(context, OtherHomePageActivity.class);
			// The extras carry the tapped record's user id and the current user's id from the
			// application object. The context must be an Activity, or the cast below throws
			// ClassCastException.
			intent.putExtra("intent_key_str_user_id", data.getUser_id());
			intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
			((Activity) context).startActivity(intent);
			break;
		}
	}
}
