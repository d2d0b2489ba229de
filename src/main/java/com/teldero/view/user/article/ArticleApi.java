/*
 * Wraps two forum delete requests, one for a thread and one for a comment, each placed behind a
 * two-button confirmation dialog. Only the OK button sends anything. It shows a progress dialog,
 * posts to ApiUrls.bbsIndexUrl through HttpClient2, and dismisses the progress dialog when the
 * reply or a network error returns. In the JSON reply, an error field of "0" means success, and
 * the result is passed to the caller's optional handler. The class keeps no state, so a new
 * instance per call is enough, which is how MyNewArcriesActivity uses it.
 */
package com.teldero.view.user.article;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleApi {

    /**
     * Asks for confirmation, then deletes the thread given by tid inside fid. The handler may be
     * null. On a server-confirmed delete it gets onSuccess with an empty string. On a
     * server-reported failure it gets onError with a null exception and the server's msg. A
     * network error only shows the net_error toast and does not call the handler.
     */
    public void deleteArticle(final Context context, final String tid, final String fid, final HttpResponseHandler handerler) {
        DialogUtils.getInstance().showTwoBtnDialog(context, context.getResources().getString(R.string.myarcriesactivity_ts), context.getResources().getString(R.string.myarcriesactivity_yes), "删除", null,
                new DialogUtils.OnDialogTwoBtnClick() {

                    @Override
                    public void onOkClick() {
                        DialogUtils.getInstance().showProgressDialog(context, "正在删除");
                        if (AppApplication.getApp().getUserInfo() != null) {
                            AppApplication.getApp().getUserInfo().getId();
                        }
                        ApiRequestParams requestParams = new ApiRequestParams();
                        // The public parameter pair selects the server action, while tid and fid
                        // travel in the body.
                        requestParams.addPublicParameter("Thread", "deleteThread");
                        requestParams.addBodyParameter("tid", tid);
                        requestParams.addBodyParameter("fid", fid);
                        new HttpClient2().post(requestParams, ApiUrls.bbsIndexUrl, new HttpResponseHandler() {

                            @Override
                            public void onError(HttpException e, String s) {
                                DialogUtils.getInstance().dismissProgressDialog();
                                ToastUtils.makeText(context.getString(R.string.net_error));
                            }

                            @Override
                            public void onSuccess(String result) {
                                DialogUtils.getInstance().dismissProgressDialog();
                                // error starts as "1", so a reply that is not valid JSON, or has
                                // no error key, takes the failure branch. getString throws on a
                                // missing key. If error parses as "0" but msg is absent, error
                                // keeps "0" and msg stays null, so the result still counts as
                                // success.
                                String error = "1";
                                String msg = null;
                                try {
                                    JSONObject json = new JSONObject(result);
                                    error = json.getString("error");
                                    msg = json.getString("msg");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (error.equals("0")) {
                                    ToastUtils.makeText(context.getResources().getString(R.string.myarcriesactivity_deletaok));
                                    if (handerler != null) {
                                        handerler.onSuccess("");
                                    }
                                } else {
                                    // The server's own msg is shown on failure. It is null when
                                    // the reply could not be parsed.
                                    ToastUtils.makeText(msg);
                                    if (handerler != null) {
                                        handerler.onError(null, msg);
                                    }
                                }
                            }

                        });

                    }

                    // Cancelling sends no request and calls no handler.
                    @Override
                    public void onCancleClick() {

                    }
                });
    }

    /**
     * Same confirm, progress, post and parse flow as deleteArticle, but for one comment identified
     * by commentId under the comment/deleteComment action.
     */
    public void deleteComment(final Context context, final String commentId, final HttpResponseHandler callback) {
        DialogUtils.getInstance().showTwoBtnDialog(context, context.getResources().getString(R.string.myarcriesactivity_ts), context.getResources().getString(R.string.myarcriescommentactivity_yes), "删除", null,
                new DialogUtils.OnDialogTwoBtnClick() {

                    @Override
                    public void onOkClick() {
                        DialogUtils.getInstance().showProgressDialog(context, "正在删除");
                        if (AppApplication.getApp().getUserInfo() != null) {
                            AppApplication.getApp().getUserInfo().getId();
                        }
                        ApiRequestParams requestParams = new ApiRequestParams();
                        requestParams.addPublicParameter("comment", "deleteComment");
                        requestParams.addBodyParameter("commentId", commentId);
                        new HttpClient2().post(requestParams, ApiUrls.bbsIndexUrl, new HttpResponseHandler() {

                            @Override
                            public void onError(HttpException e, String s) {
                                DialogUtils.getInstance().dismissProgressDialog();
                                ToastUtils.makeText(context.getString(R.string.net_error));
                            }

                            @Override
                            public void onSuccess(String result) {

                                DialogUtils.getInstance().dismissProgressDialog();
                                // Same fallback as in deleteArticle: an unparseable reply leaves
                                // error at "1" and counts as a failure.
                                String error = "1";
                                String msg = null;
                                try {
                                    JSONObject json = new JSONObject(result);
                                    error = json.getString("error");
                                    msg = json.getString("msg");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (error.equals("0")) {
                                    ToastUtils.makeText(context.getResources().getString(R.string.myarcriesactivity_deletaok));
                                    if (callback != null) {
                                        callback.onSuccess("");
                                    }
                                } else {
                                    // Unlike deleteArticle, the failure toast is fixed text here,
                                    // and the server's msg reaches only the callback.
                                    ToastUtils.makeText("删除失败");
                                    if (callback != null) {
                                        callback.onError(null, msg);
                                    }
                                }
                            }

                        });

                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
    }

}
