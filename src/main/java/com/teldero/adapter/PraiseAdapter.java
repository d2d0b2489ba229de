/*
 * Shows a list of praise notifications in two layouts. The praise record's is_recomment flag
 * decides between a "praised my post" row and a row that also quotes a reply. Both builders reuse
 * rows through PraiseViewHolder, then fill praiser avatar, name, group, time and post preview.
 * They attach the shared click listener to the user area and the post area, storing the whole
 * PraiseData in each area's tag under that area's own id. getLastTime returns the time of the last
 * loaded item, in the form TimeUtils.parserSysTime produces.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.mierviews.view.BiaoQinTextView;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Praieser;
import com.teldero.bean.PraiseData;
import com.teldero.bean.PraisePosterData;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.StringUtils;
import com.teldero.utils.TimeUtils;

import java.util.List;

public class PraiseAdapter extends BaseListAdapter<PraiseData> {

	public PraiseAdapter(Activity context, List<PraiseData> list, View.OnClickListener clickListener) {
		super(context, list, clickListener);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// is_recomment 0 selects the plain praise row. Any other value selects the reply row.
		// getPraise_data must be non-null here, or this call throws before the builders' own null
		// check is reached.
		return list.get(position).getPraise_data().getIs_recomment() == 0 ? 0 : 1;
	}

	public int getLastTime() {
		// Uses the last item, so the list must not be empty; with no items, get(-1) throws. The
		// parsed time is cast to int.
		return (int) TimeUtils.parserSysTime(list.get(list.size() - 1).getPraise_data().getPraise_createtime());
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		// Each builder inflates its own layout, but both fill the same holder class; view ids
		// missing from one layout leave the matching fields null.
		return getItemViewType(position)==0?createMinePraiseView(convertView, position):createReplyView(convertView,position);
    }

	private View createMinePraiseView(View convertView, int position) {
		PraiseViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.praise_mine_item, null);
			holder = new PraiseViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		PraiseData data = list.get(position);
		Praieser praiser = data.getPraise_data();
		PraisePosterData post_data = data.getPost_data();
		// With no praise record, nothing is bound, so the row is returned as inflated or as last
		// used.
		if (praiser != null) {
			// A null avatar hides the view; an item with an avatar shows it again, so a recycled
			// row displays it when a later item has one.
			if (null != praiser.getFrom_user_avatar()) {
				holder.praiserAvatar.setVisibility(View.VISIBLE);
				loadNormalImage(holder.praiserAvatar, praiser.getFrom_user_avatar());
			} else {
				holder.praiserAvatar.setVisibility(View.GONE);
			}
			// Only a vip value of exactly "1" shows the badge. The badge visibility is set only
			// when it differs from the target. The name color is then chosen from the night-mode
			// flag, separately for vip and normal users.
			if (TextUtils.equals("1", praiser.getVip())) {
				if (holder.vipBadge.getVisibility() != View.VISIBLE) {
					holder.vipBadge.setVisibility(View.VISIBLE);
				}
				if (AppConstants.isNightMode){
					holder.praiserName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_day));
				}else{
					holder.praiserName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.common_font_color_12_night));
				}

			} else {
				if (holder.vipBadge.getVisibility() != View.GONE) {
					holder.vipBadge.setVisibility(View.GONE);
				}
				if (AppConstants.isNightMode){
					holder.praiserName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_day));
				}else{
					holder.praiserName.setTextColor(AppApplication.getApp().getResources().getColor(R.color.comment_user_night));
				}

			}
			holder.rankName.setText(praiser.getUser_group());
			// The time shown is the post's creation time, formatted by TimeUtils.getSysTime, not
			// the praise time.
			holder.praiseTime.setText(TimeUtils.getSysTime(post_data.getPost_create_time()));
			holder.praiserName.setText(praiser.getFrom_username());
			// A null or empty image path hides the article image. Otherwise the image is shown
			// again and loaded, so a reused row follows the current item.
			if (post_data.getPost_image() != null && !TextUtils.isEmpty(post_data.getPost_image())) {
				holder.articleImage.setVisibility(View.VISIBLE);
				loadNormalImage(holder.articleImage, post_data.getPost_image());
			} else {
				holder.articleImage.setVisibility(View.GONE);
			}
			holder.articleTitle.setText(post_data.getPost_title());
			holder.articleContent.setText(post_data.getPost_summary());
			// Storing the item under the layout's own id lets the shared clickListener tell which
			// area was tapped and read its PraiseData with getTag(id).
			holder.userInfoLayout.setTag(R.id.praise_userinfo_layout, data);
			holder.userInfoLayout.setOnClickListener(clickListener);
			holder.postInfoLayout.setTag(R.id.praise_postinfo_layout, data);
			holder.postInfoLayout.setOnClickListener(clickListener);
			holder.praiseDesc.setText(praiser.getPraise_desc());
		}

		return convertView;
	}

	private View createReplyView(View convertView, int position) {
		PraiseViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.praise_mine_reply_item, null);
			holder = new PraiseViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		PraiseData data = list.get(position);
		Praieser praiser = data.getPraise_data();
		PraisePosterData post_data = data.getPost_data();
		if (praiser != null) {
			if (null != praiser.getFrom_user_avatar()) {
				holder.praiserAvatar.setVisibility(View.VISIBLE);
				loadNormalImage(holder.praiserAvatar, praiser.getFrom_user_avatar());
			} else {
				holder.praiserAvatar.setVisibility(View.GONE);
			}
			holder.rankName.setText(praiser.getUser_group());
			holder.praiseTime.setText(TimeUtils.getSysTime(post_data.getPost_create_time()));
			holder.praiserName.setText(praiser.getFrom_username());
			if (post_data.getPost_image() != null && !TextUtils.isEmpty(post_data.getPost_image())) {
				holder.articleImage.setVisibility(View.VISIBLE);
				loadNormalImage(holder.articleImage, post_data.getPost_image());
			} else {
				holder.articleImage.setVisibility(View.GONE);
			}
			holder.articleTitle.setText(post_data.getPost_title());
			holder.articleContent.setText(post_data.getPost_summary());
			holder.userInfoLayout.setTag(R.id.praise_userinfo_layout, data);
			holder.userInfoLayout.setOnClickListener(clickListener);
			holder.postInfoLayout.setTag(R.id.praise_postinfo_layout, data);
			holder.postInfoLayout.setOnClickListener(clickListener);
			// Without a target user name, only the comment text is formatted. With one,
			// StringUtils.getMeRecomment builds the text from the target name and the comment.
			// getRecomment_data must be non-null for this row type.
			if(TextUtils.isEmpty(praiser.getRecomment_data().getTo_username())){
				holder.commentText.setPicText(StringUtils.getRecomment(praiser.getRecomment_data().getComment1()));
			}else {
				holder.commentText.setPicText(StringUtils.getMeRecomment(praiser.getRecomment_data().getTo_username(), praiser.getRecomment_data().getComment1()));
			}
			holder.praiseDesc.setText(praiser.getPraise_desc());
		}

		return convertView;
	}

	/**
	 * Every lookup runs once in the constructor. Fields whose ids are missing from the inflated
	 * layout stay null.
	 */
	class PraiseViewHolder {
		private LinearLayout titleLayout;
		private LinearLayout userInfoLayout;
		private LinearLayout postInfoLayout;
		private CircleImageView praiserAvatar;
		private BiaoQinTextView commentText;
		private ImageView rankIcon;
		private TextView rankName;
		private TextView praiseDesc;
		private TextView praiseTime;
		private ImageView articleImage;
		private TextView articleTitle;
		private TextView articleContent;
		private TextView praiserName;
		private View vipBadge;

		PraiseViewHolder(View convertView) {
			titleLayout = (LinearLayout) convertView.findViewById(R.id.linear_title);
			userInfoLayout = (LinearLayout) convertView.findViewById(R.id.praise_userinfo_layout);
			postInfoLayout = (LinearLayout) convertView.findViewById(R.id.praise_postinfo_layout);
			praiserAvatar = (CircleImageView) convertView.findViewById(R.id.praise_mine_praiser_header);
			rankIcon = (ImageView) convertView.findViewById(R.id.praise_mine_praiser_rank_icon);
			rankName = (TextView) convertView.findViewById(R.id.praise_mine_praiser_rank_name);
			praiseDesc = (TextView) convertView.findViewById(R.id.praise_mine_);
			praiseTime = (TextView) convertView.findViewById(R.id.praise_mine_praise_time);
			articleImage = (ImageView) convertView.findViewById(R.id.praise_mine_article_im);
			articleTitle = (TextView) convertView.findViewById(R.id.praise_mine_article_title);
			articleContent = (TextView) convertView.findViewById(R.id.praise_mine_article__content);
			praiserName = (TextView) convertView.findViewById(R.id.praise_mine_praiser_name);
			commentText = (BiaoQinTextView) convertView.findViewById(R.id.praise_mine_comment1);
			vipBadge=convertView.findViewById(R.id.comment_vip);
		}
	}
}
