/*
 * Renders system messages as list rows with one of several layouts: plain text, text with a web
 * link, image with text, and a game card. getItemViewType picks the layout from the ad type and
 * the message type. creatView then inflates or reuses the matching holder and fills it. Each row
 * compares its formatted time with the previous message's and shows a time header only when the
 * time changes. Only the last row shows the bottom view.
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
import com.teldero.bean.SysMsgData;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;

import java.util.List;

public class SysMsgAdapter2 extends BaseListAdapter<SysMsgData>{
	public SysMsgAdapter2(List<SysMsgData> datas, Context context) {
		super(datas, context);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		SysMsgData data = list.get(position);
		SysMsgData p_data;
		// Position 0 has no predecessor, so an empty SysMsgData acts as the previous message for
		// the time comparison.
		if(position==0){
			p_data = new SysMsgData();
		}else{
			p_data = list.get(position-1);
		}
		// Each case casts getTag to the holder it creates. This relies on recycled views only
		// coming back for rows of the same view type.
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			TextItemHolder textItemHolder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.sys_msg_text_item, null);
				textItemHolder = new TextItemHolder(convertView);
				convertView.setTag(textItemHolder);
			}else{
				textItemHolder = (TextItemHolder) convertView.getTag();
			}
			// The header appears only when the formatted time differs from the previous row's. For
			// example, if two consecutive messages format to the same string, only the first shows
			// it. A null formatted time also hides the header.
			if (!TextUtils.isEmpty(data.getCreate_time())) {
				String cur = TimeUtils.getSysTime(data.getCreate_time());
				String pre = TimeUtils.getSysTime(p_data.getCreate_time());
				if (cur != null && !cur.equals(pre)) {
					textItemHolder.timeText.setVisibility(View.VISIBLE);
					textItemHolder.timeText.setText(cur);
				} else {
					textItemHolder.timeText.setVisibility(View.GONE);
				}
			} else {
				textItemHolder.timeText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.getTitle())) {
				textItemHolder.titleText.setVisibility(View.VISIBLE);
				textItemHolder.titleText.setText(data.getTitle());
			} else {
				textItemHolder.titleText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.getContent())) {
				textItemHolder.contentText.setVisibility(View.VISIBLE);
				textItemHolder.contentText.setText(data.getContent());
			} else {
				textItemHolder.contentText.setVisibility(View.GONE);
			}
			textItemHolder.iconView.setImageResource(R.drawable.icon);
			// Both branches set visibility because a recycled row keeps whatever the last bind
			// left.
			if (position == list.size() - 1) {
				textItemHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				textItemHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		case 1:
			WebItemHolder webItemHolder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.sys_msg_web_item, null);
				webItemHolder = new WebItemHolder(convertView);
				convertView.setTag(webItemHolder);
			}else{
				webItemHolder = (WebItemHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(data.getCreate_time())) {
				String cur = TimeUtils.getSysTime(data.getCreate_time());
				String pre = TimeUtils.getSysTime(p_data.getCreate_time());
				if (cur != null && !cur.equals(pre)) {
					webItemHolder.timeText.setVisibility(View.VISIBLE);
					webItemHolder.timeText.setText(cur);
				} else {
					webItemHolder.timeText.setVisibility(View.GONE);
				}
			} else {
				webItemHolder.timeText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.getTitle())) {
				webItemHolder.titleText.setVisibility(View.VISIBLE);
				webItemHolder.titleText.setText(data.getTitle());
			} else {
				webItemHolder.titleText.setVisibility(View.GONE);
			}
			// The content and URL are combined by StringUtils.getWeblinkText and rendered as HTML.
			// Unlike the text case, this runs without an emptiness check on the content.
			webItemHolder.contentText.setText(Html.fromHtml(StringUtils.getWeblinkText(data.getContent(), data.getUrl())));

			webItemHolder.iconView.setImageResource(R.drawable.icon);
			if (position == list.size() - 1) {
				webItemHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				webItemHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		case 2:
			ImageItemHolder imageItemHolder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.sys_msg_img_text_item, null);
				imageItemHolder = new ImageItemHolder(convertView);
				 // The image height is set through ScreenUtils.changeH only at inflation. Recycled
				 // rows keep the adjusted height.
				 ScreenUtils.changeH(imageItemHolder.imageView, 220);
				convertView.setTag(imageItemHolder);
			}else{
				imageItemHolder = (ImageItemHolder) convertView.getTag();
			}
			
			// Types 2 and 4 inflate the same layout. They differ in this label, the time header,
			// the icon source and the extraImageView visibility, so each bind resets these.
			imageItemHolder.readMoreText.setText("阅读全文");
			if (!TextUtils.isEmpty(data.getCreate_time())) {
				String cur = TimeUtils.getSysTime(data.getCreate_time());
				String pre = TimeUtils.getSysTime(p_data.getCreate_time());
				if (cur != null && !cur.equals(pre)) {
					imageItemHolder.timeText.setVisibility(View.VISIBLE);
					imageItemHolder.timeText.setText(cur);
				} else {
					imageItemHolder.timeText.setVisibility(View.GONE);
				}
			} else {
				imageItemHolder.timeText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.getTitle())) {
				imageItemHolder.titleText.setVisibility(View.VISIBLE);
				imageItemHolder.titleText.setText(data.getTitle());
			} else {
				imageItemHolder.titleText.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.getContent())) {
				imageItemHolder.contentText.setVisibility(View.VISIBLE);
				imageItemHolder.contentText.setText(data.getContent());
			} else {
				imageItemHolder.contentText.setVisibility(View.GONE);
			}

			// The message's image is loaded through the base adapter's loadBigImage into the
			// resized image view.
			loadBigImage(data.getImage(), imageItemHolder.imageView);
			imageItemHolder.iconView.setImageResource(R.drawable.icon);
			imageItemHolder.extraImageView.setVisibility(View.VISIBLE);
			if (position == list.size() - 1) {
				imageItemHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				imageItemHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		// There is no case 3, so rows with view type 3 fall to default and show an empty view.
		case 4:
			 ImageItemHolder imageItemHolder2 = null;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.sys_msg_img_text_item, null);
				imageItemHolder2 = new ImageItemHolder(convertView);
				 ScreenUtils.changeH(imageItemHolder2.imageView, 220);
				convertView.setTag(imageItemHolder2);
			}else{
				imageItemHolder2 = (ImageItemHolder) convertView.getTag();
			}
			
			imageItemHolder2.readMoreText.setText("开始游戏");
			// Game rows never show a time header, whatever their create time.
			imageItemHolder2.timeText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(data.getTitle())) {
				imageItemHolder2.titleText.setVisibility(View.VISIBLE);
				imageItemHolder2.titleText.setText(data.getTitle());
			} else {
				imageItemHolder2.titleText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(data.getContent())) {
				imageItemHolder2.contentText.setVisibility(View.VISIBLE);
				imageItemHolder2.contentText.setText(data.getContent());
			} else {
				imageItemHolder2.contentText.setVisibility(View.GONE);
			}
			loadBigImage(data.getImage(), imageItemHolder2.imageView);
			// Unlike the other layouts, the icon comes from the message's sys_icon rather than the
			// fixed drawable.
			loadSmallImage(data.getSys_icon(), imageItemHolder2.iconView);
			imageItemHolder2.extraImageView.setVisibility(View.GONE);
			if (position == list.size() - 1) {
				imageItemHolder2.bottomView.setVisibility(View.VISIBLE);
			} else {
				imageItemHolder2.bottomView.setVisibility(View.GONE);
			}
			break;
		default:
			if(convertView==null){
				// For any view type without a case, a recycled view is returned as is. Otherwise a
				// blank View is created.
				convertView = new View(parent.getContext());
			}
			break;
		}
		return convertView;
	}
	@Override
	public int getItemViewType(int position) {
		// A nonzero ad type overrides msg_type and yields 3. For msg_type, "1" gives 0, "2" gives
		// 1, "3", "4" and "5" give 2, and "6" gives 4. Any other value, including null, falls back
		// to 0.
		SysMsgData data = list.get(position);
		String type = data.getMsg_type();
		if (data.getAdType() != 0) {// 广告类型
			return 3;
		} else if ("1".equals(type)) {// 文字类型
			return 0;
		} else if ("2".equals(type)) {// web
			return 1;
		} else if ("2".equals(type)) {// 图片
			return 2;
		} else if ("3".equals(type)) {// 图片
			return 2;
		} else if ("4".equals(type)) {// 图片
			return 2;
		} else if ("5".equals(type)) {// 图片
			return 2;
		}else if ("6".equals(type)) {// 游戏
			return 4;
		}
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		// Every value getItemViewType returns (0 to 4) must stay below this count, or the list's
		// recycler cannot sort the row.
		return 5;
	}
	
	/**
	 * 文字消息holder
	 *
	 */
	private class TextItemHolder {
		private TextView timeText;
		private TextView titleText;
		private TextView contentText;
		private CircleImageView iconView;
		private View bottomView;

		/**
		 * Holder for text rows. Each id must exist in sys_msg_text_item.
		 */
		public TextItemHolder(View itemView) {
			timeText = (TextView) itemView.findViewById(R.id.sys_text_time);
			titleText = (TextView) itemView.findViewById(R.id.sys_text_title);
			contentText = (TextView) itemView.findViewById(R.id.sys_text_content);
			iconView = (CircleImageView) itemView.findViewById(R.id.sys_icon);
			bottomView = itemView.findViewById(R.id.view_bottom);
		}
	}
	/**
	 * 网页消息holder
	 *
	 */
	private class WebItemHolder {
		private TextView timeText;
		private TextView titleText;
		private TextView contentText;
		private CircleImageView iconView;
		private View bottomView;
		/**
		 * contentText is looked up by sys_text_title and titleText by sys_text_title1, so the web
		 * layout must define both ids.
		 */
		public WebItemHolder(View itemView) {
			timeText = (TextView) itemView.findViewById(R.id.sys_text_time);
			contentText = (TextView) itemView.findViewById(R.id.sys_text_title);
			titleText = (TextView) itemView.findViewById(R.id.sys_text_title1);
			iconView = (CircleImageView) itemView.findViewById(R.id.sys_icon);
			bottomView = itemView.findViewById(R.id.view_bottom);
		}
	}

	/**
	 * 图片消息holder
	 *
	 */
	private class ImageItemHolder {
		private TextView timeText;
		private TextView titleText;
		private TextView contentText;
		private CircleImageView iconView;
		private ImageView imageView;
		private View bottomView;
		private TextView readMoreText;
		private ImageView extraImageView;

		/**
		 * Holder shared by image rows and game rows, both inflated from sys_msg_img_text_item.
		 */
		public ImageItemHolder(View itemView) {
			timeText = (TextView) itemView.findViewById(R.id.sys_text_time);
			titleText = (TextView) itemView.findViewById(R.id.sys_text_title);
			contentText = (TextView) itemView.findViewById(R.id.sys_text_content);
			iconView = (CircleImageView) itemView.findViewById(R.id.sys_icon);
			imageView = (ImageView) itemView.findViewById(R.id.sys_image);
			extraImageView = (ImageView) itemView.findViewById(R.id.iv_vvvvvv);
			bottomView = itemView.findViewById(R.id.view_bottom);
			readMoreText = (TextView) itemView.findViewById(R.id.tv_gototext);
		}
	}
}
