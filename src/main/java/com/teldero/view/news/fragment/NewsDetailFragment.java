/*
 * Shows a news article with ads on a two-screen ArticleDetailsViewGroup: the article layout is
 * screen 0 and the comment layout, when added, is screen 1. onCreateView must run first: it reads
 * the news entity from the host activity's intent and decides, from the intent and simplify mode,
 * whether comments are shown. It then builds both layouts and subscribes to ad-removal events. The
 * host switches screens through scrollToComment and scrollToTop, and routes results of the screens
 * it starts into onActivityResult, which updates follow state and likes, deletes comments or sends
 * replies and comments. In onDestroy, teardown is handed to the two layouts.
 */
package com.teldero.view.news.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.Comment;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.ModeUtils;
import com.teldero.utils.StringUtils;
import com.teldero.view.news.customview.NewsCommentAdLayout;
import com.teldero.view.news.customview.NewsDetailsAdLayout;

import groupviewrolling.ArticleDetailsViewGroup;

public class NewsDetailFragment extends BaseFragment implements View.OnClickListener {

    private NewsEntity newsEntity;

    private ArticleDetailsViewGroup detailsViewGroup;

    private LoadView loadView;
    private NewsDetailsAdLayout detailsAdLayout;
    private NewsCommentAdLayout commentAdLayout;
    /**
     * Records the side scrollToComment last moved to: false after moving to the comments, true
     * after moving back to the article.
     */
    boolean commentShown = true;

    /**
     * Read from the keyIsMarketAd extra; when true, the comment screen is added only if the
     * comment-control extra is 1.
     */
    private boolean fromCommentPage;
    /**
     * Cached so that repeated onCreateView calls reuse the built layouts and do not reread the
     * intent or register the event observers again.
     */
    private View rootView;

    public interface NewsContentCallback {
        void sendResult(NewsContent newsContent);

        void setUrl(String url);
    }

    public NewsDetailFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_detail1, null);
            Intent inent = activity.getIntent();
            String action = inent.getAction();
            // When the intent action is this push action, the news arrives as a JSON string and is
            // parsed with Gson; otherwise it is read as a Serializable extra under the same key.
            if ("android.intent.action.oppopush".equals(action)) {
                newsEntity = GsonUtils.fromJson(inent.getStringExtra(ControlConstants.Keys.keyNews), NewsEntity.class);
            } else {
                newsEntity = (NewsEntity) inent.getSerializableExtra(ControlConstants.Keys.keyNews);
            }
            fromCommentPage = inent.getBooleanExtra(ControlConstants.Keys.keyIsMarketAd, false);
            int commentControl = inent.getIntExtra(ControlConstants.Keys.keyCommentControl, 0);
            // A missing or unparsable entity is replaced by an empty NewsEntity, so the methods
            // below never see null.
            if (newsEntity == null) {
                newsEntity = new NewsEntity();
            }
            // Writes the item id as a string, and a share target, into static AppConstants fields,
            // overwriting what an earlier detail screen set.
            AppConstants.detailItemId = newsEntity.getId() + "";
            AppConstants.shareTarget = "1";

            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            loadView.showLoadPage();
            detailsViewGroup = (ArticleDetailsViewGroup) rootView.findViewById(R.id
                    .articleDetailsViewGroup);
            // The comment layout is built first because the article layout's constructor takes it.
            commentAdLayout = new NewsCommentAdLayout(activity, detailsViewGroup);
            detailsAdLayout = new NewsDetailsAdLayout(activity, loadView, commentAdLayout);
            detailsViewGroup.addArticleView(detailsAdLayout);
            // In simplify mode no comment screen is added; from the comment page it is added only
            // with commentControl 1, so commentControl 0 leaves the article alone; in every other
            // case it is always added.
            if (!ModeUtils.isSimplify()) {
                if (fromCommentPage) {
                    if (commentControl == 1) {
                        detailsViewGroup.addCommentView(commentAdLayout);
                    }
                } else {
                    detailsViewGroup.addCommentView(commentAdLayout);
                }
            }

            // Registered inside the rootView check, so observers are added once per built view
            // tree.
            observeAdEvents();

        }
        return rootView;
    }

    /**
     * 监听广告事件，用于删除广告view
     */
    private void observeAdEvents() {
        // The host activity is the lifecycle owner, so these observers end with it; the first two
        // events only log their posted value before removing an ad view.
        LiveEventBus.get("delWebViewAd", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogUtils.e("webView->" + integer);
                if (detailsAdLayout != null) {
                    detailsAdLayout.removeWebViewAdView();
                }
            }
        });

        LiveEventBus.get("delDetailBottomAd", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogUtils.e("delDetailBottomAd->" + integer);
                if (detailsAdLayout != null) {
                    detailsAdLayout.removeDetailAdView();
                }
            }
        });

        LiveEventBus.get("delCommentListAd", Integer.class).observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                LogUtils.e("removeDetailAdView->" + integer);
                if (commentAdLayout != null) {
                    // The posted value is passed to delAd unchanged, including when it is null.
                    commentAdLayout.delAd(integer);
                }
            }
        });
    }

    /**
     * detailsAdLayout is created only in onCreateView, so this must not be called before the view
     * exists.
     */
    public MyWebView getmWebView() {
        return detailsAdLayout.getmWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's resume to the WebView; skipped before onCreateView and when
        // compareBuildSDk(11) returns false.
        if (detailsAdLayout != null && AppUtils.compareBuildSDk(11)) {
            detailsAdLayout.getmWebView().onResume();
        }
    }

    @TargetApi(11)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the fragment, under the same guards as onResume.
        if (detailsAdLayout != null && AppUtils.compareBuildSDk(11)) {
            detailsAdLayout.getmWebView().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // WebView and comment teardown is left to the layouts; each call is skipped if
        // onCreateView never built that layout.
        if (detailsAdLayout != null) detailsAdLayout.onDestory();
        if (commentAdLayout != null) commentAdLayout.release();
        super.onDestroy();
    }

    /**
     * Switches between article and comments; in either commentShown branch, the direction is
     * chosen by the screen currently shown, and nothing happens while the comment list view is
     * null.
     */
    public void scrollToComment() {
        if (commentAdLayout.getListView() != null) {
            int lastScrollY = detailsAdLayout.getLastScrollY();
            SharedPreferences pf = AppApplication.getApp().getAppConfigFile();
            if (commentShown) {
                // From the article: the offset is saved under "detaillastscrolly", a key shared
                // with GameDetailFragment, before the article scrolls to its bottom and the view
                // snaps to the comments at their top; an offset of 850 is stored and later
                // restored as 850.
                if (detailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putInt("detaillastscrolly", lastScrollY);
                    editor.commit();
                    detailsAdLayout.scrollBottom();
                    detailsViewGroup.snapToScreen(1);
                    commentAdLayout.scrollToCommentTop();
                    commentShown = false;
                } else {
                    // From the comments: returns to the article at the saved offset, or at 0 if
                    // none was ever saved.
                    commentAdLayout.scrollToCommentTop();
                    detailsViewGroup.snapToScreen(0);
                    detailsAdLayout.scrollTo(pf.getInt("detaillastscrolly", 0));
                    commentShown = true;
                }
            } else {
                if (detailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putInt("detaillastscrolly", lastScrollY);
                    editor.commit();
                    detailsAdLayout.scrollBottom();
                    detailsViewGroup.snapToScreen(1);
                    commentAdLayout.scrollToCommentTop();
                    commentShown = false;
                } else {
                    commentAdLayout.scrollToCommentTop();
                    detailsViewGroup.snapToScreen(0);
                    detailsAdLayout.scrollTo(pf.getInt("detaillastscrolly", 0));
                    commentShown = true;
                }
            }
        }

    }

    /**
     * Always lands on the article screen at its top; commentShown is left unchanged.
     */
    public void scrollToTop() {
        detailsViewGroup.snapToScreen(0);
        detailsAdLayout.scrollTop();
    }


    @Override
    public void onClick(View v) {
        // Only the back-button id is acted on; clicks from any other view are ignored.
        int id = v.getId();
        if (id == R.id.imageView_back) {
            activity.onBackPressed();
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 301 updates follow state, 2000 an existing comment, 2 sends a reply and 1 a new
        // comment; every result then goes to super.
        switch (requestCode) {
            case 301:
                // The author's follow view is updated with the returned follow state and user id
                // only on RESULT_OK and once the layouts exist.
                if (resultCode == Activity.RESULT_OK && detailsAdLayout != null) {
                    boolean isFollow = data.getBooleanExtra(
                            "intent_key_followstate", false);
                    String userId = data.getStringExtra("intent_key_to_uid");
                    detailsAdLayout.upAutherFollowView(isFollow, userId);
                }
                break;

            case 2000:
                // -1 is the value of Activity.RESULT_OK; a delete flag of "1" takes precedence
                // over a like flag.
                if (resultCode == -1 && data != null) {
                    final String zan_comment = data.getStringExtra("zan_comment");
                    final String comment_id = data.getStringExtra("comment_id");
                    final Comment newComment = new Comment();
                    newComment.setCommentId(StringUtils.toInt(comment_id));
                    final String isDelete = data.getStringExtra("delete_comment");
                    if ("1".equals(isDelete)) {
                        if (commentAdLayout.getNewNewsCommentAdapter() != null) {
                            // The comment is looked up in the adapter's map by its integer id; the
                            // delete listener is told before the comment is removed and the list
                            // is refreshed.
                            Comment comment = commentAdLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(comment_id));
                            if (commentAdLayout.getNewNewsCommentAdapter().getDeleteListener() != null) {
                                commentAdLayout.getNewNewsCommentAdapter().getDeleteListener().onDelete(comment);
                            }
                            commentAdLayout.getNewNewsCommentAdapter().deleteComment(comment);
                            commentAdLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
                        }
                    } else {
                        if ("1".equals(zan_comment)) {// 点赞成功
                            if (commentAdLayout.getNewNewsCommentAdapter() != null) {
                                Comment comment = commentAdLayout.getNewNewsCommentAdapter().getCommentsMap().get(StringUtils.toInt(comment_id));
                                if (comment != null) {
                                    // The string like count is parsed and raised by one, e.g. "7"
                                    // becomes "8", and the comment is stamped as liked with "1"
                                    // before the like listener is told.
                                    comment.setLaud((StringUtils.toInt(comment.getLaud()) + 1) + "");
                                    comment.setIsLaudStamp("1");
                                    if (commentAdLayout.getNewNewsCommentAdapter().getZanListener() != null) {
                                        commentAdLayout.getNewNewsCommentAdapter().getZanListener().onZan(comment);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case 2:
                // A reply is sent only for result code 1, through the adapter together with the
                // current entity.
                if (resultCode == 1) {
                    if (commentAdLayout.getNewNewsCommentAdapter() != null) {
                        final String commentMsg = data.getStringExtra("commentMsg");
                        commentAdLayout.getNewNewsCommentAdapter().sendNewsReply(commentMsg, newsEntity);
                    }
                }

                break;
            // Request 1 sends the comment unless the screen was cancelled or returned no data. If
            // the entity has no author, the author and author id are filled in from the loaded
            // content before sending.
            case 1:
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    break;
                }
                CommentSender commentSender = new CommentSender();
                if (TextUtils.isEmpty(newsEntity.getAuthor())) {
                    if (detailsAdLayout.getNewsContent() != null) {
                        newsEntity.setAuthor(detailsAdLayout.getNewsContent().getAuthorNickName());
                        newsEntity.setAuthorId(detailsAdLayout.getNewsContent().getAuthorUserId());
                    }
                }
                String commentMsg = data.getStringExtra("commentMsg");
                commentSender.sendNewsComment(activity, null, newsEntity, null, commentMsg, commentAdLayout.getMhandler(), 0);
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

}
