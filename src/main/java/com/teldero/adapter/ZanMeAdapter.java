/*
 * Lists users as rows with a round avatar, a username and a VIP badge. The name color depends on
 * the user's VIP flag and the global day theme flag. Views are found once per inflated row and
 * reused through the tag.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.UserBean;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ImageLoaderHelper;

import java.util.List;

public class ZanMeAdapter extends BaseAdapter{
	private List<UserBean> users;
	private Context context;

	public ZanMeAdapter(Context context,List<UserBean> users){
		this.users=users;
		this.context=context;
	}
	@Override
	public int getCount() {
		// The user list must be non-null, since its size is read directly.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions. getItem exposes no user object.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZanMeViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.zan_me_item, null);
			holder=new ZanMeViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.user_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.vipView=convertView.findViewById(R.id.vip);
			convertView.setTag(holder);
		}else{
			holder = (ZanMeViewHolder) convertView.getTag();
		}
		UserBean item = users.get(position);
		// The avatar goes through the shared ImageLoaderHelper instance.
		ImageLoaderHelper.getInstance().loadSmallImage(holder.avatarView, item.getAvatar());
		holder.nameText.setText(item.getUsername());
			// Only an exact "1" counts as VIP. TextUtils.equals treats a null vip as not equal, so
			// a null vip means non-VIP.
			if(TextUtils.equals("1", item.getVip())){
				holder.vipView.setVisibility(View.VISIBLE);
			// The theme flag is read on every bind, so a theme change shows on rows as they are
			// rebound.
			if (AppConstants.dayTheme) {
				holder.nameText. setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
			} else {
				holder.nameText. setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
			}
			
			}else{
				// Both branches set the badge and the color because recycled rows keep the
				// previous user's state.
				holder.vipView.setVisibility(View.GONE);
				if (AppConstants.dayTheme) {
					holder.nameText. setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_2_day));
				} else {
					holder.nameText. setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_2_day));
				}
			
			}	
		return convertView;
	}
	class ZanMeViewHolder{
		CircleImageView avatarView ;
		TextView nameText ;
		View vipView;
		}
}
