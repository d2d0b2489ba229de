/*
 * Shows system messages in one row layout and keeps each row's views in a TextItemHolder stored as
 * the view's tag. Each bind sets the time, hiding it when the create time is empty or
 * TimeUtils.getSysTime returns null, then the title and content. The message type then selects the
 * content format, line limit and icon, and the new-message flag shows or hides the unread badge.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.NewSysMsgData;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;

import java.util.List;

public class SysMsgAdapter extends BaseListAdapter<NewSysMsgData> {

	/**
	 * The given list becomes the adapter's data, handed to the base adapter unchanged.
	 */
	public SysMsgAdapter(List<NewSysMsgData> queryAllMsg, Context context) {
		super(queryAllMsg, context);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		TextItemHolder holder;
		NewSysMsgData item = list.get(position);
		int viewType = getItemViewType(position);
		// getItemViewType returns 0 for every position, so this branch runs for every row.
		if (viewType == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sys_msg_text_item, null);
				holder = new TextItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				// Reuses the holder stored in the plain tag when the row was inflated, avoiding a
				// new lookup of its five views.
				holder = (TextItemHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(item.getCreate_time())) {
				String time = TimeUtils.getSysTime(item.getCreate_time());
				if (time != null) {
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(time);
				}else{
					holder.timeText.setVisibility(View.GONE);
				}
			}else{
				holder.timeText.setVisibility(View.GONE);
			}
			holder.titleText.setText(item.getTitle());
			
			// 2系统消息，带有链接内容;6草稿箱类型消息
			String msgType = item.getMsg_type();
			// Type 2 passes the content and URL to StringUtils.getWeblinkText and renders the
			// result as HTML; every other type shows the content as plain text.
			if ("2".equals(msgType)) {
				holder.contentText.setText(Html.fromHtml(StringUtils.getWeblinkText(item.getContent(), item.getUrl())));
			} else {
				holder.contentText.setText(item.getContent());
			}
			// Type 1 gets a 20000-line limit, so its full text shows; every other type is cut to
			// two lines.
			if ("1".equals(msgType)) {
				holder.contentText.setMaxLines(20000);
			} else {
				holder.contentText.setMaxLines(2);
			}
			// Type 6, the draft messages, gets the draft icon; all other types use the default
			// message icon.
			if ("6".equals(msgType)) {
				holder.iconImage.setImageResource(R.drawable.message_list_draft);
			} else {
				holder.iconImage.setImageResource(R.drawable.message_list_mier);
			}
			if (item.isNewMsg()) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
			} else {
				holder.unreadBadge.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Looks up the five views once, when a row is inflated, so recycled rows skip findViewById.
	 */
	private class TextItemHolder {
		public TextItemHolder(View con) {
			timeText = (TextView) con.findViewById(R.id.sys_text_time);
			titleText = (TextView) con.findViewById(R.id.sys_text_title);
			contentText = (TextView) con.findViewById(R.id.sys_text_content);
			iconImage = (ImageView) con.findViewById(R.id.sys_icon);
			unreadBadge = con.findViewById(R.id.text_unread_count);
		}

		private TextView timeText;
		private TextView titleText;
		private TextView contentText;
		private ImageView iconImage;
		private View unreadBadge;

	}

}
