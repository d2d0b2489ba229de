/*
 * Sends a praise for one comment to the server and, when the reply's "error" field is "0", records
 * the comment id in the local praise table before calling the listener's success callback. The
 * constructor only stores the article, comment and author fields; post checks login, builds the
 * request body from those fields plus the current user's nickname, and posts it without caching.
 * Network errors and any other server reply both end in onFaild.
 */
package com.teldero.utils.http;

import android.content.Context;
import android.database.DatabaseUtils;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.db.DBManger;
import com.teldero.db.DbTables;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZanPost
{
  private String arcId;
  private String author;
  private String authorId;
  private Context context;
  private String title;
  private String toUid;
  private String commentId;

  public ZanPost(Context context, String articleId, String articleTitle, String commentId, String authorId, String author, String toUserId)
  {
    this.context = context;
    this.arcId = articleId;
    this.title = articleTitle;
    this.commentId = commentId;
    this.authorId = authorId;
    this.author = author;
    this.toUid = toUserId;
  }

  /**
   * A logged-out user is sent to login and the listener is not called.
   */
  public void post(final ZanPostListner listener)
  {
    // requireLogin returns true when the user is NOT logged in, so the request is built only for a
    // logged-in user.
    if (!requireLogin())
    {
      RequestParams params = new RequestParams();
      params.addBodyParameter("action", "cms_reply_praise");
      params.addBodyParameter("arc_id", this.arcId);
      params.addBodyParameter("comment_id", this.commentId);
      params.addBodyParameter("author_id", this.authorId);
      params.addBodyParameter("title", this.title);
      params.addBodyParameter("author", this.author);
      // Assumes getUserInfo is non-null once logged in; a null user info throws here before any
      // request is sent.
      params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
      params.addBodyParameter("to_uid", this.toUid);
      params.addBodyParameter("controller", "praise");
      HttpPoster httpCenter = new HttpPoster();
      httpCenter.postNoCache(params, new HttpCallback()
      {

        public void onError(HttpException e, String s)
        {
          // Here onFaild receives the network error text, not a server reply body.
          if (listener != null)
            listener.onFaild(s);
        }

        public void onSuccess(String s)
        {
          // Defaults to failure, so an unparsable body or missing "error" field counts as not
          // praised.
          String result = "1";
          try {
            JSONObject jsonObject = new JSONObject(s);
             // org.json's getString turns a numeric value into text, so {"error":0} and
             // {"error":"0"} both give "0".
             result = jsonObject.getString("error");
          } catch (JSONException e) {
            e.printStackTrace();
          }
          if (result.equals("0"))
          {
            // remember the praised comment locally
            DBManger dbManger = DBManger.getInstance();
            // The comment id is escaped as an SQL literal so quotes in it cannot break the
            // statement.
            String sql = "insert into " + DbTables.PRAISE_TABLE + " values (" + DatabaseUtils.sqlEscapeString(String.valueOf(commentId)) + ")";
            // The row is written before onSucess runs, so the listener is called with the praise
            // already recorded.
            dbManger.changeData(context, sql);
            // A non-zero error code or an unparsable body is reported through onFaild.
            if (listener != null)
              listener.onSucess();
          }
          else if (listener != null)
            listener.onFaild(s);
        }
      });
    }
  }

  /**
   * Returns true when logged out, after showing a login toast and starting login with the stored
   * context.
   */
  private boolean requireLogin()
  {
    boolean isNotLogin = false;

    if (!AppApplication.getApp().isLogin())
    {
      isNotLogin = true;
      ToastUtils.makeText("请先登录");
      LoginHelper.getInstence().login(this.context);

    }

    return isNotLogin;
  }

  /**
   * onFaild gets either the network error string or the raw response body, depending on where the
   * failure happened.
   */
  public static abstract interface ZanPostListner
  {
    public abstract void onFaild(String retMsg);

    public abstract void onSucess();
  }
}
