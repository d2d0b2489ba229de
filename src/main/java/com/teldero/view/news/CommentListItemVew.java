/*
 * Comment row built on CommentItemLayout that responds to the parent's click hooks. Tapping the
 * avatar or the name opens the commenter's home page. Content and like taps go to listeners the
 * caller supplies. Delete asks for confirmation and then posts a delete request. The liked state
 * is kept in zanIcon's tag: setCommentId sets it from a greenDAO lookup, and the first like tap
 * sets it to true.
 */
package com.teldero.view.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.customview.CommentItemLayout;
import com.teldero.customview.comment.CommentDeleteCallbacks;
import com.teldero.customview.comment.CommentDeleteRequest;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.greendao.gen.GDUserPraiseDao;
import com.teldero.utils.ToastUtils;
import com.teldero.view.news.activity.CommentDetailActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

public class CommentListItemVew extends CommentItemLayout {


	protected OnZanClickListener zanClickListener;

	/**评论id*/
	protected String commentId;
	/***文章id **/
	protected String articleId;

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * Setting the id also reloads the like icon and tag from the local praise table.
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
		// 检查这条评论是否是点过赞的，如果是则直接，显示已经点过赞的图标
		refreshPraiseState(commentId);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param headerUrl
	 *            头像链接
	 * @param userName
	 *            用户名字
	 * @param rankName
	 *            等级名称
	 * @param time
	 *            评论时间
	 * @param content
	 *            评论内容
	 * @param zanCount
	 *            赞的数目
	 */
	public CommentListItemVew(Context context, String headerUrl, String userName, String commenterId, String rankName,
			String time, String content, String zanCount) {
		super(context, headerUrl, userName, commenterId, rankName, time, content, zanCount);

	}

	/**
	 * @param commentId
	 *            评论的id
	 */
	private void refreshPraiseState(String commentId) {
		// A null or empty id returns early and leaves the icon and tag as they were.
		if (commentId == null || TextUtils.isEmpty(commentId)) {
			return;
		}
		try {
			GDUserPraiseDao gDUserPraiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
			GDUserPraise gdUserPraise = null;
			try {
				// Looks for a praise row with DbTag "pranewcom" and this comment id. unique()
				// gives null when nothing matches, and any exception here also leaves the value
				// null.
				gdUserPraise = gDUserPraiseDao
						.queryBuilder()
						.where(GDUserPraiseDao.Properties.DbTag.eq("pranewcom"),
								GDUserPraiseDao.Properties.Id.eq(commentId)).unique();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If a row was found, the pressed icon is shown with tag true; otherwise the normal
			// icon is shown with tag false.
			if (gdUserPraise != null) {
				zanIcon.setImageResource(R.drawable.good_comment_press);
				zanIcon.setTag(true);
			} else {
				zanIcon.setImageResource(R.drawable.good_comment_normal);
				zanIcon.setTag(false);
			}
		} catch (Exception e) {
			// Covers failures while getting the session or DAO; in that case the icon and tag are
			// left unchanged.
			e.printStackTrace();
		}

	}

	/********** 赞View ******************/

	/** 设置赞点击 */
	public void setZanClickListener(OnZanClickListener zanClickListener) {
		this.zanClickListener = zanClickListener;
	}



	/********** 评论内容 ******************/

	protected OnContentClickListener contentClickListener;

	/** 设置评论内容的点击事件 */
	public void setOnContentClickListener(OnContentClickListener contentClickListener) {
		this.contentClickListener = contentClickListener;
	}

	/** 评论内容的点击事件 */
	@Override
	protected void onContentClick2() {
		// With no listener set, tapping the content does nothing.
		if (contentClickListener != null) {
			contentClickListener.onContentClick();
		}

	}

	/**
	 * 点击了头像
	 */
	@Override
	protected void onHeaderClick() {
		// Both the avatar and name hooks call initViews, which opens the commenter's home page.
		initViews();
	}

	private void initViews() {
		// 跳转到其他人的个人主页
		Intent intent = new Intent();
		intent.setClass(getContext(), OtherHomePageActivity.class);
		// Passes the commenter's id, the signed-in user's id, the nickname and the avatar URL as
		// extras.
		intent.putExtra("intent_key_str_user_id", commenterId);
		intent.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getUserId_2());
		intent.putExtra("intent_key_str_nick_name", userName);
		intent.putExtra("intent_key_str_iconurl", headerUrl);
		getContext().startActivity(intent);
	}

	/**
	 * 点击了名字
	 */
	@Override
	protected void onNameClick() {
		initViews();
	}

	/** 删除按钮的回调 */
	@Override
	protected void onDeleteClick() {
		// Shows a confirm dialog; the cancel branch does nothing.
		DialogUtils.getInstance().showTwoBtnDialog(getContext(), "删除评论", "您确定删除该评论吗？", "确定", "取消",
				new DialogUtils.OnDialogTwoBtnClick() {

					@Override
					public void onOkClick() {// 确认删除
						// Sends the commentId and articleId set through the setters; the request
						// goes out with post() below.
						CommentDeleteRequest commentDeleteRequest = new CommentDeleteRequest(commentId,articleId,
								new CommentDeleteCallbacks.CommentDeleteCallback() {

									@Override
									public void success() {
										ToastUtils.makeText("删除成功！");
										Intent intent = new Intent();
										intent.putExtra("delete_comment", "1");
										intent.putExtra("comment_id", commentId);
										// Only when the host is CommentDetailActivity does it
										// return RESULT_OK with delete_comment "1" and the comment
										// id, then close the screen; other hosts only show the
										// toast.
										if (context instanceof CommentDetailActivity) {
											((CommentDetailActivity) context).setResult(Activity.RESULT_OK,
													intent);
											((CommentDetailActivity) context).onBackPressed();
										}

									}

									@Override
									public void fail() {
										ToastUtils.makeText("删除失败！");
									}
								});
						commentDeleteRequest.post();
					}

					@Override
					public void onCancleClick() {

					}
				});
	}

	/**
	 *  点击了赞，回调 
	 */
	@Override
	protected void onZanClick2(View v) {
		// The tag is read through toString, so both Boolean true and the string "true" count as
		// already liked.
		if (Boolean.valueOf(zanIcon.getTag().toString())) {
			ToastUtils.makeText("您已经顶过");
			return;
		}
		// The tag becomes true before the listener runs, and nothing in this class sets it back to
		// false. So every later tap shows the toast, even if the listener's work fails.
		zanIcon.setTag(true);
		if (zanClickListener != null) {
			zanClickListener.onZanClick(v);
		}

	}

	/********************************** 事件回调 begin ************************************/

	/** 回调接口 */
	public interface OnZanClickListener {
		/** 赞点击的回调方法 */
		public void onZanClick(View v);
	}

	/** 设置点击评论内容的监听器 */
	public interface OnContentClickListener {
		/** 评论内容点击的回调方法 */
		public void onContentClick();
	}

	/********************************** 事件回调 end ************************************/
}
