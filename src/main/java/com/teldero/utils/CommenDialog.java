/*
 * Posts forum and news comments for the signed-in user and handles the server's reply. Each send
 * method first checks the target, the login and the content, then builds RequestParams and posts
 * them with an HttpCallback that shows a progress dialog. If the server accepts the comment, the
 * callback copies points, gold, level and rank into the cached UserInfo, tells DraftsHelper the
 * send succeeded and hands a display Comment to the caller's Handler. On a network error or a
 * rejected comment, onErrorSend saves a DraftsData built by buildForumDraft or buildNewsDraft to
 * the drafts box and refreshes the adapter.
 */
package com.teldero.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.AppBaseAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentResult;
import com.teldero.bean.CommentResultBase;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.db.AppDBUtils;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.http.HttpPoster;
import com.teldero.utils.http.RequestParams;
import com.teldero.view.user.drafts.DraftsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论弹框
 */
public class CommenDialog {
	/**
	 * Built from the application's base context, not an Activity, and used only by the two draft
	 * builders. onErrorSend and notifyCommentSuccess each create their own helper from the
	 * activity.
	 */
	private DraftsHelper draftsHelper = new DraftsHelper(
			AppApplication.getApp().getBaseContext());

	/**
	 * 发送论坛评论
	 */
	public void sendFourmComment(final Activity activity,
			final AppBaseAdapter adapter,
			final ForumEntityFather forumEntityFather,
			final Comment replyComment, final String content,
			final Handler mHandlerComment) {
		// The checks run in a fixed order: a missing thread toasts a failure, a missing user opens
		// the login flow, and empty content toasts a warning. Only when all three pass is a
		// request sent.
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (forumEntityFather == null) {
			ToastUtils.makeText("评论失败 , 请稍后再试");
		} else if (userInfo == null) {
			LoginHelper.getInstence().login(activity);
		} else if (content == null || "".equals(content)) {
			ToastUtils.makeText("评论内容不能为空");
		} else {

			// The public parameter names the comment/postComment action, and the body carries the
			// thread id, the forum id, the poster's nickname and the text.
			RequestParams reqParams = new RequestParams();
			reqParams.addPublicParameter("comment", "postComment");
			reqParams.addBodyParameter("tid", "" + forumEntityFather.getTid());
			reqParams.addBodyParameter("nickname", userInfo.getNickname());
			reqParams.addBodyParameter("fid", forumEntityFather.getFid());

			reqParams.addBodyParameter("message", content);

			// A reply is sent as comment_type "2" with the parent comment id and its author. A
			// top-level comment is sent as type "1" with the thread author instead.
			if (replyComment != null) {
				reqParams.addBodyParameter("comment_type", "2");
				reqParams.addBodyParameter("original_pid", ""
						+ replyComment.getCommentId());
				reqParams.addBodyParameter("fuid", "" + replyComment.getUserId());

			} else {
				reqParams.addBodyParameter("comment_type", "1");
				reqParams.addBodyParameter("author_id",
						forumEntityFather.getAuthorId());
			}

			HttpPoster httpPohttpParams = new HttpPoster();
			httpPohttpParams.post(reqParams, ApiUrls.FORUM_COMMENT_URL, new HttpCallback() {

				@Override
				public void onStart() {
					DialogUtils.getInstance().showProgressDialog(activity,
							"正在发表");

				}

				@Override
				public void onError(HttpException httpException, String msg) {
					// A transport failure skips parsing: the text goes straight to the drafts
					// path, and the adapter is refreshed once the save finishes.
					onErrorSend(activity, content, buildForumDraft(
							forumEntityFather, replyComment, content),
							"网络异常，评论失败", "评论", new SendEorrListener() {
								@Override
								public void result(boolean success) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
				}

				@Override
				public void onSuccess(String result) {
					// The outer JSON carries error and msg, while the comment fields are parsed
					// from its "data" string. Those two values are copied onto the parsed object.
					// If any step throws, commentResult stays null and the failure branch below
					// runs with the default "评论失败" text.
					CommentResult commentResult = null;
					try {
						JSONObject obj = new JSONObject(result);
						String ret = obj.optString("error");
						String eorr = obj.optString("msg");
						commentResult = com.alibaba.fastjson.JSONObject
								.parseObject(obj.optString("data", ""),
										CommentResult.class);
						
						commentResult.setError(ret);
						commentResult.setMsg(eorr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String toast = "评论失败";
					String replyid = null;
					String authorId = null;
					// flag 1 means the closing toast is shown. It drops to 0 only when the server
					// reports points awarded (score_status not 0), because the upgrade dialog or
					// the task toast already tells the user.
					int flag = 1;
					int flagToast = R.drawable.handle_fail;

					// Success needs both a parsed result and an error string of exactly "0". Any
					// other value, such as "1", goes to the failure branch.
					if (commentResult != null
							&& commentResult.getError().equals("0")) {
						flagToast = R.drawable.handle_success;
						SharePrefUtils.saveSharePf("last_comment_success", true);
						userInfo.setIntegral(commentResult.getScore_count());
						userInfo.setGold(commentResult.getGold_count());
						userInfo.setLevel(commentResult.getLevel());
						userInfo.setMilitaryRank(commentResult
								.getMilitaryRank());
						toast = "评论成功";
						if (replyComment != null) {
							replyid = "" + replyComment.getCommentId();
							authorId = replyComment.getUserId();

						}

						// 通知回复成功
						notifyCommentSuccess(activity, content,
								forumEntityFather.getTid(), replyid, authorId);

						// Points were granted, so the local reply-task counter goes up by one. For
						// example, 2 becomes 3. The updated UserInfo is then saved to preferences.
						if (commentResult.getScore_status() != 0) {
							flag = 0;

							int replyCount = userInfo.getMyTask().getReply();
							userInfo.getMyTask().setReply(replyCount + 1);

							if ("1".equals(commentResult.getIs_upgrade())) {
								AppViewUtils.showUpgrade(activity,
										commentResult.getLevel());
							} else {
								ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得");
							}
							SharePrefUtils.saveUserInfo(userInfo);
						} else {
							flag = 1;
						}
						// The handler gets a Message with the default what value. Its obj is a
						// Comment for the new post, stamped "1分钟前" and given zero likes. For a
						// reply, that Comment's replys list holds only the comment being answered.
						if (mHandlerComment != null) {
							Comment temp = new Comment();
							temp.setCommentStringId(commentResult
									.getCommentId());
							temp.setUserId(userInfo.getId());
							temp.setUserImg(userInfo.getUserImg());
							temp.setUserName(userInfo.getNickname());
							temp.setLaud("0");
							temp.setLevel(commentResult.getLevel());
							temp.setMilitaryRank(commentResult
									.getMilitaryRank());
							temp.setLoushu(commentResult.getLoushu());
							temp.setNewsId("" + forumEntityFather.getTid());
							temp.setPublishTime("1分钟前");
							temp.setContent(content);
							if (replyComment != null) {
								List<Comment> replys = new ArrayList<>();
								replys.add(replyComment);
								temp.setReplys(replys);
							}
							Message message = new Message();
							message.obj = temp;
							mHandlerComment.sendMessage(message);
						}
					} else {
						if (commentResult != null
								&& commentResult.getMsg() != null) {
							toast = commentResult.getMsg();
						}
						onErrorSend(activity, content, buildForumDraft(
								forumEntityFather, replyComment, content),
								toast, "评论", new SendEorrListener() {
									@Override
									public void result(boolean success) {
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}
									}
								});
					}
					// The dialog is dismissed only while the activity is still alive. onErrorSend
					// also dismisses it on the failure paths.
					if (!activity.isFinishing()) {
						DialogUtils.getInstance().dismissProgressDialog();

					}
					// flag stays 1 on both the failure branch and the no-points success case. So
					// the failure text is shown here, and onErrorSend also shows its own toast
					// once the draft save completes.
					if (flag != 0) {
						ToastUtils.makeText(flagToast, toast);// 评论完成
					}
				}
			});

		}
	}

	/**
	 * 发送新闻评论
	 * 
	 * @param from
	 *            保存草稿时使用的类型
	 */
	public void sendNewsComment(final Activity activity,
			final AppBaseAdapter adapter, final NewsEntity newsEntry,
			final Comment replyComment, final String content,
			final Handler mHandlerComment, final int from) {
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (newsEntry == null) {
			ToastUtils.makeText("评论失败 , 请稍后再试");
		} else if (userInfo == null) {
			LoginHelper.getInstence().login(activity);
		} else if (TextUtils.isEmpty(content)) {
			ToastUtils.makeText("评论内容不能为空");
		} else {

			// Final so the failure branch inside the callback can rebuild the request string for
			// error reporting.
			final RequestParams reqParams = new RequestParams();
			reqParams.addPublicParameter("feedback", "cms_post");
			reqParams.addBodyParameter("act", "feedback");
			reqParams.addBodyParameter("aid", "" + newsEntry.getId());
			reqParams.addBodyParameter("uid", userInfo.getId());
			reqParams.addBodyParameter("face", userInfo.getUserImg());
			reqParams.addBodyParameter("username", userInfo.getNickname());
			reqParams.addBodyParameter("msg", content);

			// The parent's author is always sent for a reply. original_cid is sent unless the
			// parent's original id is "-1". An empty original id falls back to the parent's own
			// id. For example, original "" with comment id 57 sends "57", original "12" sends
			// "12", and "-1" sends nothing.
			if (replyComment != null) {
				reqParams.addBodyParameter("fid",
						"" + replyComment.getCommentId());
				reqParams.addBodyParameter("fuid", "" + replyComment.getUserId());
				if (!"-1".equals(replyComment.getOriginal_id())) {
					if (TextUtils.isEmpty(replyComment.getOriginal_id())) {
						reqParams.addBodyParameter("original_cid", ""
								+ replyComment.getCommentId());
					} else {
						reqParams.addBodyParameter("original_cid", ""
								+ replyComment.getOriginal_id());
					}
				}
			}
			final HttpPoster poster = new HttpPoster();
			// postNoCache is given no URL here, unlike the forum call, which passes
			// FORUM_COMMENT_URL.
			poster.postNoCache(reqParams, new HttpCallback() {
				@Override
				public void onStart() {
					DialogUtils.getInstance().showProgressDialog(activity,
							"正在发表");

				}

				@Override
				public void onError(HttpException httpException, String msg) {
					onErrorSend(activity, content,
							buildNewsDraft(newsEntry, replyComment, content,
									from), "网络异常，评论失败", "评论",
							new SendEorrListener() {
								@Override
								public void result(boolean success) {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});

				}

				@Override
				public void onSuccess(String result) {
					CommentResult commentResult = null;
					// The whole body is parsed as CommentResultBase, and its data is the
					// CommentResult. A parse exception leaves both null.
					CommentResultBase commentResultBase = null;

					try {
						commentResultBase = com.alibaba.fastjson.JSONObject
								.parseObject(result, CommentResultBase.class);
						commentResult = commentResultBase.getData();
					} catch (Exception e) {
						e.printStackTrace();
					}

					String toast = "评论失败";
					String replyid = null;
					String authorId = null;
					// 是否在结束时提示结果
					int showToast = 0;
					int flag = R.drawable.handle_fail;
					// Success needs a non-null data object and a numeric error of 0.
					if (commentResult != null && commentResultBase.error == 0) {
						flag = R.drawable.handle_success;
						SharePrefUtils.saveSharePf("last_comment_success", true);
						userInfo.setIntegral(commentResult.getScore_count());
						userInfo.setGold(commentResult.getGold_count());
						userInfo.setLevel(commentResult.getLevel());
						userInfo.setMilitaryRank(commentResult
								.getMilitaryRank());
						toast = "评论成功";
						if (replyComment != null) {
							replyid = "" + replyComment.getCommentId();
							authorId = replyComment.getUserId();

						}

						// 通知回复成功
						notifyCommentSuccess(activity, content,
								"" + newsEntry.getId(), replyid, authorId);
						// The two counters are read and then written back. When the task reply
						// count was 0 before this post, comment_count2 goes up and comment_count1
						// resets. For example, count1=3 and count2=1 become 0 and 2. If the reply
						// count was 2, both values are rewritten unchanged.
						if (commentResult.getScore_status() != 0) {
							int replyNewsCount = userInfo.getMyTask()
									.getReply();
							int count1 = SharePrefUtils.getSharePf(
									"comment_count1", 0);
							int count2 = SharePrefUtils.getSharePf(
									"comment_count2", 0);
							if (replyNewsCount == 0) {
								count2 += 1;
								count1 = 0;
							}
							userInfo.getMyTask().setReply(replyNewsCount + 1);

							if ("1".equals(commentResult.getIs_upgrade())) {
								AppViewUtils.showUpgrade(activity,
										commentResult.getLevel());
							} else {
								ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得");
							}
							SharePrefUtils.saveSharePf("comment_count1", count1);
							SharePrefUtils.saveSharePf("comment_count2", count2);
							SharePrefUtils.saveUserInfo(userInfo);
						} else {

							// The result toast is shown only for a success that earned no points.
							// Failures leave showToast at 0 because onErrorSend does the toasting.
							showToast = 1;
						}
						if (mHandlerComment != null) {
							Comment tempReplyComment = null;
							tempReplyComment = replyComment;
							Comment temp = null;
							Message message = new Message();
							// A reply changes the passed-in parent Comment itself. Its reply count
							// goes up by one, a child with the user's name, avatar and text is
							// added to the list from getReplys (or a fresh list when that is
							// null), and the parent is sent with what 10021.
							if (replyComment != null) {
								message.what = 10021;
								tempReplyComment.setReplys_count(tempReplyComment
										.getReplys_count() + 1);
								List<Comment> replys = tempReplyComment
										.getReplys();
								if (replys == null) {
									replys = new ArrayList<>();
								}
								Comment c = new Comment();
								c.setUserId(userInfo.getId());
								c.setUserImg(userInfo.getUserImg());
								c.setUserName(userInfo.getNickname());
								c.setContent(content);
								replys.add(c);
								temp = tempReplyComment;
							} else {
								// A top-level comment is sent as a new Comment with what 10020,
								// filled in the same way as in the forum path.
								message.what = 10020;
								temp = new Comment();
								temp.setCommentStringId(commentResult
										.getCommentId());
								temp.setUserId(userInfo.getId());
								temp.setUserImg(userInfo.getUserImg());
								temp.setUserName(userInfo.getNickname());
								temp.setLaud("0");
								temp.setLevel(commentResult.getLevel());
								temp.setMilitaryRank(commentResult
										.getMilitaryRank());
								temp.setLoushu(commentResult.getLoushu());
								temp.setNewsId("" + newsEntry.getId());
								temp.setPublishTime("1分钟前");
								temp.setContent(content);
							}
							message.obj = temp;
							mHandlerComment.sendMessage(message);

						}
					} else {
						// The request's name-value string and the raw response body go to
						// commitErrorResult for reporting before the draft is saved.
						if (poster != null && reqParams != null) {
							poster.commitErrorResult(activity, poster,
									"http://api.news.example/api/apps/index.php?"
											+ reqParams.getNameValuesString(),
									result);
						}

						// The server's msg replaces the default failure text only when it is
						// non-empty.
						if (commentResultBase != null
								&& !TextUtils.isEmpty(commentResultBase.msg)) {
							toast = commentResultBase.msg;
						}
						onErrorSend(activity, content,
								buildNewsDraft(newsEntry, replyComment,
										content, from), toast, "评论",
								new SendEorrListener() {
									@Override
									public void result(boolean success) {
										if (adapter != null) {
											adapter.notifyDataSetChanged();
										}

									}
								});
						// This is written immediately. onErrorSend writes the same false value
						// again later on the UI thread.
						SharePrefUtils.saveSharePf("last_comment_success",
								false);
					}
					if (!activity.isFinishing()) {

						DialogUtils.getInstance().dismissProgressDialog();

					}
					if (showToast != 0) {
						ToastUtils.makeText(flag, toast);
					}
				}

			});
		}
	}

	/**
	 * Called after a draft save attempt. It gets true when the save callback returned a non-empty
	 * list, meaning the draft was stored.
	 */
	public interface SendEorrListener {
		public void result(boolean success);
	}

	/**
	 * 评论失败
	 */
	public void onErrorSend(final Activity activity,
			final String msgconent/* 内容 */, final DraftsData draftsData,
			final String eorrMessage, final String data,
			final SendEorrListener listener) {
		// The thread only posts back to the UI thread, so dismissing the dialog, setting the
		// preference flag and calling saveToDrafts all happen on the main thread.
		final DraftsHelper draftsHelper = new DraftsHelper(activity);
		new Thread() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						DialogUtils.getInstance().dismissProgressDialog();
						SharePrefUtils.saveSharePf("last_comment_success",
								false);
						draftsHelper.saveToDrafts(draftsData,
								new AppDBUtils.FindDBDataListener() {
									@Override
									public void onSuccess(List list11) {
										// A non-empty list counts as a saved draft. The toast then
										// adds a line naming the item type, which callers here
										// always pass as "评论". Otherwise only the error text is
										// shown.
										if (list11 != null && list11.size() > 0) {

											ToastUtils.makeText(eorrMessage
													+ "\n该" + data + "已经保存到草稿箱");
											if (listener != null) {
												listener.result(true);
											}
										} else {
											ToastUtils.makeText(eorrMessage);
											if (listener != null) {
												listener.result(false);
											}
										}

									}
								});
					}

				});
			}

		}.start();

	}

	/**
	 * DraftsHelper.onSendSuccess takes the reply id before the thread id, so the arguments are
	 * reordered here. ptid and puid are null for a top-level comment.
	 */
	private void notifyCommentSuccess(Activity activity, String msgContent,
			String tid, String ptid, String puid) {

		DraftsHelper draftsHelper = new DraftsHelper(activity);
		draftsHelper.onSendSuccess(msgContent, ptid, tid, puid);

	}

	/**
	 * 构建新闻草稿箱
	 */
	private DraftsData buildNewsDraft(NewsEntity newsEntry,
			Comment replyComment, String content, int from) {
		// Looks for an existing draft keyed by parent comment id, article id, content and parent
		// author, using empty strings when there is no reply target. A match is returned as is, so
		// a failed resend does not create a second draft.
		DraftsData draftsData = draftsHelper.getDratfsDatas(
				replyComment == null ? "" : replyComment.getCommentId() + "",
				newsEntry == null ? "" : newsEntry.getId() + "", content,
				replyComment == null ? "" : replyComment.getUserId());

		// For a new draft, type comes from the caller's from value whether or not this is a reply.
		// Only replies record the parent id, its author's name and its uid.
		if (draftsData == null) {
			draftsData = new DraftsData();
			draftsData.setTid(newsEntry.getId() + "");
			if (replyComment != null) {
				draftsData.setPid(replyComment.getCommentId() + "");
				draftsData.setType(from);
				draftsData.setFcom_name(replyComment.getUserName());
				draftsData.setUid(replyComment.getUserId());
			} else {
				draftsData.setType(from);
			}
			// The first picture, if the list has one, becomes the draft's thumbnail.
			if (newsEntry.getPicList() != null
					&& newsEntry.getPicList().size() > 0)
				draftsData.setArtImg(newsEntry.getPicList().get(0));
			draftsData.setArtTitle(newsEntry.getTitle());
			draftsData.setMessage(content);
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null)
				draftsData.setUsername(userInfo.getNickname());
			// One timestamp serves two purposes: its formatted form is the display time and its
			// raw milliseconds are the uuid. Two drafts built in the same millisecond would share
			// a uuid.
			long time = System.currentTimeMillis();
			draftsData.setTime(TimeUtils.getStrTime_ymd_hms(time));
			draftsData.setUuid(time);

		}
		return draftsData;
	}

	/**
	 * 构建论坛草稿
	 */
	private DraftsData buildForumDraft(ForumEntityFather forumEntityFather,
			Comment replyComment, String content) {
		// The field is recreated from the application context if it is null.
		if (draftsHelper == null) {
			draftsHelper = new DraftsHelper(AppApplication.getApp()
					.getBaseContext());
		}
		// Uses the same lookup as the news builder, keyed by the thread id.
		DraftsData draftsData = draftsHelper.getDratfsDatas(
				replyComment == null ? "" : replyComment.getCommentId() + "",
				forumEntityFather == null ? "" : forumEntityFather.getTid()
						+ "", content,
				replyComment == null ? "" : replyComment.getUserId());

		if (draftsData == null) {
			draftsData = new DraftsData();
			draftsData.setTid(forumEntityFather.getTid() + "");
			draftsData.setFid(forumEntityFather.getFid());
			if (forumEntityFather.getPicList() != null
					&& forumEntityFather.getPicList().size() != 0)
				draftsData.setArtImg(forumEntityFather.getPicList().get(0));
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null)
				draftsData.setUsername(userInfo.getNickname());
			// An empty thread title falls back to the thread's abstract for the draft title.
			if (TextUtils.isEmpty(forumEntityFather.getTitle())) {
				draftsData.setArtTitle(forumEntityFather.getNewsAbstract());
			} else {
				draftsData.setArtTitle(forumEntityFather.getTitle());
			}
			draftsData.setMessage(content);
			// Forum drafts use type 3 for a reply and 2 for a top-level comment. A reply's
			// original_id falls back to the parent's own comment id when it has none, which
			// mirrors the original_cid rule in sendNewsComment.
			if (replyComment != null) {
				draftsData.setPid(replyComment.getCommentId() + "");
				draftsData.setType(3);
				draftsData.setFcom_name(replyComment.getUserName());
				draftsData.setUid(replyComment.getUserId());
				if (TextUtils.isEmpty(replyComment.getOriginal_id())) {
					draftsData.setOriginal_id(replyComment.getCommentId() + "");
				} else {
					draftsData.setOriginal_id(replyComment.getOriginal_id());
				}
			} else {
				draftsData.setType(2);
			}
			draftsData.setMessage(content);
			long time = System.currentTimeMillis();
			draftsData.setTime(TimeUtils.getStrTime_ymd_hms(time));
			draftsData.setUuid(time);
		}
		return draftsData;
	}

}
