/*
 * Turns a list of system messages into list rows with four layouts: plain text, web link, image
 * with text, and ad. getItemViewType picks the layout from the item's ad type and msg_type string.
 * creatView then inflates or reuses the matching row, keeping its child views in a holder stored
 * as the row's tag. Text-based rows show a time header only when the formatted time differs from
 * the previous item's, and a bottom line only on the last item. Ad rows are built by AdManager
 * from this adapter's shared ad-response map and a callback that deletes the item from the list.
 */
package com.teldero.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.teldero.ad.AdManager;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.SysMsgData;
import com.teldero.customview.CircleImageView;
import com.teldero.listener.OnListItemDeleteListener;
import com.teldero.utils.LogUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

public class SysMsgOldAdapter extends AppBaseAdapter<SysMsgData> {

	private static final int SYS_TEXT = 0;
	private static final int SYS_WEB = 1;
	private static final int SYS_IMG_TEXT = 2;
	/**
	 * These constants double as view-type ids, so each must stay within 0 to getViewTypeCount() -
	 * 1 for row recycling to keep layouts apart.
	 */
	private static final int SYS_AD = 3;

	/**
	 * Created once per adapter and handed to AdManager for every ad row, so its entries last as
	 * long as the adapter; AdManager decides what goes in it.
	 */
	private HashMap<Long, NativeResponse> mBaiduAdCache;

	public SysMsgOldAdapter(List<SysMsgData> list, Context context) {
		super(list, context);
		mBaiduAdCache=new HashMap<Long, NativeResponse>();
	}
	
	@Override
	public int getItemViewType(int position) {
		SysMsgData sysMsgData = list.get(position);
		String msg_type = sysMsgData.getMsg_type();

		// msg_type 是系统消息的类型,
		// 1--纯文本消息,
		// 2--网页消息,
		// 3,4,5--图文消息

		// 由此系统消息分为纯文本,网页,图文消息
		
		if (sysMsgData.getAdType() != 0) {
			return SYS_AD;
		}

		if ("1".equals(msg_type)) {
			return SYS_TEXT;
		} else if ("2".equals(msg_type)) {
			return SYS_WEB;
		} else if ("2".equals(msg_type)) {
			return SYS_IMG_TEXT;
		} else if ("3".equals(msg_type)) {
			return SYS_IMG_TEXT;
		} else if ("4".equals(msg_type)) {
			return SYS_IMG_TEXT;
		} else if ("5".equals(msg_type)) {
			return SYS_IMG_TEXT;
		}
		// A msg_type outside "1" to "5", including null (each equals check on null returns false),
		// falls back to the plain text layout.
		return SYS_TEXT;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct type constants above, currently four.
		return 4; // 四种不同的布局类型
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		SysMsgData sysMsgData = list.get(position);
		SysMsgData sysPreMsgData = null;
		// 第一条消息没有上一条记录
		if (position != 0) {
			sysPreMsgData = list.get(position - 1);
		} else {
			// The first row gets an empty record as its predecessor, so the later getCreate_time
			// call on sysPreMsgData has an object to call.
			sysPreMsgData = new SysMsgData();
		}

		SysTextHolder sysTextHolder = null;
		SysWebHolder sysWebHolder = null;
		SysImgTextHolder sysImgTextHolder = null;

		int type = getItemViewType(position);

		if (type == SYS_AD) {
			// Ad rows skip the holders below; AdManager returns the finished view, and its delete
			// callback removes the entry at the position it reports and refreshes the list.
			convertView = AdManager.getInstance().creatRecommendListAdView(convertView, context, mBaiduAdCache, sysMsgData, position ,new OnListItemDeleteListener() {
				@Override
				public void onDelete(int position) {
					// A reported position at or past the end of the list is ignored rather than
					// removed.
					if (list.size()>position) {
						list.remove(position);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		
		switch (type) {
		case SYS_TEXT:
			// A null convertView means a fresh row; otherwise its tag is the holder set when this
			// same view type was inflated, which the type separation guarantees.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sys_msg_text_item, null);
				sysTextHolder = new SysTextHolder(convertView);
				convertView.setTag(sysTextHolder);
			} else {
				sysTextHolder = (SysTextHolder) convertView.getTag();
			}

			// 存在时间的情况下显示时间
			if (!TextUtils.isEmpty(sysMsgData.getCreate_time())) {
				String preStartDate = TimeUtils.getSysTime(sysMsgData.getCreate_time());
				String lastStartDate = TimeUtils.getSysTime(sysPreMsgData.getCreate_time());
				// The header shows only when this item's formatted time differs from the previous
				// item's, so consecutive messages that format to the same string share the first
				// one's header.
				if (preStartDate != null && !preStartDate.equals(lastStartDate)) {
					sysTextHolder.timeView.setVisibility(View.VISIBLE);
					sysTextHolder.timeView.setText(preStartDate);
				} else {
					// Every branch sets visibility explicitly because a recycled row keeps
					// whatever visibility its previous item left.
					sysTextHolder.timeView.setVisibility(View.GONE);
				}

			} else {
				sysTextHolder.timeView.setVisibility(View.GONE);
			}

			// 标题
			if (!TextUtils.isEmpty(sysMsgData.getTitle())) {
				sysTextHolder.titleView.setVisibility(View.VISIBLE);
				sysTextHolder.titleView.setText(sysMsgData.getTitle());
			} else {
				sysTextHolder.titleView.setVisibility(View.GONE);
			}
			
			// 正文
			if (!TextUtils.isEmpty(sysMsgData.getContent())) {
				sysTextHolder.contentView.setVisibility(View.VISIBLE);
				sysTextHolder.contentView.setText(sysMsgData.getContent());
			} else {
				sysTextHolder.contentView.setVisibility(View.GONE);
			}
			sysTextHolder.iconView.setImageResource(R.drawable.icon);

			// 最底部线条
			if (position == list.size() - 1) {
				sysTextHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				sysTextHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		case SYS_WEB:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sys_msg_web_item, null);
				sysWebHolder = new SysWebHolder(convertView);
				convertView.setTag(sysWebHolder);
			} else {
				sysWebHolder = (SysWebHolder) convertView.getTag();
			}

			// 存在时间的情况下显示时间
			if (!TextUtils.isEmpty(sysMsgData.getCreate_time())) {
				String preStartDate = TimeUtils.getSysTime(sysMsgData.getCreate_time());
				String lastStartDate = TimeUtils.getSysTime(sysPreMsgData.getCreate_time());
				if (preStartDate != null && !preStartDate.equals(lastStartDate)) {
					sysWebHolder.timeView.setVisibility(View.VISIBLE);
					sysWebHolder.timeView.setText(preStartDate);
				} else {
					sysWebHolder.timeView.setVisibility(View.GONE);
				}
			} else {
				sysWebHolder.timeView.setVisibility(View.GONE);
			}

			// 新闻标题
			if (!TextUtils.isEmpty(sysMsgData.getTitle())) {
				sysWebHolder.subTitleView.setVisibility(View.VISIBLE);
				sysWebHolder.subTitleView.setText(sysMsgData.getTitle());
			} else {
				sysWebHolder.subTitleView.setVisibility(View.GONE);
			}

			// 正文
			String content = LogUtils.getWeblinkText(sysMsgData.getContent(), sysMsgData.getUrl());
			sysWebHolder.contentView.setText(Html.fromHtml(content));
			sysWebHolder.iconView.setImageResource(R.drawable.icon);

			// 最底部线条
			if (position == list.size() - 1) {
				sysWebHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				sysWebHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		case SYS_IMG_TEXT:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sys_msg_img_text_item, null);
				sysImgTextHolder = new SysImgTextHolder(convertView);
				// The image height is adjusted only when the row is first inflated; recycled rows
				// keep that height, so it is not reapplied on reuse.
				ScreenUtils.changeH(sysImgTextHolder.imageView, 220);
				convertView.setTag(sysImgTextHolder);
			} else {
				sysImgTextHolder = (SysImgTextHolder) convertView.getTag();
			}

			// 存在时间的情况下显示时间
			if (!TextUtils.isEmpty(sysMsgData.getCreate_time())) {
				String preStartDate = TimeUtils.getSysTime(sysMsgData.getCreate_time());
				String lastStartDate = TimeUtils.getSysTime(sysPreMsgData.getCreate_time());
				if (preStartDate != null && !preStartDate.equals(lastStartDate)) {
					sysImgTextHolder.timeView.setVisibility(View.VISIBLE);
					sysImgTextHolder.timeView.setText(preStartDate);
				} else {
					sysImgTextHolder.timeView.setVisibility(View.GONE);
				}
			} else {
				sysImgTextHolder.timeView.setVisibility(View.GONE);
			}

			// 标题
			if (!TextUtils.isEmpty(sysMsgData.getTitle())) {
				sysImgTextHolder.titleView.setVisibility(View.VISIBLE);
				sysImgTextHolder.titleView.setText(sysMsgData.getTitle());
			} else {
				sysImgTextHolder.titleView.setVisibility(View.GONE);
			}

			// 正文
			if (!TextUtils.isEmpty(sysMsgData.getContent())) {
				sysImgTextHolder.contentView.setVisibility(View.VISIBLE);
				sysImgTextHolder.contentView.setText(sysMsgData.getContent());
			} else {
				sysImgTextHolder.contentView.setVisibility(View.GONE);
			}

			// 图片
			Log.d("dev", "--sysMsgData---" + sysMsgData.getImage());
			// loadBigImage is called on every bind, including recycled rows, so the image view is
			// refilled from the current item's image value.
			loadBigImage(sysMsgData.getImage(), sysImgTextHolder.imageView);
			sysImgTextHolder.iconView.setImageResource(R.drawable.icon);

			// 最底部线条
			if (position == list.size() - 1) {
				sysImgTextHolder.bottomView.setVisibility(View.VISIBLE);
			} else {
				sysImgTextHolder.bottomView.setVisibility(View.GONE);
			}
			break;
		}

		return convertView;
	}

	/**
	 * Caches the text row's child views so each bind avoids repeated findViewById lookups.
	 */
	private class SysTextHolder {
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private CircleImageView iconView;
		private View bottomView;

		public SysTextHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(R.id.sys_text_time);
			titleView = (TextView) convertView.findViewById(R.id.sys_text_title);
			contentView = (TextView) convertView.findViewById(R.id.sys_text_content);
			iconView = (CircleImageView) convertView.findViewById(R.id.sys_icon);
			bottomView = convertView.findViewById(R.id.view_bottom);
		}
	}

	private class SysWebHolder {
		private TextView timeView;
		private TextView contentView;
		private TextView subTitleView;
		private CircleImageView iconView;
		private View bottomView;

		public SysWebHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(R.id.sys_text_time);
			// In this layout the body goes into the view with id sys_text_title and the title into
			// sys_text_title1, the reverse of what the ids suggest.
			contentView = (TextView) convertView.findViewById(R.id.sys_text_title);  //文字
			subTitleView = (TextView) convertView.findViewById(R.id.sys_text_title1);
			iconView = (CircleImageView) convertView.findViewById(R.id.sys_icon);
			bottomView = convertView.findViewById(R.id.view_bottom);
		}
	}
	
	
	
	/**
	 * Same as the text holder, plus the image view whose height creatView adjusts once after
	 * construction.
	 */
	private class SysImgTextHolder {
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private ImageView imageView;
		private CircleImageView iconView;
		private View bottomView;

		public SysImgTextHolder(View convertView) {
			timeView = (TextView) convertView.findViewById(R.id.sys_text_time);
			titleView = (TextView) convertView.findViewById(R.id.sys_text_title);
			contentView = (TextView) convertView.findViewById(R.id.sys_text_content);
			iconView = (CircleImageView) convertView.findViewById(R.id.sys_icon);
			imageView = (ImageView) convertView.findViewById(R.id.sys_image);
			bottomView = convertView.findViewById(R.id.view_bottom);
		}
	}
}
