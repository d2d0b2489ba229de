/*
 * Lists praise notifications in two row layouts, chosen per item by the is_recomment flag of its
 * praise data: 0 selects the article layout and any other value the reply layout. Both layouts use
 * one holder class and bind the same praiser and post fields; the reply variant also formats the
 * replied comment. Clicks on the user-info and post-info areas go to the listener given to the
 * constructor, with the PraiseData stored as a tag under each area's own id. getLastTime returns
 * the creation time of the last loaded praise.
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
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Praieser;
import com.teldero.bean.PraiseData;
import com.teldero.bean.PraisePosterData;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.LogUtils;
import com.teldero.utils.TimeUtils;

import java.util.List;

public class PraiseMineAdapter extends AppBaseAdapter<PraiseData> {

	/**
	 * Values returned by getItemViewType; they must stay between 0 and getViewTypeCount() - 1.
	 */
	private static final int PRAISE_AIRICLE = 0;
	private static final int PRAISE_REPLY = 1;

	public PraiseMineAdapter(Activity activity, List<PraiseData> list,
			View.OnClickListener mClickListener) {
		super(activity, list, mClickListener);
	}

	/**
	 * 判断赞的类型
	 */
	@Override
	public int getViewTypeCount() {
		// Two layouts, so the list keeps separate recycle pools and any recycled view it hands
		// back belongs to the same type as the item.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any is_recomment value other than 0 counts as a reply.
		return (list.get(position).getPraise_data().getIs_recomment()) == 0 ? PRAISE_AIRICLE
				: PRAISE_REPLY;
	}

	/**
	 * Parses the praise createtime of the last item with TimeUtils.parserSysTime and narrows the
	 * result to int; the list must not be empty.
	 */
	public int getLastTime(){
		int  lastLoadTime=(int) TimeUtils.parserSysTime(list.get(list.size()-1).getPraise_data().getPraise_createtime());
		return lastLoadTime;
	}
	@Override
	public View creatView(final int position, View v, ViewGroup parent) {

		// Picks the builder from the same type getItemViewType reports, so a view is always
		// inflated and reused within its own layout.
		return getItemViewType(position) == PRAISE_AIRICLE ? praiseArticle(v, position)
				: praiseReply(v, position);
	}

	private View praiseArticle(View contentview, int position) {

		PraiseMineViewHolder holder;
		if (contentview == null) {
			contentview = inflater.inflate(R.layout.praise_mine_item, null);
			holder = new PraiseMineViewHolder(contentview);
			contentview.setTag(holder);
		} else {
			holder = (PraiseMineViewHolder) contentview.getTag();
		}
		PraiseData praiseData = list.get(position);
		Praieser pr = praiseData.getPraise_data();
		PraisePosterData pp = praiseData.getPost_data();
		if (pr != null) {
			// A null avatar hides the header view; an empty string still shows it and is passed to
			// loadNormalImage.
			if (pr.getFrom_user_avatar() != null) {
				holder.praiserHeader.setVisibility(View.VISIBLE);
				loadNormalImage(holder.praiserHeader,
						pr.getFrom_user_avatar());
			} else {
				holder.praiserHeader.setVisibility(View.GONE);
			}
			holder.praiserRankName.setText(pr.getUser_group());
			// The time shown is the post's creation time, formatted by TimeUtils.getSysTime, not
			// the praise time.
			holder.praiseTime.setText(TimeUtils.getSysTime(pp
					.getPost_create_time()));
			holder.praiserName.setText(pr.getFrom_username());

			// The image view is shown only when the post image is non-empty.
			if (pp.getPost_image() != null
					&& !TextUtils.isEmpty(pp.getPost_image())) {
				holder.articleImage.setVisibility(View.VISIBLE);
				loadNormalImage(holder.articleImage, pp.getPost_image());
			} else {
				holder.articleImage.setVisibility(View.GONE);
			}

			holder.articleTitle.setText(pp.getPost_title());
			holder.articleContent.setText(pp.getPost_summary());
			// The tag key equals the layout's own id, so a click listener can read the PraiseData
			// back with getTag under the clicked view's id.
			holder.userInfoLayout.setTag(R.id.praise_userinfo_layout,
					praiseData);
			holder.userInfoLayout.setOnClickListener(mClickListener);
			holder.postInfoLayout.setTag(R.id.praise_postinfo_layout,
					praiseData);
			holder.postInfoLayout.setOnClickListener(mClickListener);
			holder.praiseDesc.setText(pr.getPraise_desc());
		}
		return contentview;
	}

	/**
	 * Binds the same fields as praiseArticle in the reply layout and adds the comment line.
	 */
	private View praiseReply(View contentview, int position) {

		PraiseMineViewHolder holder;
		if (contentview == null) {
			contentview = inflater.inflate(R.layout.praise_mine_reply_item,
					null);
			holder = new PraiseMineViewHolder(contentview);
			contentview.setTag(holder);
		} else {
			holder = (PraiseMineViewHolder) contentview.getTag();
		}
		PraiseData praiseData = list.get(position);
		Praieser pr = praiseData.getPraise_data();
		PraisePosterData pp = praiseData.getPost_data();
		if (pr != null) {
			if (pr.getFrom_user_avatar() != null) {
				holder.praiserHeader.setVisibility(View.VISIBLE);
				loadNormalImage(holder.praiserHeader,
						pr.getFrom_user_avatar());
			} else {
				holder.praiserHeader.setVisibility(View.GONE);
			}

			holder.praiserRankName.setText(pr.getUser_group());
			holder.praiseTime.setText(TimeUtils.getSysTime(pp
					.getPost_create_time()));
			holder.praiserName.setText(pr.getFrom_username());

			if (pp.getPost_image() != null
					&& !TextUtils.isEmpty(pp.getPost_image())) {
				holder.articleImage.setVisibility(View.VISIBLE);
				loadNormalImage(holder.articleImage, pp.getPost_image());
			} else {
				holder.articleImage.setVisibility(View.GONE);
			}

			holder.articleTitle.setText(pp.getPost_title());
			holder.articleContent.setText(pp.getPost_summary());
			holder.userInfoLayout.setTag(R.id.praise_userinfo_layout,
					praiseData);
			holder.userInfoLayout.setOnClickListener(mClickListener);
			holder.postInfoLayout.setTag(R.id.praise_postinfo_layout,
					praiseData);
			holder.postInfoLayout.setOnClickListener(mClickListener);

			// With no target username, the comment is formatted by LogUtils.getRecomment. With
			// one, getMeRecomment receives that name together with the comment text.
			if (TextUtils.isEmpty(pr.getRecomment_data().getTo_username())) {
				holder.comment.setPicText(LogUtils.getRecomment(pr.getRecomment_data().getComment1()));
			} else {
				holder.comment.setPicText(LogUtils.getMeRecomment(pr.getRecomment_data().getTo_username(), pr.getRecomment_data().getComment1()));
			}

			holder.praiseDesc.setText(pr.getPraise_desc());
		}
		return contentview;
	}

	/**
	 * Looks up views by id in either layout; for an id the layout lacks, findViewById returns
	 * null. Only praiseReply uses comment.
	 */
	class PraiseMineViewHolder {
		private LinearLayout titleLayout, userInfoLayout, postInfoLayout;

		private CircleImageView praiserHeader;
		private ImageView praiserRankIcon, articleImage;

		private TextView praiserRankName, praiseDesc, praiseTime,
				articleTitle, articleContent, praiserName;

		private BiaoQinTextView comment;

		PraiseMineViewHolder(View view) {
			titleLayout = (LinearLayout) view.findViewById(R.id.linear_title);

			userInfoLayout = (LinearLayout) view
					.findViewById(R.id.praise_userinfo_layout);
			postInfoLayout = (LinearLayout) view
					.findViewById(R.id.praise_postinfo_layout);

			praiserHeader = (CircleImageView) view
					.findViewById(R.id.praise_mine_praiser_header);
			praiserRankIcon = (ImageView) view
					.findViewById(R.id.praise_mine_praiser_rank_icon);
			praiserRankName = (TextView) view
					.findViewById(R.id.praise_mine_praiser_rank_name);
			praiseDesc = (TextView) view.findViewById(R.id.praise_mine_);
			praiseTime = (TextView) view
					.findViewById(R.id.praise_mine_praise_time);

			articleImage = (ImageView) view
					.findViewById(R.id.praise_mine_article_im);
			articleTitle = (TextView) view
					.findViewById(R.id.praise_mine_article_title);
			articleContent = (TextView) view
					.findViewById(R.id.praise_mine_article__content);

			praiserName = (TextView) view
					.findViewById(R.id.praise_mine_praiser_name);
			comment = (BiaoQinTextView) view
					.findViewById(R.id.praise_mine_comment1);
		}

	}

}
