package com.teldero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.AppImageLoader;
import com.teldero.view.user.homepage.BaseHomePagerAdapter;
import com.teldero.view.user.homepage.HomeItem;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of FollowersView: each user's avatar and nickname; a tap on a row opens that user's
 * home page.
 */
public class FollowersAdapter extends BaseHomePagerAdapter {
	private final Context context;
	private final List<FollowerItem> data = new ArrayList<FollowerItem>();
	private String myUserId;

	public FollowersAdapter(Context context) {
		this.context = context;
	}

	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
	}

	@Override
	public void setData(List<? extends HomeItem> list) {
		data.clear();
		for (HomeItem item : list) {
			data.add((FollowerItem) item);
		}
	}

	public List<FollowerItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fans_follow_item, null);
		}
		final FollowerItem item = data.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText(item.nickName);
		AppImageLoader.getInstance().loadSmallImage(item.headIconUrl,
				(CircleImageView) convertView.findViewById(R.id.user_icon));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OtherHomePageActivity.class);
				intent.putExtra("intent_key_str_user_id", item.userId);
				intent.putExtra("intent_key_str_my_user_id", myUserId);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
