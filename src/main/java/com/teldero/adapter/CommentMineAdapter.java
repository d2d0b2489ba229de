/*
 * Binds a list of comment records to rows of two layouts, choosing the layout for each row from
 * the comment's is_recomment flag, so getItemViewType, getViewTypeCount and creatView must agree
 * on the two type values 0 and 1. Both row kinds build or reuse a CommentMineHolder kept in the
 * row's tag, then share fillViewHolder for avatar, name, rank, time, VIP styling and the linked
 * post; reply rows also show the earlier comment being answered. Each bind attaches the row's data
 * object to clickable views, so the listener passed in and this adapter's own onClick can read it
 * back; avatar and name taps open the commenter's home page with request code 301.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.BiaoQinTextView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.ComReCommentData;
import com.teldero.bean.CommentMineData;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

/**
 * Acts as its own click listener only for the name text; reply, recomment and post-info taps go to
 * the listener given to the constructor.
 */
public class CommentMineAdapter extends BaseListAdapter<CommentMineData> implements OnClickListener {

	/**
	 * The listener is kept by the base class as clickListener and is attached to replyView,
	 * recommentText and postInfoLayout.
	 */
	public CommentMineAdapter(Activity context, List<CommentMineData> list, OnClickListener clickListener) {
		super(context, list, clickListener);
	}

	// replies to another comment use their own layout
	@Override
	public int getItemViewType(int position) {
		// Only a value of exactly 1 selects the reply layout; any other value selects the normal
		// one. getComment_data() is dereferenced here, so every item must carry comment data.
		if (list.get(position).getComment_data().getIs_recomment() == 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		// Type 0 uses comment_mine_item and type 1 uses comment_mine_item_reply. Because
		// getViewTypeCount reports 2, the list only passes back a recycled view of the same type,
		// so the tag cast always finds a holder built from the matching layout.
		int type = getItemViewType(position);
		if (type == 0) {
			return createNormalView(position, convertView, parent);
		} else {
			return createReplyView(position, convertView, parent);
		}
	}

	private View createNormalView(int position, View convertView, ViewGroup parent) {
		CommentMineHolder holder = null;
		if (convertView == null) {
			// The row is inflated with no parent. replyView's listener is set only once, when the
			// row is built, because it does not depend on position; the item reaches it through
			// the tag that fillViewHolder sets on each bind.
			convertView = inflater.inflate(R.layout.comment_mine_item, null);
			holder = new CommentMineHolder(convertView);
			holder.replyView.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (CommentMineHolder) convertView.getTag();
		}
		fillViewHolder(holder, list.get(position), position);
		return convertView;
	}

	private View createReplyView(int position, View convertView, ViewGroup parent) {
		CommentMineHolder holder = null;
		if (convertView == null) {
			// The reply layout must also contain every id that the holder uses without a null
			// check, such as re_recomment.
			convertView = inflater.inflate(R.layout.comment_mine_item_reply, null);
			holder = new CommentMineHolder(convertView);
			holder.replyView.setOnClickListener(clickListener);
			convertView.setTag(holder);
		} else {
			holder = (CommentMineHolder) convertView.getTag();
		}
		CommentMineData data = list.get(position);
		fillViewHolder(holder, data, position);
		// The quoted earlier comment must be present. With an empty target user name it is
		// formatted by StringUtils.getRecomment; otherwise getMeRecomment adds the name.
		ComReCommentData recomentData = data.getComment_data().getRecomment_data();
		if(TextUtils.isEmpty(recomentData.getTo_username())){
			holder.recommentCommentText.setPicText(StringUtils.getRecomment(recomentData.getComment1()));
		} else {
			holder.recommentCommentText.setPicText(StringUtils.getMeRecomment(recomentData.getTo_username(),recomentData.getComment1()));
		}
		holder.commentText.setPicText(data.getComment_data().getContent1());
		return convertView;
	}

	/**
	 * Caches the views that both row layouts share. recommentCommentText is written only for reply
	 * rows.
	 */
	class CommentMineHolder {
		private LinearLayout titleLayout;
		private LinearLayout postInfoLayout;
		private CircleImageView avatarImage;
		private TextView nameText;
		private ImageView rankIcon;
		private TextView rankNameText;
		private TextView timeText;
		private BiaoQinTextView commentText;
		private TextView recommentText;
		private ImageView articleImage;
		private TextView articleTitleText;
		private BiaoQinTextView recommentCommentText;
		private TextView articleContentText;
		private View replyView;
		private View vipView;

		CommentMineHolder(View view) {
			titleLayout = (LinearLayout) view.findViewById(R.id.linear_title);
			postInfoLayout = (LinearLayout) view.findViewById(R.id.comment_postinfo_layout);
			avatarImage = (CircleImageView) view.findViewById(R.id.comment_mine_commenter_header);
			nameText = (TextView) view.findViewById(R.id.comment_mine_commenter_name);
			rankIcon = (ImageView) view.findViewById(R.id.comment_mine_commenter_rank_icon);
			rankNameText = (TextView) view.findViewById(R.id.comment_mine_commenter_rank_name);
			timeText = (TextView) view.findViewById(R.id.comment_mine_commenter_time);
			commentText = (BiaoQinTextView) view.findViewById(R.id.comment_mine_comment);
			recommentText = (TextView) view.findViewById(R.id.comment_recomment_tv);
			articleImage = (ImageView) view.findViewById(R.id.comment_mine_article_image);
			articleTitleText = (TextView) view.findViewById(R.id.comment_mine_article_title);
			recommentCommentText = (BiaoQinTextView) view.findViewById(R.id.comment_mine_comment1);
			articleContentText = (TextView) view.findViewById(R.id.comment_mine_article_content);
			replyView = view.findViewById(R.id.re_recomment);
			vipView = view.findViewById(R.id.comment_vip);
		}
	}

	/**
	 * Shared binding for both row types. Comment fields are filled only when comment data exists,
	 * but the avatar listener and the final setPicText still read it. Tags and listeners are reset
	 * on every call because the row may have been recycled from another position.
	 */
	private void fillViewHolder(CommentMineHolder holder, CommentMineData data, int position) {
		if (data.getComment_data() != null) {
			loadSmallImage(data.getComment_data().getFrom_user_avatar(), holder.avatarImage, DisplayOptions.getCirCleOptions());
			holder.nameText.setText(data.getComment_data().getFrom_username());
			holder.rankNameText.setText(data.getComment_data().getUser_group());
			holder.timeText.setText(TimeUtils.getSysTime(data.getComment_data().getComment_createtime()));
			// The same view later receives setPicText with content1 at the end of this method.
			holder.commentText.setText(data.getComment_data().getComment());
			// TextUtils.equals returns false for null, so only the string "1" counts as VIP.
			// Visibility is changed only when it differs. The name colour is chosen by
			// AppConstants.isNightMode in both branches.
			if (TextUtils.equals("1", data.getComment_data().getVip())) {
				if (holder.vipView.getVisibility() != View.VISIBLE)
					holder.vipView.setVisibility(View.VISIBLE);
				if (AppConstants.isNightMode) {
					holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				} else {
					holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
				}
			} else {
				if (holder.vipView.getVisibility() != View.GONE)
					holder.vipView.setVisibility(View.GONE);
				if (AppConstants.isNightMode) {
					holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				} else {
					holder.nameText.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}
			}
		}
		// The tags must be refreshed on each bind; otherwise a recycled row would report the
		// previous item's data when tapped.
		holder.recommentText.setTag(data);
		holder.replyView.setTag(data);
		holder.nameText.setTag(data);
		// A new listener is created on each bind and captures this row's data. It passes the
		// commenter's uid and the current user's id, and it needs context to be an Activity
		// because it calls startActivityForResult.
		holder.avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(v.getContext(), OtherHomePageActivity.class);
				it.putExtra("intent_key_str_user_id", data.getComment_data().getFrom_uid());
				it.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
				((Activity) context).startActivityForResult(it, 301);
			}
		});
		// The adapter's own onClick reads the item from the tag set on nameText just above.
		holder.nameText.setOnClickListener(this);
		holder.recommentText.setOnClickListener(clickListener);
		// This tag is stored under the key R.id.comment_postinfo_layout, so the listener must read
		// it with that key, not with the plain getTag().
		holder.postInfoLayout.setTag(R.id.comment_postinfo_layout, data);
		holder.postInfoLayout.setOnClickListener(clickListener);
		// With no post data, the post views keep whatever a recycled row last showed.
		if (data.getPost_data() != null) {
			// The image is shown only for a non-empty URL and is hidden otherwise, so a recycled
			// image cannot linger.
			if (data.getPost_data().getPost_image() != null && !TextUtils.isEmpty(data.getPost_data().getPost_image())) {
				holder.articleImage.setVisibility(View.VISIBLE);
				loadNormalImage(holder.articleImage, data.getPost_data().getPost_image());
			} else {
				holder.articleImage.setVisibility(View.GONE);
			}
			holder.articleTitleText.setText(data.getPost_data().getPost_title());
			// An empty summary falls back to the title, so the title can appear twice.
			if (TextUtils.isEmpty(data.getPost_data().getPost_summary())) {
				holder.articleContentText.setText(data.getPost_data().getPost_title());
			} else {
				holder.articleContentText.setText(data.getPost_data().getPost_summary());
			}
		}
		holder.commentText.setPicText(data.getComment_data().getContent1());
	}

	@Override
	public void onClick(View v) {
		// Registered only on nameText, whose plain tag always holds the row's CommentMineData.
		CommentMineData data = (CommentMineData) v.getTag();
		Intent it = new Intent();
		it.setClass(v.getContext(), OtherHomePageActivity.class);
		it.putExtra("intent_key_str_user_id", data.getComment_data().getFrom_uid());
		it.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
		((Activity) context).startActivityForResult(it, 301);
	}

	/**
	 * Must stay 2 to match the two values returned by getItemViewType.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
