/*
 * Shows a comment input dialog at the bottom of the screen, either for an article or as a reply to
 * a comment, keeps unsent text as drafts, and posts the text to the server. showDialog builds the
 * dialog through initDialog once per activity, restores the draft for the current key and records
 * the target. afterTextChanged copies the text into content and enables the send view. sendComment
 * validates and throttles repeats, then posts; on success it clears the draft and passes a locally
 * built Comment to the listener. The draft map and the last-post fields are static, so every
 * instance shares them.
 */
package com.teldero.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentResult;
import com.teldero.bean.CommentResultBase;
import com.teldero.bean.UserInfo;
import com.teldero.callback.CommentListener;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ContentData;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import java.util.HashMap;
import java.util.Map;

public class CommentDialog implements TextWatcher, View.OnClickListener, DialogManager.DialogListener {
	private Dialog dialog;
	private EditText commentEdit;
	private TextView sendView;
	private View dialogView;
	private MierBiaoQin emojiView;

	private CommentListener commentListener;
	private Activity activity;
	private String sourceName;
	private String articleId;
	private Comment comment;
	/**
	 * Cleared only after a successful post so the hide that follows does not store the sent text
	 * again; any edit or new post attempt sets it back to true.
	 */
	private boolean saveDraft = true;

	/**
	 * Latest text of commentEdit, kept by afterTextChanged; sendComment and saveDraft read this
	 * field rather than the view.
	 */
	private String content;
	// 保存评论内容
	private static Map<String, String> commentDrafts;
	// key用文章id，或者评论id
	private String draftKey;
	/**
	 * Static so the duplicate check spans every dialog instance; the article and text are recorded
	 * only on success, while the time is recorded when any post starts.
	 */
	private static String lastCommentArticleId;
	private static String lastCommentContent;
	private static long lastCommentTime;

	/**
	 * Creates the shared draft map lazily; later instances reuse the existing map.
	 */
	public CommentDialog() {
		if (commentDrafts == null) {
			commentDrafts = new HashMap<String, String>();
		}
	}

	/** 默认输入评论 */
	public void showDialog(Activity activity, String sourceName, String articleId, Comment comment,
			CommentListener commentListener) {
		// A call from the same activity reuses the built dialog, while a different activity
		// rebuilds it, because the dialog and its views belong to the activity that inflated them.
		if (this.activity == activity) {
			if (this.dialog == null) {
				initDialog();
			}
		} else {
			this.activity = activity;
			initDialog();
		}
		// initDialog leaves dialog null when activity is null, so nothing can be shown.
		if (this.dialog == null) {
			return;
		}
		if (commentDrafts == null) {
			commentDrafts = new HashMap<String, String>();
		}
		// Replies keep drafts under the parent comment id and new comments under the article id;
		// for example, replying to comment 42 restores the entry stored under "42".
		if (comment != null) {
			draftKey = comment.getCommentId() + "";
			commentEdit.setHint("回复" + comment.getUserName() + "的评论");
		} else {
			draftKey = articleId;
			commentEdit.setHint("优秀评论将会被优先展示");
		}
		String draft = commentDrafts.get(draftKey);
		// With no stored draft, setText receives null and the field ends up empty; the caret is
		// then moved to the end of any restored text.
		commentEdit.setText(draft);
		commentEdit.setSelection(commentEdit.getText().length());
		// A dialog is not shown on a finishing activity; the hint and draft have already been
		// applied by this point.
		if (this.activity == null || this.activity.isFinishing() || this.dialog.getWindow() == null) {
			return;
		}
		try {
			this.dialog.show();
			// Applied after show so the window spans the full screen width with its height
			// wrapping the content.
			this.dialog.getWindow().setLayout(ScreenUtils.getWidthPixels(), LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PullToRefreshUtils.showSoftwareByView(commentEdit);
		// 记录参数
		this.comment = comment;
		this.commentListener = commentListener;
		this.articleId = articleId;
		this.sourceName = sourceName;
	}

	private void initDialog() {
		if (this.activity == null) {
			return;
		}
		this.dialog = new Dialog(this.activity, R.style.CustomDialogStyle);
		this.dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_comment_edit, null);
		this.commentEdit = (EditText) this.dialogView.findViewById(R.id.et_comment_msg);
		this.sendView = (TextView) this.dialogView.findViewById(R.id.tv_comment_send);
		this.dialogView.findViewById(R.id.iv_expression).setOnClickListener(this);
		this.commentEdit.addTextChangedListener(this);
		this.sendView.setOnClickListener(this);
		View bottomView = this.dialogView.findViewById(R.id.rl_comment_bottom);
		emojiView = (MierBiaoQin) this.dialogView.findViewById(R.id.comment_biaoqing);
		emojiView.configView(commentEdit, bottomView, 5,R.drawable.yuandian);
		emojiView.addList(ContentData.BQGreenTxtList(), ContentData.BQGreenPiclist());
		emojiView.addList(ContentData.BQWhiteTxtList(), ContentData.BQWhitePiclist());
		emojiView.setVisibility(View.GONE);
		
		// Lifting a finger on the text field hides the emoji panel; returning false lets the
		// EditText still handle the touch itself.
		commentEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP && emojiView.getVisibility() == View.VISIBLE) {
					emojiView.setVisibility(View.GONE);
				}
				return false;
			}
		});
		
		this.dialog.setCanceledOnTouchOutside(true);
		// Runs on every dismissal, including a tap outside, so typed text survives as a draft.
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				saveDraft();
				if (emojiView != null && emojiView.getVisibility() == View.VISIBLE) {
					emojiView.setVisibility(View.GONE);
				}
			}
		});
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setGravity(Gravity.BOTTOM);
		this.dialog.getWindow().setContentView(dialogView);
	}

	/**
	 * hide() keeps the dialog for reuse and does not fire the dismiss listener, so the draft is
	 * saved explicitly here.
	 */
	public void hideDialog() {
		PullToRefreshUtils.closeInputSoft(activity, commentEdit);
		if (this.dialog != null) {
			try {
				this.dialog.hide();
			} catch (Exception e) {
			}
		}
		saveDraft();
	}
	
	/**
	 * Skipped right after a successful post, which keeps the removed draft from coming back.
	 */
	private void saveDraft() {
		if (commentDrafts == null) {
			commentDrafts = new HashMap<String, String>();
		}
		if (saveDraft) {
			commentDrafts.put(draftKey, content);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		saveDraft = true;
		content = commentEdit.getText().toString();

		// Only an empty string disables sending; whitespace-only text still enables it.
		if ("".equals(content)) {
			sendView.setEnabled(false);
		} else {
			sendView.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_comment_send:
			sendComment();
			break;
		case R.id.iv_expression:
			toggleEmojiPanel();
			break;
		case R.id.btn_positive:
			DialogManager.getInstance().dismissCDialog();
			break;
		case R.id.btn_negative:
			DialogManager.getInstance().dismissCDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: text, login state, article id, duplicate throttle. Each failure shows a
	 * message or the login screen and returns before any request is made.
	 */
	private void sendComment() {
		if (activity == null) {
			return;
		}
		if (null == content || "".equals(content)) {
			ToastUtils.showText("评论内容不能为空");
			return;
		}
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().toLogin(activity);
			return;
		}
		if (TextUtils.isEmpty(articleId)) {
			ToastUtils.showText("评论失败 , 请稍后再试");
			return;
		}
		// Repeating the same text on the same article is refused within 60 seconds of the last
		// attempt's start; for example, a repeat 30 s later gives an interval of 30, which is
		// below 60.
		if (TextUtils.equals(lastCommentArticleId, articleId) && TextUtils.equals(content, lastCommentContent)
				&& !isCommentIntervalPassed()) {
			ToastUtils.showText("短时间内不能发表重复的评论");
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("Game", "postComment");
		params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("articleId", articleId);
		params.addBodyParameter("user_id", AppApplication.getApp().getUserInfo().getId());
		params.addBodyParameter("star", "");
		params.addBodyParameter("content", content);
		if (comment != null) {
			params.addBodyParameter("original_cid", comment.getCommentId());
		} else {
			// An empty original_cid marks a top-level comment rather than a reply.
			params.addBodyParameter("original_cid", "");
		}

		HttpClient2.getInstance().postByVolley(this,
				params, new HttpResponseHandler() {

					@Override
					public void onStart() {
						saveDraft = true;// 默认保存
						DialogManager.getInstance().showProgressDialog(activity, "正在发表中...");
						// The timestamp is set when the request starts, whatever its outcome.
						lastCommentTime = System.currentTimeMillis();
						if (commentListener != null) {
							commentListener.commentStart();
						}
					}

					@Override
					public void onError(HttpException arg0, String arg1) {
						DialogManager.getInstance().dismissProgressDialog();
						ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
						if (commentListener != null) {
							commentListener.commentFail(arg1);
						}
					}

					@Override
					public void onSuccess(String arg0) {
						CommentResultBase result = null;
						try {
							// A parse failure leaves result null, which falls through to the
							// generic failure toast.
							result = JSONObject.parseObject(arg0, CommentResultBase.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogManager.getInstance().dismissProgressDialog();
						if (result != null) {
							if (result.noError()) {
								CommentResult data = result.getData();
								if (data == null) {
									ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
									return;
								}
								// Clearing the flag before hideDialog makes the saveDraft call
								// inside it a no-op.
								saveDraft = false;// 评论成功，不再保存草稿
								commentDrafts.remove(draftKey);
								lastCommentArticleId = articleId;
								lastCommentContent = content;
								ToastUtils.makeText(R.drawable.handle_success, "评论成功");
								hideDialog();
								if (commentListener != null) {
									UserInfo userInfo = AppApplication.getApp().getUserInfo();
									// A local Comment is built from the response and the current
									// user so the caller can display it at once, with zero likes
									// and a fixed relative time.
									Comment comment_s = new Comment();
									comment_s.setCommentStringId(data.getCommentId());
									comment_s.setUserId(userInfo.getId());
									comment_s.setUserImg(userInfo.getUserImg());
									comment_s.setUserName(userInfo.getNickname());
									comment_s.setLaud("0");
									comment_s.setLevel(data.getLevel());
									comment_s.setMilitaryRank(data.getMilitaryRank());
									comment_s.setLoushu(data.getLoushu());
									comment_s.setNewsId(articleId + "");
									comment_s.setPublishTime("1分钟前");
									comment_s.setContent(content);
									commentListener.commentSuccess(comment_s);
								}
							} else {
								ToastUtils.makeText(result.msg);
							}
						} else {
							ToastUtils.makeText("评论失败,请稍候再试");
						}
					}
				});
	}

	/**
	 * Integer division truncates to whole seconds; for example, 59.9 s gives 59, which is false.
	 * When lastCommentTime is still 0, the interval is huge and the check passes.
	 */
	private boolean isCommentIntervalPassed() {
		long currentTime = System.currentTimeMillis();
		long interval = (currentTime - lastCommentTime) / 1000;
		return interval >= 60;
	}

	private void toggleEmojiPanel() {
		if (emojiView == null) {
			return;
		}
		emojiView.showOrHideView();
	}

	public void deleteComment(String commentId, String articleId, String url,
			final CommentListener commentListener, final String userid) {

	}

	@Override
	public void onPositiveClick() {
		DialogManager.getInstance().dismissCustomDialog();
	}

	@Override
	public void onNegativeClick() {
		DialogManager.getInstance().dismissCustomDialog();
	}

	/**
	 * dismiss() fires the dismiss listener, which saves the draft; nulling the field makes the
	 * next showDialog rebuild the dialog.
	 */
	public void dismissDialog() {
		if (this.dialog != null) {
			try {
				this.dialog.dismiss();
				this.dialog = null;
			} catch (Exception e) {
			}
		}
	}

	public EditText getCommentEditView() {
		return commentEdit;
	}
}
