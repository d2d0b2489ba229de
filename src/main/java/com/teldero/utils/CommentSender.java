/*
 * Posts a comment or reply to a forum thread or a news article and handles the server's answer.
 * Each send method checks its inputs, builds request parameters and posts them. On success it
 * updates the cached user's points, gold, level and rank, clears any matching draft through
 * sendSuccessDraft, and hands a locally built Comment to the caller's Handler. On a network error
 * or a rejected reply, the result of buildForumDraft or buildNewsDraft goes to onErrorSend, which
 * saves it as a draft, shows a toast and tells the callback whether the save worked. The shared
 * draftsStore is only read, to find an existing draft for the same target and text.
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
import com.teldero.base.BaseListAdapter;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentResult;
import com.teldero.bean.CommentResultBase;
import com.teldero.bean.DraftsData;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.user.drafts.DraftsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发表评论的方法类
 * 
 *
 */
public class CommentSender
{
	/**
	 * Used by both draft builders to find an existing draft for the same target and text; it is
	 * created on the application's base context.
	 */
	private DraftsManager draftsStore;

	public CommentSender()
	{
		this.draftsStore = new DraftsManager(AppApplication.getApp().getBaseContext());

	}

	/**
	 * Called after a failed send with true when saveToDrafts returned at least one entity, and
	 * false otherwise.
	 */
	public interface ResultCallback
	{
		public void result(boolean isSaveToDraft);
	}

	/** Another name of {@link ResultCallback}. */
	public interface ErrorSendCallback extends ResultCallback {
	}

	/**
	 * 发表图集的评论
	 * 
	 * @param activity
	 *            当前界面的activity
	 * @param adapter
	 *            当前页面评论的adapter
	 * @param fatherdata
	 *            评论的图集或帖子
	 * @param comment
	 *            评论 （若不为空则为评论别人）
	 * @param content
	 *            评论内容
	 * @param handler
	 *            回调
	 */
	public void sendFourmComment(final Activity activity, final BaseListAdapter adapter, final ForumEntityFather fatherdata, final Comment comment,
			final String content, final Handler handler)
	{
		// The checks run in a fixed order: a missing thread shows an error toast, a missing user
		// opens login, and only a logged-in user gets the empty-content toast. Each case returns
		// before any request is made.
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (fatherdata == null)
		{
			ToastUtils.makeText("评论失败 , 请稍后再试");
			return;
		}
		if (userInfo == null)
		{
			LoginManager.getInstence().login(activity);
			return;
		}
		if (content == null || "".equals(content))
		{
			ToastUtils.makeText("评论内容不能为空");
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("comment", "postComment");
		params.addBodyParameter("tid", "" + fatherdata.getTid());
		params.addBodyParameter("nickname", userInfo.getNickname());
		params.addBodyParameter("fid", fatherdata.getFid());
		params.addBodyParameter("message", content);
		// A reply is sent as comment_type 2 with the target comment's id and author. A top-level
		// comment is sent as comment_type 1, addressed to the thread's author.
		if (comment != null)// 回复的
		{
			params.addBodyParameter("comment_type", "2");
			params.addBodyParameter("original_pid", comment.getCommentId() + "");
			params.addBodyParameter("fuid", comment.getUserId() + "");
		} else
		// 回图集的
		{
			params.addBodyParameter("comment_type", "1");
			params.addBodyParameter("author_id", fatherdata.getAuthorId());
		}
		new HttpClient2().post(params, ApiUrls.bbsIndexUrl, new HttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				DialogUtils.getInstance().showProgressDialog(activity, "正在发表");
			}

			@Override
			public void onError(HttpException error, String msg)
			{
				// Network failures take the same draft path as server rejections, so the text is
				// kept. The adapter is refreshed whether or not the draft was saved.
				onErrorSend(activity, content, buildForumDraft(fatherdata, comment, content), "网络异常，评论失败", "评论", new ResultCallback()
				{
					@Override
					public void result(boolean isSaveToDraft)
					{
						{
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onSuccess(String t)
			{
				CommentResult data = null;
				boolean issuccess = false;
				int toastIcon;
				String toastText;
				try
				{
					// In the response, error and msg sit at the top level and the comment result
					// sits under data, so they are copied onto the parsed object. Any parse
					// failure leaves data null and falls into the failure branch below.
					JSONObject json = new JSONObject(t);
					String error = json.optString("error");
					String msg = json.optString("msg");
					t = json.optString("data", "");
					data = com.alibaba.fastjson.JSONObject.parseObject(t,
							CommentResult.class);
					data.setError(error);
					data.setMsg(msg);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// The send counts as successful only when error is exactly "0".
				if (data != null && data.getError().equals("0"))
				{
					SharePrefUtils.saveSharePf("last_comment_success", true);
					userInfo.setIntegral(data.getScore_count());
					userInfo.setGold(data.getGold_count());
					userInfo.setLevel(data.getLevel());
					userInfo.setMilitaryRank(data.getMilitaryRank());
					
					// For a top-level comment, rid and rawdid stay null, so sendSuccessDraft is
					// asked to clear a draft that has no reply target.
					String rid = null;
					String rawdid = null;
					if (comment != null)
					{
						 rid = comment.getCommentId()+"";
						 rawdid =comment.getUserId();
					}
					sendSuccessDraft(activity,content,fatherdata.getTid(), rid,rawdid);
					toastIcon = R.drawable.handle_success;
					toastText = "评论成功";
					// When score_status is nonzero, the reply task counter grows by one and the
					// upgrade dialog or reward toast is shown. Setting issuccess then suppresses
					// the plain success toast at the end; with score_status 0 the plain toast is
					// shown.
					if (data.getScore_status() != 0)
					{
						issuccess = true;
						int replys = userInfo.getMyTask().getReply();
						userInfo.getMyTask().setReply(replys += 1);
						if ("1".equals(data.getIs_upgrade()))
						{// 跟帖导致会员等级升级
							PullToRefreshUtils.showUpgrade(activity, data.getLevel());
						}else
						{
							ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得");
						}
						SharePrefUtils.saveUserInfo(userInfo);
					}
					// The message keeps what at 0 and carries a locally built Comment. For a
					// reply, its replys list holds only the comment being answered, and the
					// publish time is fixed text.
					if (handler != null)
					{
						// 添加新的评论内容
						Comment scomment = new Comment();
						scomment.setCommentStringId(data.getCommentId());
						scomment.setUserId(userInfo.getId());
						scomment.setUserImg(userInfo.getUserImg());
						scomment.setUserName(userInfo.getNickname());
						scomment.setVip(userInfo.getVip());
						scomment.setLaud("0");
						scomment.setLevel(data.getLevel());
						scomment.setMilitaryRank(data.getMilitaryRank());
						scomment.setLoushu(data.getLoushu());
						scomment.setNewsId(""+ fatherdata.getTid());
						scomment.setPublishTime("1分钟前");
						scomment.setContent(content);
						if(comment != null)
						{
							List<Comment> list = new ArrayList<Comment>();
							list.add(comment);
							scomment.setReplys(list);
						}

						Message msg = new Message();
						msg.obj = scomment;
						handler.sendMessage(msg);
					}
				} else
				{
					toastIcon = R.drawable.handle_fail;
					// The server's msg is shown when present; otherwise the generic failure text
					// is used.
					if (data != null && data.getMsg() != null)
					{
						toastText = data.getMsg();
					}
					else
					{
						toastText = "评论失败";
					}
					onErrorSend(activity, content, buildForumDraft(fatherdata, comment, content), toastText, "评论", new ResultCallback()
					{
						@Override
						public void result(boolean isSaveToDraft)
						{
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					});
				}
				// The progress dialog is dismissed only if the activity is not finishing.
				if (!activity.isFinishing())
				{
					DialogUtils.getInstance().dismissProgressDialog();
				}
				if (!issuccess)
				{
					ToastUtils.makeText(toastIcon, toastText);
				}
			}

		});

	}

	/**
	 * 发表新闻的评论
	 * 
	 * @param activity
	 *            当前界面的activity
	 * @param adapter
	 *            当前页面评论的adapter
	 * @param fatherdata
	 *            评论的新闻
	 * @param comment
	 *            评论 （若不为空 则是评论别人）
	 * @param content
	 *            评论内容
	 * @param handler
	 *            回调
	 * @param draftType
	 *            发表失败时保存的草稿类型
	 */
	public void sendNewsComment(final Activity activity, final BaseListAdapter adapter, final NewsEntity fatherdata, final Comment comment,
			final String content, final Handler handler, final int draftType)
	{
		// The validation order is the same as in the forum path; TextUtils.isEmpty rejects both
		// null and "".
		final UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (fatherdata == null)
		{
			ToastUtils.makeText("评论失败 , 请稍后再试");
			return;
		} else
		if (userInfo == null)
		{
			LoginManager.getInstence().login(activity);
			return;
		} else
		if (TextUtils.isEmpty(content))
		{
			ToastUtils.makeText("评论内容不能为空");
			return;
		}
		final ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("feedback", "cms_post");
		params.addBodyParameter("act", "feedback");
		params.addBodyParameter("aid", fatherdata.getId() + "");
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("face", userInfo.getUserImg());
		params.addBodyParameter("username", userInfo.getNickname());
		params.addBodyParameter("msg", content);
		// original_cid is left out when the target's original id is "-1". An empty original id
		// falls back to the target comment's own id; for example, original id "57" sends 57.
		if (comment != null)
		{
			params.addBodyParameter("fid", comment.getCommentId() + "");
			params.addBodyParameter("fuid", comment.getUserId() + "");
			if(!"-1".equals(comment.getOriginal_id())){
				if(TextUtils.isEmpty(comment.getOriginal_id())){
					params.addBodyParameter("original_cid",comment.getCommentId() + "");
				}else{
					params.addBodyParameter("original_cid",comment.getOriginal_id() + "");
				}
			}
		}
		final HttpClient2 client = new HttpClient2();
		client.postNoCache(params, new HttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				DialogUtils.getInstance().showProgressDialog(activity, "正在发表");
			}

			@Override
			public void onError(HttpException error, String msg)
			{
				onErrorSend(activity, content, buildNewsDraft(fatherdata, comment, content, draftType), "网络异常，评论失败", "评论", new ResultCallback()
				{
					@Override
					public void result(boolean isSaveToDraft)
					{
						{
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void onSuccess(String t)
			{
				int toastIcon ;
				String toastText ;
				CommentResultBase resultBase = null;
				CommentResult data = null;
				boolean issuccess = false;
				try
				{
					resultBase = com.alibaba.fastjson.JSONObject.parseObject(t, CommentResultBase.class);
					 data = resultBase.getData();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Here error is a numeric field on the parsed wrapper, and success also requires a
				// non-null data object.
				if (data != null && resultBase.error==0)
				{
					issuccess = true;
					SharePrefUtils.saveSharePf("last_comment_success", true);
					userInfo.setIntegral(data.getScore_count());
					userInfo.setGold(data.getGold_count());
					userInfo.setLevel(data.getLevel());
					userInfo.setMilitaryRank(data.getMilitaryRank());
					
					String rid = null;
					String rawdid = null;
					if (comment != null)
					{
						 rid = comment.getCommentId()+ "";
						 rawdid =comment.getUserId();
					}
					sendSuccessDraft(activity,content, fatherdata.getId() + "", rid,rawdid);
					
					toastIcon = R.drawable.handle_success;
					toastText = "评论成功";
					// When points were awarded, issuccess is set back to false, so the upgrade
					// dialog or reward toast replaces the plain success toast. With score_status
					// 0, the plain success toast is shown at the end.
					if (data.getScore_status() != 0)
					{
						issuccess = false;
						int reply = userInfo.getMyTask().getReply();

						// The counters change only when getReply() was 0 before this comment:
						// comment_count1 resets to 0 and comment_count2 goes up by one, so 3 and 4
						// become 0 and 5. Both counters are saved even when they did not change.
						int count1 = SharePrefUtils.getSharePf("comment_count1", 0);
						int count2 = SharePrefUtils.getSharePf("comment_count2", 0);
						if (reply == 0)
						{
							count1 = 0;
							count2 += 1;
						}
						userInfo.getMyTask().setReply(reply += 1);
						if ("1".equals(data.getIs_upgrade()))
						{// 跟帖导致会员等级升级
							PullToRefreshUtils.showUpgrade(activity, data.getLevel());
						} else
						{
							ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得");
						}
						SharePrefUtils.saveSharePf("comment_count1", count1);
						SharePrefUtils.saveSharePf("comment_count2", count2);
						SharePrefUtils.saveUserInfo(userInfo);
					}
					if (handler != null)
					{
						Comment scomment = new Comment();
						Message msg = new Message();
						// A reply is sent with what 10021 and the caller's own comment object,
						// after its replys_count is raised and a new reply entry is appended to
						// its replys list. A top-level comment is sent with what 10020 and a new
						// Comment, as in the forum path.
						if (comment != null)// 回复
						{
							msg.what = 10021;

							scomment = comment;
							scomment.setReplys_count(scomment.getReplys_count() + 1);
							// 添加新的评论回复
							List<Comment> list = scomment.getReplys();
							if(list == null)
								list = new ArrayList<Comment>();
							Comment replyComment = new Comment();
							replyComment.setUserId(userInfo.getId());
							replyComment.setUserImg(userInfo.getUserImg());
							replyComment.setUserName(userInfo.getNickname());
							replyComment.setContent(content);
							replyComment.setVip(userInfo.getVip());
							list.add(replyComment);
						} else
						{
							msg.what = 10020;
							// 添加新的评论内容
							scomment.setCommentStringId(data.getCommentId());
							scomment.setUserId(userInfo.getId());
							scomment.setUserImg(userInfo.getUserImg());
							scomment.setUserName(userInfo.getNickname());
							scomment.setVip(userInfo.getVip());
							scomment.setLaud("0");
							scomment.setLevel(data.getLevel());
							scomment.setMilitaryRank(data.getMilitaryRank());
							scomment.setLoushu(data.getLoushu());
							scomment.setNewsId("" + fatherdata.getId());
							scomment.setPublishTime("1分钟前");
							scomment.setContent(content);
						}
						msg.obj = scomment;
						handler.sendMessage(msg);
					}
				} else
				{
					// A rejected response is reported through commitErrorResult, together with the
					// request's parameter string and the raw response text.
					if(client != null && params != null)
						client.commitErrorResult(activity,client,"http://api.wap.newsapp.example/api/apps/index.php?"+params.getNameValuesString(),t);
					toastIcon = R.drawable.handle_fail;
					if (resultBase != null && !TextUtils.isEmpty(resultBase.msg))
					{
						toastText = resultBase.msg;
					} else
					{
						toastText = "评论失败";
					}
					onErrorSend(activity, content, buildNewsDraft(fatherdata, comment, content, draftType), toastText, "评论", new ResultCallback()
					{
						@Override
						public void result(boolean isSaveToDraft)
						{
							if (adapter != null)
								adapter.notifyDataSetChanged();
						}
					});
					// last_comment_success is set to false here as well as inside onErrorSend.
					SharePrefUtils.saveSharePf("last_comment_success", false);
				}
				if (!activity.isFinishing())
				{
					DialogUtils.getInstance().dismissProgressDialog();
				}
				if (issuccess)
				{
					ToastUtils.makeText(toastIcon, toastText);
				}

			}
		});
	}

	/**
	 * 发表评论失败 保存到草稿 并提示
	 * 
	 * @param activity
	 * @param content
	 * @param draft
	 *            草稿数据
	 * @param errorText
	 *            失败信息
	 * @param draftsType
	 *            提示中显示的内容类型名称
	 */
	public void onErrorSend(final Activity activity, final String content, final DraftsData draft, final String errorText, final String draftsType, final ResultCallback callback)
	{
		// The worker thread only posts a runnable through the given activity's runOnUiThread. The
		// dialog dismissal, the preference write, the saveToDrafts call and the toasts all start
		// on the main thread.
		final DraftsManager draftsManager = new DraftsManager(activity);
		new Thread()
		{
			@Override
			public void run()
			{
				activity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						DialogUtils.getInstance().dismissProgressDialog();
						SharePrefUtils.saveSharePf("last_comment_success", false);
						draftsManager.saveToDrafts(draft, new DbDataStore.DataCallback()
						{
							@Override
							public void onSuccess(List entities)
							{
								// A null or empty entity list counts as not saved: only the error
								// text is shown and the callback gets false.
								if (entities != null && entities.size() > 0)
								{
									ToastUtils.makeText(errorText + "\n该" + draftsType + "已经保存到草稿箱");
									if (callback != null)
										callback.result(true);
								} else
								{
									ToastUtils.makeText(errorText);
									if (callback != null)
										callback.result(false);
								}
							}
						});
					}
				});

			}
		}.start();
	}

	// 发表草稿成功 去除草稿中的 发表成功的单个草稿
	private void sendSuccessDraft(Activity activity,final String inputContent,final String tid ,final String pid,final String uid) {
		// Passes the sent text, reply id, target id and replied user id to onSendSuccess; note
		// that pid comes before tid in that call.
		DraftsManager draftsManager = new DraftsManager(activity);
		draftsManager.onSendSuccess(inputContent, pid, tid,uid);
	}

	/**
	 * 新建草稿
	 * 
	 * @param fatherData
	 * @param comment
	 * @param content
	 * @return
	 */
	private DraftsData buildNewsDraft(NewsEntity fatherData, Comment comment, String content, int draftType)
	{
		// An existing draft with the same reply id, article id, text and replied user is returned
		// as it is. A missing comment or article is looked up as an empty string.
		DraftsData data2 = draftsStore.getDratfsDatas(comment == null ? "" : comment.getCommentId() + "", fatherData == null ? "" : fatherData.getId() + "",
				content, comment == null ? "": comment.getUserId());
		if (data2 != null)
			return data2;

		DraftsData mDraftsdata = new DraftsData();
		mDraftsdata.setTid(fatherData.getId() + "");
		if (comment != null)
		{
			mDraftsdata.setPid(comment.getCommentId() + "");
			// News drafts take their type from the caller's draftType, for replies and top-level
			// comments alike.
			mDraftsdata.setType(draftType);
			mDraftsdata.setFcom_name(comment.getUserName());
			mDraftsdata.setUid(comment.getUserId());
		} else
		{
			mDraftsdata.setType(draftType);
		}
		// The article's first picture, if it has any, becomes the draft's image.
		if (fatherData.getPicList() != null && fatherData.getPicList().size() > 0)
			mDraftsdata.setArtImg(fatherData.getPicList().get(0));
		mDraftsdata.setArtTitle(fatherData.getTitle());
		mDraftsdata.setMessage(content);
		UserInfo info = AppApplication.getApp().getUserInfo();
		if (info != null)
			mDraftsdata.setUsername(info.getNickname());
		// One timestamp serves as both the formatted time and the uuid, so the uuid is the
		// creation time in milliseconds.
		long time = System.currentTimeMillis();
		mDraftsdata.setTime(TimeUtils.getStrTime_ymd_hms(time));
		mDraftsdata.setUuid(time);
		return mDraftsdata;
	}

	/**
	 * 新建草稿
	 * 
	 * @param fatherData
	 * @param comment
	 * @param content
	 * @return
	 */
	private DraftsData buildForumDraft(ForumEntityFather fatherData, Comment comment, String content)
	{
		// Recreates draftsStore on the application's base context if it is null.
		if (draftsStore == null)
		{
			draftsStore = new DraftsManager(AppApplication.getApp().getBaseContext());
		}
		DraftsData data2 = draftsStore.getDratfsDatas(comment == null ? "" : comment.getCommentId() + "", fatherData == null ? "" : fatherData.getTid() + "",
				content, comment == null ? "": comment.getUserId());
		if (data2 != null)
			return data2;
		DraftsData mDraftsdata = new DraftsData();
		mDraftsdata.setTid(fatherData.getTid() + "");
		mDraftsdata.setFid(fatherData.getFid());
		if (fatherData.getPicList() != null && fatherData.getPicList().size() != 0)
			mDraftsdata.setArtImg(fatherData.getPicList().get(0));
		UserInfo mUserInfo = AppApplication.getApp().getUserInfo();
		if (mUserInfo != null)
			mDraftsdata.setUsername(mUserInfo.getNickname());
		// An empty title falls back to the thread's abstract.
		if (TextUtils.isEmpty(fatherData.getTitle()))
		{
			mDraftsdata.setArtTitle(fatherData.getNewsAbstract());
		} else
		{
			mDraftsdata.setArtTitle(fatherData.getTitle());
		}
		mDraftsdata.setMessage(content);
		// Forum drafts are type 3 for a reply and type 2 for a top-level comment. A reply's
		// original id falls back to the target comment's id when it is empty.
		if (comment != null)
		{
			mDraftsdata.setPid(comment.getCommentId() + "");
			mDraftsdata.setType(3);
			mDraftsdata.setFcom_name(comment.getUserName());
			mDraftsdata.setUid(comment.getUserId());
			if(TextUtils.isEmpty(comment.getOriginal_id())){
				mDraftsdata.setOriginal_id(comment.getCommentId() + "");
			}else{
				mDraftsdata.setOriginal_id(comment.getOriginal_id());
			}
		}  
		else
			mDraftsdata.setType(2);
		mDraftsdata.setMessage(content);
		long time = System.currentTimeMillis();
		mDraftsdata.setTime(TimeUtils.getStrTime_ymd_hms(time));
		mDraftsdata.setUuid(time);
		return mDraftsdata;
	}
}
