/*
 * Binds the comment rows of an article. Each row shows the commenter and an optional reply target
 * as clickable coloured name spans, the time, rank, avatar, like count and state, nested replies,
 * and an expand control for long text. The host sets article-level values (title, author, article
 * id and image, NewsEntity, NewsContent) through setters. They are forwarded to PraisePoster and
 * to the comment detail screen. Like state is read from a local GreenDao table on every bind, and
 * a tap on the like area posts a praise and updates both the row and the Comment. Taps on the
 * content, time, delete and "more" views go to the host's listener, which reads position and ids
 * from view tags.
 */
package com.teldero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.TextExpandHelper;
import com.teldero.customview.ZanView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.LoginManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.PraisePoster;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

public class CommentAdapter4 extends BaseListAdapter<Comment> {
	private NewsEntity newsEntity;

	private String title;
	private String authorId;
	private String authorName;
	private String articleImg;
	private String articleId;
	private NewsContent newsContent;

	/**
	 * Host listener for the content, time, delete and "more" views. Through the view tags it gets
	 * the row position under tag_goods, plus the comment id and position on the delete view.
	 */
	View.OnClickListener clickListener;
	/**
	 * Compared with each comment's reply id so that replies addressed to the current user omit the
	 * "回复" part. It must not be null, since equals is called on it.
	 */
	private String currentUserId;

	public void setNewsEntity(NewsEntity newsEntity) {
		this.newsEntity = newsEntity;
	}

	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	public void setArticle_id(String newsId) {
		this.articleId = newsId;

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArthor_id(String arthorId) {
		this.authorId = arthorId;
	}

	public void setArticle_img(String image) {
		this.articleImg = image;
	}

	public void setArthor_name(String author_name) {
		this.authorName = author_name;
	}

	public CommentAdapter4(List<Comment> list, String userId, Context context,
			View.OnClickListener clickListener) {
		super(list, context);
		this.clickListener = clickListener;
		this.currentUserId = userId;
		goodDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.good_comment_press);
		goodDrawable.setBounds(0, 0, goodDrawable.getMinimumWidth(),
				goodDrawable.getMinimumHeight());
		normalDrawable = AppApplication.getApp().getResources()
				.getDrawable(R.drawable.good_comment_normal);
		normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(),
				normalDrawable.getMinimumHeight());

	}

	private Drawable goodDrawable;
	private Drawable normalDrawable;

	@Override
	public View creatView(int location, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A comment with id 0 (the blank row of an empty thread) is left unbound, so it gets a
		// fresh view rather than a recycled one still showing the previous row's comment.
		if (convertView == null || list.get(location).getCommentId() == 0) {
			convertView =inflater.inflate(R.layout.comment_detail_list_item,
					null);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final Comment comment = list.get(location);
		if (comment.getCommentId() == 0) {
			return convertView;
		}
		bindViewHolder(holder, comment, location);
		return convertView;
	}

	private void bindViewHolder(final CommentViewHolder holder,
			final Comment comment, int location) {
		if (comment == null) {
			return;
		}

		try {
			
			holder.nameText.setText(comment.getUserName());
			holder.rankText.setText(comment.getMilitaryRank());
			holder.timeText.setText(comment.getPublishTime());

			// The count text must stay a plain integer, because the like success handler parses it
			// with Integer.parseInt.
			holder.zanCountText.setText(comment.getLaud());

			// 评论者富文本
			SpannableString spannableString = new SpannableString(
					comment.getUserName());
			// updateDrawState is overridden without calling super, so only the colour is applied.
			// The link-style underline of ClickableSpan is not drawn.
			spannableString.setSpan(new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.rgb(22, 118, 189));
				}

				@Override
				public void onClick(View widget) {
					openUserHomePage(comment.getUserId(),
							comment.getUserName(), comment.getUserImg());
				}
			}, 0, spannableString.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The content view may be recycled, so it is cleared before the spans and text are
			// appended again.
			holder.contentText.setText("");
			holder.contentText.append(spannableString);

			// 被回复者富文本
			if (!currentUserId.equals(comment.getReply_id())
					&& comment.getReply_id() != null
					&& !TextUtils.isEmpty(comment.getReply_id())
					&& !TextUtils.isEmpty(comment.getReply_username())) {
				holder.contentText.append("回复");
				SpannableString spannableString_two = new SpannableString(
						comment.getReply_username());

				spannableString_two.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(Color.rgb(22, 118, 189));
					}

					@Override
					public void onClick(View widget) {
						openUserHomePage(comment.getReply_uid(),
								comment.getReply_username(),
								comment.getUserImg());
					}
				}, 0, spannableString_two.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.contentText.append(spannableString_two);
			}

			// The content then reads as commenter name, optionally "回复" and the target name, then
			// "：" and the comment text.
			holder.contentText.append("：");
			holder.contentText.append(comment.getContent1());
			holder.contentText.setTag(comment);
			// LinkMovementMethod is what routes taps on the text to the ClickableSpans.
			holder.contentText.setMovementMethod(LinkMovementMethod
					.getInstance());

		} catch (Exception e) {
			// A failure here skips the rest of the text setup, but the binding below still runs.
			e.printStackTrace();
		}
		// 查看更多评论
		int prePosition = location - 1;
		if (prePosition < 0) {
			prePosition = 0;
		}

		if (comment.isMyNewCom() && !list.get(prePosition).isMyNewCom()) {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.moreLayout.setOnClickListener(clickListener);
		} else {
			holder.moreLayout.setVisibility(View.GONE);
		}

		holder.contentText.setOnClickListener(clickListener);

		holder.childDeleteText.setOnClickListener(clickListener);
		// The delete view carries the comment id and the row position in two tag slots for the
		// host listener.
		holder.childDeleteText.setTag(R.id.tag_goods, comment.getCommentId());
		holder.childDeleteText.setTag(R.id.tag_three, location);

		// 对子评论判断是否删除权限
		if (AppApplication.getApp().isLogin()) {
			String currentUserId = AppApplication.getApp().getUserId_2();
			if (comment.getUserId().equals(currentUserId)) {
				holder.childDeleteText.setVisibility(View.VISIBLE);
			} else {
				holder.childDeleteText.setVisibility(View.GONE);
			}
		}

		holder.timeText.setOnClickListener(clickListener);

		
		// The position goes under tag_goods. contentText's plain tag holds the Comment itself (set
		// above), and tag_three holds the expand helper.
		holder.contentText.setTag(R.id.tag_goods, location);
		
		holder.timeText.setTag(R.id.tag_goods, location);
		// 点赞

		GDUserPraiseDao dao = GreenDaoManager.getInstance().getSession()
				.getGDUserPraiseDao();
		GDUserPraise puserPraise = null;
		try {
			// The lookup keys on the comment id and a fixed tag; unique() throws on duplicate
			// matches, which is caught and treated as not liked.
			puserPraise = dao.queryBuilder()
					.where(GDUserPraiseDao.Properties.DbTag.eq("pranewcom"),
							GDUserPraiseDao.Properties.Id.eq(String.valueOf(comment.getCommentId()))).unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A found record means liked. Icon and count each get a Boolean under the plain tag and
		// the Comment under tag_first; the like handler reads the count's Boolean.
		if (puserPraise != null) {
			holder.zanIcon.setImageResource(R.drawable.good_comment_press);
			holder.zanIcon.setTag(true);
			holder.zanIcon.setTag(R.id.tag_first, comment);
			holder.zanCountText.setTag(true);
			holder.zanCountText.setTag(R.id.tag_first, comment);
		} else {
			holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
			holder.zanIcon.setTag(false);
			holder.zanIcon.setTag(R.id.tag_first, comment);
			holder.zanCountText.setTag(false);
			holder.zanCountText.setTag(R.id.tag_first, comment);
		}

		// The helper is created only on a view's first bind and stays under tag_three. Later binds
		// use getShowLins(): 8 or more caps the text at 8 lines and shows "check all".
		if (holder.contentText.getTag(R.id.tag_three) == null) {
			TextExpandHelper helper = new TextExpandHelper(holder.contentText,
					holder.checkAllText);
			holder.contentText.setTag(R.id.tag_three, helper);
			holder.contentText.setMaxLines(10000);
			helper.clickView(new TextExpandHelper.ExpandClickListener() {

				@Override
				public void onClick(TextView tv, View checkAllView) {
					// The helper's listener reads the Comment from the text view's plain tag,
					// which each bind refreshes. A comment without replies expands in place, and
					// one with replies opens the detail screen.
					if (tv != null && tv.getTag() != null) {
						Comment commentSele = (Comment) tv.getTag();
						if (commentSele != null
								&& (commentSele.getReplys() == null
								|| commentSele.getReplys().size() == 0)) {
							tv.setMaxLines(10000);
							checkAllView.setVisibility(View.GONE);
						} else if (commentSele != null) {
							openCommentDetail(commentSele);
						}
					}
				}
			});
		} else {
			if (comment.getShowLins() >= 8) {
				holder.checkAllText.setVisibility(View.VISIBLE);
				holder.contentText.setMaxLines(8);
			} else {
				holder.checkAllText.setVisibility(View.GONE);
				holder.contentText.setMaxLines(10000);
			}
		}

		// 头像
		if (comment.getUserImg() != null) {
			loadSmallImage(holder.headerImage, comment.getUserImg());
		}

		// 子回复
		List<Comment> childs = comment.getReplys();
		// Comments with replies hand the whole comment to the child layout; those without hide it.
		if (childs != null && childs.size() > 0) {
			holder.childCommentLayout.setCurrentCommment(comment);
		} else {
			holder.childCommentLayout.setVisibility(View.GONE);
		}

		holder.childCommentLayout
				.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
					@Override
					public void checkAllComments() {
						openCommentDetail(comment);
					}
				});

		holder.childCommentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCommentDetail(comment);

			}
		});

		holder.zanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Order: the LoginManager check with 0 runs first, then the already-liked Boolean
				// on the count, then the post.
				if (!LoginManager.getInstence().isRefularArmy(context, 0)) {
					return;
				}
				if (Boolean.valueOf(holder.zanCountText.getTag().toString())) {
					ToastUtils.makeText("您已经顶过");
					return;
				}
				if (comment == null) {
					return;
				}
				PraisePoster praisePoster = new PraisePoster(context,
						articleId, title, comment.getCommentId() + "",
						comment.getAuthor_id(), comment.getAuthor_name(),
						comment.getUserId());
				praisePoster.post(new PraisePoster.PraiseCallback() {

					@Override
					public void onStart() {
						// Marked liked as soon as posting starts, so a second tap during the
						// request is refused by the check above.
						holder.zanCountText.setTag(true);
					}

					@Override
					public void onSucess(String result) {

						holder.zanCountText.setTag(true);

						// The visible count goes up by exactly one. The stored laud adds the
						// result as parsed by StringUtils.toInt with 1 as the fallback argument.
						// Example: laud "5", result "1" gives both 6.
						int com = Integer.parseInt(holder.zanCountText
								.getText().toString()) + 1;
						holder.zanCountText.setText(com + "");

						int newLaud = Integer.valueOf(comment.getLaud())
								+ StringUtils.toInt(result, 1);
						comment.setLaud(newLaud + "");

						holder.zanIcon.setImageResource(R.drawable.good_comment_press);
						// The like icon, the pressed drawable and the server result are handed to
						// ZanView.
						ZanView zanView = new ZanView(context);
						if (holder.zanIcon != null) {
							zanView.setZanView(zanView, holder.zanIcon,
									R.drawable.good_comment_press, result);
						}

					}

					@Override
					public void onFaild(String msg) {

					}
				});

			}
		});
	}

	/**
	 * Only the target user id and the logged-in user's id go into the intent.
	 */
	private void openUserHomePage(String userId, String userName,
			String userImg) {
		Intent intent = new Intent();
		intent.setClass(getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", userId);
		intent.putExtra("intent_key_str_my_user_id", AppApplication
				.getApp().getUserId_2());
		getContext().startActivity(intent);
	}

	/**
	 * Combines the comment's own fields with the article values set through the setters, and sends
	 * the comment id as a string. The NewsContent and NewsEntity extras are added only when set.
	 * The transition casts context to Activity, so the adapter needs an Activity context.
	 */
	private void openCommentDetail(Comment selectComment) {
		if (selectComment == null) {
			return;
		}
		Intent detailIntent = new Intent(getContext(),
				CommentDetailActivity.class);
		detailIntent.putExtra("content", selectComment.getContent());
		detailIntent.putExtra("user_name", selectComment.getUserName());
		detailIntent.putExtra("user_img", selectComment.getUserImg());
		detailIntent.putExtra("time", selectComment.getPublishTime());
		detailIntent.putExtra("user_rank", selectComment.getMilitaryRank());
		detailIntent.putExtra("user_level", selectComment.getLevel());
		detailIntent.putExtra("article_title", title);
		detailIntent.putExtra("article_img", articleImg);
		detailIntent.putExtra("comment_zan", selectComment.getLaud());
		detailIntent.putExtra("articleId", selectComment.getNewsId());
		detailIntent.putExtra("user_id", selectComment.getUserId());
		detailIntent.putExtra("arthor_id", authorId);
		detailIntent.putExtra("arthor_name", authorName);
		detailIntent.putExtra("commentId", selectComment.getCommentId() + "");
		if (newsContent != null) {
			detailIntent.putExtra("newContent", newsContent);
		}

		if (newsEntity != null) {
			detailIntent.putExtra("newsEntity", newsEntity);
		}
		getContext().startActivity(detailIntent);

		((Activity) context).overridePendingTransition(R.anim.base_slide_bottom_in,
				R.anim.base_slide_bottom_out);

	}

	/**
	 * One per inflated row, kept as the row's tag. The view lookups run once here, not on every
	 * bind.
	 */
	private class CommentViewHolder {
		private TextView nameText;
		private TextView otherNameText;
		private LinearLayout commenterLayout;
		private LinearLayout contentLayout;
		private TextView rankText;
		private TextView timeText;
		private TextView childDeleteText;

		private TextView zanCountText;
		private ImageView zanIcon;
		private TextView contentText;
		private LinearLayout moreLayout;
		private CircleImageView headerImage;
		private ImageView rankIcon;
		private LinearLayout zanLayout;
		private ChildsCommentLayout childCommentLayout;
		private TextView checkAllText;

		public CommentViewHolder(View itemView) {
			nameText = (TextView) itemView
					.findViewById(R.id.comment_mine_commenter_name);
			otherNameText = (TextView) itemView
					.findViewById(R.id.comment_mine_commenter_other_name);
			commenterLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_comment_mine_commenter);
			contentLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_adapter_comment);
			rankText = (TextView) itemView
					.findViewById(R.id.comment_mine_commenter_rank_name);
			timeText = (TextView) itemView
					.findViewById(R.id.comment_mine_commenter_time);
			childDeleteText = (TextView) itemView
					.findViewById(R.id.comment_child_delete);
			zanCountText = (TextView) itemView
					.findViewById(R.id.text_recomment_zan);
			zanIcon = (ImageView) itemView
					.findViewById(R.id.iv_recomment_zan);
			contentText = (TextView) itemView.findViewById(R.id.text_content);
			moreLayout = (LinearLayout) itemView
					.findViewById(R.id.ll_getMoreCom);
			headerImage = (CircleImageView) itemView
					.findViewById(R.id.comment_mine_commenter_header);
			rankIcon = (ImageView) itemView
					.findViewById(R.id.comment_mine_commenter_rank_icon);
			zanLayout=(LinearLayout)itemView.findViewById(R.id.lin_recomment_zan);
			childCommentLayout=(ChildsCommentLayout)itemView.findViewById(R.id.chrildcommentlayout);
			checkAllText=(TextView)itemView.findViewById(R.id.comment_detail_item_check_all);
		}
	}
}
