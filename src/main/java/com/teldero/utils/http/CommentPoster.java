/*
 * Posts a reply or a top-level comment on a news item to the feedback endpoint, then reflects the
 * outcome in the UI, the stored user profile and the local drafts store. post stops early when no
 * user is logged in. Otherwise it builds ApiRequestParams from the constructor fields plus the
 * current user and sends them through HttpClient2 without cache. A network error or a rejected
 * reply saves the text as a draft through saveDraft and buildDraft. On success any matching draft
 * is marked sent, the user's score, gold and rank are updated, and a locally built Comment goes to
 * the callback. The progress dialog opened in onStart is closed by saveDraft or near the end of
 * onSuccess.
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
import com.teldero.callback.HttpResponseHandler;
import com.teldero.d.DbDataStore;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.user.drafts.DraftsManager;

import java.util.List;

public class CommentPoster {
    /**
     * A null parentId means a top-level comment. A non-null one adds fid and original_cid to the
     * request and becomes the draft's pid.
     */
    private String newsId, content, parentId;
    private boolean publishFlag;
    private Activity activity;
    private String artTitle;
    private String artImg;
    private String fcomName;
    private String originalId;
    private String userId;

    public CommentPoster(Activity activity, boolean pubishFlag, String newsId, String content, String parentId,
                         String artTitle, String artImg, String fcomName, String originalId, String userId) {
        this.activity = activity;
        this.newsId = newsId;
        this.content = content;
        this.parentId = parentId;
        this.artTitle = artTitle;
        this.artImg = artImg;
        this.fcomName = fcomName;
        this.publishFlag = pubishFlag;
        this.originalId = originalId;
        this.userId = userId;

    }

    public void post(final CommentCallback callback) {
        // checkLogin returns true when nobody is logged in, after it has already started the login
        // flow, so nothing is sent.
        if (checkLogin()) {
            return;
        }
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("feedback", "cms_post");
        params.addBodyParameter("act", "feedback");
        // Appending an empty string turns a null newsId into the text "null" instead of throwing.
        params.addBodyParameter("aid", newsId + "");
        params.addBodyParameter("uid", AppApplication.getApp().getUserId_2());
        params.addBodyParameter("face", AppApplication.getApp().getUserInfo().getUserImg());
        params.addBodyParameter("username", AppApplication.getApp().getUserInfo().getNickname());
        params.addBodyParameter("msg", content);
        if (parentId != null) {
            params.addBodyParameter("fid", parentId + "");
            params.addBodyParameter("original_cid", "" + originalId);
        }
        HttpClient2 client = new HttpClient2();
        client.postNoCache(params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                DialogUtils.getInstance().showProgressDialog(activity, "正在发表");
            }

            @Override
            public void onError(HttpException exception, String errorMsg) {
                // Network failures keep the text as a draft, and saveDraft also closes the
                // progress dialog and shows the toast.
                saveDraft(activity, content, buildDraft(), "网络异常，无法评论", "评论");
                if (callback != null) {
                    callback.onFaild(errorMsg);
                }
            }

            @Override
            public void onSuccess(String str) {
                // down holds the toast icon resource. The value 0 means a notice was already
                // shown, so the final toast is skipped.
                int down = 1;
                String msg = null;
                CommentResult result = null;
                CommentResultBase base = null;
                // If parsing fails, result stays null and control goes to the failure branch.
                try {
                    base = JSONObject.parseObject(str, CommentResultBase.class);
                    result = base.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs both a data object and error equal to 0. For example, error 0 with
                // no data still counts as a failure and saves a draft.
                if (result != null && base.error == 0) {
                    down = R.drawable.handle_success;
                    // This runs before the profile update, so a matching draft is marked sent even
                    // if the user lookup below returns early.
                    sendDraftSuccess(activity, content, newsId, parentId, userId);
                    SharePrefUtils.saveSharePf("last_comment_success", true);
                    UserInfo user = AppApplication.getApp().getUserInfo();
                    if (user == null) {
                        return;
                    }
                    user.setIntegral(result.getScore_count());
                    user.setGold(result.getGold_count());
                    user.setLevel(result.getLevel());
                    user.setMilitaryRank(result.getMilitaryRank());

                    // A non-zero score_status counts as completing the reply task. The counter
                    // goes up by one, for example 2 becomes 3, and the profile is saved.
                    if (result.getScore_status() != 0) {
                        int count = user.getMyTask().getReply();
                        count++;
                        user.getMyTask().setReply(count);
                        // Both branches below show their own notice, so down is cleared to
                        // suppress the generic success toast.
                        String level = result.getIs_upgrade();
                        // A missing is_upgrade counts as no upgrade.
                        if ("1".equals(level)) {
                            PullToRefreshUtils.showUpgrade(activity, result.getLevel());
                            down = 0;
                        } else {
                            ToastUtils.makeText("发表跟帖任务完成," + "金币,积分已获得");
                            down = 0;
                        }
                        SharePrefUtils.saveUserInfo(user);
                    }

                    msg = "评论成功";
                    // The comment is built from the response ids and the current user, with zero
                    // likes and a relative time text, so the caller can show it without reloading.
                    Comment commen = new Comment();
                    commen.setCommentStringId(result.getCommentId());
                    commen.setUserId(AppApplication.getApp().getUserId_2());
                    commen.setUserImg(AppApplication.getApp().getUserInfo().getUserImg());
                    commen.setUserName(AppApplication.getApp().getUserInfo().getNickname());
                    commen.setLaud("0");
                    commen.setLevel(result.getLevel());
                    commen.setMilitaryRank(result.getMilitaryRank());
                    commen.setLoushu(result.getLoushu());
                    commen.setNewsId("" + newsId);
                    commen.setPublishTime("1分钟前");
                    commen.setContent(content);
                    if (callback != null) {
                        callback.onSucess(commen);
                    }
                } else {
                    down = R.drawable.handle_fail;
                    // Shows the server's msg when present, and a fixed failure text otherwise.
                    if (base != null && base.msg != null) {
                        msg = base.msg;
                    } else {
                        msg = "评论失败";
                    }

                    saveDraft(activity, content, buildDraft(), msg, "评论");
                }
                // Dismissing the dialog is skipped when the activity is already finishing.
                if (!activity.isFinishing()) {
                    DialogUtils.getInstance().dismissProgressDialog();
                }
                if (down != 0) {
                    ToastUtils.makeText(down, msg);
                }
            }
        });
    }

    /**
     * Returns true when the caller must stop, after showing a login prompt toast and opening the
     * login screen.
     */
    private boolean checkLogin() {
        if (!AppApplication.getApp().isLogin()) {
            ToastUtils.makeText("请先登录");
            LoginManager.getInstence().login(activity);
            return true;
        }
        return false;
    }

    /**
     * Looks up an existing draft on a background thread, then switches to the UI thread. There it
     * closes the dialog, records last_comment_success as false, and saves the draft only when no
     * stored copy was found. If a copy exists, or the save result list is null or empty, only
     * returnMsg is shown.
     */
    private void saveDraft(final Activity activity, final String content, final DraftsData draft, final String returnMsg, final String contentName) {
        final DraftsManager manager = new DraftsManager(activity);
        new Thread() {
            @Override
            public void run() {
                // Matches on content, the draft's pid and tid, and the user id. A negative return
                // means no stored copy.
                final long hasExist = manager.checkExist(content, draft
                        .getPid(), draft.getTid(), userId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().dismissProgressDialog();
                        SharePrefUtils.saveSharePf("last_comment_success", false);
                        if (hasExist < 0) {
                            manager.saveToDrafts(draft,
                                    new DbDataStore.DataCallback() {
                                        @Override
                                        public void onSuccess(List result) {
                                            if (result != null
                                                    && result.size() > 0) {
                                                ToastUtils.makeText(
                                                        returnMsg + "\n该" + contentName
                                                                + "已经保存到草稿箱");
                                            } else {
                                                ToastUtils
                                                        .makeText(returnMsg);
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.makeText(returnMsg);
                        }

                    }
                });

            }

            ;
        }.start();
    }

    private void sendDraftSuccess(final Activity activity, final String content, String artID,
                                  String parentId, String userId) {
        new DraftsManager(activity).onSendSuccess(content, parentId, artID, userId);
    }

    /**
     * Reuses a stored draft for the same parent, news item, content and user when one exists, so a
     * retry does not add a second entry. Otherwise it builds a new draft of type 1.
     */
    private DraftsData buildDraft() {
        DraftsData data = new DraftsManager(activity).getDratfsDatas(parentId, newsId, content, userId);
        if (data != null) {
            return data;
        }
        data = new DraftsData();
        data.setTid(newsId);
        data.setPid(parentId);
        data.setType(1);
        data.setFcom_name(fcomName);
        data.setArtImg(artImg);
        data.setArtTitle(artTitle);
        data.setMessage(content);
        data.setOriginal_id(originalId);
        UserInfo info = AppApplication.getApp().getUserInfo();
        if (info != null) {
            data.setUsername(info.getNickname());
        }
        long l = System.currentTimeMillis();
        data.setTime(TimeUtils.getStrTime_ymd_hms(l));
        // The same millisecond timestamp supplies both the readable time and the draft uuid.
        data.setUuid(l);
        return data;
    }

    /**
     * onSucess receives the locally built Comment. onFaild gets only the network error text,
     * because server rejections go to drafts without calling it.
     */
    public interface CommentCallback {
        void onSucess(Comment comment);

        void onFaild(String errorMsg);

    }
}
