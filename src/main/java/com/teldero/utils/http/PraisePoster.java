/*
 * Sends a like for a comment to the praise controller and, when the server accepts it, records the
 * like in the local GreenDao store. post returns early if the user is not logged in. Otherwise it
 * builds the request, forwards the start and network-error events to the optional PraiseCallback,
 * and parses the JSON reply. Only an error value of "0" stores a GDUserPraise row and passes
 * notice_num to onSucess; any other reply ends without a callback.
 */
package com.teldero.utils.http;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDUserPraise;
import com.teldero.utils.LoginManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PraisePoster {
    private Context context;
    private String arcId, title, commentId, authorId, author;
    private String toUid;

    public PraisePoster(Context context, String arcId, String title, String commentId, String authorId,
                        String author, String toUid) {
        this.context = context;
        this.arcId = arcId;
        this.title = title;
        this.commentId = commentId;
        this.authorId = authorId;
        this.author = author;
        this.toUid = toUid;
    }

    public void post(final PraiseCallback callback) {
        if (checkLogin()) {
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        // controller and action are added as plain body parameters, which gives the same keys
        // addPublicParameter would set.
        params.addBodyParameter("action", "cms_reply_praise");
        params.addBodyParameter("arc_id", arcId);
        params.addBodyParameter("comment_id", commentId);
        params.addBodyParameter("author_id", authorId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("author", author);
        params.addBodyParameter("nickname", AppApplication.getApp().getUserInfo().getNickname());
        params.addBodyParameter("to_uid", toUid);
        params.addBodyParameter("controller", "praise");
        HttpClient2 client = new HttpClient2();
        client.postNoCache(params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(HttpException exception, String errorMsg) {
                if (callback != null) {
                    callback.onFaild(errorMsg);
                }
            }

            @Override
            public void onSuccess(String str) {
                // Both values default to "1", so a reply that cannot be parsed counts as a
                // failure.
                String error = "1";
                String noticeNum = "1";
                try {
                    JSONObject object = new JSONObject(str);
                    // getString throws when error is missing, which lands in the catch with error
                    // still "1". A missing data object also throws, but after error is read, so
                    // noticeNum stays "1".
                    error = object.getString("error");
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        noticeNum = data.getString("notice_num");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (error.equals("0")) {
                    long time = System.currentTimeMillis();
                    // The row holds the comment id as text, the numeric comment id plus a fixed
                    // offset, a fixed tag and the current time. With insertOrReplace, a repeated
                    // like overwrites the row.
                    GDUserPraise praise = new GDUserPraise(commentId, "1", StringUtils.toLong(commentId) + 2220000l, "pranewcom", time);
                    // Storage errors are printed and do not stop the success callback.
                    try {
                        GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insertOrReplace(praise);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onSucess(noticeNum);
                    }
                }
            }
        });
    }

    /**
     * Returns true after prompting for login when no user is signed in, so post sends nothing.
     */
    private boolean checkLogin() {
        if (!AppApplication.getApp().isLogin()) {
            ToastUtils.makeText("请先登录");
            LoginManager.getInstence().login(context);
            return true;
        }
        return false;
    }

    public interface PraiseCallback {
        void onStart();

        void onSucess(String noticeNum);

        void onFaild(String errorMsg);

    }
}
