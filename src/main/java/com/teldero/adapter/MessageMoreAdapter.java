/*
 * Lists message summaries one row per summary, reusing rows through a holder of the row's views.
 * setData reads each summary's biz-info object and fills in the logo, service name, update time
 * and message text. It shows a red dot when unread messages exist and always hides the numeric
 * unread count. A summary without biz info has its row layout hidden.
 */
package com.teldero.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;

import java.util.List;

public class MessageMoreAdapter extends AppBaseAdapter<BaseMsgSummaryData> {
	public MessageMoreAdapter(Context context) {
		super(context);
	}

	public MessageMoreAdapter(Context context, List<BaseMsgSummaryData> list, View.OnClickListener listener) {
		super(context, list, listener);
	}

	public MessageMoreAdapter(List<BaseMsgSummaryData> list, Context context) {
		super(list, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		MessageHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.msg_cen_item, null);
			holder = new MessageHolder(view);
			view.setTag(holder);
		} else {
			holder = (MessageHolder) view.getTag();
		}
		setData(holder, position);

		return view;
	}

	private void setData(final MessageHolder holder, final int position) {
		BaseMsgSummaryBizInfoData bizInfoData = null;
		// Any exception while reading the biz info is printed and leaves it null, which sends the
		// row to the hidden branch.
		try {
			bizInfoData = list.get(position).getBizInfoEntity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != bizInfoData) {
			loadSmallImage(bizInfoData.service_logo, holder.serviceLogo);
			// INVISIBLE keeps the dot's space in the layout when there are no unread messages.
			if (list.get(position).unread_count > 0) {
				holder.unreadRed.setVisibility(View.VISIBLE);
			} else {
				holder.unreadRed.setVisibility(View.INVISIBLE);
			}
			// The numeric count is always hidden; only the red dot signals unread messages.
			holder.unreadCount.setVisibility(View.GONE);
			holder.serviceName.setText(bizInfoData.service_name);
			holder.lastMsgTime.setText(bizInfoData.update_time);
			holder.lastMsg.setText(bizInfoData.msg);
		} else {
			holder.itemLayout.setVisibility(View.GONE);
		}

	}

	private class MessageHolder {
		private View itemLayout;
		private TextView unreadCount;
		private TextView serviceName;
		private TextView unreadRed;
		private TextView lastMsgTime;
		private TextView lastMsg;
		private ImageView serviceLogo;

		public MessageHolder(View layout) {
			itemLayout = layout.findViewById(R.id.mci_layout);
			unreadCount = (TextView) layout.findViewById(R.id.text_unread_count);
			serviceName = (TextView) layout.findViewById(R.id.text_service_name);
			unreadRed = (TextView) layout.findViewById(R.id.text_unread_red);
			lastMsgTime = (TextView) layout.findViewById(R.id.text_last_msg_time);
			lastMsg = (TextView) layout.findViewById(R.id.text_last_msg);
			serviceLogo = (ImageView) layout.findViewById(R.id.img_service_logo);
			// This is the same view as unreadCount; it is hidden once at creation and again on
			// each bind.
			layout.findViewById(R.id.text_unread_count).setVisibility(View.GONE);
		}

	}
}
