/*
 * Binds a list of Comment objects into recycled rows of a comment thread. Each row gets the
 * commenter's name and an optional reply target as clickable coloured spans that open a user's
 * home page, folded long text, a like state read from a local laud table, delete visibility for
 * the user's own comments, and nested replies. Row, time, delete and more-link clicks go to the
 * listener passed in, which reads the position and comment id that binding stores in view tags.
 * Likes go through ZanPost after a rank check, or through laud, which posts directly and records
 * success in the local table. The article setters must be called before clicks for the detail
 * screen and requests to carry those values.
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

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.customview.ChildsCommentLayout;
import com.teldero.customview.CircleImageView;
import com.teldero.customview.ConfigTextLins;
import com.teldero.customview.GoodZanView;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.utils.http.ZanPost;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 评论列表界面的listAdapter
 */
public class CommentDetailAdapter extends AppBaseAdapter<Comment> {
	/**
	 * Both drawables get their bounds in the constructor, because setCompoundDrawables in laud
	 * draws with the bounds already set on the drawable.
	 */
	private Drawable laudedDrawable;
	private Drawable unlaudedDrawable;
	/**
	 * One listener is shared by the content text, time, delete and more link, and each view
	 * carries tags so the listener can tell which row was clicked.
	 */
	View.OnClickListener onclick;
	private String title;
	/**
	 * These stay null until their setters run, and are then copied into the detail intent and the
	 * laud request.
	 */
	private String arthor_name, arthor_id, article_id;
	/**
	 * Names the local table of comment ids the user has already liked; binding reads it and a
	 * successful laud inserts into it.
	 */
	private String table = DbTables.COMMENT_LAUD_TABLE;
	/**
	 * The entity and content are passed to the detail screen only when they were set.
	 */
	private NewsEntity newsEntity;
	private NewsContent newsContent;
	private String article_img;
	/**
	 * Holds the id of the comment this screen opened with, which is compared against each
	 * reply_id.
	 */
	private String commentId;

	public void setNewsEntity(NewsEntity newsEntity) {
		this.newsEntity = newsEntity;
	}

	public void setNewsContent(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArthor_id(String arthor_id) {
		this.arthor_id = arthor_id;
	}

	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}

	public void setArthor_name(String arthor_name) {
		this.arthor_name = arthor_name;
	}

	public CommentDetailAdapter(List<Comment> arrCommentData,
			String commentId, Context context, View.OnClickListener onclick) {
		super(arrCommentData, context);
		this.onclick = onclick;
		this.commentId = commentId;
		// Drawables come from the application resources rather than the adapter context, so
		// loading them does not depend on which context was passed in.
		laudedDrawable = AppApplication
				.getApp()
				.getResources()
				.getDrawable(R.drawable.good_comment_press);
		// Without bounds a compound drawable has zero size and would not show, so the intrinsic
		// minimum size is used.
		laudedDrawable.setBounds(0, 0, laudedDrawable.getMinimumWidth(),
				laudedDrawable.getMinimumHeight());
		unlaudedDrawable = AppApplication
				.getApp()
				.getResources()
				.getDrawable(R.drawable.good_comment_normal);
		unlaudedDrawable.setBounds(0, 0, unlaudedDrawable.getMinimumWidth(),
				unlaudedDrawable.getMinimumHeight());
	}

	/**
	 * Uses the holder pattern, building a CommentViewHolder once per inflated view and keeping it
	 * as the view's plain tag for reuse.
	 */
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null root ignores the item root's layout_ attributes, and the list
			// then supplies its own layout params.
			convertView = inflater.inflate(R.layout.comment_detail_list_item,
					null);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// 最底层的item
		Comment comment = list.get(position);
		// A comment id of 0 skips binding, so a recycled row then keeps the previous comment's
		// content.
		if (comment.getCommentId() != 0) {
			// 给底层的item赋值
			adapterData(holder, comment, position);
		}

		return convertView;
	}

	/**
	 * Binding runs in a fixed order: text and spans, more link, click tags, delete visibility,
	 * like state, folding, avatar, replies, then the click handlers. Each handler captures this
	 * call's comment, so it is set again on every bind so a recycled row does not act on an old
	 * comment.
	 */
	private void adapterData(final CommentViewHolder holder,
			final Comment comment, int position) {
		if (comment != null) {
			try {
				holder.userName.setText(comment.getUserName());
				holder.rankName.setText(comment.getMilitaryRank());
				holder.timeText.setText(comment.getPublishTime());
				// The laud string shown here is later parsed as an integer when a like succeeds,
				// so it must hold digits.
				holder.zanCountText.setText(comment.getLaud());

				SpannableString commenterName = new SpannableString(
						comment.getUserName());
				// SPAN_INCLUSIVE_EXCLUSIVE covers the whole name, and text appended after it is
				// not added to the span.
				commenterName.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						jumpToOtherHomePager(comment.getUserId(),
								comment.getUserName(), comment.getUserImg());
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						// super.updateDrawState is not called, so the link takes this blue colour
						// without the default link underline.
						ds.setColor(Color.rgb(22, 118, 189));
					}
				}, 0, commenterName.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Cleared before appending because the view is recycled and append would add to
				// the last comment's text.
				holder.contentText.setText("");
				holder.contentText.append(commenterName);
				// A reply target is shown only when it differs from the comment this screen opened
				// with; commentId must not be null here.
				if (!commentId.equals(comment.getReply_id())
						&& comment.getReply_id() != null
						&& !TextUtils.isEmpty(comment.getReply_id())
						&& !TextUtils.isEmpty(comment.getReply_username())) {
					// The reply marker sits between the commenter span and the target span, which
					// gives the form "A回复B：content".
					holder.contentText.append("回复");
					SpannableString replyName = new SpannableString(
							comment.getReply_username());
					replyName.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							jumpToOtherHomePager(comment.getReply_uid(),
									comment.getReply_username(),
									comment.getUserImg());
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(Color.rgb(22, 118, 189));
						}
					}, 0, replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					holder.contentText.append(replyName);
				}
				// A full-width colon always follows the names, whether or not a reply target was
				// shown.
				holder.contentText.append("：");
				holder.contentText.append(comment.getContent1());
				// The plain tag holds the bound Comment so the ConfigTextLins click callback can
				// read it back from the view.
				holder.contentText.setTag(comment);
				// Needed for the name spans to receive clicks; without it the ClickableSpans never
				// fire.
				holder.contentText.setMovementMethod(LinkMovementMethod
						.getInstance());
			} catch (Exception e) {
				// Any exception while building the text is printed and swallowed, so the rest of
				// the row still binds.
				e.printStackTrace();
			}

			// The more link shows on the first new comment of the user, found by comparing with
			// the row before; row 0 compares with itself and so never shows it.
			int positon = position - 1;
			if (positon < 0) {
				positon = 0;
			}

			// Example: if rows 2 and 3 belong to the user's new comments and row 1 does not, only
			// row 2 shows the more link.
			if (comment.isMyNewCom()
					&& !list.get(positon).isMyNewCom()) {
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.moreLayout.setOnClickListener(onclick);
			} else {
				holder.moreLayout.setVisibility(View.GONE);
			}
			holder.contentText.setOnClickListener(onclick);
			holder.deleteText.setOnClickListener(onclick);
			// The delete view carries the comment id and the row position under separate keys for
			// the shared listener.
			holder.deleteText.setTag(R.id.tag_goods, comment.getCommentId());
			holder.deleteText.setTag(R.id.tag_three, position);
			// When logged out the delete visibility is not set, so a recycled row keeps its former
			// state.
			if (AppApplication.getApp().isLogin()) {
				String user_id = AppApplication.getApp().getUserId_2();
				if (comment.getUserId().equals(user_id)) {
					holder.deleteText.setVisibility(View.VISIBLE);
				} else {
					holder.deleteText.setVisibility(View.GONE);
				}
			}
			holder.timeText.setOnClickListener(onclick);
			// Content and time carry the row position under tag_goods, which is a different key
			// from the plain tag that holds the Comment.
			holder.contentText.setTag(R.id.tag_goods, position);
			holder.timeText.setTag(R.id.tag_goods, position);
			// Icon image and tags are set in both branches so a recycled row always shows this
			// comment's like state.
			if (DBManger.getInstance().hasCommentLaud(context,
					comment.getCommentId(), table)) {
				holder.zanIcon.setImageResource(R.drawable.good_comment_press);
				holder.zanIcon.setTag(true);
				holder.zanIcon.setTag(R.id.tag_first, comment);
			} else {
				holder.zanIcon.setImageResource(R.drawable.good_comment_normal);
				holder.zanIcon.setTag(false);
				holder.zanIcon.setTag(R.id.tag_first, comment);
			}
			// The line-count helper is attached once per view; later binds reuse the stored line
			// count and fold text longer than 8 lines to 8 with a check-all link.
			if (holder.contentText.getTag(R.id.tag_three) == null) {
				ConfigTextLins configTextLins = new ConfigTextLins(
						holder.contentText, holder.checkAllText);
				holder.contentText.setTag(R.id.tag_three, configTextLins);
				// A max of 10000 lines in practice removes the limit while the helper is first
				// attached.
				holder.contentText.setMaxLines(10000);
				configTextLins
						.clickView(new ConfigTextLins.ViewClickListener() {

							@Override
							public void onClick(TextView view, View checkView) {
								// The text view's plain tag holds the bound Comment; with no
								// replies the click just expands the text, otherwise the detail
								// page opens.
								if (view != null && view.getTag() != null) {
									Comment tempComment = (Comment) view
											.getTag();
									// getReplys() is called without a null check here, so a
									// comment reaching this click needs a non-null reply list.
									if (tempComment != null
											&& tempComment.getReplys().size() == 0) {
										view.setMaxLines(10000);
										checkView.setVisibility(View.GONE);
										return;
									} else if (tempComment != null) {
										turnToCommentDetail(tempComment);
										return;
									}
								}
							}
						});
			} else {
				// Example: getShowLins() of 12 shows check-all and limits the text to 8 lines.
				// Exactly 8 also folds, because the test is >= 8. A value of 5 hides check-all and
				// lifts the limit.
				if (comment.getShowLins() >= 8) {
					holder.checkAllText.setVisibility(View.VISIBLE);
					holder.contentText.setMaxLines(8);
				} else {
					holder.checkAllText.setVisibility(View.GONE);
					holder.contentText.setMaxLines(10000);
				}
			}
			// With no image URL the avatar is not reloaded, so a recycled row keeps whatever image
			// it showed before.
			if (comment.getUserImg() != null) {
				loadSmallImage(holder.avatar, comment.getUserImg());
			}
			// The laud table lookup decides the liked state; the boolean plain tag on the count
			// text is what the like click reads.
			if (DBManger.getInstance().hasCommentLaud(context,
					comment.getCommentId(), table)) {
				holder.zanCountText.setTag(true);
				holder.zanIcon.setTag(true);
				holder.zanCountText.setTag(R.id.tag_first, comment);
			} else {
				holder.zanCountText.setTag(false);
				holder.zanIcon.setTag(false);
				holder.zanCountText.setTag(R.id.tag_first, comment);
			}
			// 设置子评论
			List<Comment> childs = comment.getReplys();
			// Only the no-replies branch sets visibility, so a recycled row hidden earlier stays
			// hidden even when it now has replies.
			if (childs != null && childs.size() > 0) {
				// The child layout is given the whole parent comment and draws its replies from
				// it.
				holder.childLayout.setCurrentCommment(comment);
			} else {
				holder.childLayout.setVisibility(View.GONE);
			}
			// 查看所有评论
			holder.childLayout
					.setCheckAllCommentsListener(new ChildsCommentLayout.CheckAllCommentsListener() {
						@Override
						public void checkAllComments() {
							turnToCommentDetail(comment);
						}
					});
			holder.childLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					turnToCommentDetail(comment);
				}
			});
			holder.zanLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The like goes ahead only when the rank check with argument 0 passes.
					if (LoginHelper.getInstence().isRefularArmy(context, 0)) {
						// Reads the liked flag stored during binding; a second like on the same
						// row only shows a toast.
						boolean b = Boolean.valueOf(holder.zanCountText
								.getTag().toString());
						if (b) {
							ToastUtils.makeText("您已经顶过");
						} else {
							if (comment != null) {
								// The comment id is sent as a string, with the author fields taken
								// from the comment itself and the article id and title from the
								// adapter setters.
								ZanPost zan = new ZanPost(context,
										article_id, title, comment
												.getCommentId() + "", comment
												.getAuthor_id(), comment
												.getAuthor_name(), comment
												.getUserId());
								zan.post(new ZanPost.ZanPostListner() {

									@Override
									public void onSucess() {
										// The flag is set first on success, so a second tap on
										// this row shows the already-liked toast.
										holder.zanCountText.setTag(true);
										// The shown count and the comment's laud are raised
										// separately; both must hold integer text or parseInt
										// throws.
										int count = Integer
												.parseInt(holder.zanCountText
														.getText().toString()) + 1;
										// Example: a shown count of "5" becomes "6", and the
										// comment's own laud string is raised the same way so a
										// rebind shows 6.
										holder.zanCountText.setText(count + "");
										int commentPraiseCount = Integer.valueOf(
												comment.getLaud()).intValue() + 1;
										comment.setLaud(commentPraiseCount
												+ "");
										holder.zanIcon
												.setImageResource(R.drawable.good_comment_press);
										// A new GoodZanView is made on each success and given the
										// icon and the pressed drawable.
										GoodZanView zanView = new GoodZanView(context);
										if (holder.zanIcon != null) {
											zanView.setZanView(zanView,
													holder.zanIcon,
													R.drawable.good_comment_press);
										}
									}

									@Override
									public void onFaild(String prompt) {

									}
								});
							}
						}
					}
				}
			});
		}

	}

	/**
	 * userName and userImg are accepted but only the user id and the current user's id are sent.
	 */
	private void jumpToOtherHomePager(String userId, String userName,
			String userImg) {
		Intent intent = new Intent();
		// The target screen is given only the two user ids as string extras.
		intent.setClass(this.getContext(), OtherHomePageActivity.class);
		intent.putExtra("intent_key_str_user_id", userId);
		intent.putExtra("intent_key_str_my_user_id",
				AppApplication.getApp().getUserId_2());
		getContext().startActivity(intent);
	}

	/**
	 * The context field is cast to Activity for the transition, so the adapter must be built with
	 * an Activity context or this throws ClassCastException.
	 */
	private void turnToCommentDetail(Comment comment) {
		if (comment != null) {
			Intent intent = new Intent(getContext(), CommentDetailActivity.class);
			intent.putExtra("content", comment.getContent());
			intent.putExtra("user_name", comment.getUserName());
			intent.putExtra("user_img", comment.getUserImg());
			intent.putExtra("time", comment.getPublishTime());
			intent.putExtra("user_rank", comment.getMilitaryRank());
			intent.putExtra("user_level", comment.getLevel());
			// The title, image and author come from the adapter setters, and the remaining extras
			// come from the tapped comment.
			intent.putExtra("article_title", title);
			intent.putExtra("article_img", article_img);
			intent.putExtra("comment_zan", comment.getLaud());
			intent.putExtra("articleId", comment.getNewsId());
			intent.putExtra("user_id", comment.getUserId());
			intent.putExtra("arthor_id", arthor_id);
			intent.putExtra("arthor_name", arthor_name);
			// The comment id is sent as a string.
			intent.putExtra("commentId", comment.getCommentId() + "");
			if (newsContent != null) {
				intent.putExtra("newContent", newsContent);
			}
			if (newsEntity != null) {
				intent.putExtra("newsEntity", newsEntity);
			}
			getContext().startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
		}
	}

	/**
	 * Updates the count and flag before the request, and does not undo them if the server fails.
	 */
	private void laud(final View zanView) {
		// With no title set, laud does nothing at all.
		if (!TextUtils.isEmpty(title)) {
			// The view's plain tag must already hold a boolean string, as binding sets on the
			// count text.
			boolean b = Boolean.valueOf(zanView.getTag().toString());
			if (b) {
				ToastUtils.makeText("您已经顶过");
			} else {
				// The comment comes from the tag_first key set during binding, and the view is
				// cast to TextView, so this expects the like count text.
				final Comment comment = (Comment) zanView
						.getTag(R.id.tag_first);
				TextView tV = (TextView) zanView;
				tV.setCompoundDrawables(laudedDrawable, null, null, null);
				// Example: text "5" becomes "6" before any request is sent.
				int count = Integer.valueOf(tV.getText().toString()) + 1;
				tV.setText(count + "");
				zanView.setTag(true);
				RequestParams params = new RequestParams();
				// The action and controller parameters choose the praise handler, and the nickname
				// comes from the logged-in user info.
				params.addBodyParameter("action", "cms_reply_praise");
				params.addBodyParameter("arc_id", comment.getNewsId());
				params.addBodyParameter("comment_id", comment.getCommentId()
						+ "");
				params.addBodyParameter("author_id", arthor_id);
				params.addBodyParameter("title", title);
				params.addBodyParameter("author", arthor_name);
				params.addBodyParameter("nickname", AppApplication.getApp()
						.getUserInfo().getNickname());
				params.addBodyParameter("to_uid", comment.getUserId());
				params.addBodyParameter("controller", "praise");
				new HttpPoster().postNoCache(params, new HttpCallback() {

					@Override
					public void onSuccess(String result) {
						// Defaults to failure, so an unparsable reply never writes the laud
						// record.
						String error = "1";
						try {
							// A reply that has no "error" key also throws JSONException, so the
							// default of "1" stays.
							error = new JSONObject(result).getString("error");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (error.equals("0")) {
							// 点赞成功
							// 插入数据库
							DBManger.getInstance().changeData(
									context,
									"insert into " + table + " values ("
											+ comment.getCommentId() + ")");
							// Only the model's laud waits for server success, while the shown
							// count was raised before the request.
							int commentPraiseCount = Integer.valueOf(comment.getLaud()).intValue() + 1;
							comment.setLaud(commentPraiseCount + "");
						}
					}

					@Override
					public void onError(HttpException arg0, String arg1) {

					}
				});
			}
		}
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated view rather than on
	 * every bind.
	 */
	private class CommentViewHolder {

		private LinearLayout commentLayout;
		private CircleImageView avatar;
		private TextView userName;
		private ImageView rankIcon;
		private TextView rankName;
		private TextView checkAllText;
		private TextView timeText;
		private TextView deleteText;
		private TextView zanCountText;
		private ImageView zanIcon;
		private LinearLayout commenterLayout;
		private LinearLayout moreLayout;
		private LinearLayout zanLayout;
		private TextView replyName;
		private TextView contentText;
		private ChildsCommentLayout childLayout;

		/**
		 * Every id is looked up in the comment_detail_list_item layout, and any id not found there
		 * leaves its field null.
		 */
		public CommentViewHolder(View convertView) {
			userName = (TextView) convertView
					.findViewById(R.id.comment_mine_commenter_name);
			replyName = (TextView) convertView
					.findViewById(R.id.comment_mine_commenter_other_name);
			commenterLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_comment_mine_commenter);
			commentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_adapter_comment);
			rankName = (TextView) convertView
					.findViewById(R.id.comment_mine_commenter_rank_name);
			timeText = (TextView) convertView
					.findViewById(R.id.comment_mine_commenter_time);
			deleteText = (TextView) convertView
					.findViewById(R.id.comment_child_delete);
			zanCountText = (TextView) convertView
					.findViewById(R.id.text_recomment_zan);
			zanIcon = (ImageView) convertView
					.findViewById(R.id.iv_recomment_zan);

			contentText = (TextView) convertView
					.findViewById(R.id.text_content);
			moreLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_getMoreCom);
			avatar = (CircleImageView) convertView
					.findViewById(R.id.comment_mine_commenter_header);
			rankIcon = (ImageView) convertView
					.findViewById(R.id.comment_mine_commenter_rank_icon);
			zanLayout = (LinearLayout) convertView
					.findViewById(R.id.lin_recomment_zan);
			childLayout = (ChildsCommentLayout) convertView
					.findViewById(R.id.chrildcommentlayout);
			checkAllText = (TextView) convertView
					.findViewById(R.id.comment_detail_item_check_all);
		}

	}

}
