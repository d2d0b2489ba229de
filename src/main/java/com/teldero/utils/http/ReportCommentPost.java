/*
 * Posts a comment or reply on an article to the server, once the user is logged in, using the
 * values captured by the constructor. A successful response updates the cached user's score, gold,
 * level and rank. It then builds a local Comment that the listener can display at once. A network
 * error, an unparsable reply or a rejected reply saves the text as a draft on a background thread
 * and shows a toast. Every path shares the progress dialog opened in onStart, and the
 * "last_comment_success" preference records the outcome.
 */
package com.teldero.utils.http;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.Comment;
import com.teldero.bean.CommentResult;
import com.teldero.bean.CommentResultBase;
import com.teldero.bean.DraftsData;
import com.teldero.bean.UserInfo;
import com.teldero.db.AppDBUtils;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.user.drafts.DraftsHelper;

import java.util.List;

public class ReportCommentPost
{
  private Activity activity;
  private String artId;
  private String artImg;
  private String artTitle;
  private String content;
  private String forumName;
  private boolean isSilent;
  /**
   * Sent only when parentId is non-null, together with it.
   */
  private String originalCid;
  /**
   * A null value marks a top-level comment, and a non-null value marks a reply, which adds the fid
   * and original_cid fields to the request.
   */
  private String parentId;
  /**
   * Never sent to the server; it only serves as part of the key that matches drafts.
   */
  private String sourceId;

  public ReportCommentPost(Activity activity, boolean isSilent, String artId, String content, String parentId, String artTitle, String artImg, String forum, String originalCid, String sourceId)
  {
    this.activity = activity;
    this.artId = artId;
    this.content = content;
    this.parentId = parentId;
    this.artTitle = artTitle;
    this.artImg = artImg;
    this.forumName = forum;
    this.isSilent = isSilent;
    this.originalCid = originalCid;
    this.sourceId = sourceId;
  }

  /**
   * Reuses a stored draft when DraftsHelper finds one for the same parent, article, content and
   * source; otherwise it builds a new type-1 draft. The uuid and the formatted time come from one
   * currentTimeMillis reading, so they describe the same instant.
   */
  private DraftsData buildDraftsData(){
    DraftsHelper draftsHelper = new DraftsHelper(this.activity);
    DraftsData draftsData = draftsHelper.getDratfsDatas(this.parentId, this.artId, this.content, this.sourceId);
    if (draftsData == null)
    {
      draftsData = new DraftsData();
      draftsData.setTid(this.artId);
      draftsData.setPid(this.parentId);
      draftsData.setType(1);
      draftsData.setFcom_name(this.forumName);
      draftsData.setArtImg(this.artImg);
      draftsData.setArtTitle(this.artTitle);
      draftsData.setMessage(this.content);
      draftsData.setOriginal_id(this.originalCid);
      UserInfo userInfo = AppApplication.getApp().getUserInfo();
      if (userInfo != null) {
        draftsData.setUsername(userInfo.getNickname());
      }
      long currentTime = System.currentTimeMillis();
      draftsData.setTime(TimeUtils.getStrTime_ymd_hms(currentTime));
      draftsData.setUuid(currentTime);
    }
    return draftsData;
  }


  /**
   * Does nothing but prompt for login when the user is logged out, and in that case the listener
   * is not called.
   */
  public void post(final ReportCommmentListener listener)
  {
    if (!requireLogin())
    {
      RequestParams params = new RequestParams();
      params.addPublicParameter("feedback", "cms_post");
      params.addBodyParameter("act", "feedback");
      params.addBodyParameter("aid", this.artId + "");
      params.addBodyParameter("uid", AppApplication.getApp().getUserId_2());
      params.addBodyParameter("face", AppApplication.getApp().getUserInfo().getUserImg());
      params.addBodyParameter("username", AppApplication.getApp().getUserInfo().getNickname());
      params.addBodyParameter("msg", this.content);
      if (this.parentId != null)
      {
        params.addBodyParameter("fid", this.parentId + "");
        params.addBodyParameter("original_cid", this.originalCid + "");
      }
      HttpPoster httpPoster = new HttpPoster();
      httpPoster.postNoCache(params, new HttpCallback()
      {
        // saveToDrafts dismisses the progress dialog on the UI thread, so this path needs no
        // separate dismissal.
        public void onError(HttpException e, String s)
        {
        	saveToDrafts(activity, content, buildDraftsData(), "网络异常，无法评论", "评论");
          if (listener != null) {
            listener.onFaild(s);
          }
        }

        public void onStart()
        {
          DialogUtils.getInstance().showProgressDialog(activity, "正在发表");
        }

        public void onSuccess(String s)
        {
          CommentResult result;
          CommentResultBase resultBase = null;
          try {
            // A parse exception and a reply without data both leave result null, which routes to
            // the failure branch.
            resultBase = (CommentResultBase) JSONObject.parseObject(s, CommentResultBase.class);
            result = resultBase.getData();
          } catch (Exception e) {
            result = null;
            e.printStackTrace();
          }
          int toastIcon;
          String toastMsg;
          boolean showToast;
          // Success needs both a data object and error == 0; a reply with data but a non-zero
          // error still counts as a failure.
          if (result != null && resultBase.error == 0)
          {
            // Passes the same article, parent, content and source keys that buildDraftsData uses
            // for its lookup.
            sendDraftSuccess(activity, content, artId, parentId, sourceId);
            // Set to true here, and saveToDrafts sets it to false on every failure path.
            SharePrefUtils.saveSharePf("last_comment_success", true);
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            if (userInfo == null) {
              return;
            }
            userInfo.setIntegral(result.getScore_count());
            userInfo.setGold(result.getGold_count());
            userInfo.setLevel(result.getLevel());
            userInfo.setMilitaryRank(result.getMilitaryRank());
            toastIcon = R.drawable.handle_success;
            toastMsg = "评论成功";
            // A non-zero score_status means the reply task was rewarded. The local reply count
            // goes up by one, an upgrade dialog is shown when is_upgrade is "1", and the user info
            // is persisted only in this branch.
            if (result.getScore_status() != 0)
            {
              // the task-completion message replaces the plain success toast
              showToast = false;
              int reply = userInfo.getMyTask().getReply();
              userInfo.getMyTask().setReply(reply + 1);
              if (result.getIs_upgrade().equals("1"))
                AppViewUtils.showUpgrade(activity, result.getLevel());
              else {
                ToastUtils.makeText("发表跟帖任务完成,金币,积分已获得");
              }
              SharePrefUtils.saveUserInfo(userInfo);
            }
            else {
              showToast = true;
            }
            // Built from the response and the current user so the caller can insert it without
            // reloading; it starts with zero likes and a relative time label.
            Comment comment = new Comment();
            comment.setCommentStringId(result.getCommentId());
            comment.setUserId(AppApplication.getApp().getUserId_2());
            comment.setUserImg(AppApplication.getApp().getUserInfo().getUserImg());
            comment.setUserName(AppApplication.getApp().getUserInfo().getNickname());
            comment.setLaud("0");
            comment.setLevel(result.getLevel());
            comment.setMilitaryRank(result.getMilitaryRank());
            comment.setLoushu(result.getLoushu());
            comment.setNewsId(ReportCommentPost.this.artId + "");
            comment.setPublishTime("1分钟前");
            comment.setContent(content);
            if (listener != null)
              listener.onSucess(comment);
          }
          else {
            // Prefers the server's message; a null reply or missing msg falls back to the default
            // text.
            if (resultBase != null && resultBase.msg != null) {
              toastMsg = resultBase.msg;
            } else {
              toastMsg = "评论失败";
            }
            saveToDrafts(activity, content, buildDraftsData(), toastMsg, "评论");
            showToast = true;
            toastIcon = R.drawable.handle_fail;
          }
          if (!activity.isFinishing())
            DialogUtils.getInstance().dismissProgressDialog();

          // Stays false only in the task-reward branch, where a message has already been shown.
          if (showToast)
            ToastUtils.makeText(toastIcon, toastMsg);
        }
      });
    }
  }

  /**
   * Returns true when the user is not logged in. In that case it also shows a toast and starts the
   * login flow, so callers proceed only on false.
   */
  private boolean requireLogin()
  {
    boolean isNotLogin = false;

    if (!AppApplication.getApp().isLogin())
    {
      isNotLogin = true;
      ToastUtils.makeText("请先登录");
      LoginHelper.getInstence().login(this.activity);
    }
    return isNotLogin;
  }

  /**
   * The draft lookup runs off the UI thread, and all UI work is then posted back to the activity.
   * A negative checkExist means no matching draft exists, so the draft is saved. The message then
   * gains a note naming tip only if the save reports a non-empty result list, and an existing
   * draft gets only the plain message.
   */
  private void saveToDrafts(final Activity activity, final String content, final DraftsData draftsData, final String message, final String tip)
  {
    final DraftsHelper draftsHelper = new DraftsHelper(activity);
    new Thread()
    {
      public void run()
      {
        final long checkExist = draftsHelper.checkExist(content, draftsData.getPid(), draftsData.getTid(), ReportCommentPost.this.sourceId);
        activity.runOnUiThread(new Runnable()
        {
          public void run()
          {
            DialogUtils.getInstance().dismissProgressDialog();

            SharePrefUtils.saveSharePf("last_comment_success", false);

            if (checkExist < 0L)
            {
              draftsHelper.saveToDrafts(draftsData, new AppDBUtils.FindDBDataListener()
              {
                public void onSuccess(List arrayList)
                {
                  if ((arrayList != null) && (arrayList.size() > 0))
                  {
                    ToastUtils.makeText(message + "\n该" + tip + "已经保存到草稿箱");
                  } else {
                    ToastUtils.makeText(message);
                  }
                }
              });
              return;
            }
            ToastUtils.makeText(message);
          }
        });
      }
    }
    .start();
  }

  /**
   * Runs on the calling thread, which is the HTTP success callback here.
   */
  private void sendDraftSuccess(Activity activity, final String content, final String artId, final String parentId, final String sourceId) {
    final DraftsHelper draftsHelper = new DraftsHelper(activity);
    draftsHelper.onSendSuccess(content, parentId, artId, sourceId);
  }

  /**
   * onFaild is called only from the network-error path; a rejected or unparsable reply calls
   * neither method.
   */
  public static abstract interface ReportCommmentListener
  {
    public abstract void onFaild(String retMsg);

    public abstract void onSucess(Comment comment);
  }
}
